/*
 * Uses the position directly as the index, without consulting the container.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import java.awt.Container;

public class cgContainerIndexFromStart  implements cgContainerIndexCalculator
{

	public int getComponentIndex(final Container container, final int position)
	{
		return(position);
	}

	

}
