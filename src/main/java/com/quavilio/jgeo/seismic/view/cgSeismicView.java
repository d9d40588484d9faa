/*
 * Displays seismic pipelines in a plot view whose scale comes from a seismic transformation built
 * from the sample units, trace spacing and sample rate of the data. Both scaleTo variants follow
 * the same order: rescale the transformation, push new interpolation factors into every pipeline,
 * scale the children, recompute the limits, reposition the viewport, rebuild the cache and notify
 * listeners. transformationChanged takes a change made elsewhere and resizes the limits to match.
 * The inner DataView toggles trace highlighting on a left double-click and opens a popup on a
 * right click. For horizontal orientation, this class and DataView swap the axes of their
 * rectangles.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.delegate.cgViewDelegate;
import com.quavilio.jcarnac2d.view.internal.cgScaleMethods;
import com.quavilio.jgeo.seismic.cgm.CGMSeismicEncoder;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgDualSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

public class cgSeismicView extends cgBaseSeismicView
{
    public cgSeismicView()
    {
    }

    /**
     * A single reader is wrapped in a new cgSeismicPipeline.
     */
    public cgSeismicView(cgSeismicReader reader)
    {
        this(new cgSeismicPipeline(reader));
    }

    public cgSeismicView(cgAbstractPipeline pipeline)
    {
        this();
        addPipeline(pipeline, null);
        int sampleScaleUnit;
        // Depth in feet gives feet per inch and depth in meters gives meters per centimetre. Any
        // other sample unit is scaled in inches per second.
        switch (pipeline.getSampleUnits())
        {
            case cgSeismicConstants.CG_SU_DEPTH_FEET:
                sampleScaleUnit = cgSeismicTransformation.CG_SU_FEET_PER_INCH;
                break;
            case cgSeismicConstants.CG_SU_DEPTH_METERS:
                sampleScaleUnit = cgSeismicTransformation.CG_SU_METERS_PER_CM;
                break;
            default:
                sampleScaleUnit = cgSeismicTransformation.CG_SU_INCHES_PER_SECOND;
        }
        // The starting scale is 10 traces per inch, using the pipeline's trace spacing and sample
        // rate.
        cgSeismicTransformation tr =
                new cgSeismicTransformation(10, cgSeismicTransformation.CG_TU_TRACES_PER_INCH,
                pipeline.getDeltaTrace(), 0, sampleScaleUnit, pipeline.getSampleRate());
        setTransformation(tr);
    }

    public cgSeismicView(cgDualSeismicPipeline pipeline)
    {
        this();
        addDualPipeline(pipeline);

        int sampleScaleUnit;
        // For a dual pipeline, units, trace spacing and sample rate come from its seismic reader's
        // metadata rather than from the pipeline itself.
        switch (pipeline.getSeismicReader().getMetaData().getSampleUnits())
        {
            case cgSeismicConstants.CG_SU_DEPTH_FEET:
                sampleScaleUnit = cgSeismicTransformation.CG_SU_FEET_PER_INCH;
                break;
            case cgSeismicConstants.CG_SU_DEPTH_METERS:
                sampleScaleUnit = cgSeismicTransformation.CG_SU_METERS_PER_CM;
                break;
            default:
                sampleScaleUnit = cgSeismicTransformation.CG_SU_INCHES_PER_SECOND;
        }
        cgSeismicTransformation tr =
                new cgSeismicTransformation(10, cgSeismicTransformation.CG_TU_TRACES_PER_INCH,
                pipeline.getSeismicReader().getMetaData().getDeltaTrace(), 0, sampleScaleUnit,
                pipeline.getSeismicReader().getMetaData().getSampleRate());
        setTransformation(tr);
    }

    public void scaleTo(int x, int y, double xScale, double yScale, boolean addviewpos)
    {
        // The returned factor is the scale ratio the transformation actually reached. It replaces
        // the requested factor on one axis, y when horizontal and x otherwise, while the other
        // axis keeps the requested value.
        double newTraceDirectionScale = scaleSeismicTransformation(xScale, yScale);

        if (cgSeismicImage.calculateOrientation(getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL)
            yScale = newTraceDirectionScale;
        else
            xScale = newTraceDirectionScale;

        // Children are scaled before the limits are recomputed, and the viewport is positioned
        // against those new limits.
        scaleChildren(x, y, xScale, yScale, addviewpos);

        scaleLimits();

        //calculate the new Viewport Position
        cgViewDelegate delegate = getViewDelegate();
        // The new position is computed into a copy of the delegate's position around device point
        // (x, y), then applied without a repaint.
        Point localViewpos = new Point(delegate.getViewPosition());
        cgScaleMethods.calculateViewPositionInDeviceSpace(x, y, xScale, yScale, this, getViewDelegate().getLimits(), localViewpos, addviewpos);
        setViewPositionWithoutRepaint(localViewpos.x, localViewpos.y);

        newCache();

        setDirtyMark(false);
        // The seismic plot is the one listener left out of this notice.
        notifyListenersExceptSeismicPlot(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));
    }

     /**
      * Same sequence as the device-space variant, except that the viewport is placed around model
      * point (x, y) through the current seismic transformation.
      */
     public void scaleTo(double x, double y, double xScale, double yScale)
    {
        double newTraceDirectionScale = scaleSeismicTransformation(xScale, yScale);

        if (cgSeismicImage.calculateOrientation(getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL)
            yScale = newTraceDirectionScale;
        else
            xScale = newTraceDirectionScale;

        scaleChildren(x, y, xScale, yScale);

        scaleLimits();
        cgViewDelegate delegate = getViewDelegate();
        cgSeismicTransformation str = (cgSeismicTransformation) getTransformation();

        Point localViewpos = new Point(delegate.getViewPosition());
        cgScaleMethods.calculateViewPositionInModelSpace(x, y, this, delegate.getLimits(), str, localViewpos);
        setViewPositionWithoutRepaint(localViewpos.x, localViewpos.y);

        newCache();

        setDirtyMark(false);
        notifyListenersExceptSeismicPlot(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));
    }

    private double scaleSeismicTransformation(double xScale, double yScale)
    {
        cgPipeline pipeline = getPipeline();
        cgSeismicTransformation str = (cgSeismicTransformation) getTransformation();

        if (pipeline == null || str == null)
        {
            // Scaling needs both a pipeline and a seismic transformation. If either is missing, an
            // UnsupportedOperationException is thrown.
            throw new UnsupportedOperationException("pipeline or seismic transformation cannot be null");
        }
        double xScaleOld = str.getScaleX();
        double yScaleOld = str.getScaleY();

        // The main view gets a clone taken before scaleDataTo changes str, so it keeps the scale
        // values from before this call.
        getMainView().setTransformationWithoutRepaint((cgSeismicTransformation)str.clone());
        str.scaleDataTo(xScale, yScale, false);


        // Ratios of new to old scale. For example, an old y scale of 2 that becomes 3 gives 1.5.
        xScale = str.getScaleX() / xScaleOld;
        yScale = str.getScaleY() / yScaleOld;

        double traceScale;
        // The trace scale multiplied by each pipeline's sample rate becomes its interpolation
        // factor. A trace scale of 0.5 and a sample rate of 4 give 2.0.
        if (cgSeismicImage.calculateOrientation(getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL)
            traceScale = str.getScaleX();
        else
            traceScale = str.getScaleY();

        List<cgAbstractPipeline> pipelineList = getPipelineList();
        for (int i=0; i<pipelineList.size(); i++)
        {
            cgAbstractPipeline abstractPipeline = pipelineList.get(i);
            // A dual pipeline holds seismic and synthetic sub-pipelines. Each gets a factor from
            // its own reader's sample rate and is invalidated at its trace interpolator.
            if (abstractPipeline instanceof cgDualSeismicPipeline)
            {
                cgDualSeismicPipeline dualPipeline = (cgDualSeismicPipeline)abstractPipeline;
                dualPipeline.getSeismicPipeline().getTraceInterpolator().setInterpolationScaleFactor(
                        (float)(traceScale * dualPipeline.getSeismicPipeline().getSeismicReader().getMetaData().getSampleRate()));
                dualPipeline.getSyntheticPipeline().getTraceInterpolator().setInterpolationScaleFactor(
                        (float)(traceScale * dualPipeline.getSyntheticPipeline().getSeismicReader().getMetaData().getSampleRate()));   

                dualPipeline.getSeismicPipeline().invalidate(dualPipeline.getSeismicPipeline().getTraceInterpolator());
                dualPipeline.getSyntheticPipeline().invalidate(dualPipeline.getSyntheticPipeline().getTraceInterpolator());
            }
            else
            {
                abstractPipeline.setInterpolationScaleFactor(
                        (float)(traceScale * abstractPipeline.getSampleRate()));
                abstractPipeline.invalidate();
            }

        }

        if (cgSeismicImage.calculateOrientation(getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL)
            return yScale;
        return xScale;
    }

    /**
     * Called when the seismic transformation changes.
     */
    public void transformationChanged(cgSeismicTransformationEvent e)
    {
        // The event source is cast, so this listener works only with events raised by a
        // cgSeismicTransformation.
        cgSeismicTransformation tr = (cgSeismicTransformation) e.getSource();
        getMainView().setTransformationWithoutRepaint((cgSeismicTransformation)tr.clone());
        cgRect ml = getMainView().getModel().getBoundingBox();
        if (ml != null)
        {
            // Limits are the bounding box scaled by the transformation, but never smaller than the
            // component. A width of 200 at scale 3 gives 600, yet an 800-pixel-wide view keeps
            // 800.
            int w = (int) (ml.width * tr.getScaleX());
            if (w < this.getWidth())
                w = this.getWidth();
            int h = (int) (ml.height * tr.getScaleY());
            if (h < this.getHeight())
                h = this.getHeight();
            setLimits(w, h);
        }

        // Apply resolution to all pipelines.
        setInterpolationScaleFactors(tr.getScaleY());

        // Unlike scaleTo, this notifies every listener, including the seismic plot.
        notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));

    }

    protected cgPlotView getNewMainViewInstance()
    {
        return new DataView(this);
    }

    /**
     * Main view whose mouse handling and bounding box depend on the enclosing seismic view.
     */
    private class DataView extends cgPlotView
    {
        private cgSeismicView myView;

        public DataView(cgSeismicView view)
        {
            this.myView = view;
        }

        public void mouseClicked(MouseEvent e)
        {

            if (SwingUtilities.isLeftMouseButton(e))
            {
                // A left double-click toggles the highlight of the trace under the cursor in every
                // pipeline. A trace id of -1 means no trace is there and nothing changes.
                if (e.getClickCount() == 2 && cgSeismicView.this.getPipelineList().size() > 0)
                {
                    int virtTraceId = getTraceId(e.getX(), e.getY());
                    if (virtTraceId == -1)
                        return;

                    List<cgAbstractPipeline> pipelineList = cgSeismicView.this.getPipelineList();
                    for (int i=0; i<pipelineList.size(); i++)
                    {
                        cgAbstractPipeline pipeline = pipelineList.get(i);
                        if (pipeline.isTraceHighlighted(virtTraceId))
                            pipeline.highlightTrace(virtTraceId, false);
                        else
                            pipeline.highlightTrace(virtTraceId, true);
                    }
                    // The seismic view is invalidated before repainting, and the plot is repainted
                    // when present, otherwise this view.
                    cgSeismicView.this.invalidateSeismicView();
                    if (cgSeismicView.this.getPlot() != null)
                    {
                        cgSeismicView.this.getPlot().repaint();
                    }
                    else
                        repaint();
                }
            }
            else if (SwingUtilities.isRightMouseButton(e))
                myView.createPopupMenu(e.getX(), e.getY());
        }

        private int getTraceId(int x, int y)
        {
            // Converts the mouse point to model coordinates, then resolves a trace id against the
            // union of the pipelines' virtual limits.
            Point2D.Double mouseModelCoord = cgSeismicView.this.getMouseCoordPoint(x, y, cgSeismicView.this.getMainView());
            cgRect ml = cgSeismicView.this.getViewModelLimits();
            return cgSeismicView.this.getModelFromMouseCalc().getTraceId(mouseModelCoord, ml);
        }

    public void setBoundingBox(cgRect bbox)
    {
        int direction = cgSeismicView.this.getDirection();
        cgRect finalbbox = bbox;
        // Horizontal orientation swaps axes, giving corners (bottom, left) and (top, right).
        if (cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL)
            finalbbox = new cgRect(bbox.getBottom(), bbox.getLeft(), bbox.getTop(), bbox.getRight());
        super.setBoundingBox(finalbbox);
    }
    }

    /**
     * Factory hook that supplies this view's image type for each pipeline.
     */
    protected cgSeismicImage getNewSeismicImageInstance(cgAbstractPipeline init_pipeline)
    {
        return new cgSeismicViewImage(init_pipeline);
    }
    
    public void exportToCGM(String fname) throws IOException
    {
        // The stream is closed in finally even when encoding throws. If the FileOutputStream
        // constructor throws, there is nothing open to close.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fname));
        try
        {
            exportToCGM(new CGMSeismicEncoder(bos));
        }
        finally
        {
            bos.close();
        }
    }

    public cgRect getViewModelLimits()
    {
        // Union of every pipeline's virtual model limits. The result is null when there are no
        // pipelines.
        int pipelineCount = getPipelineCount();

        cgRect viewModelLimits = null;

        for (int i = 0; i < pipelineCount; ++i)
        {
            cgRect limits = getAbstractPipeline(i).getVirtualModelLimits();
            if (viewModelLimits == null)
                viewModelLimits = limits;
            else
                viewModelLimits = viewModelLimits.union(limits);
        }

        return viewModelLimits;
    }

    protected cgRect getAdjustedViewModelLimits()
    {
        cgRect vl = getViewModelLimits();
        if (vl == null)
        {
            // With no pipelines, a zero rectangle is used so callers never get null.
            vl = new cgRect(0, 0, 0, 0);
        }

        if (cgSeismicImage.calculateOrientation(getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL)
        {
            // Horizontal orientation swaps axes here too, matching DataView.setBoundingBox.
            return new cgRect(vl.getBottom(), vl.getLeft(), vl.getTop(), vl.getRight());
        }
        else
        {
            return vl;
        }
    }


    protected boolean checkIfOutsideData(double pos, double sample, double startValue, cgRect ml)
    {
        // A point counts as outside when its trace position reaches the far trace edge or its
        // sample passes the sample edge shifted by startValue. Horizontal uses top and right,
        // vertical uses right and top. For example, vertical limits with right at 100 treat pos
        // 100 as outside.
        if (cgSeismicImage.calculateOrientation(getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL)
        {
            return (pos >= ml.getTop() || sample > ml.getRight() + startValue);
        }
        else
        {
            return (pos >= ml.getRight() || sample > ml.getTop() + startValue);
        }


    }

    protected int getTraceIdFromPosition(double pos, boolean vtrace)
    {
        // A virtual id is the truncated position. Otherwise the position is truncated, mapped
        // through the data selector and raised by one, so 4.7 becomes the real id for 4, plus 1.
        if (vtrace)
            return (int) pos;
        return getPipeline().getDataSelector().virtualToReal((int) pos) + 1;
    }
}
