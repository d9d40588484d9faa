/*
 * Stand-in for JCarnac2D's cgAxisRenderer: draws an axis in device pixels,
 * with tick, gap and label sizes and a number format for each grade of tick
 * (index 0: single-grade and major ticks, index 1: minor ticks), a label
 * angle, and attributes for the base line, the ticks and the labels (null
 * ones give way to the axis shape's attribute).
 */
package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Dimension;
import java.awt.font.FontRenderContext;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class cgAxisRenderer {

	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private int[] _tickSize;
	private int[] _labelSize;
	private int[] _gapSize;
	private NumberFormat[] _format;
	private double _labelAngle;
	private cgGraphicAttribute _lineAttr;
	private cgGraphicAttribute _tickAttr;
	private cgGraphicAttribute _labelAttr;

	protected cgAxisRenderer(int[] tickSize, int[] labelSize, int[] gapSize, NumberFormat[] format,
			double labelAngle, cgGraphicAttribute lineAttr, cgGraphicAttribute tickAttr, cgGraphicAttribute labelAttr) {
		_tickSize = tickSize;
		_labelSize = labelSize;
		_gapSize = gapSize;
		_format = format;
		_labelAngle = labelAngle;
		_lineAttr = lineAttr;
		_tickAttr = tickAttr;
		_labelAttr = labelAttr;
	}

	/**
	 * Draws an axis: its base line along the model interval start..stop, a tick
	 * at each position of the tick generator that falls in modelBox, and the
	 * label values of the ticks, turned by the label angle (radians). A label is
	 * left out when it would come nearer than its label size, along the axis,
	 * to a label already drawn; major labels are drawn first. The label of the
	 * first or last tick of the model range is moved inward as far as it takes to
	 * stay inside the part of the axis shown (modelBox), but no further than to
	 * have its edge on the tick.
	 * @param orientation 1 above the data, 2 below, 3 left, 4 right: the base
	 *        line lies on the side facing the data, ticks and labels point away.
	 * @param size the device size of the axis.
	 */
	public void render(cgShapeRenderer r, cgRect modelBox, int orientation, double start, double stop,
			TickGenerator tg, boolean ticksVisible, boolean baseLineVisible, cgAttribute attr, Dimension size) {
		boolean horizontal = orientation <= 2;
		cgTransformation tr = r.getTransformation();
		double base = (orientation == 1) ? size.height - 1 : (orientation == 3) ? size.width - 1 : 0;
		int out = (orientation == 1 || orientation == 3) ? -1 : 1;

		Path2D.Double line = new Path2D.Double();
		addLine(line, horizontal, along(tr, start, horizontal), base, along(tr, stop, horizontal), base);

		if (horizontal)
			tg.reset(start, stop, modelBox.getMinX(), modelBox.getMaxX(), tr.getScaleX());
		else
			tg.reset(start, stop, modelBox.getMinY(), modelBox.getMaxY(), tr.getScaleY());
		Path2D.Double ticks = new Path2D.Double();
		List<Object> values = new ArrayList<Object>();
		List<double[]> places = new ArrayList<double[]>();
		while (tg.hasNext()) {
			Object value = tg.next();
			int k = (tg.getTickGrade() < 0) ? 1 : 0;
			double a = along(tr, tg.getTickPosition(), horizontal);
			addLine(ticks, horizontal, a, base, a, base + out * _tickSize[k]);
			values.add(value);
			places.add(new double[] { a, k, tg.getTickType() });
		}

		// lines first: rendering a text shape ends the renderer's current shape
		if (baseLineVisible) {
			r.setAttribute(_lineAttr != null ? _lineAttr : attr);
			r.draw(line);
		}
		if (ticksVisible) {
			r.setAttribute(_tickAttr != null ? _tickAttr : attr);
			r.draw(ticks);
		}

		cgAttribute labelAttr = (_labelAttr != null) ? _labelAttr : attr;
		double cos = Math.abs(Math.cos(_labelAngle));
		double sin = Math.abs(Math.sin(_labelAngle));
		List<Double> drawn = new ArrayList<Double>();
		// the device ends of the part of the axis shown
		double end1 = along(tr, horizontal ? modelBox.getMinX() : modelBox.getMinY(), horizontal);
		double end2 = along(tr, horizontal ? modelBox.getMaxX() : modelBox.getMaxY(), horizontal);
		for (int k = 0; k < 2; k++) {
			for (int i = 0; i < places.size(); i++) {
				double a = places.get(i)[0];
				if (places.get(i)[1] != k || isNear(a, drawn, _labelSize[k]))
					continue;
				drawn.add(a);
				String s = _format[k].format(values.get(i));
				Rectangle2D b = labelAttr.getFont().getStringBounds(s, FRC);
				// extent across the axis of the turned label
				double depth = horizontal ? b.getWidth() * sin + b.getHeight() * cos
						: b.getWidth() * cos + b.getHeight() * sin;
				double c = base + out * (_tickSize[k] + _gapSize[k] + depth / 2);
				if (places.get(i)[2] != 2) {
					double half = (horizontal ? b.getWidth() * cos + b.getHeight() * sin
							: b.getWidth() * sin + b.getHeight() * cos) / 2;
					double over = Math.max(Math.min(end1, end2) + half - a, 0) - Math.max(a + half - Math.max(end1, end2), 0);
					a += Math.max(-half, Math.min(half, over));
				}
				cgText text = new cgText(horizontal ? a : c, horizontal ? c : a, 0, 0, (float) _labelAngle, 5, s, true, true);
				text.setAttribute(labelAttr);
				((cgModelRenderer) r).render(text, modelBox);
			}
		}
	}

	private static boolean isNear(double a, List<Double> drawn, int distance) {
		for (double d : drawn)
			if (Math.abs(a - d) < distance)
				return true;
		return false;
	}

	/** The device coordinate along the axis of the model position pos. */
	private static double along(cgTransformation tr, double pos, boolean horizontal) {
		Point2D p = tr.transform(horizontal ? new Point2D.Double(pos, 0) : new Point2D.Double(0, pos), null);
		return horizontal ? p.getX() : p.getY();
	}

	/** Adds the line (a1, c1)-(a2, c2), given along and across the axis. */
	private static void addLine(Path2D p, boolean horizontal, double a1, double c1, double a2, double c2) {
		p.moveTo(horizontal ? a1 : c1, horizontal ? c1 : a1);
		p.lineTo(horizontal ? a2 : c2, horizontal ? c2 : a2);
	}
}
