package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.delegate.cgViewDelegate;
import com.quavilio.jcarnac2d.view.internal.cgScaleMethods;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.editor.cgAbstractEditorBuilder;
import com.quavilio.jgeo.seismic.editor.cgSeismicEditor;
import com.quavilio.jgeo.seismic.editor.variablespacedtraces.cgVSPipelineEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;
import com.quavilio.jgeo.seismic.pipeline.internal.variablespacing.cgModelLimitsCalculator;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class is very similar to cgSeismicView. It is intended to be used with
 * seismic traces that are not regularly spaced unlike traditional seismic
 * displays.
 *
 * See cgSeismicView documentation for details concerning seismic views in
 * general.
 */
public class cgVSSeismicView extends cgBaseSeismicView {

    public cgVSSeismicView() {
        super();
    }

    public cgVSSeismicView(cgSeismicReader reader,
                           cgVSTraceRasterizerData vstrd) {
        this(new cgVSSeismicPipeline(reader, vstrd));
    }

    /**
     * The pipeline and its editor are added before the transformation is built from that
     * pipeline's trace data and sample rate.
     */
    public cgVSSeismicView(cgVSSeismicPipeline pipeline) {
        super();
        addPipeline(pipeline, createVSSeismicEditor(pipeline));
        int sampleScaleUnit;
        // Depth data gets a length-per-screen-unit scale (feet per inch or metres per cm); any
        // other sample unit gets inches per second.
        switch(pipeline.getSeismicReader().getMetaData().getSampleUnits()) {
        case cgSeismicConstants.CG_SU_DEPTH_FEET:
            sampleScaleUnit = cgSeismicTransformation.CG_SU_FEET_PER_INCH;
            break;
        case cgSeismicConstants.CG_SU_DEPTH_METERS:
            sampleScaleUnit = cgSeismicTransformation.CG_SU_METERS_PER_CM;
            break;
        default:
            sampleScaleUnit = cgSeismicTransformation.CG_SU_INCHES_PER_SECOND;
        }
        double totalTraceDistance =
            pipeline.getVSDataSelector().getVSTraceRasterizerData()
            .getModelLimits().width;
        // A trace scale of width/10 makes the whole trace extent span ten screen inches or
        // centimetres. For example, 5000 ft gives 500 ft per inch; at 96 ppi that is 0.192 px per
        // ft, or 960 px in all. A zero width falls back to the 2.0 factor, and the zero sample
        // scale to 1/sampleRate.
        cgVSSeismicTransformation tr = new cgVSSeismicTransformation
            (pipeline.getVSDataSelector().getVSTraceRasterizerData(), 
             totalTraceDistance / 10.0,
             0.0, sampleScaleUnit,
             pipeline.getSeismicReader().getMetaData().getSampleRate());
        setTransformation(tr);
    }

    public void addPipeline(cgAbstractPipeline pipeline) {
        // Every pipeline added this way gets a variable spaced editor, which casts it to
        // cgPipeline.
        super.addPipeline(pipeline, createVSSeismicEditor(pipeline));
    }

    /**
     * This method is used internally to convert between model space and
     * device space. It is also called by DataView.getTraceId(). This method
     * is specialized to handle the computation of the length of traces
     * from variable spaced data.
     */
    public cgRect getViewModelLimits() {        
        // The trace extent comes from the limits calculator and only the sample extent from the
        // virtual model limits. The rectangle is trace-first in every orientation.
        cgVSSeismicPipeline vsPipeline = (cgVSSeismicPipeline)getPipeline();

        double traceDirectionAnchor =
            cgModelLimitsCalculator
            .calculateTraceDirectionAnchor(vsPipeline);

        double traceDirectionLength =
            cgModelLimitsCalculator
            .calculateTraceDirectionLength(vsPipeline);

        cgRect vl = 
            vsPipeline.getDataSelector().getVirtualModelLimits();

        double sampleDirectionStart = vl.getBottom();
        double sampleDirectionEnd = vl.getTop();
        
        return new cgRect
            (traceDirectionAnchor, sampleDirectionStart, 
             (traceDirectionAnchor + traceDirectionLength), 
             sampleDirectionEnd);
    }

