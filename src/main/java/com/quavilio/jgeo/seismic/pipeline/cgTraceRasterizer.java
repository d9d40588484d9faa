package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Color;

/**
 * The rasterizer of the seismic pipelines: it draws one trace at a time into
 * the 8-bit colour-indexed bitmap of a seismic image.<br>
 * <br>
 * Column x of the bitmap is a pixel across the traces, row i is sample i of
 * the trace data (already resampled to one sample per pixel row). A trace sits
 * at the column given as its location; a normalized sample of 1 is drawn one
 * trace spacing (delta pixels) away from it, and nothing is drawn further than
 * the clipping value (in trace spacings) from it.<br>
 * <br>
 * Wiggles and fills are drawn with the colour map's special colours, the
 * colour fills and densities with its colour ramp: a value v in [-1,1] takes
 * ramp index (v+1)*rampSize/2. Densities fill the columns between a trace and
 * the previous one and only paint pixels still showing the background, so
 * that the wiggles and fills of the neighbouring traces stay on top. Killed
 * traces (samples of Float.MAX_VALUE or NaN) are left out.<br>
 * <br>
 * When the fill is reversed (the renderers do it when they mirror the
 * traces and negate the samples), the fills and colours follow the negated
 * samples, i.e. the original data.
 */
public class cgTraceRasterizer implements cgRasterizer, cgWiggleTraceSkip, cgWiggleMultiColorSupport {

    /** The bitmap: one colour index per pixel. */
    protected byte[] _imageData;

    protected int _imageWidth;

    protected int _imageHeight;

    /** Number of bytes of a bitmap row. */
    protected int _scanLineSize;

    /** Colour index of highlighted traces. */
    protected byte _highlightPixel;

    /** Colour index of the positive fill. */
    protected byte _positiveFillPixel;

    /** Colour index of the negative fill. */
    protected byte _negativeFillPixel;

    /** Colour index of the background. */
    protected byte _backgroundPixel;

    private int _plotType;
    private cgColorMap _colorMap;
    private float _clippingValue = 2.0f;
    private double _deltaPixels = 1.0;
    private double _decimationThreshold = 1.0;
    private boolean _reverseFill;
    private boolean _antiAliased;

    /** Parameters of the calls without a parameter object. */
    private cgRasterizeTraceParameters _parameters = new cgRasterizeTraceParameters();

    /** Anti-aliasing blend tables of the last wiggle colour. */
    private byte[][] _blend;
    private int _blendIndex = -1;

    /**
     * Constructs a rasterizer drawing wiggles with positive fill, with a
     * new colour map.
     */
    public cgTraceRasterizer() {
        this(CG_PT_WIGGLE | CG_PT_POSITIVE_FILL);
    }

    /**
     * Constructs a rasterizer with a new colour map.
     *
     * @param plotType combination of the CG_PT_* bits
     */
    public cgTraceRasterizer(int plotType) {
        this(plotType, new com.quavilio.jgeo.seismic.pipeline.cgColorMap());
    }

    /**
     * Constructs a rasterizer.
     *
     * @param plotType combination of the CG_PT_* bits
     * @param colorMap the colour map whose indices are drawn
     */
    public cgTraceRasterizer(int plotType, cgColorMap colorMap) {
        _plotType = plotType;
        _colorMap = colorMap;
        updatePixels();
    }

    public int getPlotType() {
        return _plotType;
    }

    public void setPlotType(int plotType) {
        _plotType = plotType;
    }

    public float getClippingValue() {
        return _clippingValue;
    }

    public void setClippingValue(float clippingValue) {
        _clippingValue = clippingValue;
    }

    public cgColorMap getColorMap() {
        return _colorMap;
    }

    public boolean isReverseFill() {
        return _reverseFill;
    }

    public void setReverseFill(boolean reverseFill) {
        _reverseFill = reverseFill;
    }

    /** Gets the (decimated) trace spacing in pixels. */
    public double getDeltaPixels() {
        return _deltaPixels;
    }

    public void setDeltaPixels(double deltaPixels) {
        _deltaPixels = deltaPixels;
    }

    public void setAntiAliased(boolean antiAliased) {
        _antiAliased = antiAliased;
    }

    /**
     * Gets the minimum pixel spacing of wiggle traces; closer traces are
     * decimated by the renderers.
     */
    public double getDecimationThreshold() {
        return _decimationThreshold;
    }

