/*
 * Maps a position to a component index within an AWT container.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import java.awt.Container;

public interface cgContainerIndexCalculator
{
	int getComponentIndex
	(
		final Container container, 
		final int position
	);

}
