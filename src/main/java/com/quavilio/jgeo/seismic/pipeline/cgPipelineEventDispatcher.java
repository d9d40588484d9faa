package com.quavilio.jgeo.seismic.pipeline;

/**
 * Interface of objects that notify registered pipeline listeners
 * when the pipeline changes.
 */
public interface cgPipelineEventDispatcher {

	/**
	 * Adds a listener to be notified when the pipeline changes.
	 * 
	 * @param listener Listener to be added.
	 */
	public void addPipelineListener(cgPipelineListener listener);

	/**
	 * Removes a registered pipeline listener.
	 * 
	 * @param listener Listener to be removed.
	 */
	public void removePipelineListener(cgPipelineListener listener);
}
