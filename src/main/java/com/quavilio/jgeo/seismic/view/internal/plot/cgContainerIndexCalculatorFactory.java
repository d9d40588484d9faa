package com.quavilio.jgeo.seismic.view.internal.plot;

public class cgContainerIndexCalculatorFactory
{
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
			case 0: 
				if (( position & 8 ) == 8)
				{
					return getInstanceOfContainerIndexFromStart();
				}
				else
				{
					return getInstanceOfContainerIndexFromEnd();
				}
			case 1: 
				if (( position & 2 ) == 2)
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
		switch(position)
		{
			case 1:
			case 4:
				return getInstanceOfContainerIndexFromStart();
			case 2:
			case 8:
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
