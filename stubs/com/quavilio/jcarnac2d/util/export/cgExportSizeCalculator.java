/*
 * Stand-in for JCarnac2D's cgExportSizeCalculator: works out the size of an export.
 */
package com.quavilio.jcarnac2d.util.export;

public interface cgExportSizeCalculator {

	/** @return the size of the whole export */
	cgExportSizeDescriptor getTotalSize();
}