    protected cgRect getAdjustedViewModelLimits() {
        cgVSSeismicPipeline vsPipeline = (cgVSSeismicPipeline)getPipeline();

        double traceDirectionAnchor =
            cgModelLimitsCalculator
            .calculateTraceDirectionAnchor(vsPipeline);

        double traceDirectionLength =
            cgModelLimitsCalculator
            .calculateTraceDirectionLength(vsPipeline);

        cgRect vl =
            vsPipeline.getDataSelector().getVirtualModelLimits();

        double sampleDirectionStart = vl.getBottom();
        double sampleDirectionEnd = vl.getTop();

        // Horizontal puts the sample extent on the first axis and the trace extent on the second,
        // matching the swapped bounding box in DataView.
        if(cgSeismicImage.calculateOrientation(getDirection())
            == cgSeismicImage.CG_SI_HORIZONTAL) {
            return new cgRect(sampleDirectionStart,
                              traceDirectionAnchor,
                              sampleDirectionEnd,
                              (traceDirectionAnchor + traceDirectionLength));
        }

        return new cgRect
            (traceDirectionAnchor, sampleDirectionStart, 
             (traceDirectionAnchor + traceDirectionLength), 
             sampleDirectionEnd);
    }

    public cgVSTraceRasterizerData getVSTraceRasterizerData() {
        // The main pipeline must be variable spaced; any other type throws ClassCastException.
        return ((cgVSSeismicDataSelector)((cgVSSeismicPipeline)getPipeline())
                .getDataSelector()).getVSTraceRasterizerData();
    }

    public void setVSTraceRasterizerData(cgVSTraceRasterizerData vstrd) {
        Iterator<cgAbstractPipeline> i = getPipelineList().iterator();
        while(i.hasNext()) {
            cgAbstractPipeline pipeline = i.next();
            // Only variable spaced pipelines take the new data and others are skipped. The
            // transformation keeps the trace data and unit it was built with.
            if(pipeline instanceof cgVSSeismicPipeline) {
                ((cgVSSeismicDataSelector)((cgVSSeismicPipeline)pipeline)
                 .getDataSelector()).setVSTraceRasterizerData(vstrd);
            }
        }
    }

