package com.quavilio.jgeo.seismic.cgm;

import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;
import com.quavilio.util.exception.ExceptionObserverMap;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class start CGM output generation thread
 */
class CGMOutputThread extends Thread {
	
	/** Object to whom the generation is delegated */
	private CGMOutputGenerator _output_generator;
	
	/**
	 * Constructor
	 * 
	 * @param progress Progress information
	 * @param encoder CGM encoder
	 * @param image Seismic image
	 * @param colorIdx Indexed color mode color index
	 * @param traceStart first trace to be drawn
	 * @param traceEnd last trace to be drawn
	 */
	public CGMOutputThread(CGMProgress progress, CGMSeismicEncoder encoder, cgSeismicImageInterface image, int colorIdx, int traceStart, int traceEnd) {
		// Named so the export thread can be recognised in thread dumps.
		super("CGM Export");

		_output_generator = new CGMOutputGenerator(encoder, image, colorIdx, traceStart, traceEnd, progress);
	}
	
	/**
	 * Start CGM output generation
	 */
	public void run() {
		try {
			// Runs to completion or until the shared progress is marked interrupted.
			_output_generator.generateCGM();
		}
        catch(IOException ioe) {
        	// Reporting failures are swallowed so the thread ends quietly. Other exceptions from
        	// generateCGM leave run() uncaught.
        	try
        	{
			final Logger logger = Logger.getLogger(CGMOutputProgressDialog.class.getName());
			logger.log(Level.SEVERE, "CGO output error", ioe);
			ExceptionObserverMap.getObserver(getClass()).notifyError( ioe.getMessage(), ioe, this );		
        	}
        	catch(RuntimeException e){}
		}

	}
}
