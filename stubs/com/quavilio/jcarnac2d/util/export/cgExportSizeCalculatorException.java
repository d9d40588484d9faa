/*
 * Stand-in for JCarnac2D's cgExportSizeCalculatorException: an export size that cannot be had.
 */
package com.quavilio.jcarnac2d.util.export;

public class cgExportSizeCalculatorException extends RuntimeException {

	public cgExportSizeCalculatorException(String msg) {
		super(msg);
	}
}
