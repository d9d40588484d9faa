package com.quavilio.jgeo.seismic.editor.viewimage;

import java.awt.AWTEvent;

/**
 * Implementation of a java.awt.AWTEvent class in order to support
 * pipeline change notifications. 
 */
public class cgPipelineEditorEvent extends AWTEvent
{
	/** Pipeline editor event identifiers */
	public static final int MODEL_CHANGED = 100;	
	/**
	 * The editor builders compare against these ids; keep the two values distinct.
	 */
	public static final int TRANSFORMATION_CHANGED = 101;
	
	/**
	 * Create new event with given parameters
	 * @param source Source object associated with the event.
	 * @param id Event identification number.
	 */
	public cgPipelineEditorEvent(Object source, int id)
	{
		super(source, id);
	}
}
