/*
 * Stand-in for JCarnac2D's cgRegularGridRenderer: plain grid lines drawn with
 * one attribute, from one side of the grid's box to the other.
 */
package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.util.axes.TickGenerator;

import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class cgRegularGridRenderer implements cgGridRenderer {

	private cgGraphicAttribute _attr;

	public cgRegularGridRenderer(cgGraphicAttribute lineAttr) {
		_attr = lineAttr;
	}

	public cgGraphicAttribute getAttribute() {
		return _attr;
	}

	public void render(cgShapeRenderer r, cgRect modelBox, cgRect bbox, TickGenerator tg, boolean horizontal) {
		// the grid box may have negative extents
		Rectangle2D b = new Rectangle2D.Double();
		b.setFrameFromDiagonal(bbox.getLeft(), bbox.getBottom(), bbox.getRight(), bbox.getTop());
		if (horizontal)
			tg.reset(b.getMinY(), b.getMaxY(), modelBox.getMinY(), modelBox.getMaxY(), r.getTransformation().getScaleY());
		else
			tg.reset(b.getMinX(), b.getMaxX(), modelBox.getMinX(), modelBox.getMaxX(), r.getTransformation().getScaleX());
		Path2D.Double lines = new Path2D.Double();
		while (tg.hasNext()) {
			tg.next();
			double pos = tg.getTickPosition();
			lines.moveTo(horizontal ? b.getMinX() : pos, horizontal ? pos : b.getMinY());
			lines.lineTo(horizontal ? b.getMaxX() : pos, horizontal ? pos : b.getMaxY());
		}
		r.setAttribute(_attr);
		r.draw(lines);
	}
}
