/*
 * Renders a model into a CGM stream. Seismic clip images and seismic images go to an output
 * generator, either through a progress dialog or directly, and all other shapes go to the base
 * renderer. Each seismic image receives the current colour index as its start. The index then
 * grows by that image's colour map size, so the next image in the same render pass starts past it.
 * Whether a dialog is used is a static flag shared by every instance.
 */
package com.quavilio.jgeo.seismic.cgm;

import com.quavilio.jcarnac2d.cgm.CGMRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;
import com.quavilio.jgeo.seismic.view.cgSeismicViewClipImage;

import java.awt.GraphicsEnvironment;
import java.io.IOException;

public class CGMSeismicRenderer extends CGMRenderer {

	private CGMSeismicEncoder _cgmEncoder;
	/**
	 * Start index handed to the next seismic image; it begins at 1 and only grows.
	 */
	private int _colorIdx;

	/**
	 * Shared by all renderers and accessed only through the synchronized accessors below.
	 */
	private static boolean _useDialog = true;

	public CGMSeismicRenderer(CGMSeismicEncoder cgmEncoder, cgTransformation offtr, boolean flipped) {
		super(cgmEncoder, offtr, flipped);
		_cgmEncoder = cgmEncoder;
		_colorIdx = 1;

	}

	@Override
	public void render(cgShape shape, cgRect mbox) {

		// Read once, so both seismic branches below see the same setting even if another thread
		// changes it.
		boolean useDialog = useDialog();

		if (shape instanceof cgSeismicViewClipImage) {
			final cgSeismicViewClipImage vcImage = (cgSeismicViewClipImage) shape;
			final cgAbstractPipeline pipeline = vcImage.getAbstractPipeline();

			// A dialog needs a display, so headless runs always take the direct path whatever the
			// flag says.
			if (!GraphicsEnvironment.isHeadless() && useDialog) {

				final CGMOutputProgressDialog dialog = //
						new CGMOutputProgressDialog(null, ResourceLoader.getString("@336.DIALOG.CGM_OUTPUT"), _cgmEncoder,
								vcImage, _colorIdx);

				dialog.start();

				_colorIdx += pipeline.getTraceRasterizer().getColorMap().getSize();
				dialog.setLocationRelativeTo(null);
				dialog.pack();
				dialog.setVisible(true);
			} else {
				cgRect ml = vcImage.getModelClipBounds();
				int traceStart = (int) ml.getLeft();
				// The right bound is exclusive: with left 0 and right 100, traces 0 to 99 are
				// passed.
				int traceEnd = (int) ml.getRight() - 1;

				final CGMOutputGenerator generator = //
						new CGMOutputGenerator(_cgmEncoder, vcImage, _colorIdx, traceStart, traceEnd, null);

				try {
					generator.generateCGM();
				} catch (IOException ioe) {
					// render cannot throw checked exceptions, so write failures surface unchecked.
					throw new RuntimeException(ioe);
				}

				_colorIdx += pipeline.getTraceRasterizer().getColorMap().getSize();
			}
		} else if (shape instanceof cgSeismicImageInterface) {
			final cgSeismicImageInterface image = (cgSeismicImageInterface) shape;
			final cgAbstractPipeline pipeline = image.getAbstractPipeline();

			if (!GraphicsEnvironment.isHeadless() && useDialog) {

				final CGMOutputProgressDialog dialog = //
						new CGMOutputProgressDialog(null, ResourceLoader.getString("@336.DIALOG.CGM_OUTPUT"), _cgmEncoder,
								image, _colorIdx);

				dialog.start();

				_colorIdx += pipeline.getTraceRasterizer().getColorMap().getSize();
				dialog.setLocationRelativeTo(null);
				dialog.pack();
				dialog.setVisible(true);
			} else {
				cgRect ml = image.getModelLimits();
				int traceStart = (int) ml.getLeft();
				int traceEnd = (int) ml.getRight() - 1;

				final CGMOutputGenerator generator = //
						new CGMOutputGenerator(_cgmEncoder, image, _colorIdx, traceStart, traceEnd, null);

				try {
					generator.generateCGM();
				} catch (IOException ioe) {
					throw new RuntimeException(ioe);
				}

				_colorIdx += pipeline.getTraceRasterizer().getColorMap().getSize();
			}
		} else {
			// Non-seismic shapes use the base CGM rendering.
			super.render(shape, mbox);
		}
	}

	/**
	 * Set state of progress dialog, dialog will be used if use == true
	 */
	public static synchronized void useDialog(boolean use) {
		_useDialog = use;
	}

	/**
	 * 
	 * @return the current dialog usage state
	 */
	public static synchronized boolean useDialog() {
		return _useDialog;
	}

}
