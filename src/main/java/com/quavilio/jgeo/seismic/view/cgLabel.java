/*
 * Draws one line of text, optionally turned a quarter turn, as a plot component that sits beside a
 * larger plot. cgLabel owns an inner cgLabelView, and that view owns a cgLabelModel holding a
 * single cgText placed in a unit model rectangle. Resize events reach the view through
 * componentResized, which rebuilds the model-to-device mapping. Printing and CGM export instead
 * build their own mapping from the model box to the export bounds. Text and attribute changes pass
 * down the same chain, from label to view to model.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgPrinter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterGraphics;
import java.io.IOException;

public class cgLabel extends cgPlot {
    /**
     * Orientation values (TOP to RIGHT) and position values (CENTER to CENTER_BOTTOM) share one
     * numbering. The constructors take them as separate arguments, and any position other than
     * CENTER_TOP or CENTER_BOTTOM is placed like CENTER.
     */
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int CENTER = 5;
    public static final int CENTER_TOP = 6;
    public static final int CENTER_BOTTOM = 7;
    /**
     * Used by the two-argument constructor, which gives a default band thickness of twice this, 30
     * pixels.
     */
    public final static int DEF_FONT_HEIGHT = 15;
    private cgLabelView _labelViewComponent;
    /**
     * Read only by setLabelAttribute, to choose whether a font change resizes the preferred width
     * (LEFT, RIGHT) or the preferred height (any other value).
     */
    private int _orientation;

    public cgLabel(String txt, int orient) {
        this(txt, orient, DEF_FONT_HEIGHT);
    }

    public cgLabel(String txt, int orient, int font_h) {
        this(txt, orient, font_h, CENTER);
    }

    public cgLabel(String txt, int orient, int font_h, int position) {
        _orientation = orient;
        _labelViewComponent = new cgLabelView(txt, orient, font_h, position);
        setView(_labelViewComponent);
    }

    /**
     * Leaves the view null. setBackground and setText tolerate that, but setLabelAttribute and
     * componentResized dereference the view, so a subclass using this constructor has to supply
     * one through setLabelViewComponent first.
     */
    public cgLabel() {
    }



    public void setBackground(Color color) {
        if (_labelViewComponent != null)
            _labelViewComponent.setBackground(color);
    }

    /**
     * Keeps the band thickness at twice the new font size, matching the constructor. For example,
     * a 12-point font gives a 24-pixel wide band for LEFT or RIGHT labels and a 24-pixel tall band
     * otherwise.
     */
    public void setLabelAttribute(cgGraphicAttribute attr) {
        switch (_orientation) {
        case LEFT:
        case RIGHT:
            _labelViewComponent.setPreferredSize(new Dimension(2 * attr.getFont().getSize(), 0));
            break;
        default:
            _labelViewComponent.setPreferredSize(new Dimension(0, 2 * attr.getFont().getSize()));
            break;
        }

        _labelViewComponent.setLabelAttribute(attr);
        _labelViewComponent.repaint();
    }

    public void setText(String text) {
        if (_labelViewComponent != null)
            _labelViewComponent.setText(text);
    }

    /**
     * A null event is ignored. Otherwise the size of whichever component fired the event sets the
     * view's model-to-device mapping.
     */
    public void componentResized(ComponentEvent e) {
        if (e == null)
            return;

        Component comp = e.getComponent();

        _labelViewComponent.changeSize(comp.getWidth(), comp.getHeight());
    }

    /**
     * Scroll adjustments are ignored, so the label does not scroll.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
    }

    protected class cgLabelView extends cgPlotView {
        protected int _orient;
        protected cgLabelModel _model = null;
        /**
         * Unit model rectangle used in two places: the model anchors its text inside it, and
         * changeSize stretches it over the view's pixels.
         */
        protected cgRect _ml = new cgRect(0, 0, 1, 1);

        public cgLabelView()  {
        }

        /**
         * Only the band thickness is preferred. The long axis is left at 0 for the surrounding
         * layout to decide, giving a vertical band for LEFT or RIGHT and a horizontal band
         * otherwise.
         */
        public cgLabelView(String txt, int orient, int font_h, int position) {
            switch (orient) {
            case LEFT:
            case RIGHT:
                setPreferredSize(new Dimension(2 * font_h, 0));
                break;
            default:
                setPreferredSize(new Dimension(0, 2 * font_h));
                break;
            }

            cgLabelModel model = new cgLabelModel(_ml, txt, orient, font_h, position);
            model.setBoundingBox(_ml);

            cgTransformation tr = new cgTransformation();
            // Starts with a default transformation; the real mapping is installed by the first
            // changeSize call.
            setMemberVariables(orient, model, tr, position);
        }

        public void setText(String text) {
            if (_model != null)
                _model.setText(text);
        }

        public void setLabelAttribute(cgGraphicAttribute attr) {
            _model.setLabelAttribute(attr);
        }

        /**
         * A zero width or height falls back to the default transformation and invalidates nothing.
         * Otherwise the unit rectangle is stretched over the device rectangle; for example, 200 by
         * 30 pixels scales x by 200 and y by 30.
         */
        public void changeSize(int w, int h) {
            if (w == 0 || h == 0) {
                setTransformation(new cgTransformation());
                return;
            }

            cgTransformation tr = new cgTransformation(_ml, new cgRect(0, 0, w, h), false, false);

            setTransformation(tr);
            invalidateView(new cgRect(0, 0, w, h));
        }

        public Dimension getLimits() {
            return getSize();
        }

        /**
         * Maps the model bounding box onto the export size, so the printed label fills the export
         * area whatever its on-screen size.
         */
        public void print(Graphics g, PageFormat pform, int index, cgPrinter prn) {
            Rectangle printBounds = getExportBounds();

            /* Model size to device size mapping */
            cgRect model = _model.getBoundingBox();
            cgRect device = new cgRect(0, 0, printBounds.width, printBounds.height);
            cgTransformation tr = new cgTransformation(model, device, false, false);

            renderPage(g, pform, index, prn, tr);
        }

        /**
         * Draws the part of the export area that falls on the page whose origin the printer
         * reports. A graphics with no clip draws nothing.
         */
        protected void renderPage(Graphics g, PageFormat pform, int index,
                                  cgPrinter prn, cgTransformation tr) {
            Rectangle clip = g.getClipBounds();

            if (clip == null)
                return;

            boolean wasBuffered = isDoubleBuffered();

            // Double buffering is turned off only for printer graphics and is restored to its
            // earlier setting at the end.
            if (g instanceof PrinterGraphics)
                setDoubleBuffered(false);

            if (getTransformation() == null)
                setTransformationWithoutRepaint(new cgTransformation());

            Point pp = prn.getPrintPosition(pform, index);
            Rectangle pageBounds = new Rectangle(pp.x, pp.y, clip.width, clip.height);

            Rectangle printBounds = getExportBounds();

            if (pageBounds.intersects(printBounds)) {
                // vp is how far the page origin lies inside the export area, floored at zero. With
                // the page at x 500 and export bounds at x 0 and 800 wide, vp.x is 500 and
                // clipRect starts at page x 0. The sub-graphics origin of 0 minus 500 then puts
                // export x 500 at the page's left edge.
                Point vp = new Point(0, 0);

                if (pp.x > printBounds.x)
                    vp.x = pp.x - printBounds.x;

                if (pp.y > printBounds.y)
                    vp.y = pp.y - printBounds.y;

                Rectangle clipRect = pageBounds.intersection(printBounds);
                clipRect.x -= pp.x;
                clipRect.y -= pp.y;

                if (isOpaque()) {
                    g.setColor(getBackground());
                    g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
                }

                Graphics pg = g.create(clipRect.x - vp.x, clipRect.y - vp.y, clipRect.width,
                                       clipRect.height);

                if (pg instanceof Graphics2D) {
                    clip.x += vp.x;
                    clip.y += vp.y;
                    pg.setClip(new Rectangle(clip.x, clip.y, clipRect.width, clipRect.height));

                    // The model clip is mapped through the view's transformation, which is why a
                    // non-null one was ensured above.
                    if (getModelClip() != null) {
                        Shape subbox = getTransformation().createTransformedShape(getModelClip());
                        ((Graphics2D) pg).clip(subbox);
                    }

                    // Rendering uses the print transformation tr, not the view's own.
                    cgJava2DRenderer fp = new cgJava2DRenderer();
                    fp.setGraphics((Graphics2D) pg);
                    fp.setTransformation(tr);
                    fp.setViewFilter(getViewFilter());

                    if (_model != null) {
                        cgRect device = new cgRect(0, 0, printBounds.width, printBounds.height);

                        _model.render(fp, device);
                    }
                }

                pg.dispose();
            }

            if (g instanceof PrinterGraphics)
                setDoubleBuffered(wasBuffered);
        }

        protected void setMemberVariables(int orient, cgLabelModel model, cgTransformation tr,
                                          int position) {
            _orient = orient;
            _model = model;

            setModel(_model);
            setTransformation(tr);
        }


        public void setViewPositionWithoutRepaint(int x, int y) {
        }


        public void setViewPosition(int x, int y) {
        }


        /**
         * The wait cursor is restored in the finally block even if encoding throws. The base
         * transformation is temporarily replaced by a model-box-to-export-size mapping for the
         * encoder, then put back.
         */
        public void exportContent(cgCGMEncoder encoder) throws IOException {
            Cursor currentCursor = getCursor();

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try {
                /* Model size to device size mapping */
                cgRect model = _model.getBoundingBox();
                cgRect device = new cgRect(0, 0, getExportBounds().width, getExportBounds().height);
                cgTransformation oldTr = super.getTransformation();
                cgTransformation tr = new cgTransformation(model, device, false, false);

                super.setTransformation(tr);

                encoder.exportContent(this);

                super.setTransformation(oldTr);
            } finally {
                setCursor(currentCursor);
            }
        }

        protected class cgLabelModel extends cgContainerModel {
            protected cgGraphicAttribute _attr = null;
            protected cgText _text = null;

            /**
             * The anchor starts at the rectangle's midpoint. CENTER_TOP moves it to the bottom
             * edge for TOP and BOTTOM, to the left edge for LEFT, and to the right edge for RIGHT.
             * CENTER_BOTTOM moves it to the opposite edge in each case, and each position passes
             * its own alignment code unchanged to cgText.
             */
            public cgLabelModel(cgRect ml, String txt, int orient, int font_h, int position) {
                double ax = (ml.getLeft() + ml.getRight()) / 2;
                double ay = (ml.getTop() + ml.getBottom()) / 2;
                int alignment;
                double angle;

                /* Compute position of label */
                switch (position) {
                case CENTER_TOP:
                    alignment = 10;

                    switch (orient) {
                    case TOP:
                        ay = ml.getBottom();
                        break;
                    case BOTTOM:
                        ay = ml.getBottom();
                        break;
                    case LEFT:
                        ax = ml.getLeft();
                        break;
                    case RIGHT:
                        ax = ml.getRight();
                        break;
                    default:
                        break;
                    }

                    break;

                case CENTER_BOTTOM:
                    alignment = 8;

                    switch (orient) {
                    case TOP:
                        ay = ml.getTop();
                        break;
                    case BOTTOM:
                        ay = ml.getTop();
                        break;
                    case LEFT:
                        ax = ml.getRight();
                        break;
                    case RIGHT:
                        ax = ml.getLeft();
                        break;
                    default:
                        break;
                    }

                    break;

                default:
                    alignment = 5;
                    break;
                }

                /* Compute orientation of label */
                switch (orient) {
                // LEFT turns the text by minus a quarter turn and RIGHT by plus a quarter turn;
                // every other orientation stays unrotated.
                case LEFT:
                    angle = -Math.PI / 2;
                    break;
                case RIGHT:
                    angle = Math.PI / 2;
                    break;
                default:
                    angle = 0;
                    break;
                }

                // Default attribute: a plain Dialog font at the requested height. A later
                // setLabelAttribute replaces the text's attribute but leaves this field unchanged.
                _attr = new cgGraphicAttribute(this);
                _attr.setFont(new Font("Dialog", Font.PLAIN, font_h));

                _text = new cgText(ax, ay, 0, 0, (float) angle, alignment, txt, false, true);
                _text.setAttribute(_attr);
            }

            public void setText(String text) {
                if (_text != null)
                    _text.setText(text);
            }

            public String getText(){
                if (_text != null)
                    return _text.getText();

                return null;

            }

            /**
             * No null check, because the constructor creates _text.
             */
            public void setLabelAttribute(cgGraphicAttribute attr) {
                _text.setAttribute(attr);
            }

            protected void finalize() throws Throwable {
                _attr = null;
                _text = null;

                super.finalize();
            }


            /**
             * The rev flag is ignored; both overloads draw only the text into the given box.
             */
            public void render(cgModelRenderer fp, cgRect bbox, boolean rev) {
                render(fp, bbox);
            }

            /** Renders model
             * @param fp the renderer used to render the model
             */
            public void render(cgModelRenderer fp, cgRect bbox) {
                fp.render(_text, bbox);
            }
        }
    }

    protected cgLabelView getLabelViewComponent() {
        return _labelViewComponent;
    }

    /**
     * Only stores the reference; setView is not called.
     */
    protected void setLabelViewComponent(cgLabelView labelViewComponent) {
        _labelViewComponent = labelViewComponent;
    }

    protected int getOrientation() {
        return _orientation;
    }

    /**
     * Changes only which axis setLabelAttribute resizes; text already built keeps its rotation.
     */
    protected void setOrientation(int orientation) {
        _orientation = orientation;
    }
}
