/*
 * Picks between two shared index calculators, one counting from the container's start and one from
 * its end, based on axis type and side, label side or corner code. Each picker hands back a lazily
 * created static instance, so repeated calls return the same object, and unrecognised arguments
 * raise IllegalArgumentException.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgSeismicPlot;

public class cgContainerIndexCalculatorFactory
{
	/**
	 * Null until first requested through the synchronized getters below, then reused for every
	 * later call.
	 */
	private static  cgContainerIndexFromStart _fromStart = null;
	private static  cgContainerIndexFromEnd   _fromEnd   = null;
	
	//. These axis and labels are located beyond the middle point
	public static cgContainerIndexCalculator getInstanceOfContainerAxisIndexCalc
	(
		final int type, 
	    final int direction,
	    final int position
	)
	{
		switch(type)
		{
			case cgSeismicPlot.TRACE_AXIS: 
				// Position is tested as a bit mask: a trace axis with the BOTTOM bit set counts
				// from the start, any other trace axis from the end.
				if (( position & cgSeismicPlot.BOTTOM ) == cgSeismicPlot.BOTTOM)
				{
					return getInstanceOfContainerIndexFromStart();
				}
				else
				{
					return getInstanceOfContainerIndexFromEnd();
				}
			case cgSeismicPlot.SAMPLE_AXIS: 
				// A sample axis counts from the start only when the RIGHT bit is set; otherwise
				// from the end.
				if (( position & cgSeismicPlot.RIGHT ) == cgSeismicPlot.RIGHT)
				{
					return getInstanceOfContainerIndexFromStart();
				}
				else
				{
					return getInstanceOfContainerIndexFromEnd();
				}
			default:
			{
				throw new IllegalArgumentException("cgContainerIndexCalculatorFactory: Argument combination is not valid");
			}
		}

		
	}
	
	//. These axis and labels are located beyond the middle point
	public static cgContainerIndexCalculator getInstanceOfContainerLabelIndexCalc
	(
	    final int position
	)
	{
		// Here position is compared for equality, so it must match one of the four side constants
		// exactly or the default throws.
		switch(position)
		{
			case cgSeismicPlot.LEFT:
			case cgSeismicPlot.TOP:
				return getInstanceOfContainerIndexFromStart();
			case cgSeismicPlot.RIGHT:
			case cgSeismicPlot.BOTTOM:
				return getInstanceOfContainerIndexFromEnd();
			default:
			{
				throw new IllegalArgumentException("cgContainerIndexCalculatorFactory: Invalid argument");
			}
		}

		
	}
	
	//. These axis and labels are located beyond the middle point
	public static cgContainerIndexCalculator getInstanceOfCornerLabelIndexCalc
	(
	    final int position
	)
	{
		// Only codes 5 and 6 are accepted: 5 counts from the start, 6 from the end, anything else
		// throws.
		if (position == 5)
		{
			return getInstanceOfContainerIndexFromStart();
		}

		if (position == 6)
		{
			return getInstanceOfContainerIndexFromEnd();
		}
		
		throw new IllegalArgumentException("cgContainerIndexCalculatorFactory: Invalid argument");
		
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot each create their own instance.
	 */
	private static synchronized cgContainerIndexCalculator getInstanceOfContainerIndexFromStart()
	{
		
		if (_fromStart == null)
		{
			_fromStart = new cgContainerIndexFromStart();
		}
		return _fromStart;
	}

	private static synchronized cgContainerIndexCalculator getInstanceOfContainerIndexFromEnd()
	{
		
		if (_fromEnd == null)
		{
			_fromEnd = new cgContainerIndexFromEnd();
		}
		return _fromEnd;
	}
	

}