    public void setDecimationThreshold(double threshold) {
        _decimationThreshold = threshold;
    }

    /** Sets the undecimated trace spacing in pixels, used for densities. */
    public void setDensityDeltaPixels(double deltaPixels) {
        _parameters.setDensityDeltaPixels(deltaPixels);
    }

    /** Sets whether the next trace only gets its density drawn. */
    public void setWiggleTraceSkip(boolean status) {
        _parameters.setWiggleTraceSkip(status);
    }

    /**
     * Sets the bitmap and takes the special colour indices from the colour
     * map.
     */
    public void setImageData(byte[] data, int width, int height, int scanLineSize) {
        _imageData = data;
        _imageWidth = width;
        _imageHeight = height;
        _scanLineSize = scanLineSize;
        updatePixels();
    }

    public void rasterizeTrace(cgTraceData previousTrace, cgTraceData currentTrace,
            cgRangeInt sampleRange, int previousTraceLoc, int currentTraceLoc,
            boolean traceHighlighted, boolean wiggleTraceSkip) {
        _parameters.setWiggleTraceSkip(wiggleTraceSkip);
        rasterizeTrace(previousTrace, currentTrace, sampleRange, previousTraceLoc,
                currentTraceLoc, traceHighlighted, _colorMap.getForegroundIndex());
    }

    public void rasterizeTrace(cgTraceData previousTrace, cgTraceData currentTrace,
            cgRangeInt sampleRange, int previousTraceLoc, int currentTraceLoc,
            boolean highlighted, int colorIndex) {
        _parameters.setPreviousTrace(previousTrace);
        _parameters.setCurrentTrace(currentTrace);
        _parameters.setSampleRange(sampleRange);
        _parameters.setPreviousTraceLoc(previousTraceLoc);
        _parameters.setCurrentTraceLoc(currentTraceLoc);
        _parameters.setTraceHighlighted(highlighted);
        _parameters.setWiggleColorIndex(colorIndex);
        rasterizeTrace(_parameters);
    }

    public void rasterizeTrace(cgRasterizeTraceParameters p) {
        if (_imageData == null || _colorMap == null) {
            return;
        }
        cgTraceData prev = p.getPreviousTrace();
        cgTraceData cur = p.getCurrentTrace();
        int prevLoc = p.getPreviousTraceLoc();
        int curLoc = p.getCurrentTraceLoc();
        if (prevLoc == Integer.MIN_VALUE || prevLoc == Integer.MAX_VALUE) {
            prev = null;
        }
        if (curLoc == Integer.MIN_VALUE || curLoc == Integer.MAX_VALUE) {
            cur = null;
        }

        int rows = _imageHeight;
        if (p.getSampleRange() != null && p.getSampleRange().getRange() < rows) {
            rows = p.getSampleRange().getRange();
        }

        if ((_plotType & (CG_PT_VARIABLE_DENSITY | CG_PT_INTERPOLATED_DENSITY)) != 0) {
            double ddp = p.getDensityDeltaPixels() > 0 ? p.getDensityDeltaPixels()
                    : _parameters.getDensityDeltaPixels();
            int half = (int) (ddp / 2 + 0.5);
            if (prev != null && cur != null) {
                drawDensity(prev, prevLoc, cur, curLoc, prevLoc, curLoc, rows);
            } else if (cur != null) {
                drawDensity(null, 0, cur, curLoc, curLoc - half, curLoc, rows);
            } else if (prev != null) {
                drawDensity(prev, prevLoc, null, 0, prevLoc, prevLoc + half, rows);
            }
        }

        if (cur != null && !p.isWiggleTraceSkipped()
                && (_plotType & ~(CG_PT_VARIABLE_DENSITY | CG_PT_INTERPOLATED_DENSITY)) != 0
                && !isKilled(cur)) {
            byte wigglePixel = p.isTraceHighlighted() ? _highlightPixel : (byte) p.getWiggleColorIndex();
            drawWiggle(cur, curLoc, Math.min(rows, sampleCount(cur)), p.isTraceHighlighted(), wigglePixel);
        }
    }

