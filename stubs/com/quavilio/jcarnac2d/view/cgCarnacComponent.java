/*
 * Stand-in for JCarnac2D's cgCarnacComponent: the common base of the carnac views (cgPlotView and
 * cgStackedPlotView). It keeps the view state in a cgViewDelegate (transformation, limits, view
 * position) and the export bounds, zooms (scaleTo), exports to CGM (prolog, content, epilog) and
 * tells its view listeners (javax.swing change listeners) when the view changes.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgViewDelegate;
import com.quavilio.jcarnac2d.view.internal.cgScaleMethods;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class cgCarnacComponent extends JComponent implements cgScrollableComponent,
		cgExportableComponent, cgCGMExportableComponent, MouseListener, MouseMotionListener {

	private final cgViewDelegate _delegate = new cgViewDelegate();
	private Rectangle _exportBounds;

	public cgViewDelegate getViewDelegate() {
		return _delegate;
	}

	/** @return the model-to-device transformation (null until one is set) */
	public cgTransformation getTransformation() {
		return _delegate.getTransformation();
	}

	public void setTransformation(cgTransformation tr) {
		setTransformationWithoutRepaint(tr);
		repaint();
	}

	public void setTransformationWithoutRepaint(cgTransformation tr) {
		_delegate.setTransformation(tr);
		scaleLimits();
		newCache();
	}

	/** @return the device size of the whole content */
	public Dimension getLimits() {
		return _delegate.getLimits();
	}

	public void setLimits(int w, int h) {
		_delegate.setLimits(w, h);
	}

	/** Recomputes the limits from the transformation and the content. */
	protected abstract void scaleLimits();

	/** The device size of bbox through tr. */
	protected Dimension limitsOf(cgRect bbox, cgTransformation tr) {
		return new Dimension((int) Math.abs(bbox.width * tr.getScaleX()), (int) Math.abs(bbox.height * tr.getScaleY()));
	}

	public Point getViewPosition() {
		return _delegate.getViewPosition();
	}

	public void setViewPosition(int x, int y) {
		setViewPositionWithoutRepaint(x, y);
		repaint();
	}

	public void setViewPosition(Point p) {
		setViewPosition(p.x, p.y);
	}

	public void setViewPositionWithoutRepaint(int x, int y) {
		_delegate.setViewPosition(x, y);
	}

	public void setViewPositionWithoutRepaint(Point p) {
		setViewPositionWithoutRepaint(p.x, p.y);
	}

	public abstract void setCacheMode(int mode);

	/** @param dirty true when the rendered content is stale */
	public abstract void setDirtyMark(boolean dirty);

	/** Drops the cached rendering, so that the next paint renders anew. */
	protected abstract void newCache();

	/**
	 * Zooms by the relative factors xScale, yScale (new/old device scale) around the window point
	 * (x, y), or, without addViewPos, to the content point (x, y) as the new top-left.
	 */
	public void scaleTo(int x, int y, double xScale, double yScale, boolean addViewPos) {
		scaleTransformation(xScale, yScale);
		scaleChildren(x, y, xScale, yScale, addViewPos);
		scaleLimits();
		Point vp = getViewPosition();
		cgScaleMethods.calculateViewPositionInDeviceSpace(x, y, xScale, yScale, this, getLimits(), vp, addViewPos);
		scaled(vp);
	}

	/** Zooms by the relative factors xScale, yScale and centres the window on the model point (x, y). */
	public void scaleTo(double x, double y, double xScale, double yScale) {
		scaleTransformation(xScale, yScale);
		scaleChildren(x, y, xScale, yScale);
		scaleLimits();
		Point vp = getViewPosition();
		cgScaleMethods.calculateViewPositionInModelSpace(x, y, this, getLimits(), getTransformation(), vp);
		scaled(vp);
	}

	private void scaleTransformation(double xScale, double yScale) {
		if (getTransformation() != null)
			getTransformation().preConcatenate(AffineTransform.getScaleInstance(xScale, yScale));
	}

	private void scaled(Point vp) {
		setViewPositionWithoutRepaint(vp.x, vp.y);
		newCache();
		setDirtyMark(false);
		repaint();
		notifyViewListeners();
	}

	/** Zooms the views this one holds; none here. */
	protected void scaleChildren(int x, int y, double xScale, double yScale, boolean addViewPos) {
	}

	protected void scaleChildren(double x, double y, double xScale, double yScale) {
	}

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/** Tells the view listeners that this view changed. */
	public void notifyViewListeners() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
			l.stateChanged(e);
	}

	public Dimension getScrollableAmount() {
		return getLimits();
	}

	public Dimension getVisibleAmount() {
		return getSize();
	}

	public void setExportBounds(Rectangle r) {
		_exportBounds = (r == null) ? null : new Rectangle(r);
	}

	public Rectangle getExportBounds() {
		return (_exportBounds == null) ? new Rectangle(getExportSize()) : new Rectangle(_exportBounds);
	}

	public Dimension getExportSize() {
		return getScrollableAmount();
	}

	/** Writes this view as a whole CGM picture of its export size. */
	public void exportToCGM(cgCGMEncoder enc) throws IOException {
		setExportBounds(null);
		enc.exportProlog(new cgRect(getExportBounds()));
		exportContent(enc);
		enc.exportEpilog();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
