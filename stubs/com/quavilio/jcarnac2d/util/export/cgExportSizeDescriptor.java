/*
 * Stand-in for JCarnac2D's cgExportSizeDescriptor: an export size in a length unit, with the export
 * mode (5 proportional, 6 WYSIWYG) and the resolution it is exported at.
 */
package com.quavilio.jcarnac2d.util.export;

import com.quavilio.jcarnac2d.util.cgDimension;
import com.quavilio.jcarnac2d.util.unit.cgLengthUnit;

public class cgExportSizeDescriptor {

	private final cgDimension _size;
	private final cgLengthUnit _unit;
	private final int _exportMode;
	private final double _dpi;

	public cgExportSizeDescriptor(cgDimension size, cgLengthUnit unit, int exportMode, double dpi) {
		_size = size;
		_unit = unit;
		_exportMode = exportMode;
		_dpi = dpi;
	}

	public cgDimension getExportSize() {
		return _size;
	}

	/** @return the length of one dot in the unit of measure (1/dpi inch) */
	public double getExportScale() {
		return _unit.convertFrom(1.0 / _dpi, cgLengthUnit.INCH);
	}

	public int getExportMode() {
		return _exportMode;
	}

	public cgLengthUnit getUnitOfMeasure() {
		return _unit;
	}

	double getDpi() {
		return _dpi;
	}
}
