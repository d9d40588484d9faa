/*
 * Chooses the trace-layout calculator for a CGM image from the image's runtime type and a
 * direction code, and hands out one shared instance of each calculator. The type checks run in a
 * fixed order: view image, then generic image, then VS image. Within a type only the listed
 * directions match, and an unmatched direction falls through to the later type checks before
 * IllegalArgumentException is thrown. Each calculator is created lazily by its own synchronized
 * getter and cached in a static field, so later calls return the same object. The right-to-left
 * calculators call back into this factory with the left-to-right direction to reuse that
 * calculator's results.
 */
package com.quavilio.jgeo.seismic.cgm.internal.encoder;

import com.quavilio.jgeo.seismic.view.cgGenericSeismicImage;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;
import com.quavilio.jgeo.seismic.view.cgSeismicVSImage;
import com.quavilio.jgeo.seismic.view.cgSeismicViewImage;

/**
 * Factory providing singelton methods for the different
 * Calculator classes needed for the calculation of the
 * cgm seismic parameters for the different cgSeismicImages
 * and the different directions.
 * 
 *
 */
public class CGMSeismicImageCalcFactory {
	
	/**
	 * There is one cached instance per image type and direction. Each field stays null until its
	 * getter first runs, and it is read and written only inside that synchronized getter.
	 */
	private static CGMGenericSeismicImageLtoRCalc _genericImageLtoRCalc = null;
	private static CGMGenericSeismicImageTtoBandRtoLCalc _genericImageTtoBandRtoLCalc = null;
	private static CGMGenericSeismicImageRtoLCalc _genericImageRtoLCalc = null;
	private static CGMSeismicViewImageLtoRCalc _viewImageLtoRCalc = null;
	private static CGMSeismicViewImageRtoLCalc _viewImageRtoLCalc = null;
	private static CGMSeismicViewImageTtoBCalc _viewImageTtoBCalc = null;
	private static CGMSeismicVSImageLtoRCalc _VSImageLtoRCalc = null;
	private static CGMSeismicVSImageRtoLCalc _VSImageRtoLCalc = null;
	private static CGMSeismicVSImageTtoBCalc _VSImageTtoBCalc = null;

	/**
	 * @param image
	 * @return the correct CGMSeismicImageCalc-Instance to use
	 */
	public static CGMSeismicImageCalc getInstanceOfSeismicImageCalc(
			cgSeismicImageInterface image) {

		// Uses the image's own direction. A null image fails here with NullPointerException,
		// whereas the two-argument form answers null with IllegalArgumentException because no
		// instanceof check matches.
		return getInstanceOfSeismicImageCalc(image, image.getDirection());
	    
	}
	
	/**
	 * @param image
	 * @param direction The direction of the image needed for the calculation
	 * @return the correct CGMSeismicImageCalc-Instance to use
	 */
	public static CGMSeismicImageCalc getInstanceOfSeismicImageCalc(
			cgSeismicImageInterface image, int direction) {
		
		// View images accept left to right, right to left and top to bottom.
		if (image instanceof cgSeismicViewImage) {
			switch (direction) {
			case cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT:
				return getInstanceOfViewLtoRCalc();
			case cgSeismicImageInterface.CG_SI_RIGHT_TO_LEFT:
				return getInstanceOfViewRtoLCalc();
			case cgSeismicImageInterface.CG_SI_TOP_TO_BOTTOM:
				return getInstanceOfViewTtoBCalc();
			}
		}
		
		// Generic images accept left to right, right to left and direction code 6, which maps to
		// the top-to-bottom-and-right-to-left calculator.
		if (image instanceof cgGenericSeismicImage) {
			switch (direction) {
			case cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT:
				return getInstanceOfGenericLtoRCalc();
			case 6: // top to bottom and right to left
				return getInstanceOfGenericTtoBandRtoLCalc();
			case cgSeismicImageInterface.CG_SI_RIGHT_TO_LEFT:
				return getInstanceOfGenericRtoLCalc();
			}
		}
		
		// VS images accept the same three directions as view images.
		if (image instanceof cgSeismicVSImage) {
			switch (direction) {
			case cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT:
				return getInstanceOfVSLtoRCalc();
			case cgSeismicImageInterface.CG_SI_RIGHT_TO_LEFT:
				return getInstanceOfVSRtoLCalc();
			case cgSeismicImageInterface.CG_SI_TOP_TO_BOTTOM:
				return getInstanceOfVSTtoBCalc();
			}
		}
		
		// Reached for any other image type, including null, and for any direction not listed under
		// the image's type.
		throw new IllegalArgumentException("CGMSeismicImageCalcFactory: " +
				"Argument combination is not valid");
	}
	

	/**
	 * The getter is synchronized on the factory class, so two threads making the first request
	 * still share one instance. Every getter below follows the same pattern.
	 */
	private static synchronized CGMSeismicImageCalc getInstanceOfGenericLtoRCalc() {
		if (_genericImageLtoRCalc == null)
			_genericImageLtoRCalc = new CGMGenericSeismicImageLtoRCalc();
		
		return _genericImageLtoRCalc;
	}
	
	private static synchronized CGMSeismicImageCalc getInstanceOfGenericTtoBandRtoLCalc() {
		if (_genericImageTtoBandRtoLCalc == null)
			_genericImageTtoBandRtoLCalc = new CGMGenericSeismicImageTtoBandRtoLCalc();
		
		return _genericImageTtoBandRtoLCalc;
	}
	
	private static synchronized CGMSeismicImageCalc getInstanceOfGenericRtoLCalc() {
		if (_genericImageRtoLCalc == null)
			_genericImageRtoLCalc = new CGMGenericSeismicImageRtoLCalc();
		
		return _genericImageRtoLCalc;
	}

	private static synchronized CGMSeismicImageCalc getInstanceOfViewLtoRCalc() {
		if (_viewImageLtoRCalc == null)
			_viewImageLtoRCalc = new CGMSeismicViewImageLtoRCalc();
		
		return _viewImageLtoRCalc;
	}
	
	private static synchronized CGMSeismicImageCalc getInstanceOfViewRtoLCalc() {
		if (_viewImageRtoLCalc == null)
			_viewImageRtoLCalc = new CGMSeismicViewImageRtoLCalc();
		
		return _viewImageRtoLCalc;
	}
	
	private static synchronized CGMSeismicImageCalc getInstanceOfViewTtoBCalc() {
		if (_viewImageTtoBCalc == null)
			_viewImageTtoBCalc = new CGMSeismicViewImageTtoBCalc();
		
		return _viewImageTtoBCalc;
	}

	
	private static synchronized CGMSeismicImageCalc getInstanceOfVSLtoRCalc() {
		if (_VSImageLtoRCalc == null)
			_VSImageLtoRCalc = new CGMSeismicVSImageLtoRCalc();
		
		return _VSImageLtoRCalc;
	}
	
	private static synchronized CGMSeismicImageCalc getInstanceOfVSRtoLCalc() {
		if (_VSImageRtoLCalc == null)
			_VSImageRtoLCalc = new CGMSeismicVSImageRtoLCalc();
		
		return _VSImageRtoLCalc;
	}
	
	/**
	 * Adding a new image type or direction needs a cached field, a getter of this form and a
	 * matching case above.
	 */
	private static synchronized CGMSeismicImageCalc getInstanceOfVSTtoBCalc() {
		if (_VSImageTtoBCalc == null)
			_VSImageTtoBCalc = new CGMSeismicVSImageTtoBCalc();
		
		return _VSImageTtoBCalc;
	}
}
