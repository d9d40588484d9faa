/*
 * Combines two seismic pipelines, one over a recorded reader and one over a synthetic reader, so
 * they behave as one pipeline drawn through a trace-difference rasterizer and renderer. Most
 * setters send the same value to both inner pipelines' data selectors, normalizations, AGC and
 * interpolators so the two stay in step. Most getters read only the recorded pipeline, so they
 * match the synthetic side only while every change goes through these setters. Model limits from
 * both sides are combined with a union, and highlight state lives in each inner pipeline's own
 * highlight set. Several per-trace and chain operations throw UnsupportedOperationException, so
 * callers must use getSeismicPipeline or getSyntheticPipeline for those.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

import java.util.Iterator;
import java.util.Vector;

public class cgDualSeismicPipeline extends cgAbstractPipeline {
    
    /**
     * Pipeline over the recorded reader; it is the only one given _rasterizer and the source for
     * most getters.
     */
    private cgSeismicPipeline _pipeline;
    /**
     * Pipeline over the synthetic reader; it gets the same settings as _pipeline through the
     * forwarding setters, but the constructor and setTraceRasterizer never hand it _rasterizer.
     */
    private cgSeismicPipeline _syntheticPipeline;
    
    /**
     * Rasterizer shared by _pipeline and the renderer; getDecimationThreshold and
     * setDecimationThreshold cast it to cgTraceDifferenceRasterizer, so any replacement set
     * through setTraceRasterizer must be of that type for those calls to work.
     */
    private cgRasterizer _rasterizer;
    /**
     * Last value given to setDirection; the constructor never assigns it, so it reads 0 until
     * setDirection is called.
     */
    private int _direction;
    private boolean _reverse;
    /**
     * True when either inner pipeline needs whole traces after checkWholeTrace; setWholeTrace can
     * also set it directly.
     */
    private boolean _wholeTrace;
    
    /**
     * Both readers are required and each gets its own cgSeismicPipeline. The rasterizer starts in
     * wiggle mode and is attached to the recorded pipeline only, while the difference renderer
     * receives both pipelines and this rasterizer; draw and setBoundingBox delegate to that
     * renderer.
     */
    public cgDualSeismicPipeline(cgSeismicReader seismicReader, cgSeismicReader syntheticSeismicReader) {
        if (seismicReader == null) {
            throw new IllegalArgumentException("seismicReader is null");
        }
        _pipeline = new cgSeismicPipeline(seismicReader);
        
        if (syntheticSeismicReader == null) 
            throw new IllegalArgumentException("syntheticSeismicReader is null");
        
        _syntheticPipeline = new cgSeismicPipeline(syntheticSeismicReader);
        
        // Must be created before the renderer below, which takes it as an argument.
        _rasterizer = new cgTraceDifferenceRasterizer(cgRasterizer.CG_PT_WIGGLE);
        _pipeline.setTraceRasterizer(_rasterizer);
        cgSeismicRenderer renderer =
                new cgSeismicTraceDifferenceRenderer(_pipeline, _syntheticPipeline, _rasterizer);
        setSeismicRenderer(renderer);
        
        _reverse = false;
        _wholeTrace = false;
    }
    
    /**
     * Leaves every field unset, so the pipelines and rasterizer are null and any delegating method
     * throws NullPointerException on an instance built this way unless a subclass overrides it.
     */
    protected cgDualSeismicPipeline() {}
    
    public int getDirection() {
        return _direction;
    }
        
    /**
     * The direction goes to both pipelines and, when one is set, to the renderer, so both traces
     * and the drawn result share one orientation.
     */
    public void setDirection(int direction) {
        _direction = direction;
        _pipeline.setDirection(direction);
        _syntheticPipeline.setDirection(direction);
        
        cgSeismicRenderer renderer = getSeismicRenderer();
        if (renderer != null) {
            renderer.setDirection(direction);
        }
    }

    /**
     * Applied to both pipelines so their output order matches.
     */
    public void setReverseOutput(boolean status) {
        _reverse = status;
        _pipeline.setReverseOutput(status);
        _syntheticPipeline.setReverseOutput(status);
    }
    
    protected boolean isReverseOutput() {
        return _reverse;
    }
    
    /**
     * Each accessor from here to getSyntheticTraceInterpolator returns a component of the recorded
     * pipeline or, for the Synthetic variant, of the synthetic pipeline.
     */
    public cgSeismicReader getSeismicReader() {
        return _pipeline.getSeismicReader();
    }
    
    public cgSeismicReader getSyntheticSeismicReader() {
        return _syntheticPipeline.getSeismicReader();
    }
    
    public cgDataSelector getDataSelector() {
        return _pipeline.getDataSelector();
    }
    
    public cgDataSelector getSyntheticDataSelector() {
        return _syntheticPipeline.getDataSelector();
    }
    
    public cgNormalization getTraceNormalization() {
        return _pipeline.getTraceNormalization();
    }
    
    public cgNormalization getSyntheticTraceNormalization() {
        return _syntheticPipeline.getTraceNormalization();
    }
    
    public cgTraceAGC getTraceAGC() {
        return _pipeline.getTraceAGC();
    }
    
    public cgTraceAGC getSyntheticTraceAGC() {
        return _syntheticPipeline.getTraceAGC();
    }
    
    public cgInterpolator getTraceInterpolator() {
        return _pipeline.getTraceInterpolator();
    }
    
    public cgInterpolator getSyntheticTraceInterpolator() {
        return _syntheticPipeline.getTraceInterpolator();
    }
    
    /**
     * A null renderer is ignored, keeping whichever renderer is already set.
     */
    public void setTraceRenderer(cgSeismicRenderer renderer) {
        if (renderer == null) {
            return;
        }
        
        setSeismicRenderer(renderer);
    }
    
    @Override
    public cgRasterizer getTraceRasterizer() {
        return _rasterizer;
    }
    
    /**
     * A null rasterizer is ignored. The new one goes only to _rasterizer and the recorded
     * pipeline; nothing here passes it to the synthetic pipeline or to the renderer built in the
     * constructor.
     */
    public void setTraceRasterizer(cgRasterizer rasterizer) {
        if (rasterizer == null) {
            return;
        }
        
        _rasterizer = rasterizer;
        _pipeline.setTraceRasterizer(rasterizer);
    }
    
    /**
     * Maps the virtual id through the recorded data selector; the synthetic variant below uses its
     * own selector, so the same id can resolve to a different trace.
     */
    public cgTraceMetaData getTraceMetaData(int virtualTraceId) {
        return getDataSelector().getVirtualTraceMetaData(virtualTraceId);
    }
    
    public cgTraceMetaData getSyntheticTraceMetaData(int virtualTraceId) {
        return getSyntheticDataSelector().getVirtualTraceMetaData(virtualTraceId);
    }
    
    /**
     * Union of both readers' model limits, taken before any data selection; it gives the same
     * result as getModelLimits.
     */
    public cgRect getRealModelLimits() {
        cgRect realModel = getSeismicReader().getModelLimits();
        cgRect synthModel = getSyntheticSeismicReader().getModelLimits();
        return realModel.union(synthModel);
    }
    
    /**
     * Invalidating by process is unsupported here because a process belongs to only one of the
     * inner pipelines.
     */
    public void invalidate(cgTraceProcess process) throws UnsupportedOperationException {
        throw new UnsupportedOperationException ("Use the method from one of the pipelines");
    }
    
    /**
     * Runs only the reader's own process step on a fresh cgTraceData with no pixel range; traceId
     * is 1-based, so traceId 1 reads index 0.
     */
    public float[] getTraceSamples(int traceId) {
        cgTraceData data = new cgTraceData();
        cgTraceProcess process = getSeismicReader();
        process.process(traceId-1, null, data);
        return data.getSamples();
    }
    
    /**
     * Same as getTraceSamples but on the synthetic reader, with the same 1-based traceId.
     */
    public float[] getSyntheticTraceSamples(int traceId) {
        cgTraceData data = new cgTraceData();
        cgTraceProcess process = getSyntheticSeismicReader();
        process.process(traceId-1, null, data);
        return data.getSamples();
    }
    
    /**
     * Unsupported: a single trace index cannot be processed against both pipelines at once.
     */
    boolean process(int traceIdx, cgRangeInt pixelRange, cgTraceData traceData) {
        throw new UnsupportedOperationException ("Use the method from one of the pipelines");
    }
    
    public float getTraceSampleByTime(int traceId, double time_val) {
        throw new UnsupportedOperationException ("Use the method from one of the pipelines");
    }
    
    public void setWholeTrace(boolean wholeTrace) {
        _wholeTrace = wholeTrace;
    }
    
    boolean useWholeTrace() {
        return _wholeTrace;
    }
    
    /**
     * Each pipeline maps the virtual id to a real id through its own data selector, so each
     * highlight set holds ids in that pipeline's numbering; highlighting adds to both sets and
     * unhighlighting removes from both.
     */
    @Override
    public void highlightTrace(int virtTraceId, boolean status) {
        if (status) {
            _pipeline.getHighlightSet().add(_pipeline.getDataSelector().virtualToReal(virtTraceId));
            _syntheticPipeline.getHighlightSet().add(_syntheticPipeline.getDataSelector().virtualToReal(virtTraceId));
        }
        else {
            _pipeline.getHighlightSet().remove(_pipeline.getDataSelector().virtualToReal(virtTraceId));
            _syntheticPipeline.getHighlightSet().remove(_syntheticPipeline.getDataSelector().virtualToReal(virtTraceId));
        }
    }
    
    @Override
    public boolean isTraceHighlighted(int virtTraceId) {
        if (_pipeline.getHighlightSet().contains(_pipeline.getDataSelector().virtualToReal(virtTraceId))) {
            return true;
        }
        else if (_syntheticPipeline.getHighlightSet().contains(_syntheticPipeline.getDataSelector().virtualToReal(virtTraceId))) {
            return true;
        }
        else {
            return false;
        }
    }
    
    @Override
    public boolean isAnyTraceHighlighted() {
        if (_pipeline.getHighlightSet().isEmpty() && _syntheticPipeline.getHighlightSet().isEmpty()) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Rechecks both pipelines; whole traces are used if either pipeline needs them.
     */
    public void checkWholeTrace() {
        // Cleared first so an earlier true cannot persist once neither pipeline needs whole
        // traces.
        _wholeTrace = false;
        // Each inner pipeline recomputes its own flag before the flags are read below.
        _pipeline.checkWholeTrace();
        _syntheticPipeline.checkWholeTrace();
        
        if (_pipeline.useWholeTrace() || _syntheticPipeline.useWholeTrace()) {
            _wholeTrace = true;
        }
    }
    
    @Override
    public Object clone() {
        throw new UnsupportedOperationException ("Use the method from one of the pipelines");
    }

    /**
     * Unsupported, so code that walks this object as a process chain must iterate each inner
     * pipeline instead.
     */
    @Override
    public Iterator<cgTraceProcess> iterator() {
        throw new UnsupportedOperationException ("Use the method from one of the pipelines");
    }
    
    public cgPipeline getSeismicPipeline() {
        return _pipeline;
    }
    
    public cgPipeline getSyntheticPipeline() {
        return _syntheticPipeline;
    }
    
    /**
     * Sample units, sample rate, trace spacing and start value all come from the recorded reader's
     * metadata only.
     */
    @Override
    public int getSampleUnits() {
        return getSeismicPipeline().getSeismicReader().getMetaData().getSampleUnits();
    }
    
    @Override
    public double getSampleRate() {
        return getSeismicPipeline().getSeismicReader().getMetaData().getSampleRate();
    }
    
    @Override
    public double getDeltaTrace() {
        return getSeismicPipeline().getSeismicReader().getMetaData().getDeltaTrace();
    }
    
    /**
     * Both interpolators reject factors of zero or below with a logged warning, so such a value
     * leaves both unchanged.
     */
    @Override
    public void setInterpolationScaleFactor(float scaleFactor) {
        getSeismicPipeline().getTraceInterpolator().setInterpolationScaleFactor(scaleFactor);
        getSyntheticPipeline().getTraceInterpolator().setInterpolationScaleFactor(scaleFactor);
    }
        
    /**
     * For each pipeline that has at least one process, invalidates starting from its first
     * process; an empty pipeline is skipped. The first process must be a cgTraceProcessBase, or
     * the cast throws ClassCastException.
     */
    @Override
    public void invalidate() {
        cgTraceProcess firstProcess = null;
            Iterator<cgTraceProcess> iter = getSeismicPipeline().iterator();
            if (iter.hasNext()) {
                firstProcess = (cgTraceProcessBase) iter.next();
                getSeismicPipeline().invalidate(firstProcess);
            }
            firstProcess = null;
            iter = getSyntheticPipeline().iterator();
            if (iter.hasNext()) {
                firstProcess = (cgTraceProcessBase) iter.next();
                getSyntheticPipeline().invalidate(firstProcess);
            }
    }
        
    @Override
    public void removeDataSelectorListener(cgDataSelectorListener dsl) {
        getSeismicPipeline().getDataSelector().removeDataSelectorListener(dsl);
        getSyntheticPipeline().getDataSelector().removeDataSelectorListener(dsl);
    }
        
    /**
     * Despite its name, this overload removes the listener from both data selectors' trace process
     * listener lists.
     */
    @Override
    public void removeDataSelectorListener(cgTraceProcessListener dsl) {
        getSeismicPipeline().getDataSelector().removeTraceProcessListener(dsl);
        getSyntheticPipeline().getDataSelector().removeTraceProcessListener(dsl);

    }
        
    /**
     * Removes the listener from both normalizations, although addNormalizationListener registers
     * on the recorded one only.
     */
    @Override
    public void removeNormalizationListener(cgTraceProcessListener dsl) {
        getSeismicPipeline().getTraceNormalization().removeTraceProcessListener(dsl);
        getSyntheticPipeline().getTraceNormalization().removeTraceProcessListener(dsl);
    }
        
    /**
     * The key, step, sample-range, gap and notify setters below write to both data selectors so
     * both pipelines select the same traces and samples; their getters read the recorded selector
     * only.
     */
    @Override
    public void setPrimaryKey(int fieldId) {
        getSeismicPipeline().getDataSelector().setPrimaryKey(fieldId);
        getSyntheticPipeline().getDataSelector().setPrimaryKey(fieldId);
    }
        
    @Override
    public int getPrimaryKey() {
        return getSeismicPipeline().getDataSelector().getPrimaryKey();
    }
        
    @Override
    public Vector<cgHeaderFieldDesc> getPrimaryKeys() {
        return getSeismicPipeline().getDataSelector().getPrimaryKeys();
    }
        
    @Override
    public Vector<cgHeaderFieldDesc> getSecondaryKeys() {
        return getSeismicPipeline().getDataSelector().getSecondaryKeys();
    }
        
    @Override
    public void setPrimaryKeyStart(double start) {
        getSeismicPipeline().getDataSelector().setPrimaryKeyStart(start);
        getSyntheticPipeline().getDataSelector().setPrimaryKeyStart(start);
    }
        
    @Override
    public double getPrimaryKeyStart() {
        return getSeismicPipeline().getDataSelector().getPrimaryKeyStart();
    }
        
    @Override
    public void setPrimaryKeyEnd(double end) {
        getSeismicPipeline().getDataSelector().setPrimaryKeyEnd(end);
        getSyntheticPipeline().getDataSelector().setPrimaryKeyEnd(end);
    }
        
    @Override
    public double getPrimaryKeyEnd() {
        return getSeismicPipeline().getDataSelector().getPrimaryKeyEnd();
    }
        
    @Override
    public void setPrimaryKeyStep(double step) {
        getSeismicPipeline().getDataSelector().setPrimaryKeyStep(step);
        getSyntheticPipeline().getDataSelector().setPrimaryKeyStep(step);
    }
        
    @Override
    public double getPrimaryKeyStep() {
        return getSeismicPipeline().getDataSelector().getPrimaryKeyStep();
    }
        
    @Override
    public void setSecondaryKey(int fieldId) {
        getSeismicPipeline().getDataSelector().setSecondaryKey(fieldId);
        getSyntheticPipeline().getDataSelector().setSecondaryKey(fieldId);
    }
        
    @Override
    public int getSecondaryKey() {
        return getSeismicPipeline().getDataSelector().getSecondaryKey();
    }
        
    @Override
    public void setSecondaryKeyStart(double start) {
        getSeismicPipeline().getDataSelector().setSecondaryKeyStart(start);
        getSyntheticPipeline().getDataSelector().setSecondaryKeyStart(start);
    }
        
    @Override
    public double getSecondaryKeyStart() {
        return getSeismicPipeline().getDataSelector().getSecondaryKeyStart();
    }
        
    @Override
    public void setSecondaryKeyEnd(double end) {
        getSeismicPipeline().getDataSelector().setSecondaryKeyEnd(end);
        getSyntheticPipeline().getDataSelector().setSecondaryKeyEnd(end);
    }
        
    @Override
    public double getSecondaryKeyEnd() {
        return getSeismicPipeline().getDataSelector().getSecondaryKeyEnd();
    }
        
    @Override
    public void setSecondaryKeyStep(double step) {
        getSeismicPipeline().getDataSelector().setSecondaryKeyStep(step);
        getSyntheticPipeline().getDataSelector().setSecondaryKeyStep(step);
    }
        
    @Override
    public double getSecondaryKeyStep() {
        return getSeismicPipeline().getDataSelector().getSecondaryKeyStep();
    }
        
    @Override
    public void setStartSampleValue(double start) {
        getSeismicPipeline().getDataSelector().setStartSampleValue(start);
        getSyntheticPipeline().getDataSelector().setStartSampleValue(start);
    }
        
    @Override
    public double getStartSampleValue() {
        return getSeismicPipeline().getDataSelector().getStartSampleValue();
    }
        
    @Override
    public void setEndSampleValue(double end) {
        getSeismicPipeline().getDataSelector().setEndSampleValue(end);
        getSyntheticPipeline().getDataSelector().setEndSampleValue(end);
    }
        
    @Override
    public double getEndSampleValue() {
        return getSeismicPipeline().getDataSelector().getEndSampleValue();
    }
        
    @Override
    public boolean getApplyGaps() {
        return getSeismicPipeline().getDataSelector().getApplyGaps();
    }
        
    @Override
    public void setApplyGaps(boolean status) {
        getSeismicPipeline().getDataSelector().setApplyGaps(status);
        getSyntheticPipeline().getDataSelector().setApplyGaps(status);
    }
    
    @Override
    public int getGapSize() {
        return getSeismicPipeline().getDataSelector().getGapSize();
    }
    
    @Override
    public void setGapSize(int size) {
        getSeismicPipeline().getDataSelector().setGapSize(size);
        getSyntheticPipeline().getDataSelector().setGapSize(size);
    }
        
    @Override
    public double getStartValue() {
        return getSeismicPipeline().getSeismicReader().getMetaData().getStartValue();
    }
        
    /**
     * Sets the plot type on the rasterizer each inner pipeline reports, so both sides use the same
     * plot type.
     */
    @Override
    public void setPlotType (int plotType) {
        getSeismicPipeline().getTraceRasterizer().setPlotType(plotType);
        getSyntheticPipeline().getTraceRasterizer().setPlotType(plotType);
    }
        
    /**
     * Adding listeners is unsupported here, even though the matching remove methods act on both
     * pipelines, so listeners must be added on an inner pipeline.
     */
    @Override
    public void addDataSelectorListener(cgDataSelectorListener dsl) {
        throw new UnsupportedOperationException ("Use the method from one of the pipelines");
    }
        
    @Override
    public void addDataSelectorListener(cgTraceProcessListener dsl) {
        throw new UnsupportedOperationException ("Use the method from one of the pipelines");
    }
        
    /**
     * Registers only on the recorded pipeline's normalization.
     */
    @Override
    public void addNormalizationListener(cgNormalizationListener nl) {
        getTraceNormalization().addNormalizationListener(nl);
    }
        
    @Override
    public void addNormalizationListener (cgTraceProcessListener nl) {
        getTraceNormalization().addTraceProcessListener(nl);
    }
        
    /**
     * Header keys come from the recorded reader only.
     */
    @Override
    public Vector<cgHeaderFieldDesc> getKeys() {
        return getSeismicReader().getKeys();
    }
        
    @Override
    public void removeAllHighlighting() {
        _pipeline.getHighlightSet().clear();
        _syntheticPipeline.getHighlightSet().clear();
    }
        
    @Override
    public cgRect getModelLimits() {
        
        cgRect realModel = getSeismicPipeline().getSeismicReader().getModelLimits();
        cgRect synthModel = getSyntheticPipeline().getSeismicReader().getModelLimits();
        return realModel.union(synthModel);
    }
    
    /**
     * Union of both data selectors' virtual limits, so the result covers whichever selection is
     * larger in each direction.
     */
    @Override
    public cgRect getVirtualModelLimits() {
        
        cgRect realModel = getDataSelector().getVirtualModelLimits();
        cgRect synthModel = getSyntheticDataSelector().getVirtualModelLimits();
        return realModel.union(synthModel);

    }
        
    @Override
    public float getInterpolationScaleFactor() {
        return _pipeline.getTraceInterpolator().getInterpolationScaleFactor();
    }
    
    @Override
    public int getInterpolationType() {
        return _pipeline.getTraceInterpolator().getInterpolationType();
    }
    
    @Override
    public void setInterpolationType(int type) {
        _pipeline.getTraceInterpolator().setInterpolationType(type);
        _syntheticPipeline.getTraceInterpolator().setInterpolationType(type);
    }
    
    @Override
    public int getTraceAGCUnits() {
        return getTraceAGC().getUnits();
    }
    
    @Override
    public void setTraceAGCUnits(int type) {
        getTraceAGC().setUnits(type);
        getSyntheticTraceAGC().setUnits(type);
    }
    
    @Override
    public double getTraceAGCWindowLength() {
        return getTraceAGC().getWindowLength();
    }
    
    @Override
    public void setTraceAGCWindowLength(double length) {
        getTraceAGC().setWindowLength(length);
        getSyntheticTraceAGC().setWindowLength(length);
    }
    
    /**
     * Reports the recorded pipeline's AGC only and is false when that pipeline has no AGC.
     */
    @Override
    public boolean isAGCProcessApplied() {
        return getTraceAGC() != null && getTraceAGC().isApplied();
    }
    
    /**
     * Each inner pipeline switches its own AGC.
     */
    @Override
    public void applyAGC(boolean status) {
        _pipeline.applyAGC(status);
        _syntheticPipeline.applyAGC(status);
    }
    
    @Override
    public cgSeismicRenderer getTraceRenderer() {
        return getSeismicRenderer();
    }
    
    /**
     * Color map and image buffer belong to _rasterizer, the one the difference renderer uses.
     */
    @Override
    public com.quavilio.util.gui.coloreditor.cgColorMap getColorMap() {
        return getTraceRasterizer().getColorMap();
    }
    
    @Override
    public void setImageData(byte[] imageData, int imageWidth, int imageHeight, int scanLineSize) {
        getTraceRasterizer().setImageData(imageData, imageWidth, imageHeight, scanLineSize);
    }
    
    /**
     * Without a renderer the bounding box is dropped.
     */
    public void setBoundingBox(cgRect bbox, int destinationHeight) {
        cgSeismicRenderer renderer = getSeismicRenderer();
        if (renderer == null) {
            return;
        }
        
        renderer.setBoundingBox(bbox, destinationHeight);
    }
    
    @Override
    public void setNotify(boolean status) {
        getSeismicPipeline().getDataSelector().setNotify(status);
        getSyntheticPipeline().getDataSelector().setNotify(status);
    }
    
    /**
     * Uses only the recorded selector's mapping; the synthetic one is available through
     * getSyntheticPipeline.
     */
    @Override
    public int virtualToReal(int virtualTraceId) {
        return getSeismicPipeline().getDataSelector().virtualToReal(virtualTraceId);
    }
    
    /**
     * Draws nothing when no renderer is set; otherwise the renderer draws with the given
     * transformation.
     */
    public void draw(cgTransformation transformation) {
        cgSeismicRenderer renderer = getSeismicRenderer();
        if (renderer == null) {
            return;
        }
        
        renderer.draw(transformation);
    }
    
    /**
     * Scale, mode and shift settings are read from the recorded normalization and written to both.
     */
    @Override
    public float getNormalizationScale() {
        return _pipeline.getTraceNormalization().getScale();
    }
    
    @Override
    public void setNormalizationScale(float scale) {
        _pipeline.getTraceNormalization().setScale(scale);
        _syntheticPipeline.getTraceNormalization().setScale(scale);
    }
    
    @Override
    public int getNormalizationMode() {
        return _pipeline.getTraceNormalization().getNormalizationMode();
    }
    
    @Override
    public void setNormalizationMode(int mode) {
        _pipeline.getTraceNormalization().setNormalizationMode(mode);
        _syntheticPipeline.getTraceNormalization().setNormalizationMode(mode);
    }
    
    @Override
    public boolean isSeismicDataShiftable() {
        return _pipeline.getTraceNormalization().isSeismicDataShiftable();
    }
    
    @Override
    public void allowShiftOfSeismicData(boolean shiftable) {
        _pipeline.getTraceNormalization().allowShiftOfSeismicData(shiftable);
        _syntheticPipeline.getTraceNormalization().allowShiftOfSeismicData(shiftable);
    }
    
    /**
     * Returns Float.NaN when the recorded normalization is not a cgTraceNormalization; NaN is
     * unequal to every value, itself included, so callers must test it with Float.isNaN.
     */
    @Override
    public float getNormalizationLimitMax() {
        cgNormalization normalization = _pipeline.getTraceNormalization();
        if (normalization instanceof cgTraceNormalization) {
            return ((cgTraceNormalization) normalization).getNormLimitMax();
        }
        else {
            return Float.NaN;
        }
    }
    
    @Override
    public float getNormalizationLimitMin() {
        cgNormalization normalization = _pipeline.getTraceNormalization();
        if (normalization instanceof cgTraceNormalization) {
            return ((cgTraceNormalization) normalization).getNormLimitMin();
        }
        else {
            return Float.NaN;
        }
    }
    
    /**
     * Limits reach only the pipelines whose normalization is a cgTraceNormalization; any other
     * normalization is left unchanged without notice.
     */
    @Override
    public void setNormalizationLimits(float min, float max) {
        cgNormalization normalization = _pipeline.getTraceNormalization();
        if (normalization instanceof cgTraceNormalization) {
            ((cgTraceNormalization) normalization).setNormalizationLimits(min, max);
        }
        
        normalization = _syntheticPipeline.getTraceNormalization();
        if (normalization instanceof cgTraceNormalization) {
            ((cgTraceNormalization) normalization).setNormalizationLimits(min, max);
        }
    }
    
    @Override
    public double getDecimationThreshold() {
        // This starting value is always overwritten by the rasterizer's value on the next line.
        double decimationThreshold = 1.0;
        
        cgRasterizer rasterizer = getTraceRasterizer();
        decimationThreshold = ((cgTraceDifferenceRasterizer) rasterizer).getDecimationThreshold();
        
        return decimationThreshold;
    }
    
    @Override
    public void setDecimationThreshold(double decThreshold) {
        // Requires _rasterizer to be a cgTraceDifferenceRasterizer, as created in the constructor.
        cgRasterizer rasterizer = getTraceRasterizer();
        ((cgTraceDifferenceRasterizer) rasterizer).setDecimationThreshold(decThreshold);
    }
}
