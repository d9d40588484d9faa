/*
 * Lets one cgAbstractSnapCalc search find either the nearest maximum or the nearest minimum.
 */
package com.quavilio.jgeo.seismic.data.snap;

interface cgSnapCalcCheck {
	boolean signCheck(int inum);
	boolean sampleCheck(float sample, float max);
	int getMinMaxIndex(int index1, int index2, float[] samples);
	int resetSign();
}
