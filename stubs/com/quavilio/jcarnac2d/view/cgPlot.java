/*
 * Stand-in for JCarnac2D's cgPlot: a component with a centre view (always child 0), annotations
 * on the four sides and corners ("North", "NorthWest", ...) and scrollbars, laid out by a
 * cgGenericPlotLayout. It follows its scrollbars (moving the centre view and the annotations that
 * follow them), keeps the scrollbars in step with the view, and exports itself to CGM with every
 * annotation around the centre at its export size.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class cgPlot extends JComponent implements AdjustmentListener, ComponentListener, ChangeListener {

	private Component _view;
	private final Set<String> _adjusted = new HashSet<String>();
	private boolean _axisViewCacheDisabled;

	public cgPlot() {
		this(null);
	}

	public cgPlot(Component center) {
		this(center, new cgGenericPlotLayout());
	}

	public cgPlot(Component center, cgGenericPlotLayout layout) {
		setLayout(layout);
		if (center != null)
			setView(center);
	}

	private cgGenericPlotLayout plotLayout() {
		return (cgGenericPlotLayout) getLayout();
	}

	/** Puts the view in the centre (child 0) and follows its size and changes. */
	public void setView(Component center) {
		if (_view != null) {
			_view.removeComponentListener(this);
			if (_view instanceof cgCarnacComponent)
				((cgCarnacComponent) _view).removeChangeListener(this);
			remove(_view);
		}
		_view = center;
		add(center, "Center", 0);
		center.addComponentListener(this);
		if (center instanceof cgCarnacComponent)
			((cgCarnacComponent) center).addChangeListener(this);
	}

	/** Adds a horizontal ("North", "South") or vertical ("West", "East") scrollbar that this plot follows. */
	public void addScrollbar(String where) {
		boolean horizontal = where.equals("North") || where.equals("South");
		JScrollBar sb = new JScrollBar(horizontal ? JScrollBar.HORIZONTAL : JScrollBar.VERTICAL);
		add(sb, where);
		sb.addAdjustmentListener(this);
	}

	/** @return the scrollbar north or south of the view, or null */
	public JScrollBar getHorizontalScrollbar() {
		return scrollbar("North", "South");
	}

	/** @return the scrollbar west or east of the view, or null */
	public JScrollBar getVerticalScrollbar() {
		return scrollbar("West", "East");
	}

	private JScrollBar scrollbar(String a, String b) {
		Component c = plotLayout().getSlot(a);
		if (!(c instanceof JScrollBar))
			c = plotLayout().getSlot(b);
		return (c instanceof JScrollBar) ? (JScrollBar) c : null;
	}

	/**
	 * Adds an annotation at a side or corner ("North", "NorthWest", ...); an adjusted annotation
	 * follows the scrollbars of its side.
	 */
	public void addAnnotation(String where, Component c, boolean adjusted) {
		removeAnnotation(where);
		add(c, where + "Annotation");
		if (adjusted)
			_adjusted.add(where);
		else
			_adjusted.remove(where);
	}

	public Component getAnnotation(String where) {
		return plotLayout().getSlot(where + "Annotation");
	}

	public void removeAnnotation(String where) {
		Component c = getAnnotation(where);
		if (c != null)
			remove(c);
		_adjusted.remove(where);
	}

	public boolean isNorthAnnotationAdjusted() {
		return _adjusted.contains("North");
	}

	public boolean isSouthAnnotationAdjusted() {
		return _adjusted.contains("South");
	}

	public boolean isEastAnnotationAdjusted() {
		return _adjusted.contains("East");
	}

	public boolean isWestAnnotationAdjusted() {
		return _adjusted.contains("West");
	}

	public boolean isAxisViewCacheDisabled() {
		return _axisViewCacheDisabled;
	}

	/** Turns the image cache of every axis view in this plot off (mode 3) or on (mode 2). */
	public void disableAxisViewCache(boolean disable) {
		_axisViewCacheDisabled = disable;
		setAxisViewCacheMode(this, disable ? 3 : 2);
	}

	private static void setAxisViewCacheMode(Container c, int mode) {
		for (Component k : c.getComponents()) {
			if (k instanceof cgAxisView) {
				if (!(k instanceof cgAxisThumbView))
					((cgAxisView) k).setCacheMode(mode);
			} else if (k instanceof Container)
				setAxisViewCacheMode((Container) k, mode);
		}
	}

	/** Tells the change listeners that the plot changed; nothing in JSeismic listens to a plot, so there are none. */
	public void notifyChangeListeners() {
	}

	/** @return the limits of the centre view */
	public Dimension getLimits() {
		return (_view instanceof cgCarnacComponent) ? ((cgCarnacComponent) _view).getLimits() : _view.getSize();
	}

	/** @return the view position of the centre view */
	public Point getViewPosition() {
		return (_view instanceof cgCarnacComponent) ? ((cgCarnacComponent) _view).getViewPosition() : new Point();
	}

	/** Sets the transformation of the centre view. */
	public void setTransformation(cgTransformation tr) {
		if (_view instanceof cgCarnacComponent)
			((cgCarnacComponent) _view).setTransformation(tr);
	}

	/**
	 * Moves the centre view to the scrollbar value (x for a horizontal bar, y for a vertical one),
	 * passes the move on to the adjusted annotations of those sides and repaints.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		boolean horizontal = ((JScrollBar) e.getSource()).getOrientation() == JScrollBar.HORIZONTAL;
		if (_view instanceof cgCarnacComponent) {
			cgCarnacComponent v = (cgCarnacComponent) _view;
			Point vp = v.getViewPosition();
			if (horizontal)
				vp.x = e.getValue();
			else
				vp.y = e.getValue();
			v.setViewPositionWithoutRepaint(vp.x, vp.y);
		}
		for (String side : horizontal ? new String[] { "North", "South" } : new String[] { "West", "East" })
			if (_adjusted.contains(side) && getAnnotation(side) instanceof AdjustmentListener)
				((AdjustmentListener) getAnnotation(side)).adjustmentValueChanged(e);
		repaint();
	}

	/**
	 * Keeps the range of the scrollbars in step with the scrollable centre view; a value that no
	 * longer fits is pulled back into the range (and the view with it).
	 */
	private void followView() {
		if (!(_view instanceof cgScrollableComponent))
			return;
		synchronized (getTreeLock()) {
			cgScrollableComponent sc = (cgScrollableComponent) _view;
			Dimension sa = sc.getScrollableAmount();
			Dimension va = sc.getVisibleAmount();
			JScrollBar h = getHorizontalScrollbar();
			if (h != null)
				setRange(h, sa.width, va.width);
			JScrollBar v = getVerticalScrollbar();
			if (v != null)
				setRange(v, sa.height, va.height);
		}
	}

	private static void setRange(JScrollBar sb, int sa, int va) {
		sb.setValues(Math.max(0, Math.min(sb.getValue(), sa - va)), va, 0, sa);
		sb.setEnabled(va < sa);
	}

	public void stateChanged(ChangeEvent e) {
		followView();
	}

	public void componentResized(ComponentEvent e) {
		followView();
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	/** Writes the plot as a whole CGM picture: the centre at its export size with the annotations around it. */
	public void exportToCGM(cgCGMEncoder enc) throws IOException {
		Dimension c = exportSize(_view);
		Insets a = plotLayout().getAnnotationInsets();
		Rectangle r = new Rectangle(0, 0, a.left + c.width + a.right, a.top + c.height + a.bottom);
		enc.exportProlog(new cgRect(r));
		exportInto(enc, r);
		enc.exportEpilog();
	}

	private static Dimension exportSize(Component c) {
		if (c instanceof cgExportableComponent)
			return ((cgExportableComponent) c).getExportSize();
		return c.getSize();
	}

	/** Exports the centre and annotations laid out in r. */
	private void exportInto(cgCGMEncoder enc, Rectangle r) throws IOException {
		cgGenericPlotLayout l = plotLayout();
		Insets a = l.getAnnotationInsets();
		int cw = r.width - a.left - a.right;
		int ch = r.height - a.top - a.bottom;
		int cx = r.x + a.left;
		int cy = r.y + a.top;
		int ex = cx + cw;
		int sy = cy + ch;
		export(enc, _view, new Rectangle(cx, cy, cw, ch));
		export(enc, l.getNorthAnnotation(), new Rectangle(cx, r.y, cw, a.top));
		export(enc, l.getSouthAnnotation(), new Rectangle(cx, sy, cw, a.bottom));
		export(enc, l.getWestAnnotation(), new Rectangle(r.x, cy, a.left, ch));
		export(enc, l.getEastAnnotation(), new Rectangle(ex, cy, a.right, ch));
		export(enc, l.getNorthWestAnnotation(), new Rectangle(r.x, r.y, a.left, a.top));
		export(enc, l.getNorthEastAnnotation(), new Rectangle(ex, r.y, a.right, a.top));
		export(enc, l.getSouthWestAnnotation(), new Rectangle(r.x, sy, a.left, a.bottom));
		export(enc, l.getSouthEastAnnotation(), new Rectangle(ex, sy, a.right, a.bottom));
	}

	/** Exports a component of the plot into r: a plot, a strip of plots, or a view. */
	private static void export(cgCGMEncoder enc, Component c, Rectangle r) throws IOException {
		if (c == null || !c.isVisible())
			return;
		if (c instanceof cgPlot) {
			((cgPlot) c).exportInto(enc, r);
		} else if (c instanceof cgPlotBoxContainer) {
			boolean along = ((cgPlotBoxContainer) c).getAxis() == 0;
			int pos = along ? r.x : r.y;
			for (Component k : ((Container) c).getComponents()) {
				if (!k.isVisible())
					continue;
				Dimension p = k.getPreferredSize();
				export(enc, k, along ? new Rectangle(pos, r.y, p.width, r.height) : new Rectangle(r.x, pos, r.width, p.height));
				pos += along ? p.width : p.height;
			}
		} else if (c instanceof cgExportableComponent && c instanceof cgCGMExportableComponent) {
			((cgExportableComponent) c).setExportBounds(r);
			((cgCGMExportableComponent) c).exportContent(enc);
		}
	}
}
