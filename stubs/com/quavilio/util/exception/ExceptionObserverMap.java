/*
 * Stand-in for the maker's com.quavilio.util.exception.ExceptionObserverMap,
 * not in this tree: every class gets an observer that logs the error with
 * java.util.logging under the class's name and does not throw.
 */
package com.quavilio.util.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExceptionObserverMap {

	/** Returns the observer for errors of the given class; never null. */
	public static ExceptionObserver getObserver(Class<?> c) {
		Logger logger = Logger.getLogger(c.getName());
		return (message, t, source) -> logger.logp(Level.WARNING, c.getName(), null, message, t);
	}
}
