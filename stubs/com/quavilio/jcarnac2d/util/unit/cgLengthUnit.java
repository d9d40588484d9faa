/*
 * Stand-in for JCarnac2D's cgLengthUnit: inch and centimetre.
 */
package com.quavilio.jcarnac2d.util.unit;

public enum cgLengthUnit {

	INCH("in", 2.54), CM("cm", 1.0);

	private final String _abbreviation;
	private final double _cm;

	cgLengthUnit(String abbreviation, double cm) {
		_abbreviation = abbreviation;
		_cm = cm;
	}

	/** Converts a value given in the unit from into this unit. */
	public double convertFrom(double value, cgLengthUnit from) {
		return value * from._cm / _cm;
	}

	public String getAbbreviation() {
		return _abbreviation;
	}
}