    /**
     * Fills the columns [from, to) with the densities of the given traces:
     * up to the middle from the previous trace, then from the current one,
     * or interpolated between them.
     */
    private void drawDensity(cgTraceData prev, int prevLoc, cgTraceData cur, int curLoc,
            int from, int to, int rows) {
        if (from < 0) {
            from = 0;
        }
        if (to > _imageWidth) {
            to = _imageWidth;
        }
        float[] a = (prev != null && !isKilled(prev)) ? prev.getSamples() : null;
        float[] b = (cur != null && !isKilled(cur)) ? cur.getSamples() : null;
        boolean interpolate = (_plotType & CG_PT_INTERPOLATED_DENSITY) != 0
                && a != null && b != null && curLoc > prevLoc;
        int mid = (prevLoc + curLoc + 1) / 2;
        if (prev == null) {
            mid = Integer.MIN_VALUE;
        } else if (cur == null) {
            mid = Integer.MAX_VALUE;
        }
        if (a != null) {
            rows = Math.min(rows, sampleCount(prev));
        }
        if (b != null) {
            rows = Math.min(rows, sampleCount(cur));
        }
        float sign = _reverseFill ? -1.0f : 1.0f;
        for (int x = from; x < to; x++) {
            float[] s = (x < mid) ? a : b;
            float t = interpolate ? (float) (x - prevLoc) / (curLoc - prevLoc) : 0.0f;
            if (s == null && !interpolate) {
                continue;
            }
            int index = x;
            for (int i = 0; i < rows; i++, index += _scanLineSize) {
                if (_imageData[index] == _backgroundPixel) {
                    float v = interpolate ? a[i] + t * (b[i] - a[i]) : s[i];
                    _imageData[index] = rampPixel(sign * v);
                }
            }
        }
    }

    /**
     * Draws the fills and the wiggle line of a trace.
     */
    private void drawWiggle(cgTraceData trace, int loc, int rows, boolean highlighted, byte wigglePixel) {
        float[] s = trace.getSamples();
        double dp = getDeltaPixels();
        float sign = _reverseFill ? -1.0f : 1.0f;

        // clipping window [clipLeft, clipRight)
        int c = (int) (getClippingValue() * dp + 0.5);
        int clipLeft = Math.max(loc - c, 0);
        int clipRight = Math.min(loc + c, _imageWidth);

        // pixel offset of each sample, and the extremum of each lobe
        int n = Math.min(rows + 1, sampleCount(trace));
        int[] px = new int[n];
        float[] lobe = new float[n];
        for (int i = 0; i < n; i++) {
            px[i] = toPixels(s[i] * dp);
        }
        for (int i = 0; i < n;) {
            int j = i;
            float extr = 0.0f;
            while (j < n && (s[j] > 0) == (s[i] > 0)) {
                extr = Math.abs(s[j]) > Math.abs(extr) ? s[j] : extr;
                j++;
            }
            for (; i < j; i++) {
                lobe[i] = sign * extr;
            }
        }

        int line = 0;
        for (int i = 0; i < rows; i++, line += _scanLineSize) {
            float d = sign * s[i];
            int v = px[i];

            // the wiggle runs from this sample, nudged one pixel towards the next, to the next
            int next = (i + 1 < n) ? px[i + 1] : v;
            int from = v + Integer.signum(next - v);

            // fills between the baseline and the wiggle
            byte fill = 0;
            boolean filled = true;
            if (d > 0 && (_plotType & CG_PT_POSITIVE_FILL) != 0) {
                fill = _positiveFillPixel;
            } else if (d < 0 && (_plotType & CG_PT_NEGATIVE_FILL) != 0) {
                fill = _negativeFillPixel;
            } else if ((d > 0 && (_plotType & CG_PT_POSITIVE_COLOR_FILL) != 0)
                    || (d < 0 && (_plotType & CG_PT_NEGATIVE_COLOR_FILL) != 0)) {
                fill = rampPixel(d);
            } else if (d != 0 && (_plotType & CG_PT_LOBE_COLOR_FILL) != 0) {
                fill = rampPixel(lobe[i]);
            } else {
                filled = false;
            }
            if (filled) {
                int left = Math.max(loc + (s[i] < 0 ? Math.min(from, 0) : 0), clipLeft);
                int right = Math.min(loc + (s[i] > 0 ? Math.max(from, 0) : 0), clipRight - 1);
                byte pixel = highlighted ? _highlightPixel : fill;
                for (int x = left; x <= right; x++) {
                    _imageData[line + x] = pixel;
                }
            }

            if ((_plotType & CG_PT_WIGGLE) == 0) {
                continue;
            }

            int left = loc + Math.min(from, next);
            int right = loc + Math.max(from, next);
            if (left < clipLeft) {
                left = clipLeft;
                if (right < clipLeft) {
                    right = clipLeft - 1;
                }
            }
            if (right >= clipRight) {
                right = clipRight - 1;
                if (left >= clipRight) {
                    left = clipRight;
                }
            }
            for (int x = left; x <= right; x++) {
                _imageData[line + x] = wigglePixel;
            }

            // anti-aliasing: blend the pixel beside the end of the line that the
            // exact amplitude of the next sample leans to, unless the line covers it
            if (_antiAliased && left <= right) {
                double e = s[Math.min(i + 1, n - 1)] * dp - next;
                int x = loc + next + (e > 0 ? 1 : -1);
                int level = (int) (Math.abs(e) * 8 + 0.5);
                if (level > 0 && (x < left || x > right) && x >= clipLeft && x < clipRight) {
                    _imageData[line + x] = blendTable(wigglePixel)[level - 1][_imageData[line + x] & 0xff];
                }
            }
        }
    }

