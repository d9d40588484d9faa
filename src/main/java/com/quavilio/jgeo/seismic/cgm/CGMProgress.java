package com.quavilio.jgeo.seismic.cgm;

/**
 * This class contains all information related to CGM export process progress
 */
public class CGMProgress {

	/** Current progress */
	private int _progress;
	/** Is exporting thread interrupted?*/
	private boolean _interrupted;
	
	/**
	 * Constructor
	 */
	public CGMProgress() {
		// Starts at 0, so the dialog's first tick shows trace 1 before any trace is done.
		_progress = 0;
		_interrupted = false;
	}
	
	/**
	 * Is exporting thread interrupted?
	 * 
	 * @return true:interrupted; false: not interrupted
	 */
	public synchronized boolean isInterrupted() {
		// Every accessor is synchronized because the export thread writes and the dialog's timer
		// reads on the event thread.
		return _interrupted;
	}

	/**
	 * Set interrupted flag
	 * 
	 * @param status interrupted flag
	 */
	public synchronized void setInterrupted(boolean status) {
		_interrupted = status;
	}
	
	/**
	 * Get current progress
	 * 
	 * @return Current progress
	 */
	public synchronized int get() {
		return _progress;
	}

	/**
	 * Set current progress
	 * 
	 * @param value Current progress
	 */
	public synchronized void put(int value) {
		_progress = value;
	}
}
