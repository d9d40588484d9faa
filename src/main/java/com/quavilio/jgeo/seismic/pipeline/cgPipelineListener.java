package com.quavilio.jgeo.seismic.pipeline;

import java.util.EventListener;

/**
 * Listener of pipeline for events.
 */
public interface cgPipelineListener extends EventListener {

  /**
   * Method for handling events when the pipeline
   * is changed or invalidated.
   * 
   * @param e Event to be handled.
   */
	public void pipelineInvalidated( cgPipelineEvent e );
}
