/*
 * Translates Java2D drawing calls made while a model layer or shape renders itself into CGM
 * elements written through a CGMEncoder. render(layer) and render(shape) hand this object to the
 * model, which calls back into draw, fill, drawImage or drawTextOutLine. Those calls consult the
 * current shape, the current attribute and the model transformation _tr. They flatten each path
 * into the shared _points/_attrs buffers with CGMInterpolator and emit polylines, polygon sets or
 * cell arrays. Every emitted coordinate is shifted by the translation part of the offset
 * transformation (_om02, _om12), while the Java2D clip rectangle is kept unshifted.
 * setTransformation and setAttribute must be called before drawing: output is skipped without an
 * attribute, and the transformation is dereferenced.
 */
package com.quavilio.jcarnac2d.cgm;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgNonlinearTransformation;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.io.IOException;

public class CGMRenderer implements cgModelRenderer,
        cgShapeRenderer {
    /**
     * Model-to-device transformation set by setTransformation. It is applied to path iterators in
     * draw and fill, and combined with the per-call transformation in drawImage and
     * drawTextOutLine.
     */
    protected cgTransformation _tr;
    /**
     * Offset transformation; only its translation is used, and that translation is cached in _om02
     * and _om12.
     */
    protected cgTransformation _offset;
    /**
     * Built by render(layer) as _tr with the offset translation added to its translation entries.
     */
    protected cgTransformation _commontr;
    /**
     * X translation of the offset (matrix array index 4). It is added to every x written to the
     * encoder and to the clip rectangle sent to CGM, and is 0 when no offset is set.
     */
    protected double _om02;
    /**
     * Y translation of the offset (matrix array index 5). It is added to every y written to the
     * encoder and to the clip sent to CGM, and is 0 when no offset is set.
     */
    protected double _om12;
    /**
     * Shape being rendered, set only for the duration of render(shape). draw, fill and drawImage
     * branch on its type, and drawTextOutLine casts it to cgText.
     */
    protected cgShape _currentShape;
    protected cgViewFilter _filter;
    protected CGMEncoder _cgm;
    protected cgAttribute _attr;
    protected boolean _flipped;
    /**
     * Shared flattened-point buffer filled by CGMInterpolator, with x at even indices and y at the
     * following odd index. The encode methods read npoints() pairs from it.
     */
    protected double[] _points = new double[CGMEncoder.BUFFER];
    /**
     * Per-coordinate flags written by the interpolator in step with _points. The fill encoders
     * read the flag at the y index of each vertex and pass it to lineTo.
     */
    protected boolean[] _attrs = new boolean[CGMEncoder.BUFFER];
    /**
     * Clip in Java2D coordinates, that is the CGM clip minus the offset translation. It is created
     * by setOffsetTransformation, replaced by setClipping(int...) and narrowed by
     * setClipping(Shape).
     */
    private java.awt.Rectangle _clipping_rectangle;
    /**
     * When true, most calls print a trace line to standard output.
     */
    private boolean _debug_cgm = false;
    /**
     * When true, fill() rasterizes paints other than Color and TexturePaint into a CGM pattern
     * table, instead of mapping gradients to an interpolated or averaged colour.
     */
    static boolean ConvertPaintToPattern = false;
    /**
     * Together with an encoder version above 2, lets fill() emit a GradientPaint as a CGM
     * interpolated interior; otherwise the two gradient colours are averaged.
     */
    static boolean SupportInterpolatedInterrior = false;

    /** !!! Flipped is stored but not used */
    public CGMRenderer(CGMEncoder cgm, cgTransformation offtr, boolean flipped) {
        // The encoder must be assigned before setOffsetTransformation runs, because that method
        // reads the encoder's clip rectangle to build _clipping_rectangle.
        _cgm = cgm;
        _flipped = flipped;
        setOffsetTransformation(offtr);
        if (_debug_cgm) {
            System.out.println("   CGMRenderer constructed");
        }
    }

    public void render(cgLayer layer, cgRect renderBBox) {
        // Copies _tr's matrix and adds the offset translation to entries 4 and 5, so _commontr
        // maps model points straight to offset CGM coordinates. _tr must already be set, or
        // getMatrix is called on null.
        double[] transf = new double[6];
        _tr.getMatrix(transf);
        transf[4] += _om02;
        transf[5] += _om12;

        _commontr = new cgTransformation(transf);

        // The layer calls back into this renderer for each of its shapes.
        layer.render(this,renderBBox);

    }

    public boolean isExport() {
        return true;
    }


    public void render(cgShape shape, cgRect renderBBox) {
        // draw, fill and drawImage do nothing while _currentShape is null, so it has to be set
        // before the shape renders itself and cleared afterwards.
        _currentShape = shape;

        shape.render(this,renderBBox);

        _currentShape = null;
    }

    public Rectangle getClipping() {
        if (_debug_cgm) {
            System.out.println("   Current clipping is : " + _clipping_rectangle);
        }
        return _clipping_rectangle;
    }

    /**
     * Accepts corners in either order and normalizes them so the rectangle has non-negative size.
     * For example, (10, 20, 0, 5) becomes x1=0, x2=10, y1=5, y2=20 and the rectangle (0, 5, 10,
     * 15). Unlike the Shape variant, this replaces the current clip instead of intersecting with
     * it.
     */
    public void setClipping(int x1, int y1, int x2, int y2) {
        // !!! we still don't handle flipping
        if (x1 > x2) {
            int swap = x1;
            x1 = x2;
            x2 = swap;
        }
        if (y1 > y2) {
            int swap = y1;
            y1 = y2;
            y2 = swap;
        }
        _clipping_rectangle = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        try {
            // Shifts the clip into CGM coordinates by the offset, reversing the subtraction done
            // in setOffsetTransformation.
            cgRect rect = new cgRect(_clipping_rectangle.getMinX() + _om02,
                                                      _clipping_rectangle.getMinY() + _om12,
                                                      _clipping_rectangle.getMaxX() + _om02,
                                                      _clipping_rectangle.getMaxY() + _om12);
            _cgm.clipRectangle(rect);
            if (_debug_cgm) {
                System.out.println("   Set clipping to : " + rect + " method args are (" + x1 + "," + y1 + ") (" + x2 + "," + y2 +")");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    public cgTransformation getTransformation() {
        return _tr;
    }

    public void setTransformation(cgTransformation tr) {
        _tr = tr;
        double[] transf = new double[6];
        if (_tr != null)
            _tr.getMatrix(transf);

        if (_debug_cgm) {
            System.out.println("   Set transformation to " + tr);
        }
    }

    public void setViewFilter(cgViewFilter filter) {
        _filter = filter;
    }

    public cgViewFilter getViewFilter() {
        return _filter;
    }

    public java.awt.Graphics2D getGraphics() {
       // No Graphics2D backs this renderer, so callers receive null.
       return null;
    }

    /**
     * The attribute stays in effect for later draw, fill, image and text calls until it is
     * replaced.
     */
    public void setAttribute(cgAttribute attr) {
        _attr = attr;
    }

    /**
     * Only the bounding rectangle of a non-rectangular clip is used, and it is intersected with
     * the current clip, so repeated calls can only shrink the clip. For example, a current clip of
     * (0,0,100,100) with shape bounds (50,50,100,100) gives (50,50,50,50). _clipping_rectangle
     * must already exist, which the constructor ensures through setOffsetTransformation.
     */
    public void setClipping(java.awt.Shape shape) {
        java.awt.Rectangle inputRectangle = null;
        if (shape instanceof Rectangle) {
            inputRectangle = (Rectangle) shape;
        } else {
            inputRectangle = shape.getBounds();
        }
        // bit of a hack, but were only using rectangles for clipping
        _clipping_rectangle = _clipping_rectangle.intersection(inputRectangle);
        try {
        cgRect rect = new cgRect(_clipping_rectangle.getMinX() + _om02,
                                                      _clipping_rectangle.getMinY() + _om12,
                                                      _clipping_rectangle.getMaxX() + _om02,
                                                      _clipping_rectangle.getMaxY() + _om12);
        
            _cgm.clipRectangle(rect);
            if (_debug_cgm) {
                System.out.println("   Set clipping to : " + rect + " from shape with bounds " + shape.getBounds());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Use cgShape to render cgModel.
    @param shape shape to be renderer
    */
    public void draw(Shape shape) {
        try {
            // Nothing is drawn outside render(shape), for a null path, or without an attribute.
            if (_currentShape==null || shape == null || _attr==null)
            {
                 return;
            }

            // line style 2 means no outline
            if (_attr.getLineStyle()==2)
                 return;

            PathIterator iter;
            // Symbols and fixed-size shapes are iterated without applying _tr; every other shape
            // is mapped by _tr before flattening.
            if (_currentShape instanceof cgSymbol || _currentShape.isFixedSize())
            {
                iter = shape.getPathIterator(null);
                drawPath(iter);
            }
            else
            {
                // For a cgNonlinearTransformation, the shape goes through its
                // createTransformedShape and is then iterated untransformed, rather than passing
                // the transformation's matrix to getPathIterator.
                if (_tr instanceof cgNonlinearTransformation)
                {
                    shape = _tr.createTransformedShape(shape);
                    iter = shape.getPathIterator(null);

                } else {
                    iter = shape.getPathIterator(_tr);

                }
                // drawPath emits one CGM polyline per subpath, with the offset translation added
                // to each point.
                drawPath(iter);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (_debug_cgm) {
            System.out.println("   Drawing shape: " + shape.getClass());
        }

    }

    /** Use cgShape to render cgModel.
    @param shape shape to be renderer
    */
    public void fill(Shape shape) {
        try {
            // Same early exits as draw, except that fill style 2 (no fill) is tested instead of
            // line style.
            if (_currentShape==null || shape == null || _attr==null)
            {
                return;
            }

            // fill style 2 means no fill
            if (_attr.getFillStyle() == 2)
                return;


            PathIterator iter;
            // Same choice of transformation path as draw. Areas are encoded as polygon sets, with
            // edgeVisible false passed for every vertex.
            if (_currentShape instanceof cgSymbol || _currentShape.isFixedSize())
            {
                iter = shape.getPathIterator(null);
                fillPath(iter, false);
            }
            else
            {

                if (_tr instanceof cgNonlinearTransformation)
                {
                    shape = _tr.createTransformedShape(shape);
                    iter = shape.getPathIterator(null);

                } else
                {
                    iter = shape.getPathIterator(_tr);

                }
                fillPath(iter, false);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Use image to render cgModel.
     *
     * @param x       x coordinate
     * @param y       y coordinate
     * @param tr   The transformation to be applied before image is rendered.
     * @param image  image with picture
     */
    public void drawImage(double x, double y, cgTransformation tr, Image image)
    {
        // Output is skipped without an attribute or when fill style is 2. Images that are not a
        // BufferedImage are not emitted either, because the cell array is built from a
        // BufferedImage.
        if(_attr==null || _attr.getFillStyle() == 2)
            return;
        if (image instanceof BufferedImage)
        {
            try
            {
                // Pixel-space box of the image, from (0,0) to (width,height).
                cgRect imRect =
                        new cgRect(0, 0, image.getWidth(null),
                                                image.getHeight(null));
                // Built so that image pixel coordinates map to final CGM coordinates. With affine
                // concatenation, the last operation added is applied to points first, so the
                // offset translation added first is applied last.
                cgTransformation transformation
                        = new cgTransformation();

                // The four branches depend on whether the anchored shape's origin and size are
                // given in device space.
                if (_currentShape instanceof cgAnchoredShape)
                {
                    cgAnchoredShape curimage =
                            (cgAnchoredShape)_currentShape;

                    if (!curimage.isOrgInDeviceSpace()
                            && !curimage.isSizeInDeviceSpace())
                    {
                        // get lowest normalized set
                        // ie. not transformed with device transformation
                        cgRect iBox = new cgRect(0, 0, image.getWidth(null), image.getHeight(null));
                        // Maps the pixel box through the per-call transformation into device
                        // space, then back through the inverse model transformation to get the
                        // same box in model space.
                        cgRect dBox = tr.transformRect(iBox);
                        cgRect mBox = getTransformation().inverseTransform(dBox);


                        // deal with north to south rendering
                       if (getTransformation().getScaleY() < 0)
                       {
                            // With a negative y scale, moving the box origin to its opposite y
                            // edge and negating its height makes the box-to-box mapping mirror the
                            // image vertically.
                            mBox.y = mBox.y + mBox.height;
                            mBox.height = -mBox.height;
                        }

                        // Pixels are mapped from iBox to mBox, rotated about the model-space
                        // anchor, put through the model transformation and finally shifted by the
                        // offset.
                        transformation.translate(_om02, _om12);
                        transformation.concatenate(getTransformation());
                        transformation.rotate(curimage.getRotationAngle(),
                                              curimage.getAnchorX(),
                                              curimage.getAnchorY());
                        transformation.concatenate(new cgTransformation(iBox,
                                mBox,
                                false, false));
                    }
                    else if (curimage.isOrgInDeviceSpace()
                            && !curimage.isSizeInDeviceSpace())
                    {
                        // get lowest normalized set
                        // ie. not transformed with device transformation
                        cgRect iBox = new cgRect(0, 0, image.getWidth(null), image.getHeight(null));
                        cgRect dBox = tr.transformRect(iBox);
                        cgRect mBox = getTransformation().inverseTransform(dBox);


                        // deal with north to south rendering

                       if (getTransformation().getScaleY() < 0)
                       {
                            mBox.y = mBox.y + mBox.height;
                            mBox.height = -mBox.height;
                        }

                        // transform back to lowest normalized set.  ie - "Java2D User space :("
                        cgRect anchor = new cgRect(curimage.getAnchorX(),
                                curimage.getAnchorY(),
                                curimage.getAnchorX(),
                                curimage.getAnchorY());

                        // The origin is in device space here, so the anchor is brought into model
                        // space before it serves as the rotation centre.
                        anchor = getTransformation().inverseTransform(anchor);

                        transformation.translate(_om02, _om12);
                        transformation.concatenate(getTransformation());
                        transformation.rotate(curimage.getRotationAngle(),anchor.x, anchor.y);
                        transformation.concatenate(new cgTransformation(iBox,
                                mBox,
                                false, false));
                    }
                    else if (!curimage.isOrgInDeviceSpace()
                            && curimage.isSizeInDeviceSpace())
                    {
                        // get anchor point
                        // transform back to lowest normalized set.  ie - "Java2D User space :("

                        Point2D.Double pt = curimage.getAnchor(getTransformation());


                        // Size is in device space, so the model transformation is not
                        // concatenated: pixels go through tr, are rotated about the device anchor
                        // point and are shifted by the offset. The angle is negated when the model
                        // transformation has a negative y scale.
                        double angle = ( getTransformation().getScaleY() >= 0) ? curimage.getRotationAngle() : -curimage.getRotationAngle();
                        // rotate to translated anchor point
                        transformation.translate(_om02, _om12);
                        transformation.rotate(angle,pt.x, pt.y);
                        transformation.concatenate(tr);

                    } else {
                        // get anchor point
                        // transform back to lowest normalized set.  ie - "Java2D User space :("
                        Point2D.Double pt = curimage.getAnchor(getTransformation());

                        // need to swap direction for East to West
                        double angle = ( getTransformation().getScaleY() >= 0) ? curimage.getRotationAngle() : -curimage.getRotationAngle();


                        // rotate to translated anchor point
                        transformation.translate(_om02, _om12);
                        // Origin and size both in device space: the same mapping as the previous
                        // branch, with tr followed by rotation about the device anchor.
                        transformation.rotate(angle,pt.x, pt.y);
                        transformation.concatenate(tr);
                    }
                }
                else // use default origin
                {
                    // For non-anchored images, pixels are moved by (x, y) first, then go through
                    // tr, the model transformation and the offset.
                    transformation.translate(_om02, _om12);
                    transformation.concatenate(getTransformation());
                    transformation.concatenate(tr);
                    transformation.translate(x,y);
                }


                // A CGM cell array is placed by three corners: P at the first cell of the first
                // row, Q at the diagonally opposite corner, and R at the end of the first row.
                cgRect pRect;
                cgRect qRect;
                cgRect rRect;
                // When the encoder reports flipped VDC, P and R are taken on the image's bottom
                // edge instead of its top, so the first cell row lies along the other edge.
                if (_cgm.isVDCFlipped())
                {
                    // Each corner is a degenerate rectangle, so transformRect maps a single point;
                    // its x and y are read back afterwards.
                    pRect = new cgRect(imRect.getLeft(), imRect.getBottom(),
                            imRect.getLeft(), imRect.getBottom());
                    qRect = new cgRect(imRect.getRight(), imRect.getTop(),
                            imRect.getRight(), imRect.getTop());
                    rRect = new cgRect(imRect.getRight(), imRect.getBottom(),
                            imRect.getRight(), imRect.getBottom());

                    pRect = transformation.transformRect(pRect);
                    qRect = transformation.transformRect(qRect);
                    rRect = transformation.transformRect(rRect);


                }
                else
                {

                    pRect = new cgRect(imRect.getLeft(), imRect.getTop(),
                            imRect.getLeft(), imRect.getTop());
                    qRect = new cgRect(imRect.getRight(), imRect.getBottom(),
                            imRect.getRight(), imRect.getBottom());
                    rRect = new cgRect(imRect.getRight(), imRect.getTop(),
                            imRect.getRight(), imRect.getTop());

                    pRect = transformation.transformRect(pRect);
                    qRect = transformation.transformRect(qRect);
                    rRect = transformation.transformRect(rRect);
                }

                _cgm.cellArray(pRect.x, pRect.y,
                        qRect.x, qRect.y,
                        rRect.x, rRect.y,
                        (BufferedImage)image);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        if (_debug_cgm) {
            System.out.println("   Drawing image");
        }
    }

    /**
     * Plain text emits nothing here; drawTextOutLine emits text as filled glyph outlines instead.
     */
    public void drawText(double x, double y,cgTransformation tr,String text)
    {
        // not currently implemented
    }

    public void drawTextOutLine(double x, double y,cgTransformation tr,String text)
    {

        // Skips without an attribute, for null or empty text, or when fill style 2 asks for no
        // fill.
        if (_attr==null || text==null || text.length()==0
            ||_attr.getFillStyle()==2)
            return;

        // The current shape must be a cgText; any other shape makes this cast fail.
        cgText curtext = (cgText)_currentShape;

        // Without a layout rectangle there is no box to scale the glyphs into.
        if (curtext.getTextLayout()==null)
            return;

        try{


        // Unlike drawImage, no offset translation goes into this matrix, because fillTextOutline
        // adds _om02 and _om12 to each point it emits.
        cgTransformation transformation = new cgTransformation();
        // apply transformation

        // The branches differ by whether origin and size are given in
        // device space or in model space.

        if (!curtext.isOrgInDeviceSpace()
                && !curtext.isSizeInDeviceSpace())
        {
                // The layout bounds give lBox. Mapping lBox through tr and then back through the
                // inverse model transformation yields mBox, the model-space box the glyphs are
                // scaled into.
                Rectangle2D r = curtext.getTextLayout();

                cgRect lBox = new cgRect(r.getX(),r.getY(),r.getX()+r.getWidth(), r.getY()+r.getHeight());
                cgRect dBox = tr.transformRect(lBox);

                // get lowest normalized set
                // ie. not transformed with device transformation
                cgRect mBox = getTransformation().inverseTransform(dBox);
                            // deal with north to south rendering

                if (getTransformation().getScaleY() < 0)
                {
                    mBox.y = mBox.y + mBox.height;
                    mBox.height = -mBox.height;
                }

                // normal way to transform shape
                transformation.concatenate(getTransformation());
                transformation.rotate(curtext.getRotationAngle(),
                                      curtext.getAnchorX(),
                                      curtext.getAnchorY());
                transformation.concatenate(new cgTransformation(lBox,
                                                                 mBox,
                                                                 false,false));
            }
        else
            if (curtext.isOrgInDeviceSpace()
                    && !curtext.isSizeInDeviceSpace())
            {
                Rectangle2D r =curtext.getTextLayout();

                cgRect lBox = new cgRect(r.getX(),r.getY(),r.getX()+r.getWidth(), r.getY()+r.getHeight());
                cgRect dBox = tr.transformRect(lBox);

                // get lowest normalized set
                // ie. not transformed with device transformation
                cgRect mBox = getTransformation().inverseTransform(dBox);

                // deal with north to south rendering
                if (getTransformation().getScaleY() < 0)
                {
                    mBox.y = mBox.y + mBox.height;
                    mBox.height = -mBox.height;
                }

                cgRect anchor = new cgRect(curtext.getAnchorX(),
                        curtext.getAnchorY(),
                        curtext.getAnchorX(),
                        curtext.getAnchorY());

                // The origin is in device space, so the anchor is taken back to model space before
                // rotating about it.
                anchor = getTransformation().inverseTransform(anchor);

                // transform back to lowest normalized set.  ie - "Java2D User space :("
                transformation.concatenate(getTransformation());
                transformation.rotate(curtext.getRotationAngle(),
                                      anchor.x, 
                                      anchor.y);
                transformation.concatenate(new cgTransformation(lBox,
                                                                 mBox,
                                                                 false,false));                }
                else
                    if (!curtext.isOrgInDeviceSpace()
                            && curtext.isSizeInDeviceSpace())
                    {
                        Point2D.Double pt = curtext.getAnchor(getTransformation());


                        // Size in device space: the model transformation is skipped. Glyph
                        // outlines are moved by (x, y), mapped by tr and rotated about the device
                        // anchor, and the angle is negated for a negative model y scale.
                        double angle = ( getTransformation().getScaleY() >= 0) ? curtext.getRotationAngle() : -curtext.getRotationAngle();

                        // rotate to translated anchor point
                        transformation.rotate(angle,pt.x, pt.y);
                        transformation.translate(x, y);
                        transformation.concatenate(tr);

                    }
                else // use default origin
                {

                    // get anchor point
                    // transform back to lowest normalized set.  ie - "Java2D User space :("
                    Point2D.Double pt = curtext.getAnchor(getTransformation());


                    // Both origin and size in device space: like the previous branch, but without
                    // the (x, y) translation.
                    double angle = ( getTransformation().getScaleY() >= 0) ? curtext.getRotationAngle() : -curtext.getRotationAngle();

                    // rotate to translated anchor point
                    transformation.rotate(angle,pt.x, pt.y);

                    // now translate data points
                    transformation.concatenate(tr);
                }

                // Glyph outlines come from the attribute's font, using an identity transform with
                // antialiasing and fractional metrics on. TextLayout is used only to learn the run
                // direction for layoutGlyphVector.
                FontRenderContext frc=new FontRenderContext(null, true, true);
                Font font=_attr.getFont();
                TextLayout layout=new TextLayout(text, font, frc);

                GlyphVector vect= null;

                if (layout.isLeftToRight()){

                    vect = font.layoutGlyphVector(frc, text.toCharArray(),
                                                  0, text.length(),
                                                  Font.LAYOUT_LEFT_TO_RIGHT );
                }
                else
                {
                    vect = font.layoutGlyphVector(frc, text.toCharArray(),
                                                  0, text.length(),
                                                  Font.LAYOUT_RIGHT_TO_LEFT );
                }

                // The outline is already in final coordinates apart from the offset, so it is
                // iterated without a further transform.
                Shape sh=transformation.createTransformedShape(vect.getOutline());
                PathIterator iter = sh.getPathIterator(null);

                // need to copy the attr object so text color does not change
                cgAttribute tmp  = _attr;

                // normalize the FillStyle
                _attr = new cgGraphicAttribute();
                // A fresh attribute copies the text attribute but uses its line colour as the fill
                // colour, so glyphs are filled in the text colour. fill() and setPen read _attr,
                // which is why it is swapped here; the original is restored after filling.
                _attr.setFillColor(tmp.getLineColor());

                _attr.setLineColor(tmp.getLineColor());

                _attr.setFillStyle(tmp.getFillStyle());

                _attr.setLineStyle(tmp.getLineStyle());
                _attr.setFont(tmp.getFont());


                // Fill style 2 has already returned above, so this skips only when the text has no
                // line colour.
                if (_attr.getFillColor()!=null && _attr.getFillStyle()!=2)
                    fillTextOutline(iter,true);

                // now set the fill back to the orig. color
                _attr = tmp;


        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (_debug_cgm) {
            System.out.println("   Drawing text outline: " + text);
        }
    }


    public void reset()
    {

    }

    public void setGraphics(Graphics2D g)
    {

    }

    /**
     * Only the translation of the offset is kept. The Java2D clip is then derived from the
     * encoder's clip rectangle minus that translation, and it replaces any clip set earlier. For
     * example, a CGM clip with left 100, bottom 50, right 300 and top 250, with offset (20, 10),
     * gives Rectangle(80, 40, 200, 200).
     */
    public void setOffsetTransformation(cgTransformation offtr) {
        _offset = offtr;

        double[] transf = new double[6];
        if (_offset != null) {
            // Entries 4 and 5 of the matrix array are the x and y translation.
            _offset.getMatrix(transf);

            _om02 = transf[4];
            _om12 = transf[5];
        } else {
            _om02 = 0.0;
            _om12 = 0.0;
        }
        // derive the Java2D clipping rectangle from the encoder's clip rectangle
        cgRect cgmClipRect = _cgm.getClipRectangle();
        // Each value is rounded because java.awt.Rectangle holds ints, and the bottom edge of the
        // CGM clip is used as the rectangle's y.
        int x = (int)Math.round(cgmClipRect.getLeft() - _om02);
        int y = (int)Math.round(cgmClipRect.getBottom() - _om12);
        int width = (int)Math.round(cgmClipRect.getRight() - cgmClipRect.getLeft());
        int height = (int)Math.round(cgmClipRect.getTop() - cgmClipRect.getBottom());

        _clipping_rectangle = new java.awt.Rectangle(x, y, width, height);
       if (_debug_cgm) {
            System.out.println("   Set offset to (" + _om02 + "," + _om12 + "), updated clipping rect to " + _clipping_rectangle);
        }
    }

    /** draw java2D path
     *
     * @param iter path iterator
     * @throws IOException if error in encoding occurs
     */
    private void drawPath(PathIterator iter) throws IOException{

        double[] pts = new double[6];
        int tag;

        // 0.1 is a hardcoded bound !
        CGMInterpolator interp = new CGMInterpolator(this._points, this._attrs, 0.1, false);
        // The interpolator flattens curves into line segments with a tolerance of 0.1 and writes
        // into the shared _points/_attrs buffers. Each subpath must therefore be encoded before a
        // new interpolator starts overwriting them.
        interp.reset();
        while (!iter.isDone()) {
            tag = iter.currentSegment(pts);
            // A close ends the subpath: it is closed in the buffer and encoded as one polyline,
            // and a fresh interpolator starts for any later segments.
            if (tag == iter.SEG_CLOSE){
                interp.addCloseSegment();

                // encode path
                encodeOutlinePath(interp.npoints());
                // reset data points
                interp = new CGMInterpolator(this._points, this._attrs, 0.1, false);
                interp.reset();

            } else if ( tag == iter.SEG_MOVETO){
                // encode path
                encodeOutlinePath(interp.npoints());
                // reset data points
                interp = new CGMInterpolator(this._points, this._attrs, 0.1, false);
                interp.reset();
                // A move starts a new subpath after the previous one is flushed. On the first move
                // the buffer is empty, so encodeOutlinePath returns at once.
                interp.addMoveToSegment(pts[0], pts[1]);


            } else if (tag == iter.SEG_LINETO){
                interp.addLineToSegment(pts[0], pts[1]);

            } else if(tag == iter.SEG_QUADTO){
                interp.addQuadToSegment(pts[0], pts[1], pts[2], pts[3]);
            } else {
                    // The only remaining PathIterator segment type is a cubic.
                    interp.addCubicToSegment(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5]);
            }
            iter.next();
        }

        // Flushes a trailing subpath that was not closed.
        encodeOutlinePath(interp.npoints());

    }

    /** encode CGM primitive for line path rendering.
     *
     * @param npts number of point in data array
     * @throws IOException if error in encoding occurs
     */
    private void encodeOutlinePath(int npts) throws IOException {
        // The byte count is npts times the encoder's per-point size Plnt(). A CGM binary long-form
        // parameter length holds at most 32767, so longer lists are written in partitions whose
        // 16-bit length word sets bit 15 when another partition follows.
        int data_size;
        int index, partitionIndex, n;

        if (npts == 0){
            return;

        }
        index = 0;

        // number of bytes necessary to encode all data for interpolated lines
        data_size = npts * _cgm.Plnt();

        // Line attributes must be written before the polyline element they apply to.
        setPen(false);     // set line attributes

        if (data_size < 32767) {
            _cgm.polyline((short) data_size, false);

            for (n = 0; n < npts; n++) {
                _cgm.P(_points[index] + _om02, _points[index + 1] + _om12);
                index += 2;
            }

        } else {        // split into partitions

            // Example with Plnt()=8: 4095 points fit per partition (32760 bytes). For 5000 points,
            // data_size is 40000, so the header announces 32760 bytes with the continuation flag
            // and 4095 points are written. That leaves 7240 bytes, so a final length word of 7240
            // without the flag is written, followed by the last 905 points.
            int pointsPerPartition = 32767 / (_cgm.Plnt());      /* number of points fitting in each partition */
            _cgm.polyline( (short) (pointsPerPartition * _cgm.Plnt()),
                            true);
            partitionIndex = 0;
            while (data_size > 32767) {

                for (n = partitionIndex; n < partitionIndex + pointsPerPartition; n++) {
                    _cgm.P(_points[index] + _om02, _points[index + 1] + _om12 );

                    index += 2;
                }

                data_size -= pointsPerPartition * _cgm.Plnt();

                if (data_size > 32767){
                        // More than a full partition still remains, so the next partition is full
                        // length with the continuation bit set.
                        _cgm.UI16((1 << 15) | (pointsPerPartition * _cgm.Plnt()));
                }
                else{
                        // Last partition: a plain length with no continuation bit.
                        _cgm.UI16(data_size);
                }
                partitionIndex += pointsPerPartition;
            }

            for (n = partitionIndex; n < npts; n++) {
                _cgm.P(_points[index] + _om02, _points[index + 1] + _om12);
                index += 2;
            }
        }
    }
    /** fill the specified path
     *
     * @param iter path iterator
     */
    private void fillPath(PathIterator iter, boolean edgeVisible) throws IOException
    {
        // Edge attributes (setPen(true)) and interior attributes (fill()) are written once, before
        // any polygon set of this path.
        double[] pts = new double[6];
        int tag;

        // edge color
        setPen(true);
        // set area color
        fill();

        // 0.1 is a hardcoded bound !
        CGMInterpolator interp = new CGMInterpolator(this._points, this._attrs, 0.1, true);
        // Same subpath handling as drawPath: every close or move flushes the buffered points as a
        // separate polygon set.
        interp.reset();
        while (!iter.isDone()) {
            tag = iter.currentSegment(pts);
            if (tag == iter.SEG_CLOSE){
                interp.addCloseSegment();

                // encode path
                encodeFillPath(interp.npoints(),edgeVisible);
                // reset data points
                interp = new CGMInterpolator(this._points, this._attrs, 0.1, false);
                interp.reset();

            } else if (tag == iter.SEG_MOVETO){
                // encode path
                encodeFillPath(interp.npoints(),edgeVisible);
                // reset data points
                interp = new CGMInterpolator(this._points, this._attrs, 0.1, false);
                interp.reset();
                interp.addMoveToSegment(pts[0], pts[1]);


            } else if (tag == iter.SEG_LINETO){
                interp.addLineToSegment(pts[0], pts[1]);

            } else if(tag == iter.SEG_QUADTO){
                interp.addQuadToSegment(pts[0], pts[1], pts[2], pts[3]);
            } else {
                    interp.addCubicToSegment(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5]);
            }
            iter.next();
        }

        // encode path
        encodeFillPath( interp.npoints(),edgeVisible);

    }

    /**
     * Each vertex costs Plnt() bytes for the point plus Elnt() for its edge flag. With Plnt()=8
     * and Elnt()=2 that is 10 bytes per vertex, so 3276 vertices fit per partition (32760 bytes).
     * Partitioning follows encodeOutlinePath, with the continuation bit set on each length word
     * while more than 32767 bytes remain.
     */
    private void encodeFillPath(int npts, boolean edgeVisible) throws IOException {
        int data_size, subpartitions;
        int index, partitionIndex, n;

        if (npts == 0){
            return;
        }
        index = 0;
        data_size = npts * (_cgm.Plnt() + _cgm.Elnt());      /* number of bytes necessary to encode all data for interpolated lines */

        if (data_size <= 32767) {
            _cgm.polygonSet((short) data_size, false);

            for (n = 0; n < npts; n++) {
                // The flag for each vertex comes from _attrs at its y index and is passed together
                // with the caller's edgeVisible.
                _cgm.lineTo(_points[index] + _om02, _points[index + 1] + _om12,_attrs[index + 1], edgeVisible);

                index += 2;
            }
        } else {        // split into partitions
            subpartitions = 32767 / (_cgm.Plnt() + _cgm.Elnt());      /* number of vertices fitting in each partition */
            _cgm.polygonSet((short) (subpartitions * (_cgm.Plnt() + _cgm.Elnt())),
                      true);
            partitionIndex = 0;
            while (data_size > 32767) {

                for (n = partitionIndex; n < partitionIndex + subpartitions; n++) {
                    _cgm.lineTo(_points[index] + _om02,
                                _points[(index + 1)] + _om12,
                                _attrs[index + 1],edgeVisible);

                    index += 2;
                }
                data_size -= subpartitions * (_cgm.Plnt() + _cgm.Elnt());

                if (data_size > 32767)
                {
                        _cgm.UI16((1 << 15) | (subpartitions * (_cgm.Plnt() + _cgm.Elnt())));
                } else {
                        _cgm.UI16(data_size);
                }
                partitionIndex += subpartitions;
            }

            for (n = partitionIndex; n < npts; n++) {
                _cgm.lineTo(_points[index] + _om02,
                            _points[(index + 1)] + _om12,
                            _attrs[index + 1],edgeVisible);

                index += 2;
            }
        }


    }

    /** fill the specified text outline path
    *
    * @param iter path iterator
    */
   private void fillTextOutline(PathIterator iter, boolean edgeVisible) throws IOException
   {
       double[] pts = new double[6];
       int tag;

       // edge color
       setPen(true);
       // set area color
       fill();

        // 0.1 is a hardcoded bound !
        CGMInterpolator interp = new CGMInterpolator(this._points, this._attrs, 0.1, true);
        // Unlike fillPath, closes and moves do not flush, so all contours of all glyphs accumulate
        // in one buffer and become a single polygon set, keeping inner contours in the same
        // primitive as their outer ones.
        interp.reset();
        while (!iter.isDone()) {
            tag = iter.currentSegment(pts);
            if (tag == iter.SEG_CLOSE){
                interp.addCloseSegment();
            } else if (tag == iter.SEG_MOVETO){
                interp.addMoveToSegment(pts[0], pts[1]);

            } else if (tag == iter.SEG_LINETO){
                interp.addLineToSegment(pts[0], pts[1]);

            } else if(tag == iter.SEG_QUADTO){
                interp.addQuadToSegment(pts[0], pts[1], pts[2], pts[3]);
            } else {
                interp.addCubicToSegment(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5]);
            }
            iter.next();
        }      
           
            // all subpaths of the outline are encoded as a single polygon set
       
            int npts = interp.npoints();
            int data_size, subpartitions;
            int index, partitionIndex, n;

            index = 0;
            // Same partitioned polygon-set encoding as encodeFillPath, reading the whole
            // accumulated outline from the shared buffers.
            data_size = npts * (_cgm.Plnt() + _cgm.Elnt());      /* number of bytes necessary to encode all data for interpolated lines */

            if (data_size <= 32767) {
                _cgm.polygonSet((short) data_size, false);

                for (n = 0; n < npts; n++) {
                    _cgm.lineTo(_points[index] + _om02, _points[index + 1] + _om12,_attrs[index + 1], edgeVisible);

                    index += 2;
                }
            } else {        // split into partitions
                subpartitions = 32767 / (_cgm.Plnt() + _cgm.Elnt());      /* number of vertices fitting in each partition */
                _cgm.polygonSet((short) (subpartitions * (_cgm.Plnt() + _cgm.Elnt())),
                          true);
                partitionIndex = 0;
                while (data_size > 32767) {

                    for (n = partitionIndex; n < partitionIndex + subpartitions; n++) {
                        _cgm.lineTo(_points[index] + _om02,
                                   _points[(index + 1)] + _om12,
                                    _attrs[index + 1],edgeVisible);

                        index += 2;
                    }
                    data_size -= subpartitions * (_cgm.Plnt() + _cgm.Elnt());

                    if (data_size > 32767)
                    {
                            _cgm.UI16((1 << 15) | (subpartitions * (_cgm.Plnt() + _cgm.Elnt())));
                    } else {
                            _cgm.UI16(data_size);
                    }
                    partitionIndex += subpartitions;
                }

                for (n = partitionIndex; n < npts; n++) {
                    _cgm.lineTo(_points[index] + _om02,
                                _points[(index + 1)] + _om12,
                                _attrs[index + 1],edgeVisible);

                    index += 2;
                }
            }

   }

   
   /** Fill attribute depends on attributes - color * */
    private void fill() throws IOException {
        // Without an attribute, no interior attributes are written.
        if (_attr == null)
        {
            return;
        }

        // Interior style is 1 unless fill style is 2, which maps to 0 and ends the method before
        // any colour is written.
        int interiorStyle = 1;
        int hatchIndex = 0;
        /* Determine CGM "interior style": fill style 2 is hollow, everything else solid */
        switch (_attr.getFillStyle()) {
        case 2:
            interiorStyle = 0;
            break;

        default:
            break;
        }
        _cgm.interiorStyle(interiorStyle);

        if (interiorStyle == 3) {
            _cgm.hatchIndex(hatchIndex);
        }

        if (interiorStyle == 0){
            return;
        }

        // A plain Color is written directly as the fill colour.
        if (_attr.getFillColor() instanceof Color){
            _cgm.fillColour((Color) _attr.getFillColor());
        }
        else
        {
            // A TexturePaint's image becomes pattern table entry 1. The pattern size is given as a
            // height vector (0, image height) and a width vector (image width, 0), and interior
            // style 2 with pattern index 1 selects the pattern.
            if (_attr.getFillColor() instanceof TexturePaint)
            {
                TexturePaint tp=(TexturePaint)_attr.getFillColor();
                BufferedImage bi=tp.getImage();
                _cgm.patternTable(1,8,bi);
                _cgm.patternSize(0,bi.getHeight(),bi.getWidth(),0);
                _cgm.interiorStyle(2);
                _cgm.patternIndex(1);
            }
            else
            {
                // Rasterizes the paint over the shape's transformed bounding box and emits it as a
                // pattern, or as a solid colour when the pattern is a single pixel.
                if (ConvertPaintToPattern)
                {
                    Paint paint=_attr.getFillColor();

                    cgRect bbox=_currentShape.getBoundingBox(_tr);


                    // A shape without a bounding box uses an empty box at the origin.
                    if (bbox==null)
                        bbox=new cgRect(0,0,0,0);

                    // have to use the transformed bbox
                    bbox  = _tr.transformRect(bbox);

                    // hardcoded width and hight
                    int patternWidth=1;
                    int patternHeight=1;

                    // need to calculate width and hight differently for GraidentPaint
                    if(paint instanceof GradientPaint) {
                    
                        // Gradient pattern size is four times the gradient vector's extent on each
                        // axis, truncated before multiplying and at least 1. For example, a
                        // gradient from (0,0) to (2.7, 5) gives 8 by 20.
                        GradientPaint gp=(GradientPaint)_attr.getFillColor();
                    
                        patternWidth= (int)Math.abs(gp.getPoint2().getX()-gp.getPoint1().getX())*4;
                        patternHeight=(int)Math.abs(gp.getPoint2().getY()-gp.getPoint1().getY())*4;
                        if(patternWidth==0) {
                            patternWidth=1;
                        }
                        if(patternHeight==0) {
                            patternHeight=1;
                        }

                    } else {
                        // Other paints use the box size truncated plus one pixel; for example, a
                        // 10.6 by 3.2 box gives 11 by 4.
                        patternWidth= (int)bbox.getWidth()+1;
                        patternHeight=(int)bbox.getHeight()+1;
                    }

                    
                    // assume just the bounding box
                    PaintContext pc=paint.createContext(new DirectColorModel(24,0xFF0000,0x00FF00,0x0000FF),bbox.getBounds(),bbox,AffineTransform.getScaleInstance(1,-1), JCarnac.getRenderingHints());
                    // The context uses a 24-bit RGB colour model, the box's integer bounds and a
                    // y-flip transform. The raster is requested at (0,0) with the pattern size.
                    Raster raster=pc.getRaster(0,0,patternWidth,patternHeight);
                    
                    
                    // pattern cannot be larger than the raster delivered
                    if (patternWidth > raster.getWidth())
                    {
                        // The context may return a smaller raster, so the pattern is clamped to
                        // the raster's size.
                        patternWidth = raster.getWidth();
                        
                    }
                    if (patternHeight >  raster.getHeight())
                    {
                        patternHeight =  raster.getHeight();
                                                
                    }

                    if (patternWidth <= 1 && patternHeight <= 1)
                    {
                        // A single-pixel pattern is written as a solid fill, using the colour of
                        // pixel (0,0) decoded through the context's colour model.
                        _cgm.fillColour(new Color(pc.getColorModel().getRGB(raster.getDataElements(0, 0, null))));
                        _cgm.interiorStyle(1);
                    }
                    else
                    {      
                        // Larger rasters go into pattern table entry 1 with the context's colour
                        // model and are selected with interior style 2.
                        _cgm.patternTable(1,8,pc.getColorModel(),raster,patternWidth, patternHeight);
                        _cgm.patternSize(0,patternHeight,patternWidth,0);
                        _cgm.interiorStyle(2);
                        _cgm.patternIndex(1);
                    }

                    // The PaintContext is released once its raster has been encoded.
                    pc.dispose();
                }        
                else
                {

                    // Without pattern conversion, only GradientPaint gets handling here; other
                    // paints write no fill colour in this branch.
                    if (_attr.getFillColor() instanceof GradientPaint) {
                        // The fallback averages each channel, including alpha, with integer
                        // division. For example, red (255,0,0,255) and blue (0,0,255,255) give
                        // (127,0,127,255).
                        GradientPaint gp=(GradientPaint)_attr.getFillColor();                        
                        // The interpolated interior needs an encoder version above 2 and the
                        // static flag. The reference point is the gradient start shifted by the
                        // offset, the direction is the vector from start to end with the two
                        // colours, and interior style 6 selects it.
                        if (_cgm.getVersion() > 2 && SupportInterpolatedInterrior)
                        {
                                                        
                           // reference point A
                           _cgm.fillReferencePoint(gp.getPoint1().getX()+_om02, gp.getPoint1().getY()+_om12);


                           // direction from A to B
                           _cgm.interpolatedParallel(gp.getColor1(),
                                                     gp.getPoint2().getX()-gp.getPoint1().getX(),
                                                     gp.getPoint2().getY()-gp.getPoint1().getY(),
                                                     gp.getColor2());
                                                                                                    
                           _cgm.interiorStyle(6);
                       } else {
                           // fall back to the average of both gradient colours
                           _cgm.fillColour(new Color((gp.getColor1().getRed() + gp.getColor2().getRed()) / 2, (gp.getColor1().getGreen() + gp.getColor2().getGreen()) / 2, (gp.getColor1().getBlue() + gp.getColor2().getBlue()) / 2, (gp.getColor1().getAlpha()+gp.getColor2().getAlpha())/2));
                                                    }
                    }
               
                }
                
               
            }
                    
        }
    }

    /**
     * Writes edge attributes for closed primitives or line attributes for polylines. Without a
     * line colour the edge is made invisible, even for polylines, and no line attributes are
     * written.
     */
    private void setPen(boolean closed) throws IOException {
        if (_attr == null){
        	return;
        }

        if (_attr.getLineColor() == null) {
            _cgm.edgeVisibility(false);
            return;
        }

        int lineStyle = _attr.getLineStyle();
        // Line style 2 means no outline. Visibility is written only for closed primitives, since
        // draw already returns early for style 2.
        boolean visible = lineStyle != 2;

    	if (closed)
            _cgm.edgeVisibility(visible);

        // map line style to CGM line/edge type, solid by default
        int edgeType = 1;
        // Line styles 3 to 6 map to CGM types 2 to 5; every other style, including 2, becomes type
        // 1.
        switch (lineStyle)
        {
           case 3:
               edgeType = 2;
               break;

           case 4:
               edgeType = 3;
               break;

           case 5:
               edgeType = 4;
               break;

           case 6:
               edgeType = 5;
               break;

           default:
               edgeType = 1;
               break;
        }

        double lineWidth = _attr.getLineWidth();

        // map line cap to CGM line and dash cap types
        int lineCapType  = CGMAttribute.lct_unspecified;
        int dashCapType  = CGMAttribute.dct_unspecified;
        // Cap 0 maps to butt line and dash caps, 1 to a round line cap with matching dash caps,
        // and 2 to a projecting square cap with matching dash caps. Other values leave both
        // unspecified.
        switch (_attr.getLineCap())
        {
          case 0:
              lineCapType  = CGMAttribute.lct_butt;
              dashCapType  = CGMAttribute.dct_butt;
              break;

          case 1:
              lineCapType  = CGMAttribute.lct_round;
              dashCapType  = CGMAttribute.dct_match;
              break;

          case 2:
              lineCapType  = CGMAttribute.lct_projecting_square;
              dashCapType  = CGMAttribute.dct_match;
              break;

          default:
              break;
      }

        // Closed primitives get edge type, width and colour. Open ones get line type, width and
        // colour, and line caps only for encoder versions above 2.
        if (closed)
        {
            _cgm.edgeType(edgeType);
            _cgm.edgeWidth(lineWidth);
            _cgm.edgeColour(_attr.getLineColor());
        } else {
            _cgm.lineType(edgeType);
            _cgm.lineWidth(lineWidth);
            _cgm.lineColour(_attr.getLineColor());
            if (_cgm.getVersion() > 2)
            {
                _cgm.lineCap(lineCapType,dashCapType);
            }
        }
    }



}
