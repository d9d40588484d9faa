/*
 * Exports a plot view through CGMEncoder into a byte array and parses the binary CGM back with
 * CGMElements.read, find and points to check element coordinates. newView builds a model with one
 * shape, which fills a red rectangle and draws a line, and gives the view the affine map device =
 * (2x + 5, 3y + 7), so every expected number is that map applied to the model coordinates. One
 * test exports the whole view and looks for the rectangle as a polygon set (class 4, id 8) and the
 * line as a polyline (4, 1). One sets export bounds and checks the shift and the clip rectangles
 * (3, 5). One checks the scaling mode element (2, 1) with and without the abstract flag.
 */
package com.quavilio.jcarnac2d.cgm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.quavilio.jcarnac2d.cgm.CGMElements.find;
import static com.quavilio.jcarnac2d.cgm.CGMElements.points;
import static com.quavilio.jcarnac2d.cgm.CGMElements.read;

import com.quavilio.jcarnac2d.cgm.CGMElements.Element;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Exports a view whose model holds a filled rectangle and a line through CGMEncoder and reads the
 * binary CGM elements back.
 */
public class CGMEncoderTest {

    /** The model: the rectangle (10,10)-(40,30) filled red and a line from (0,0) to (100,50). */
    private static cgPlotView newView() {
        // The model box covers exactly the span of the line, from (0,0) to (100,50).
        cgContainerModel model = new cgContainerModel();
        model.setBoundingBox(new cgRect(0, 0, 100, 50));
        final cgGraphicAttribute attr = new cgGraphicAttribute(model);
        attr.setFillColor(Color.red);
        cgShapeListLayer layer = new cgShapeListLayer();
        // The single shape renders both the fill and the line with the same attribute, so the red
        // fill colour is set before either primitive is emitted.
        layer.addShape(new cgShape() {
            public void render(cgShapeRenderer r, cgRect modelBox) {
                r.setAttribute(attr);
                // Corners (10,10), (40,10), (40,30) and (10,30) map to (25,37), (85,37), (85,97)
                // and (25,97); for example x = 2*40 + 5 = 85 and y = 3*30 + 7 = 97.
                r.fill(new Rectangle2D.Double(10, 10, 30, 20));
                // The line's end points map to (5,7) and (2*100 + 5, 3*50 + 7) = (205,157).
                r.draw(new Line2D.Double(0, 0, 100, 50));
            }

            public cgRect getBoundingBox(cgTransformation tr) {
                return new cgRect(0, 0, 100, 50);
            }

            public boolean isFixedSize() {
                return false;
            }
        });
        model.addLayer(layer);
        cgPlotView view = new cgPlotView();
        view.setModel(model);
        // device = (2x + 5, 3y + 7)
        view.setTransformation(new cgTransformation(new double[] { 2, 0, 0, 3, 5, 7 }));
        return view;
    }

    /** The polygon goes round the corners and then only comes back to the first one. */
    private static void assertCorners(float[] corners, float[] polygon) {
        // The first corners.length floats must equal the corners in order, within 1e-4. Any
        // further vertex pairs must each repeat the first corner, so a closing point is accepted
        // whether it is written zero or more times.
        assertArrayEquals(corners, Arrays.copyOf(polygon, corners.length), 1e-4f);
        for (int i = corners.length; i < polygon.length; i += 2)
            assertArrayEquals(Arrays.copyOf(corners, 2), Arrays.copyOfRange(polygon, i, i + 2), 1e-4f);
    }

    @Test
    public void viewExportHoldsRectangleAsPolygonAtTransformedCoordinates() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        newView().exportToCGM(new CGMEncoder(bos));
        List<Element> cgm = read(bos.toByteArray());

        Element polygon = find(cgm, 4, 8);
        assertNotNull("the rectangle as a polygon", polygon);
        assertCorners(new float[] { 25, 37, 85, 37, 85, 97, 25, 97 }, points(polygon));
        for (Element e : cgm)
            assertTrue("no empty polygon set", e.cls != 4 || e.id != 8 || e.params.limit() > 0);
        Element line = find(cgm, 4, 1);
        assertNotNull("the line as a polyline", line);
        assertArrayEquals(new float[] { 5, 7, 205, 157 }, points(line), 1e-4f);
    }

    @Test
    public void exportBoundsMoveAndClipTheViewContent() throws Exception {
        cgPlotView view = newView();
        // A Rectangle at x 30, y 40, 200 wide and 150 high gives the clip (30,40)-(230,190) and
        // shifts the content by (30,40): the corner (25,37) becomes (55,77).
        view.setExportBounds(new Rectangle(30, 40, 200, 150));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        CGMEncoder enc = new CGMEncoder(bos);
        // Calling prolog, content and epilog separately lets the test pick the picture rectangle
        // (0,0)-(300,250), which comes back as the second clip.
        enc.exportProlog(new cgRect(0, 0, 300, 250));
        enc.exportContent(view);
        enc.exportEpilog();
        List<Element> cgm = read(bos.toByteArray());

        assertCorners(new float[] { 55, 77, 115, 77, 115, 137, 55, 137 }, points(find(cgm, 4, 8)));
        List<float[]> clips = new ArrayList<float[]>();
        for (Element e : cgm)
            if (e.cls == 3 && e.id == 5)
                clips.add(points(e));
        // The clip rectangles are collected in file order, so the first must be the export bounds
        // and the second the picture.
        assertEquals("clipped to the export bounds, then back to the picture", 2, clips.size());
        assertArrayEquals(new float[] { 30, 40, 230, 190 }, clips.get(0), 1e-4f);
        assertArrayEquals(new float[] { 0, 0, 300, 250 }, clips.get(1), 1e-4f);
    }

    @Test
    public void metricScaleUnlessAbstract() throws Exception {
        // The same export runs twice, once for each value of the abstract flag.
        for (boolean isAbstract : new boolean[] { false, true }) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CGMEncoder enc = new CGMEncoder(bos);
            enc.setAbstractCGM(isAbstract);
            newView().exportToCGM(enc);
            // The scaling mode parameters are read in order: a short for the mode, then a float
            // factor. Non-abstract output must give mode 1 with 25.4 / 72, about 0.3528
            // (millimetres per point); abstract output must give 0 and 0.
            ByteBuffer mode = find(read(bos.toByteArray()), 2, 1).params;
            assertEquals(isAbstract ? 0 : 1, mode.getShort());
            assertEquals(isAbstract ? 0 : 25.4 / 72, mode.getFloat(), 1e-6);
        }
    }
}
