package com.quavilio.jgeo.seismic.pipeline;

import java.awt.AWTEvent;

/**
 * Class representing the events to be notified to the 
 * registered listeners for the pipeline.
 */
public class cgPipelineEvent extends AWTEvent {

	/** Integer for a process added to the pipeline. */
	public final static int PROCESS_ADDED = 100;

	/** Integer for a process removed from the pipeline. */
	public final static int PROCESS_REMOVED = 101;

	/** Integer for a process replaced, or the pipeline invalidated. */
	public final static int PROCESS_CHANGED = 102;

	/** Integer for a new renderer. */
	public final static int RENDERER = 103;

	/** Integer for a new rasterizer. */
	public final static int RASTERIZER = 104;

	/** Integer for a change of the highlighted traces. */
	public final static int HIGHLIGHT = 105;

	/** Integer for a change of the direction. */
	public final static int DIRECTION = 106;

	/** Integer for a change of the output inversion. */
	public final static int REVERSE_OUTPUT = 107;

	/** Data of the event, e.g. the process concerned. */
	private Object _data;

  /**
   * 
   * @param source Object generating the event.
   * @param data Data of the event.
   * @param id Identifier of the event.
   */
	public cgPipelineEvent(Object source, Object data, int id) {
		super( source, id );
		_data = data;
	}

	/**
	 * Returns the data of the event.
	 * 
	 * @return Data of the event, may be <code>null</code>.
	 */
	public Object getData() {
		return _data;
	}
}
