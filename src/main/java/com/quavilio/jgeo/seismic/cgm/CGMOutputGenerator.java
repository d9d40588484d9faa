package com.quavilio.jgeo.seismic.cgm;

import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceDataManager;
import com.quavilio.jgeo.seismic.data.cgTraceStatusHandler;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcess;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicTraceRenderer;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;

import java.io.IOException;

/**
 * This class generates seismic data to be stored in CGM format
 */
public class CGMOutputGenerator {
	
	/** CGM file encoder */
	private CGMSeismicEncoder _encoder;
	/** Seismic image */
	private cgSeismicImageInterface _image;
	/** Color index in CGM color table */
	private int _colorIdx;
	/** Starting trace to be drawn */
	private int _traceStart;
	/** Last trace to be drawn */
	private int _traceEnd;
	/** Is it a VS image? */
	private boolean _bVSImage;
	/** Progress information */
	private CGMProgress _progress;
	
	/**
	 * Constructor
	 * 
	 * @param encoder CGM encoder
	 * @param image Seismic image
	 * @param colorIdx Indexed color mode color index 
	 * @param traceStart first trace to be drawn
	 * @param traceEnd last trace to be drawn
	 * @param progress Progress handler 
	 */
	public CGMOutputGenerator(CGMSeismicEncoder encoder, cgSeismicImageInterface image, int colorIdx, int traceStart, int traceEnd, CGMProgress progress) {
		// The encoder, image and progress handler are shared with the caller; the generator writes
		// through them rather than keeping copies.
		_encoder = encoder;
		_image = image;
		_colorIdx = colorIdx;
		_traceStart = traceStart;
		_traceEnd = traceEnd;
		_progress = progress;
		// A VS renderer makes every trace start its own encoder trace (see the condition inside
		// the loop).
		_bVSImage = (_image.getAbstractPipeline().getSeismicRenderer() instanceof cgVSSeismicTraceRenderer);
	}

    /**
    * Generates seismic image in CGM format using indexed color mode
    * 
    * @throws IOException If some system I/O error happens during generation
    */    
    public void generateCGM() throws IOException {
		// Each traced sample comes from this pipeline, so the color map, highlighting and reader
		// all describe the same image.
		cgPipeline pipeline = _image.getPipeline();
		cgTraceData traceData = new cgTraceData();
		_encoder.setIndexedColorMode(true);
		_encoder.colorTable(pipeline.getTraceRasterizer().getColorMap(), _colorIdx);
		_encoder.setRangeTrace(_traceStart, _traceEnd);
		cgTraceDataManager traceDataManager = pipeline.getSeismicReader().getTraceDataManager();
		cgTraceStatusHandler statusHandler = null;
		boolean bKilled = false;
		boolean bFailed = false;
		boolean bHighlighted;
		boolean bDraw;
		boolean bPrevHighlighted = false;
		boolean bHighlightChanged = false;
		int bColorIndex = -1;
		int bPrevColorIndex = -1;
		boolean bColorIndexChanged = false;
		if (traceDataManager != null)
			statusHandler = traceDataManager.getTraceStatusHandler();
		
		int traceStatus;
		_encoder.setSeismicImage(_image);
		// Outside VS mode one trace is opened up front so that following traces can be appended to
		// it. A killed first trace leaves it unopened, and bKilled forces an open at the next
		// drawn trace.
		if(!_bVSImage) {
			// status 0: alive, 2: killed
			traceStatus = (statusHandler != null ? statusHandler.getTraceStatus(pipeline.getDataSelector().virtualToReal(_traceStart)) : cgSeismicConstants.CG_TS_NORMAL);
			bKilled = (traceStatus==cgSeismicConstants.CG_TS_KILLED); 
			bHighlighted = false;
			bPrevHighlighted = false;
			bColorIndex = -1;
			bPrevColorIndex = -1;
			if(!bKilled)
				_encoder.initSeismicTrace(_traceStart);
		}
		for(int virtTraceId=_traceStart; virtTraceId<=_traceEnd; virtTraceId++) {
			// check interruption
			if(_progress != null && _progress.isInterrupted())
				break;
			float[] samples;
			// Data is pulled from the process feeding the interpolator, one virtual trace at a
			// time.
			cgTraceProcess firstProcess = (cgTraceProcess)pipeline.getTraceInterpolator().getParent();
			
			if(firstProcess.process(virtTraceId, null, traceData)) {// get trace data from pipeline
				samples = traceData.getSamples();
			}
			else {
				// A failed trace is skipped, and bFailed makes the next drawn trace open a new
				// encoder trace.
				samples = null;
				bFailed = true;
			}
			
			if(samples != null) {
				// Status is looked up by real trace id; the loop itself runs over virtual ids.
				traceStatus = (statusHandler != null ? statusHandler.getTraceStatus(pipeline.getDataSelector().virtualToReal(virtTraceId)) : cgSeismicConstants.CG_TS_NORMAL);
				// Manage reversed amplitudes and kill data status
				bDraw = true;
				// Negation happens in place in the array held by traceData.
				if(traceStatus == cgSeismicConstants.CG_TS_REVERSED) { // reverse samples amplitudes
					for(int i=0; i<samples.length; i++)
						samples[i] = -samples[i];
				}
				else if(traceStatus == cgSeismicConstants.CG_TS_KILLED) { // killed trace
					bDraw = false;
					bKilled = true;
				}
				bHighlighted = pipeline.isTraceHighlighted(virtTraceId);
				if(bHighlighted != bPrevHighlighted) {
					bHighlightChanged = true;
					bPrevHighlighted = bHighlighted;
				}
				// Both previous values start at -1, so any other index on the first trace counts
				// as a change.
				bColorIndex = _encoder.getTraceLineColorIndex(virtTraceId);
				if(bColorIndex != bPrevColorIndex) {
					bColorIndexChanged = true;
					bPrevColorIndex = bColorIndex;
				}
				if(bDraw) {
					// A new encoder trace begins after a gap (killed or failed trace), in VS mode,
					// or when highlight or line color changes.
					if(_bVSImage || bKilled || bFailed || bHighlightChanged || bColorIndexChanged) { 
						_encoder.initSeismicTrace(virtTraceId);
						if(bKilled)
							bKilled=false;
						else if(bFailed)
							bFailed=false;
					}
					_encoder.drawSeismicTrace(samples);
				}
			}
			// update progress
			if(_progress != null)
				_progress.put(virtTraceId);				
		}
		// Also reached after an interrupt break. An IOException from the encoder skips it.
		_encoder.setIndexedColorMode(false);
	}
}
