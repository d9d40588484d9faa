/*
 * Sets only the X corners: source measured from the reference box's left edge, destination kept in
 * absolute coordinates.
 */
package com.quavilio.jgeo.seismic.view.internal.image.clipimage;

import com.quavilio.jcarnac2d.util.cgRect;

public class cgXClipCornerCalculator implements cgClipCornerCalculator
{
	

	public void calculateClipCorners
		(final cgRect  clipBox, final cgRect newClipBox, 
			     cgClipCorners src ,cgClipCorners dst)
	{
					// Example: reference left 100 and clip 120 to 180 give source 20 to 80; casts
					// truncate.
					src.setX1((int) (newClipBox.getLeft() - clipBox.getLeft()));
					src.setX2((int) (newClipBox.getRight() - clipBox.getLeft()));
					// dst coordinates have to be progressive
					dst.setX1((int) (newClipBox.getLeft()));
					dst.setX2((int) (newClipBox.getRight()));
	}

}
