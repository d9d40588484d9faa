package com.quavilio.jgeo.seismic.pipeline;

/**
 * Class representing the events to be notified to the 
 * registered listeners.
 */
public class cgColorMapEvent extends com.quavilio.util.gui.coloreditor.cgColorMapListener.cgColorMapEvent {

	/**
	 * 
	 * @param source Object generating the event.
	 * @param id Identifier of the event.
	 */
	public cgColorMapEvent(Object source, int id) {
		// Source and id are passed unchanged to the coloreditor event.
		super(source,id);
	}
}
