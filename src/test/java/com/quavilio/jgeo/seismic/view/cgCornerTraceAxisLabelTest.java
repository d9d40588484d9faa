package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.view.cgPlot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The header name of a trace axis in the corner box beside the axis.
 */
public class cgCornerTraceAxisLabelTest {

	private static cgGraphicAttribute attribute() {
		cgGraphicAttribute attr = new cgGraphicAttribute();
		attr.setFont(new Font("Dialog", Font.PLAIN, 12));
		attr.setLineColor(Color.black);
		return attr;
	}

	/** Lays the component out at the given size, lets it follow its resize, and returns the box of the text drawn. */
	private static Rectangle ink(Component c, int w, int h) throws Exception {
		// The size is set before the layout, which is what the label follows.
		c.setSize(w, h);
		ViewFixture.layout(c);
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		// On a white ground, only drawn pixels count as dark.
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		c.paint(g);
		g.dispose();
		return ink(bi);
	}

	/** The box of the dark pixels of an image. */
	private static Rectangle ink(BufferedImage bi) {
		// null when no pixel is dark.
		Rectangle r = null;
		for (int y = 0; y < bi.getHeight(); y++)
			for (int x = 0; x < bi.getWidth(); x++)
				if ((bi.getRGB(x, y) & 0xff) < 128)
					r = (r == null) ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
		return r;
	}

	@Test
	public void headerNameShowsInThePlotCornerLinedUpWithTheTraceAxisLabels() throws Exception {
		cgSeismicPlot plot = new cgSeismicPlot(ViewFixture.slice());
		plot.setTraceAxesRightJustify(true);
		plot.updateTraceAxes();
		plot.setSize(600, 450);
		ViewFixture.layout(plot);

		// the label of the top trace axis, wrapped in a plot, in the north-west corner
		cgCornerTraceAxisLabel label = null;
		// Each component of the corner annotation is a plot wrapping one component; the label is
		// the one wrapped.
		for (Component c : ((Container) plot.getAnnotation("NorthWest")).getComponents())
			if (((cgPlot) c).getComponent(0) instanceof cgCornerTraceAxisLabel)
				label = (cgCornerTraceAxisLabel) ((cgPlot) c).getComponent(0);
		// The label's box in plot coordinates, to cut the same box from the painted image.
		Rectangle box = SwingUtilities.convertRectangle(label.getParent(), label.getBounds(), plot);

		BufferedImage bi = ViewFixture.paint(plot);
		Rectangle r = ink(bi.getSubimage(box.x, box.y, box.width, box.height));

		// the name at the right of the corner, its bottom above the ticks (5 pixels) of the axis
		assertTrue("text: " + r + " in " + box, r != null && r.width > 10);
		assertTrue("text: " + r + " in " + box, r.x + r.width >= box.width - 5);
		// The bottom of the text lies 5 to 11 pixels above the bottom of the box, just above the
		// 5-pixel ticks.
		assertTrue("text: " + r + " in " + box, r.y + r.height <= box.height - 5 && r.y + r.height >= box.height - 11);
	}

	@Test
	public void textFacesItsAxisAndIsJustifiedAsAsked() throws Exception {
		// corner after a bottom axis, left-justified: the top of the text below the ticks
		Rectangle r = ink(label(6, 3, false), 100, 40);
		// Left edge at most 3 pixels in, top just below the 5-pixel ticks.
		assertTrue("text: " + r, r.x <= 3 && r.y >= 5 && r.y <= 10);

		// horizontal traces, corner before the left axis: text turned, its bottom left of the ticks,
		// right-justified at the top
		r = ink(label(5, 12, true), 40, 100);
		// Turned text is taller than it is wide.
		assertTrue("text: " + r, r.height > r.width);
		// Right edge 5 to 11 pixels from the right side, where the ticks are.
		assertTrue("text: " + r, r.x + r.width <= 35 && r.x + r.width >= 29 && r.y <= 5);

		// corner after the right axis, left-justified at the bottom
		r = ink(label(6, 12, false), 40, 100);
		assertTrue("text: " + r, r.x >= 5 && r.x <= 10 && r.y + r.height >= 95);
	}

	private static cgCornerTraceAxisLabel label(int position, int traceOrientation, boolean rightJustify) {
		cgCornerTraceAxisLabel l = new cgCornerTraceAxisLabel("CDP", position, traceOrientation, 40, 5, 0, rightJustify);
		l.setBackground(Color.white);
		l.setLabelAttribute(attribute());
		return l;
	}
}
