package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;

/**
 * Label shown in the corner box beside a trace axis, with the name of the header
 * the axis shows. Its text lines up with the tick labels of the axis: it keeps the
 * tick size and the gap size away from the axis line, and is right-justified if asked.
 * The text is horizontal for vertical traces, and turned to read upwards for
 * horizontal traces. Its font and colour come from the label attribute.
 */
public class cgCornerTraceAxisLabel extends cgLabel
{
	/**
	 * @param text header name shown.
	 * @param position 5 for the corner before the top axis (left axis if horizontal),
	 * 6 for the corner after the bottom axis (right axis if horizontal).
	 * @param traceOrientation 3 for vertical traces, 12 for horizontal traces.
	 * @param axisHeight thickness of the trace axis.
	 * @param tickSize tick length of the trace axis.
	 * @param gapSize gap between the ticks and their labels.
	 * @param rightJustify whether the text is right-justified.
	 */
	public cgCornerTraceAxisLabel(String text, int position, int traceOrientation, int axisHeight,
								  int tickSize, int gapSize, boolean rightJustify)
	{
		// Horizontal traces get LEFT, which turns the text to read upwards. Vertical traces get
		// TOP, horizontal text.
		setOrientation(traceOrientation == cgSeismicImage.CG_SI_HORIZONTAL ? LEFT : TOP);

		// The tick size plus the gap puts the text edge where the tick labels start.
		cgCornerLabelView view = new cgCornerLabelView(text, position, axisHeight, tickSize + gapSize, rightJustify);
		setLabelViewComponent(view);
		setView(view);
	}

	protected class cgCornerLabelView extends cgLabelView
	{
		private int _position;
		private int _offset;
		private boolean _rightJustify;

		public cgCornerLabelView(String text, int position, int axisHeight, int offset, boolean rightJustify)
		{
			int orient = cgCornerTraceAxisLabel.this.getOrientation();
			_position = position;
			_offset = offset;
			_rightJustify = rightJustify;

			// Only the thickness across the axis is fixed. The length along it is left at 0.
			if (orient == LEFT)
				setPreferredSize(new Dimension(axisHeight, 0));
			else
				setPreferredSize(new Dimension(0, axisHeight));

			// the text's bottom faces the axis of a corner before it, its top the axis of a corner after it
			int alignment = (rightJustify ? 3 : 1) + (position == 5 ? 1 : 0);

			cgLabelModel model = new cgLabelModel(_ml, text, orient, DEF_FONT_HEIGHT, CENTER);
			// Replaces the model's text and keeps only its rotation angle. The anchor is set later
			// in changeSize, once the size is known.
			model._text = new cgText(0, 0, 0, 0, model._text.getRotationAngle(), alignment, text, false, true);
			model._text.setAttribute(model._attr);
			model.setBoundingBox(_ml);

			setMemberVariables(orient, model, new cgTransformation(), position);
		}

		/**
		 * Places the text for the new size, then resizes the view.
		 */
		public void changeSize(int w, int h)
		{
			// Zero or negative sizes skip anchoring, which also keeps getAxisSideOffset from
			// dividing by zero.
			if (w > 0 && h > 0)
			{
				if (_orient == LEFT)
					_model._text.setAnchor(getAxisSideOffset(w), _rightJustify ? 0 : 1);
				else
					_model._text.setAnchor(_rightJustify ? 1 : 0, getAxisSideOffset(h));
			}
			super.changeSize(w, h);
		}

		/**
		 * Returns where the text edge facing the axis goes, across the box of the given size (0 to 1).
		 */
		private double getAxisSideOffset(int size)
		{
			// Offset 10 in a box of 40 gives 0.25, or 0.75 for position 5, whose axis lies on the
			// far side.
			double d = (double) _offset / size;
			return (_position == 5) ? 1 - d : d;
		}
	}
}