    /**
     * Scale this view to a specific scale factor while keeping the view anchored
     * at the specified point in device space.
     *
     * @param anchorDevicePointX   x coordinate (device space) to anchor the zoom at
     * @param anchorDevicePointY   y coordinate (device space) to anchor the zoom at
     * @param scaleX               scale factor to apply
     * @param scaleY               scale factor to apply
     * @param absolute             passed on to the child scaling and view position calculation
     */
    public void scaleTo(int anchorDevicePointX, int anchorDevicePointY, double scaleX,
                        double scaleY, boolean absolute) {

        // This must run first. It rescales the transformation and returns the trace-direction
        // ratio actually applied, which replaces the requested one. With round-off it can differ:
        // 9.6 px rounds to 10, a requested 1.5 gives 14.4, rounded to 14, so 1.4 is used.
        double newTraceDirectionScale =
            scaleSeismicTransformation(scaleX, scaleY);
        if(cgSeismicImage.calculateOrientation(getDirection())
            == cgSeismicImage.CG_SI_HORIZONTAL) {
            scaleY = newTraceDirectionScale;
        }
        else {
            scaleX = newTraceDirectionScale;
        }

        scaleChildren(anchorDevicePointX, anchorDevicePointY, scaleX, scaleY, absolute);
        scaleLimits();

        cgViewDelegate delegate = getViewDelegate();
        // Limits only grow here; they take the model size at the new scale when that is larger and
        // otherwise keep their old value.
        Dimension limit = delegate.getLimits();

        if(getMainView().getModel()!=null &&
                        getMainView().getModel().getBoundingBox() !=null) {
           cgTransformation transformation = getTransformation();

           int newWidthLimit =
                (int)Math.abs(getMainView().getModel().getBoundingBox().width *
                                        transformation.getScaleX());
           int newHeightLimit =
                (int)Math.abs(getMainView().getModel().getBoundingBox().height *
                                        transformation.getScaleY());

           if(newWidthLimit>limit.width) {
               limit.width = newWidthLimit;
           }
           if(newHeightLimit>limit.height) {
               limit.height = newHeightLimit;
           }
        }

        delegate.setLimits(limit.width, limit.height);

        // The position is computed against the limits just set, so setLimits must come first.
        Point localViewpos = new Point(delegate.getViewPosition());
        cgScaleMethods.calculateViewPositionInDeviceSpace(
                                        anchorDevicePointX,
                                        anchorDevicePointY,
                                        scaleX,
                                        scaleY,
                                        this,
                                        delegate.getLimits(),
                                        localViewpos,
                                        absolute);
        setViewPositionWithoutRepaint(localViewpos.x,localViewpos.y);
        newCache();

        //To force a creation of the image
        setDirtyMark(false);
        // No transformation listener fired because the rescale ran with notification off, so view
        // listeners are told here.
        notifyListenersExceptSeismicPlot
            (new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));
        getMainView().setDirtyMark(false);
    }

    /**
     * This method scales the pipeline and modifies the transformation.  It
     * returns the scale change which can be used to adjust the view image.
     */
    private double scaleSeismicTransformation(double xScale, double yScale) {
        cgAbstractPipeline pipeline = (cgAbstractPipeline)getPipeline();
        cgVSSeismicTransformation seismicTransformation =
            (cgVSSeismicTransformation)getTransformation();

        if(pipeline==null || seismicTransformation==null)
            throw new UnsupportedOperationException
                ("pipeline or seismic transformation cannot be null");

        // The main view is given a copy of the pre-zoom transformation, with no repaint and no
        // listeners, while the original is rescaled silently.
        cgVSSeismicTransformation clonedTR = 
            (cgVSSeismicTransformation)seismicTransformation.clone();

        // The old factors are read before rescaling so the ratios below reflect the change
        // actually applied: an old 2 and a new 4 give 2.
        double xScaleOld = seismicTransformation.getScaleX();
        double yScaleOld = seismicTransformation.getScaleY();
        // set transformation without notifying listeners
        getMainView().setTransformationWithoutRepaint(clonedTR);
        seismicTransformation.scaleDataTo(xScale,yScale,false);
        xScale = seismicTransformation.getScaleX() / xScaleOld;
        yScale = seismicTransformation.getScaleY() / yScaleOld;

        double traceScale;
        // Despite its name, this is the sample-direction factor in both orientations (x when
        // horizontal, y when vertical), as in transformationChanged.
        if(cgSeismicImage.calculateOrientation(getDirection())
            == cgSeismicImage.CG_SI_HORIZONTAL) {
            traceScale = seismicTransformation.getScaleX();
        }
        else {
            traceScale = seismicTransformation.getScaleY();
        }

        setInterpolationScaleFactors(traceScale);

        // The trace-direction ratio is y when horizontal and x when vertical.
        if(cgSeismicImage.calculateOrientation(getDirection())
            == cgSeismicImage.CG_SI_HORIZONTAL) {
            return yScale;
        }
        else {
            return xScale;
        }
    }

    /**
     * Scale this view to a specific scale factor while keeping the view anchored
     * at the specified point in model space. The pipeline interpolation scale
     * factors are adjusted by the scale in the sample direction first.
     *
     * @param x        x coordinate (model space) to anchor the zoom at
     * @param y        y coordinate (model space) to anchor the zoom at
     * @param xScale   scale factor to apply
     * @param yScale   scale factor to apply
     */
    public void scaleTo(double x,double y,double xScale,double yScale) {
        double interpScaleFactor;
        // This is the sample-direction factor: x when horizontal, y when vertical.
        if(cgSeismicImage.calculateOrientation(getDirection())
            == cgSeismicImage.CG_SI_HORIZONTAL) {
            interpScaleFactor = xScale;
        }
        else {
            interpScaleFactor = yScale;
        }
        // Factors compound before the superclass zoom: 1.0 zoomed by 2 twice becomes 4.
        setPipelineInterpolationScaleFactors(interpScaleFactor);
        super.scaleTo(x, y, xScale, yScale);
    }

    private void setPipelineInterpolationScaleFactors(double scaleFactor) {
        List<cgAbstractPipeline> pipelineList = getPipelineList();
        for(int i = 0; i < pipelineList.size(); i++) {
            cgAbstractPipeline pipeline = pipelineList.get(i);
            // The product is stored as a float, so it is rounded to float precision; each pipeline
            // is then invalidated so it picks up the new factor.
            pipeline.setInterpolationScaleFactor
                ((float)(pipeline.getInterpolationScaleFactor() * scaleFactor));
            pipeline.invalidate();
        }
    }

    protected boolean checkIfOutsideData(double pos,double sample,
                                         double postValue,cgRect ml) {
        boolean b;
        // Axes swap when horizontal: the trace position is tested against the top and the sample
        // against the right. A position on the far edge counts as outside, while a sample must
        // pass the edge plus postValue.
        if(cgSeismicImage.calculateOrientation(getDirection())
            == cgSeismicImage.CG_SI_HORIZONTAL) {
            b = (pos >= ml.getTop() || sample > (ml.getRight() + postValue));
        }
        else {
            b = (pos >= (ml.getRight()) || sample > (ml.getTop() + postValue));
        }
        return b;
    }

    protected int getTraceIdFromPosition(double pos,boolean vtrace) {
        cgVSTraceRasterizerData vstrd = getVSTraceRasterizerData();
        int traceIndex =
            cgVSTraceRasterizerData
            .getPositionArrayIndex(pos, vstrd.getTracePositions());
        // With vtrace the stored trace position is returned, truncated to int; otherwise the
        // 1-based ordinal is returned, so index 0 gives 1.
        return (int)(vtrace ? vstrd.getTracePositions()[traceIndex] :
                traceIndex + 1);
    }

    public void transformationChanged(cgSeismicTransformationEvent e) {
        cgSeismicTransformation tr = (cgSeismicTransformation)e.getSource();
        // get the model limits for the seismic view
        cgRect ml = getMainView().getModel().getBoundingBox();
        if(ml!=null) {
            // calculate the width and height of the seismic view
            int w = (int)(ml.width * tr.getScaleX());
            if(w < getWidth()) w = getWidth(); // not smaller than the component
            int h = (int)(ml.height * tr.getScaleY());
            if(h < getHeight()) h = getHeight(); // not smaller than the component

            setLimits(w, h);
        }

        double interpScaleFactor;
        if(cgSeismicImage.calculateOrientation(getDirection())
           == cgSeismicImage.CG_SI_HORIZONTAL) {
            interpScaleFactor = tr.getScaleX();
        }
        else {
            interpScaleFactor = tr.getScaleY();
        }
        // Here the factor is set outright from the sample-direction scale, not multiplied as in
        // setPipelineInterpolationScaleFactors.
        setInterpolationScaleFactors(interpScaleFactor);

        notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));
    }

    /**
     * Return a main view to be used on this cgSeismicView
     */
    protected cgPlotView getNewMainViewInstance() {
        return new DataView(this);
    }

    /**
     * Return a new cgSeismicVSImage instance.
     *
     * @parameter pipeline The pipeline to be passed to the cgSeismicVSImage
     * to be used. The pipeline must be an instance of cgVSSeismicPipeline; otherwise
     * an IllegalArgumentException is thrown.
     */
    protected cgSeismicImage getNewSeismicImageInstance(cgAbstractPipeline pipeline) {
        if(!(pipeline instanceof cgVSSeismicPipeline)) {
            throw new IllegalArgumentException
                ("cgPipeline must be an instance of cgVSSeismicPipeline");
        }

        return new cgSeismicVSImage((cgVSSeismicPipeline)pipeline);
    }

    /**
     * Creates a seismic editor for the pipeline passed in, using a
     * variable spaced pipeline editor builder. The builder is registered
     * as a seismic view listener if it is one.
     */
    private cgSeismicEditor createVSSeismicEditor(cgAbstractPipeline pipeline) {
        cgSeismicEditor pipelineEditor = null;
        cgAbstractEditorBuilder builder = null;
        Frame frm = JOptionPane.getFrameForComponent(this);

        // This throws ClassCastException unless the pipeline is a cgPipeline.
        builder = new cgVSPipelineEditorBuilder((cgPipeline)pipeline, this);

        pipelineEditor = new cgSeismicEditor
            (frm, ResourceLoader.getString("@428.SEISMIC_EDITOR_...")
             + pipeline.getName() + "]", builder);

        pipelineEditor.addWindowListener(getPipelineEditorsListener());

        if(builder instanceof cgSeismicViewListener)
            addSeismicViewListener((cgSeismicViewListener)builder);

        return pipelineEditor;
    }

    /**
     * Creates a cgPlotview for the specific cgSeismicView
     */
    private class DataView extends cgPlotView {
        /** View that attached with this cgPlotView */
        private cgVSSeismicView myView;

        public DataView(cgVSSeismicView view) {
            myView = view;
        }

        /**
         * Method to handle mouse click events.
         * <p>
         * A left mouse button double click toggles the highlight of
         * the trace under the mouse in every pipeline.
         * <p>
         * The right mouse button will create the popup menu at
         * the clicked position.
         */
        public void mouseClicked(MouseEvent e) {
            if(SwingUtilities.isLeftMouseButton(e)) {
                if(e.getClickCount() == 2 &&
                   // only should happen if we have pipelines to show
                   (cgVSSeismicView.this.getPipelineList().size() > 0)) {
                    int traceId = getTraceId(e.getX(), e.getY());
                    // if traceId is not in pipeline, just return
                    if(traceId == -1) return;

                    List<cgAbstractPipeline> pipelineList = cgVSSeismicView.this.getPipelineList();
                    for(int i = 0; i < pipelineList.size(); i++) {
                        cgAbstractPipeline pipeline =
                            pipelineList.get(i);
                        // Each pipeline flips its own state, so a trace highlighted in only some
                        // pipelines ends up inverted in each rather than set uniformly.
                        if(pipeline.isTraceHighlighted(traceId)) {
                            pipeline.highlightTrace(traceId, false);
                        }
                        else {
                            pipeline.highlightTrace(traceId, true);
                        }
                    }

                    // notify our listeners of the seismic view that it
                    // changed
                    notifyViewListeners();
                }
            }
            else if(SwingUtilities.isRightMouseButton(e)) {
                myView.createPopupMenu(e.getX(), e.getY());
            }
        }

        private int getTraceId(int x, int y) {
            Point2D.Double mouseModelCoord =
                cgVSSeismicView.this.getMouseCoordPoint(x, y, cgVSSeismicView.this.getMainView());

            cgRect ml = cgVSSeismicView.this.getViewModelLimits();
            // The model position is truncated to int before the lookup, and the result is a
            // 0-based index, unlike getTraceIdFromPosition; the caller treats -1 as outside.
            int pos = cgVSSeismicView.this.getModelFromMouseCalc().getTraceId
                (mouseModelCoord, ml);

            cgVSTraceRasterizerData vstrd = cgVSSeismicView.this.getVSTraceRasterizerData();
            return cgVSTraceRasterizerData.getPositionArrayIndex
                (pos, vstrd.getTracePositions());
        }

        public void setBoundingBox(cgRect bbox) {
            int direction = cgVSSeismicView.this.getDirection();
                cgRect finalbbox = bbox;
                // Horizontal views store the box with its axes swapped, so the sample extent lands
                // on the first axis, as in getAdjustedViewModelLimits.
                if(cgSeismicImage.calculateOrientation(direction)
                   == cgSeismicImage.CG_SI_HORIZONTAL) {
                    finalbbox = new cgRect(bbox.getBottom(), bbox.getLeft(),
                                           bbox.getTop(), bbox.getRight());
                }
                super.setBoundingBox(finalbbox);
        }
    }
}