    /**
     * Gets the tables mapping a colour index to the index of the colour
     * nearest to it blended with 1/8 .. 4/8 of the given colour.
     */
    private byte[][] blendTable(byte pixel) {
        int fg = pixel & 0xff;
        if (_blend != null && _blendIndex == fg) {
            return _blend;
        }
        int size = Math.min(_colorMap.getSize(), 256);
        Color f = _colorMap.getColor(fg);
        byte[][] table = new byte[4][256];
        for (int level = 1; level <= 4; level++) {
            for (int j = 0; j < size; j++) {
                Color b = _colorMap.getColor(j);
                int r = b.getRed() + (f.getRed() - b.getRed()) * level / 8;
                int g = b.getGreen() + (f.getGreen() - b.getGreen()) * level / 8;
                int bl = b.getBlue() + (f.getBlue() - b.getBlue()) * level / 8;
                int best = j;
                int dist = Integer.MAX_VALUE;
                for (int k = 0; k < size; k++) {
                    Color ck = _colorMap.getColor(k);
                    int dk = Math.abs(ck.getRed() - r) + Math.abs(ck.getGreen() - g)
                            + Math.abs(ck.getBlue() - bl);
                    if (dk < dist) {
                        dist = dk;
                        best = k;
                    }
                }
                table[level - 1][j] = (byte) best;
            }
        }
        _blend = table;
        _blendIndex = fg;
        return table;
    }

    /** Colour index of the ramp for a normalized value. */
    private byte rampPixel(float v) {
        int rampSize = _colorMap.getRampSize();
        int index = (int) ((v + 1) * rampSize / 2);
        if (index < 0) {
            index = 0;
        } else if (index >= rampSize) {
            index = rampSize - 1;
        }
        return (byte) index;
    }

    /** Pixel offset of an amplitude, rounded half away from zero. */
    private static int toPixels(double amp) {
        return (int) (amp > 0 ? amp + 0.5 : amp - 0.5);
    }

    private static int sampleCount(cgTraceData trace) {
        return Math.min(trace.getNumberOfSamples(), trace.getSamples().length);
    }

    /** True for a killed trace: the renderers fill it with Float.MAX_VALUE or NaN. */
    private static boolean isKilled(cgTraceData trace) {
        float[] s = trace.getSamples();
        return s.length > 0 && (s[0] == Float.MAX_VALUE || Float.isNaN(s[0]));
    }

    private void updatePixels() {
        if (_colorMap != null) {
            _backgroundPixel = _colorMap.getBackgroundIndex();
            _highlightPixel = (byte) _colorMap.getHighlightIntIndex();
            _positiveFillPixel = (byte) _colorMap.getPositiveFillIntIndex();
            _negativeFillPixel = (byte) _colorMap.getNegativeFillIntIndex();
        }
        _blend = null;
    }

    /**
     * Returns a copy with its own parameter object; the colour map is shared.
     */
    @Override
    public Object clone() {
        try {
            cgTraceRasterizer copy = (cgTraceRasterizer) super.clone();
            copy._parameters = new cgRasterizeTraceParameters();
            copy._parameters.setDensityDeltaPixels(_parameters.getDensityDeltaPixels());
            copy._blend = null;
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException(ex);
        }
    }
}
