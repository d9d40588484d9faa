/*
 * Stand-in for JCarnac2D's cgPlotBoxContainer: an annotation strip of a cgPlot. Axis 0 lays its
 * children side by side from left to right, axis 1 one above the other from top to bottom (as
 * BoxLayout.X_AXIS / Y_AXIS), each at its preferred size along the axis and filling the strip
 * across. It passes scrollbar moves on to the children that follow them (the axis plots).
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class cgPlotBoxContainer extends JComponent implements AdjustmentListener {

	private final int _axis;

	/** @param axis 0: children side by side (west/east strips), 1: children stacked (north/south strips) */
	public cgPlotBoxContainer(int axis) {
		_axis = axis;
		setLayout(new BoxLayout(this, axis));
	}

	int getAxis() {
		return _axis;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		for (Component c : getComponents())
			if (c instanceof AdjustmentListener)
				((AdjustmentListener) c).adjustmentValueChanged(e);
	}
}
