/*
 * Stand-in for JCarnac2D's cgPlotView: a component that paints its cgModel through a Java2D shape
 * renderer (cgJava2DRenderer) with its transformation, shifted by its view position. Cache mode 2
 * keeps the painted window in an image until the view or the model changes; 3 (CG_NO_CACHE) paints
 * directly. It receives its own mouse events, exports its model to CGM and prints it.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.event.cgModelEvent;
import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterGraphics;
import java.io.IOException;
import java.util.Arrays;

public class cgPlotView extends cgCarnacComponent {

	private cgModel _model;
	private int _cacheMode = 3;
	private boolean _dirty = true;
	private BufferedImage _cache;
	/** The transformation matrix, view position and size the cache was painted with. */
	private double[] _cacheKey;

	private final cgModelEventListener _modelListener = new cgModelEventListener() {
		public void modelInvalidated(cgModelEvent e) {
			scaleLimits();
			setDirtyMark(true);
			repaint();
			notifyViewListeners();
		}
	};

	public cgPlotView() {
		setOpaque(true);
		setBackground(Color.white);
		addMouseListener(this);
	}

	public cgModel getModel() {
		return _model;
	}

	public void setModel(cgModel m) {
		_model = m;
		if (_model != null)
			_model.addModelEventListener(_modelListener);
		scaleLimits();
		setDirtyMark(true);
		repaint();
	}

	/** Sets the bounding box of the model. */
	public void setBoundingBox(cgRect bbox) {
		_model.setBoundingBox(bbox);
		scaleLimits();
	}

	protected void scaleLimits() {
		if (_model != null && _model.getBoundingBox() != null && getTransformation() != null) {
			Dimension d = limitsOf(_model.getBoundingBox(), getTransformation());
			setLimits(d.width, d.height);
		}
	}

	/** @return the filter applied when rendering; this stand-in never sets one */
	public cgViewFilter getViewFilter() {
		return null;
	}

	/** @return the model-space clip of the view; this stand-in never sets one */
	public cgRect getModelClip() {
		return null;
	}

	public void setCacheMode(int mode) {
		_cacheMode = mode;
		newCache();
	}

	public void setDirtyMark(boolean dirty) {
		_dirty = dirty;
	}

	protected void newCache() {
		_cache = null;
	}

	/** Renders the given device area anew. */
	public void invalidateView(cgRect deviceRect) {
		setDirtyMark(true);
		Point vp = getViewPosition();
		Rectangle r = deviceRect.getBounds();
		repaint(r.x - vp.x, r.y - vp.y, r.width, r.height);
	}

	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (_model == null || getTransformation() == null || getWidth() <= 0 || getHeight() <= 0)
			return;
		if (_cacheMode == 3) {
			Graphics2D g2 = (Graphics2D) g.create();
			render(g2);
			g2.dispose();
			return;
		}
		Point vp = getViewPosition();
		double[] key = new double[10];
		getTransformation().getMatrix(key);
		key[6] = vp.x;
		key[7] = vp.y;
		key[8] = getWidth();
		key[9] = getHeight();
		if (_cache == null || _dirty || !Arrays.equals(key, _cacheKey)) {
			_cache = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = _cache.createGraphics();
			render(g2);
			g2.dispose();
			_cacheKey = key;
			_dirty = false;
		}
		g.drawImage(_cache, 0, 0, null);
	}

	/** Renders the visible window of the model into g, whose origin is the window's top-left. */
	private void render(Graphics2D g) {
		Point vp = getViewPosition();
		g.translate(-vp.x, -vp.y);
		g.clipRect(vp.x, vp.y, getWidth(), getHeight());
		renderModel(g, getTransformation(), new cgRect(new Rectangle(vp.x, vp.y, getWidth(), getHeight())));
	}

	/** Renders the model part that tr maps into the device area, through g. */
	private void renderModel(Graphics2D g, cgTransformation tr, cgRect device) {
		if (getModelClip() != null)
			g.clip(tr.createTransformedShape(getModelClip()));
		cgJava2DRenderer r = new cgJava2DRenderer();
		r.setGraphics(g);
		r.setTransformation(tr);
		r.setViewFilter(getViewFilter());
		_model.render(r, tr.inverseTransform(device));
	}

	/** Exports the model through the encoder, within the export bounds. */
	public void exportContent(cgCGMEncoder enc) throws IOException {
		enc.exportContent(this);
	}

	/** Prints the part of the export area that falls on the page. */
	public void print(Graphics g, PageFormat pf, int pageIndex, cgPrinter prn) {
		renderPage(g, pf, pageIndex, prn, getTransformation());
	}

	/**
	 * Renders the part of the export bounds that the printer puts on the page, with tr.
	 */
	protected void renderPage(Graphics g, PageFormat pf, int pageIndex, cgPrinter prn, cgTransformation tr) {
		Rectangle clip = g.getClipBounds();
		if (clip == null || _model == null || tr == null)
			return;
		boolean wasBuffered = isDoubleBuffered();
		if (g instanceof PrinterGraphics)
			setDoubleBuffered(false);
		Point pp = prn.getPrintPosition(pf, pageIndex);
		Rectangle bounds = getExportBounds();
		Rectangle area = new Rectangle(pp.x, pp.y, clip.width, clip.height).intersection(bounds);
		if (!area.isEmpty()) {
			Graphics2D pg = (Graphics2D) g.create();
			pg.translate(area.x - pp.x, area.y - pp.y);
			pg.clipRect(0, 0, area.width, area.height);
			if (isOpaque()) {
				pg.setColor(getBackground());
				pg.fillRect(0, 0, area.width, area.height);
			}
			// device origin of the view at the export bounds' top-left
			pg.translate(bounds.x - area.x, bounds.y - area.y);
			renderModel(pg, tr, new cgRect(new Rectangle(area.x - bounds.x, area.y - bounds.y, area.width, area.height)));
			pg.dispose();
		}
		if (g instanceof PrinterGraphics)
			setDoubleBuffered(wasBuffered);
	}
}
