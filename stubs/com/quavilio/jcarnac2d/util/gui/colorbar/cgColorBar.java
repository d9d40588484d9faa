/*
 * Stand-in for JCarnac2D's cgColorBar: a cgPlot whose centre view shows a
 * cgInterpolatedColorBarModel as a model of shapes: a band of the colour array, the values of its
 * two ends and a title. Position 101 (north) and 102 (south) give a horizontal bar, first colour on
 * the left; 103 (west) and 104 (east) a vertical one, first colour at the bottom. The model is in
 * the view's pixels, so the bar also prints and exports to CGM. It does not scroll.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class cgColorBar extends cgPlot {

	private static final int MARGIN = 10;
	private static final int BAND = 15;

	private final cgInterpolatedColorBarModel _colors;
	private final boolean _horizontal;
	private final cgPlotView _view = new cgPlotView() {
		/** Exports the bar laid out at its export size. */
		public void exportContent(cgCGMEncoder enc) throws IOException {
			Rectangle b = getExportBounds();
			place(b.width, b.height);
			try {
				enc.exportContent(this);
			} finally {
				place(getWidth(), getHeight());
			}
		}
	};
	private final cgContainerModel _model = new cgContainerModel();
	private final cgText _title;
	private final cgText _firstLabel;
	private final cgText _lastLabel;
	private cgRect _band = new cgRect();

	/** The colour band: one filled rectangle per colour of the array. */
	private final cgShape _bandShape = new cgShape() {
		public void render(cgShapeRenderer r, cgRect modelBox) {
			Color[] colors = _colors.getColorArray();
			int n = colors.length;
			for (int i = 0; i < n; i++) {
				cgGraphicAttribute attr = new cgGraphicAttribute();
				attr.setFillColor(colors[i]);
				attr.setLineStyle(2);
				r.setAttribute(attr);
				if (_horizontal)
					r.fill(new Rectangle2D.Double(_band.x + i * _band.width / n, _band.y, _band.width / n, _band.height));
				else
					r.fill(new Rectangle2D.Double(_band.x, _band.y + (n - i - 1) * _band.height / n, _band.width, _band.height / n));
			}
		}

		public cgRect getBoundingBox(cgTransformation tr) {
			return _band;
		}

		public boolean isFixedSize() {
			return false;
		}
	};

	/**
	 * @param model    the colours and labels to show
	 * @param position 101 north, 102 south, 103 west, 104 east of a plot
	 * @param title    the name shown with the bar
	 */
	public cgColorBar(cgInterpolatedColorBarModel model, int position, String title) {
		_colors = model;
		_horizontal = position == 101 || position == 102;
		cgGraphicAttribute attr = new cgGraphicAttribute(_model);
		_title = new cgText(0, 0, 0, 0, _horizontal ? 0f : (float) (-Math.PI / 2), _horizontal ? 10 : 5, title, false, true);
		_firstLabel = new cgText(0, 0, 0, 0, 0f, _horizontal ? 1 : 2, model.getFirstLabel(), false, true);
		_lastLabel = new cgText(0, 0, 0, 0, 0f, _horizontal ? 3 : 1, model.getLastLabel(), false, true);
		cgShapeListLayer layer = new cgShapeListLayer();
		layer.addShape(_bandShape);
		for (cgText t : new cgText[] { _title, _firstLabel, _lastLabel }) {
			t.setAttribute(attr);
			layer.addShape(t);
		}
		_model.addLayer(layer);
		_view.setModel(_model);
		_view.setTransformation(new cgTransformation());
		_view.setPreferredSize(_horizontal ? new Dimension(0, 57) : new Dimension(92, 0));
		setView(_view);
		model.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				_firstLabel.setText(_colors.getFirstLabel());
				_lastLabel.setText(_colors.getLastLabel());
				_model.invalidateModel();
			}
		});
	}

	public void setColorBarBackground(Color c) {
		_view.setBackground(c);
		_view.setDirtyMark(true);
		_view.repaint();
	}

	/** Sets the font of the title. */
	public void setColorBarNameAttribute(cgGraphicAttribute attr) {
		_title.setAttribute(attr);
		_model.invalidateModel();
	}

	/** Sets the font of the end values. */
	public void setColorBarLabelAttribute(cgGraphicAttribute attr) {
		_firstLabel.setAttribute(attr);
		_lastLabel.setAttribute(attr);
		_model.invalidateModel();
	}

	/** Lays the bar out anew at the size of the view. */
	public void componentResized(ComponentEvent e) {
		place(_view.getWidth(), _view.getHeight());
	}

	/** Places the band, the end values and the title in a view of w x h pixels. */
	private void place(int w, int h) {
		_model.setBoundingBox(new cgRect(0, 0, w, h));
		if (_horizontal) {
			_band = new cgRect(MARGIN, 22, w - MARGIN, 22 + BAND);
			_title.setAnchor(w / 2.0, 2);
			_firstLabel.setAnchor(MARGIN, 22 + BAND + 3);
			_lastLabel.setAnchor(w - MARGIN, 22 + BAND + 3);
		} else {
			_band = new cgRect(MARGIN, MARGIN, MARGIN + BAND, h - MARGIN);
			_title.setAnchor(w - 12, h / 2.0);
			_firstLabel.setAnchor(MARGIN + BAND + 3, h - MARGIN);
			_lastLabel.setAnchor(MARGIN + BAND + 3, MARGIN);
		}
		_model.invalidateModel();
	}

	/** The colour bar stays in place when the plot scrolls. */
	public void adjustmentValueChanged(AdjustmentEvent e) {
	}
}
