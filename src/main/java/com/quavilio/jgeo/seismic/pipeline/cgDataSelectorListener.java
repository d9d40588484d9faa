package com.quavilio.jgeo.seismic.pipeline;

import java.util.EventListener;

/**
 * Listener of data selector for events.
 */
public interface cgDataSelectorListener extends EventListener {
 	
  /**
   * Method for handling events when parameters in the
   * data selector are changed.
   * 
   * @param e Event to be handled.
   */   
	public void dataSelectorInvalidated( cgDataSelectorEvent e );
}
