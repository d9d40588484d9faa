/*
 * Stand-in for JCarnac2D's cgModelEvent: the event a model sends to its
 * listeners; id 0 means the model was invalidated.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventObject;

public class cgModelEvent extends EventObject {

	private final int _id;

	public cgModelEvent(Object source, int id) {
		super(source);
		_id = id;
	}

	public int getID() {
		return _id;
	}
}
