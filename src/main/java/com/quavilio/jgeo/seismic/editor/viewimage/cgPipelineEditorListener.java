package com.quavilio.jgeo.seismic.editor.viewimage;

import java.util.EventListener;

/**
 * An interface which has to be implemented by any class which has to be notified
 * when pipeline's internal structure was updated.
 */
public interface cgPipelineEditorListener extends EventListener
{
	/**
	 * Processing of the pipeline editor event
	 * @param e Pipeline editor event instance.
	 */
	public void processPipelineEditorEvent(cgPipelineEditorEvent e);
}
