/*
 * Stand-in for JCarnac2D's cgStackedPlotView: a stack of views (cgPlotViews, child 0 on top) that
 * all fill this component and share its transformation, limits and view position. It zooms them
 * together (scaleTo), scrolls them together, repaints a view that tells it of a change, and exports
 * them one after the other into one CGM picture.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class cgStackedPlotView extends cgCarnacComponent {

	/** Follows a view of the stack that changed: limits, repaint, and passes the change on. */
	private final ChangeListener _viewListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			scaleLimits();
			((cgCarnacComponent) e.getSource()).setDirtyMark(true);
			repaint();
			notifyViewListeners();
		}
	};

	public cgStackedPlotView() {
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		if (comp instanceof cgCarnacComponent)
			((cgCarnacComponent) comp).addChangeListener(_viewListener);
	}

	/** Every view fills the stack. */
	public void doLayout() {
		for (Component c : getComponents())
			c.setBounds(0, 0, getWidth(), getHeight());
	}

	/** @return the views of the stack, child 0 first */
	public List<Component> getViews() {
		return Arrays.asList(getComponents());
	}

	private List<cgCarnacComponent> carnacViews() {
		List<cgCarnacComponent> l = new ArrayList<cgCarnacComponent>();
		for (Component c : getComponents())
			if (c instanceof cgCarnacComponent)
				l.add((cgCarnacComponent) c);
		return l;
	}

	public void setTransformation(cgTransformation tr) {
		setTransformation(tr, true);
	}

	/**
	 * Sets the transformation of the stack and gives each view its own copy of it (a zoom rescales
	 * them one by one); with repaint it also repaints and tells the view listeners.
	 */
	public void setTransformation(cgTransformation tr, boolean repaint) {
		setTransformationWithoutRepaint(tr);
		for (cgCarnacComponent v : carnacViews())
			v.setTransformationWithoutRepaint(tr.cloneTransformation());
		if (repaint) {
			repaint();
			notifyViewListeners();
		}
	}

	public void setViewPositionWithoutRepaint(int x, int y) {
		super.setViewPositionWithoutRepaint(x, y);
		for (cgCarnacComponent v : carnacViews())
			v.setViewPositionWithoutRepaint(x, y);
	}

	/** The limits show the models of the views through the stack's transformation, and fill the stack. */
	protected void scaleLimits() {
		if (getTransformation() == null)
			return;
		Dimension d = new Dimension(getWidth(), getHeight());
		for (cgCarnacComponent v : carnacViews())
			if (v instanceof cgPlotView && ((cgPlotView) v).getModel() != null
					&& ((cgPlotView) v).getModel().getBoundingBox() != null) {
				Dimension l = limitsOf(((cgPlotView) v).getModel().getBoundingBox(), getTransformation());
				d.setSize(Math.max(d.width, l.width), Math.max(d.height, l.height));
			}
		setLimits(d.width, d.height);
	}

	protected void scaleChildren(int x, int y, double xScale, double yScale, boolean addViewPos) {
		for (cgCarnacComponent v : carnacViews())
			v.scaleTo(x, y, xScale, yScale, addViewPos);
	}

	protected void scaleChildren(double x, double y, double xScale, double yScale) {
		for (cgCarnacComponent v : carnacViews())
			v.scaleTo(x, y, xScale, yScale);
	}

	public void setCacheMode(int mode) {
		for (cgCarnacComponent v : carnacViews())
			v.setCacheMode(mode);
	}

	public void setDirtyMark(boolean dirty) {
		for (cgCarnacComponent v : carnacViews())
			v.setDirtyMark(dirty);
	}

	protected void newCache() {
		for (cgCarnacComponent v : carnacViews())
			v.newCache();
	}

	/** Sets the export bounds of the stack and of each of its views. */
	public void setExportBounds(Rectangle r) {
		super.setExportBounds(r);
		for (cgCarnacComponent v : carnacViews())
			v.setExportBounds(getExportBounds());
	}

	/** Exports the views, bottom one first. */
	public void exportContent(cgCGMEncoder enc) throws IOException {
		Component[] views = getComponents();
		for (int i = views.length - 1; i >= 0; i--)
			if (views[i] instanceof cgCGMExportableComponent)
				((cgCGMExportableComponent) views[i]).exportContent(enc);
	}
}
