/*
 * Chooses the model-limits calculator by view type: cgVSSeismicView instances, including
 * subclasses, get the data-selector variant and every other view gets the first-pipeline variant.
 * Both calculators hold no fields and are created lazily as shared instances.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgVSSeismicView;

public class cgModelLimitsFactory
{
	private static cgModelLimitsCalculatorReg _modelLimitsCalculatorReg;
	private static cgModelLimitsCalculatorVS _modelLimitsCalculatorVS;

	public static cgModelLimitsCalculator getInstanceOfModelLimitsCalculator
	(
		 final cgBaseSeismicView baseSeismicView
	)
	{
		// A null view fails instanceof and therefore receives the first-pipeline calculator.
		if (baseSeismicView instanceof cgVSSeismicView)
		{
			return getInstanceOfModelLimitsCalculatorVS();
		}
		else
		{
			return getInstanceOfModelLimitsCalculatorReg();
		}
		
	}

	/**
	 * Synchronized so that concurrent first calls cannot each create their own instance.
	 */
	private static synchronized 
	cgModelLimitsCalculator getInstanceOfModelLimitsCalculatorReg()
	{
		
		if (_modelLimitsCalculatorReg == null)
		{
			_modelLimitsCalculatorReg = new cgModelLimitsCalculatorReg();
		}
		return _modelLimitsCalculatorReg;
	}

	private static synchronized 
	cgModelLimitsCalculator getInstanceOfModelLimitsCalculatorVS()
	{
		
		if (_modelLimitsCalculatorVS == null)
		{
			_modelLimitsCalculatorVS = new cgModelLimitsCalculatorVS();
		}
		return _modelLimitsCalculatorVS;
	}

}
