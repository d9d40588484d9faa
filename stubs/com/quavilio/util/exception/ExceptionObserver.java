/*
 * Stand-in for the observer type of the maker's com.quavilio.util.exception
 * package (the type ExceptionObserverMap.getObserver returns); not in this tree.
 */
package com.quavilio.util.exception;

public interface ExceptionObserver {

	/** Reports an error; the caller carries on afterwards. */
	void notifyError(String message, Throwable t, Object source);
}
