/*
 * Stand-in for com.quavilio.util's TickGenerator: the ticks of an axis or a
 * grid, walked once per paint. reset() gives the model range of the axis
 * (modelStart..modelStop), the visible part (min..max) and the scale (device
 * units per model unit, maybe negative); each next() then gives the label
 * value of a tick, whose model position, type and grade are read after it.
 */
package com.quavilio.util.axes;

public interface TickGenerator {

	void reset(double modelStart, double modelStop, double min, double max, double scale);

	boolean hasNext();

	/**
	 * The label value of the next tick.
	 * @exception java.util.NoSuchElementException if there is no next tick.
	 */
	Object next();

	/** The model position of the tick given by the last next(). */
	double getTickPosition();

	/** 1 for the first tick of the model range, 3 for the last, 2 otherwise. */
	int getTickType();

	/** 0 when all ticks are alike; 1 for a major tick, -1 for a minor one. */
	int getTickGrade();
}
