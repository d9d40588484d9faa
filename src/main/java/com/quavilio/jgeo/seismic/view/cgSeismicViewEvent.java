/*
 * AWT event whose id marks a kind of seismic view change: transformation, model, plot type or plot
 * direction, numbered 100 to 103.
 */
package com.quavilio.jgeo.seismic.view;

import java.awt.AWTEvent;

public class cgSeismicViewEvent extends AWTEvent
{
	public static final int TRANSFORMATION_CHANGED = 100;
	public static final int MODEL_CHANGED = 101;
	public static final int PLOT_TYPE_CHANGED = 102;
	public static final int PLOT_DIRECTION_CHANGED = 103;
	
	public cgSeismicViewEvent(Object source, int id)
	{
		super(source, id);
	}
}
