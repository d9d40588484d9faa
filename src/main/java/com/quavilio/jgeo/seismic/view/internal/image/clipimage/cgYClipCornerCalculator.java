/*
 * Sets only the Y corners: source measured from the reference box's bottom edge, destination kept
 * in absolute coordinates.
 */
package com.quavilio.jgeo.seismic.view.internal.image.clipimage;

import com.quavilio.jcarnac2d.util.cgRect;

public class cgYClipCornerCalculator implements cgClipCornerCalculator
{
	

public void calculateClipCorners
	(final cgRect  clipBox, final cgRect newClipBox, 
		       cgClipCorners src,cgClipCorners dst)
{
				//.  Getting origin to 0	
				src.setY1((int) (newClipBox.getBottom() - clipBox.getBottom()));
				// Example: reference bottom 10 and clip 30 to 70 give source 20 to 60; casts
				// truncate.
				src.setY2((int) (newClipBox.getTop() - clipBox.getBottom()));

				dst.setY1((int) (newClipBox.getBottom()));
				dst.setY2((int) (newClipBox.getTop()));
	
	
}

}
