package com.quavilio.jgeo.seismic.pipeline;

import java.util.EventListener;

/**
 * Listener of normalization for events.
 */
public interface cgNormalizationListener extends EventListener {

  /**
   * Method for handling events when parameters in the
   * normalization are changed.
   * 
   * @param e Event to be handled.
   */
	public void normalizationInvalidated( cgNormalizationEvent e );
}
