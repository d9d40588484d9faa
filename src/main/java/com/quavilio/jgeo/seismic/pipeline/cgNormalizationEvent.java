package com.quavilio.jgeo.seismic.pipeline;

import java.awt.AWTEvent;

/**
 * Class representing the events to be notified to the 
 * registered listeners for the normalization.
 */
public class cgNormalizationEvent extends AWTEvent {

	/** Integer for scale change. */
	public final static int SCALE = 100;

	/** Integer for normalization mode change. */
	public final static int MODE = 101;

	/** Integer for normalization limits change. */
	public final static int LIMITS = 102;

  /**
   * 
   * @param source Object generating the event.
   * @param id Identifier of the event.
   */
	public cgNormalizationEvent(Object source, int id) {
		super( source, id );
	}
}
