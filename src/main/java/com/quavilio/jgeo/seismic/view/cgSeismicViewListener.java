package com.quavilio.jgeo.seismic.view;

import java.util.EventListener;

/**
 * Listener for cgSeismicViewEvent. The event id tells which view property changed.
 */
public interface cgSeismicViewListener extends EventListener
{
	/**
	* Called when the seismic view has been invalidated
	*/
	public void seismicViewInvalidated(cgSeismicViewEvent event);
}
