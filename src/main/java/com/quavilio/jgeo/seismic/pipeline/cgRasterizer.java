package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.util.gui.coloreditor.cgColorMap;

/**
 * Interface of the objects that draw traces into the 8-bit colour-indexed
 * bitmap of a seismic image.<br>
 * The plot type is a combination of the CG_PT_* bits.
 */
public interface cgRasterizer extends Cloneable {

	/** Wiggle line. */
	public static final int CG_PT_WIGGLE = 1;

	/** Fill of the positive lobes with the positive fill colour. */
	public static final int CG_PT_POSITIVE_FILL = 2;

	/** Fill of the negative lobes with the negative fill colour. */
	public static final int CG_PT_NEGATIVE_FILL = 4;

	/** Variable density: the trace's columns coloured by amplitude. */
	public static final int CG_PT_VARIABLE_DENSITY = 8;

	/** Variable density interpolated between neighbouring traces. */
	public static final int CG_PT_INTERPOLATED_DENSITY = 16;

	/** Fill of the positive lobes coloured by amplitude. */
	public static final int CG_PT_POSITIVE_COLOR_FILL = 32;

	/** Fill of the negative lobes coloured by amplitude. */
	public static final int CG_PT_NEGATIVE_COLOR_FILL = 64;

	/** Fill of each lobe with the colour of its extreme amplitude. */
	public static final int CG_PT_LOBE_COLOR_FILL = 128;

	public int getPlotType();

	public void setPlotType(int plotType);

	/** Gets the clipping value, in trace spacings. */
	public float getClippingValue();

	/** Sets the clipping value, in trace spacings. */
	public void setClippingValue(float clippingValue);

	public cgColorMap getColorMap();

	/** True if the positive and negative fill colours are swapped. */
	public boolean isReverseFill();

	public void setReverseFill(boolean reverseFill);

	/** Sets the trace spacing in pixels. */
	public void setDeltaPixels(double deltaPixels);

	public void setAntiAliased(boolean antiAliased);

	/**
	 * Sets the bitmap the traces are drawn into: one byte (colour index) per
	 * pixel, row r starting at r * scanLineSize.
	 */
	public void setImageData(byte[] data, int width, int height, int scanLineSize);

	/** Draws one trace into the bitmap. */
	public void rasterizeTrace(cgRasterizeTraceParameters parameters);

	public Object clone();
}
