/*
 * Stand-in for JCarnac2D's cgGenericPlotLayout: the layout of a cgPlot. Its slots are the centre
 * view ("Center"), the scrollbars ("North", "South", "West", "East", outermost) and the annotations
 * ("NorthAnnotation", ..., "NorthWestAnnotation", ...), which sit flush against the centre, as wide
 * or tall as it, with the corners where their bands cross. The centre takes all the space left.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class cgGenericPlotLayout implements LayoutManager2 {

	private final Map<String, Component> _slots = new HashMap<String, Component>();

	public void addLayoutComponent(Component comp, Object constraints) {
		addLayoutComponent((String) constraints, comp);
	}

	public void addLayoutComponent(String name, Component comp) {
		_slots.put(name, comp);
	}

	public void removeLayoutComponent(Component comp) {
		_slots.values().remove(comp);
	}

	/** @return the component in the named slot, or null */
	Component getSlot(String name) {
		return _slots.get(name);
	}

	public Component getCenter() {
		return _slots.get("Center");
	}

	public Component getNorth() {
		return _slots.get("North");
	}

	public Component getSouth() {
		return _slots.get("South");
	}

	public Component getWest() {
		return _slots.get("West");
	}

	public Component getEast() {
		return _slots.get("East");
	}

	public Component getNorthAnnotation() {
		return _slots.get("NorthAnnotation");
	}

	public Component getSouthAnnotation() {
		return _slots.get("SouthAnnotation");
	}

	public Component getWestAnnotation() {
		return _slots.get("WestAnnotation");
	}

	public Component getEastAnnotation() {
		return _slots.get("EastAnnotation");
	}

	public Component getNorthWestAnnotation() {
		return _slots.get("NorthWestAnnotation");
	}

	public Component getNorthEastAnnotation() {
		return _slots.get("NorthEastAnnotation");
	}

	public Component getSouthWestAnnotation() {
		return _slots.get("SouthWestAnnotation");
	}

	public Component getSouthEastAnnotation() {
		return _slots.get("SouthEastAnnotation");
	}

	protected Dimension getComponentPrefSize(Component c) {
		return (c != null) ? c.getPreferredSize() : new Dimension(0, 0);
	}

	protected Dimension getComponentPrefSizeIfVisible(Component c) {
		return (c != null && c.isVisible()) ? c.getPreferredSize() : new Dimension(0, 0);
	}

	/** @return the centre size for the available width and height */
	protected Dimension getCenterSize(int w, int h) {
		return new Dimension(Math.max(w, 0), Math.max(h, 0));
	}

	/**
	 * @return the annotation bands around the centre: top and bottom are the largest preferred heights
	 *         of the north and south annotations (corners included), left and right the largest
	 *         preferred widths of the west and east ones
	 */
	public Insets getAnnotationInsets() {
		return new Insets(
				maxHeight(getNorthAnnotation(), getNorthWestAnnotation(), getNorthEastAnnotation()),
				maxWidth(getWestAnnotation(), getNorthWestAnnotation(), getSouthWestAnnotation()),
				maxHeight(getSouthAnnotation(), getSouthWestAnnotation(), getSouthEastAnnotation()),
				maxWidth(getEastAnnotation(), getNorthEastAnnotation(), getSouthEastAnnotation()));
	}

	private int maxHeight(Component a, Component b, Component c) {
		return Math.max(getComponentPrefSize(a).height,
				Math.max(getComponentPrefSize(b).height, getComponentPrefSize(c).height));
	}

	private int maxWidth(Component a, Component b, Component c) {
		return Math.max(getComponentPrefSize(a).width,
				Math.max(getComponentPrefSize(b).width, getComponentPrefSize(c).width));
	}

	/** Annotation bands plus visible scrollbars plus the given centre size. */
	private Dimension layoutSize(Container parent, Dimension center) {
		Insets a = getAnnotationInsets();
		Insets in = parent.getInsets();
		return new Dimension(in.left + in.right + a.left + a.right + center.width
				+ getComponentPrefSizeIfVisible(getWest()).width + getComponentPrefSizeIfVisible(getEast()).width,
				in.top + in.bottom + a.top + a.bottom + center.height
						+ getComponentPrefSizeIfVisible(getNorth()).height
						+ getComponentPrefSizeIfVisible(getSouth()).height);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, getComponentPrefSize(getCenter()));
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, new Dimension(0, 0));
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int left = in.left;
			int top = in.top;
			int width = parent.getWidth() - in.right - left;
			int height = parent.getHeight() - in.bottom - top;
			int west = getComponentPrefSizeIfVisible(getWest()).width;
			int east = getComponentPrefSizeIfVisible(getEast()).width;
			int north = getComponentPrefSizeIfVisible(getNorth()).height;
			int south = getComponentPrefSizeIfVisible(getSouth()).height;
			Insets a = getAnnotationInsets();
			int dx = west + a.left;
			int dy = north + a.top;
			int dw = dx + a.right + east;
			int dh = dy + a.bottom + south;
			Dimension c = getCenterSize(width - dw, height - dh);
			int cx = left + dx;
			int cy = top + dy;

			place(getCenter(), cx, cy, c.width, c.height);
			if (getNorth() != null && getNorth().isVisible())
				place(getNorth(), cx, top, width - dw, north);
			if (getSouth() != null && getSouth().isVisible())
				place(getSouth(), cx, top + height - south, width - dw, south);
			if (getWest() != null && getWest().isVisible())
				place(getWest(), left, cy, west, height - dh);
			if (getEast() != null && getEast().isVisible())
				place(getEast(), left + width - east, cy, east, height - dh);
			place(getNorthAnnotation(), cx, top + north, c.width, a.top);
			place(getSouthAnnotation(), cx, cy + c.height, c.width, a.bottom);
			place(getWestAnnotation(), left + west, cy, a.left, c.height);
			place(getEastAnnotation(), cx + c.width, cy, a.right, c.height);
			place(getNorthWestAnnotation(), left + west, top + north, a.left, a.top);
			place(getNorthEastAnnotation(), cx + c.width, top + north, a.right, a.top);
			place(getSouthWestAnnotation(), left + west, cy + c.height, a.left, a.bottom);
			place(getSouthEastAnnotation(), cx + c.width, cy + c.height, a.right, a.bottom);
		}
	}

	private static void place(Component c, int x, int y, int w, int h) {
		if (c != null)
			c.setBounds(x, y, w, h);
	}
}
