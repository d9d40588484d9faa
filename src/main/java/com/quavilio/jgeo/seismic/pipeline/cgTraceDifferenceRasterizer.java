package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Color;
import java.awt.RenderingHints;

/**
 * An extension of the {@link cgTraceRasterizer} which draws a trace and its
 * synthetic trace as wiggles and fills the difference between them.
 *
 */

public class cgTraceDifferenceRasterizer extends cgTraceRasterizer {

    /**
     * If true, the trace difference will be filled. If only the wiggle is wanted,
     * set to false.
     */
    private boolean _showTraceDifferenceFill = true;

    private static double _sqrt[] = null;

    private int _transArray1[][];

    private int _transArray2[][];

    private int _transIndex1;

    private int _transIndex2;

    private int _transNum1;

    private int _transNum2;

    static {
        if (_sqrt == null) {
            // Entry h holds sqrt(h) for h in 0..99. drawAntialiasedWiggle uses it to turn a
            // squared distance scaled by 64 into a distance on a 0..8 scale.
            _sqrt = new double[100];

            for (int h = 0; h < 100; h++) {
                _sqrt[h] = Math.sqrt(h);
            }
        }
    }

    /**
     * Constructs a new rasterizer object with the CG_PT_WIGGLE plot type,
     * using the default color map, gain map, clipping value & delta pixels
     * 
     */
    public cgTraceDifferenceRasterizer() {
        super(CG_PT_WIGGLE);
    }

    /**
     * Constructs a new rasterizer object. The given plot type is ignored;
     * the CG_PT_WIGGLE plot type is always used.
     * 
     * @param plotType
     */
    public cgTraceDifferenceRasterizer(int plotType) {
        super(CG_PT_WIGGLE);
    }

    /**
     * Constructs a new rasterizer object using the given color map. The given
     * plot type is ignored; the CG_PT_WIGGLE plot type is always used.
     * 
     * @param plotType
     * @param colorMap
     */
    public cgTraceDifferenceRasterizer(int plotType,
            cgColorMap colorMap) {
        super(CG_PT_WIGGLE, colorMap);
    }

    /**
     * Gets the parameter object of the rasterizer. Always returns null for
     * this rasterizer.
     * 
     * @return null
     */
    public cgRasterizeTraceParameters getParameters() {
        return null;
    }

    /**
     * Sets the plot type to be the given wiggle plot type.
     * 
     * @param plotType the plot type to set
     * @exception IllegalArgumentException if the
     *            plot type is not CG_PT_WIGGLE
     */
    public void setPlotType(int plotType) {
        // Only CG_PT_WIGGLE is accepted, matching the constructors, which ignore their plot type
        // argument.
        if (plotType != CG_PT_WIGGLE) {
            throw new IllegalArgumentException(
                    "The plot type for this Rasterizer can only be CG_PT_WIGGLE");
        }
        super.setPlotType(plotType);
    }

    /**
     * Not implemented for this subclass. The cgRasterizeTraceParamters
     * argument must be used.
     */
    public void rasterizeTrace(cgTraceData prevTrace,
            cgTraceData thisTrace, cgRangeInt sampleRange, int lastTraceLoc,
            int thisTraceLoc, boolean isHighlighted, boolean wiggleTraceSkip) {
        throw new UnsupportedOperationException(
                "Please use the cgRasterizeTraceParameters arguement"); //$NON-NLS-1$
    }

    /**
     * Not implemented for this subclass. The cgRasterizeTraceParamters
     * argument must be used.
     */
    public void rasterizeTrace(cgTraceData prevTrace,
            cgTraceData thisTrace, cgRangeInt sampleRange, int lastTraceLoc,
            int thisTraceLoc, boolean isHighlighted, int wiggleColorIndex) {
        throw new UnsupportedOperationException(
                "Please use the cgRasterizeTraceParameters arguement"); //$NON-NLS-1$
    }

    public void rasterizeTrace(cgRasterizeTraceParameters rasterParameters) {
        super.setWiggleTraceSkip(rasterParameters.isWiggleTraceSkipped());
        // get current trace
        cgTraceData thisTrace = rasterParameters.getCurrentTrace();
        cgTraceData thisSyntheticTrace = rasterParameters
                .getCurrentSyntheticTrace();

        // Throw excecption if not the same number of samples
        if (thisTrace.getNumberOfSamples() != thisSyntheticTrace
                .getNumberOfSamples()) {
            // Both traces are walked with a single row index, so their sample counts must match.
            throw new IllegalArgumentException(
                    "Trace and Synthetic trace must have the same number of samples"); //$NON-NLS-1$
        }

        // sample range
        cgRangeInt sampleRange = rasterParameters.getSampleRange();

        // last trace location in pixels
        int lastTraceLoc = rasterParameters.getPreviousTraceLoc();

        // Current trace location in pixels
        int thisTraceLoc = rasterParameters.getCurrentTraceLoc();

        // Passed in Highlighted Flag
        boolean isHighlighted = rasterParameters.isTraceHighlighted();

        // Color index to be used with the wiggle
        int wiggleColorIndex = rasterParameters.getWiggleColorIndex();
        // Only the low 8 bits of the colour index are kept. Values 128..255 become negative bytes.
        byte _wiggleIndex = (byte) wiggleColorIndex;

        // return immediately if no color map set
        if (getColorMap() == null) {
            // The sample-count check above runs first, so mismatched traces throw even when no
            // colour map is set.
            return;
        }

        // if last trace location is out of range make it nominal
        if (lastTraceLoc == Integer.MIN_VALUE
                || lastTraceLoc == Integer.MAX_VALUE) {
            lastTraceLoc = thisTraceLoc - (int) getDeltaPixels();
        }

        // for antialiasing
        int transFore[][] = null;
        int transHigh[][] = null;
        // Antialiasing follows the global JCarnac rendering hints, not any setting on this
        // rasterizer.
        boolean isAntialiased = RenderingHints.VALUE_ANTIALIAS_ON.equals(JCarnac
                .getRenderingHints().get(RenderingHints.KEY_ANTIALIASING));
        if (isAntialiased) {
            // Four transition steps are built between the line colour and each map colour.
            transFore = getTransitionIndexes(_wiggleIndex, 4);
            transHigh = getTransitionIndexes(_highlightPixel, 4);
        }

        // limit the image height to the sample range
        if (sampleRange.getMax() - sampleRange.getMin() + 1 < _imageHeight) {
            // _imageHeight is a field, so this reduction persists for later calls on the same
            // rasterizer.
            _imageHeight = sampleRange.getMax() - sampleRange.getMin() + 1;
        }

        // get array of samples in the trace
        float dataArray[] = null;
        if (thisTrace != null) {
            dataArray = thisTrace.getSamples();
        }

        // get array of samples in the synthetic trace
        float syntheticDataArray[] = null;
        if (thisSyntheticTrace != null) {
            syntheticDataArray = thisSyntheticTrace.getSamples();
        }

        // find clipping range
        int clipLeft = thisTraceLoc - (int) (getClippingValue() * getDeltaPixels()
                + 0.5);
        int clipRight = thisTraceLoc + (int) (getClippingValue() * getDeltaPixels()
                + 0.5);
        // The clip window is clippingValue * deltaPixels on each side of the trace, with the right
        // bound exclusive. For example, clip 2, delta 10 and location 50 give 30..69.
        if (clipLeft < 0) {
            clipLeft = 0;
        }
        if (clipRight > _imageWidth) {
            clipRight = _imageWidth;
        }

        // location of sample line in byte array
        int bitmapLineIndex = 0;
        int thisValue; // value of thisSample for wiggle plot
        int nextValue; // value of nextSample for wiggle plot
        int thisSyntheticValue; // value of thisSyntheticSample for wiggle plot
        int nextSyntheticValue; // value of nextSyntheticSample for wiggle plot

        // set initial sample values
        double scaler = getDeltaPixels();
        // Scaled amplitudes are rounded half away from zero. For example, 2.5 becomes 3 and -2.5
        // becomes -3.
        double amp0 = dataArray[0] * scaler;
        double amp1 = syntheticDataArray[0] * scaler;
        if (amp0 > 0) {
            thisValue = (int) (amp0 + 0.5);
        } else if (amp0 < 0) {
            thisValue = (int) (amp0 - 0.5);
        } else {
            thisValue = (int) amp0;
        }
        if (dataArray.length > 1) {
            amp0 = dataArray[1] * scaler;
            if (amp0 > 0) {
                nextValue = (int) (amp0 + 0.5);
            } else if (amp0 < 0) {
                nextValue = (int) (amp0 - 0.5);
            } else {
                nextValue = (int) amp0;
            }
            // The row's span starts one pixel nearer the next sample. That way it does not redraw
            // the end pixel already drawn by the previous row.
            if (nextValue > thisValue) {
                thisValue++;
            } else if (nextValue < thisValue) {
                thisValue--;
            }
        }
        // The loop recomputes nextValue from sample 1 when that sample exists. This value only
        // remains when the trace has a single sample.
        nextValue = thisValue;
        if (amp1 > 0) {
            thisSyntheticValue = (int) (amp1 + 0.5);
        } else if (amp1 < 0) {
            thisSyntheticValue = (int) (amp1 - 0.5);
        } else {
            thisSyntheticValue = (int) amp1;
        }
        if (syntheticDataArray.length > 1) {
            amp1 = syntheticDataArray[1] * scaler;
            if (amp1 > 0) {
                nextSyntheticValue = (int) (amp1 + 0.5);
            } else if (amp1 < 0) {
                nextSyntheticValue = (int) (amp1 - 0.5);
            } else {
                nextSyntheticValue = (int) amp1;
            }
            if (nextSyntheticValue > thisSyntheticValue) {
                thisSyntheticValue++;
            } else if (nextSyntheticValue < thisSyntheticValue) {
                thisSyntheticValue--;
            }
        }
        nextSyntheticValue = thisSyntheticValue;

        // for each pixel in the trace
        for (int i = 0; i < _imageHeight; i++) {
            if (i + 1 < dataArray.length) {
                // determine next raw next value
                amp0 = dataArray[i + 1] * scaler;
                if (amp0 > 0) {
                    nextValue = (int) (amp0 + 0.5);
                } else if (amp0 < 0) {
                    nextValue = (int) (amp0 - 0.5);
                } else {
                    nextValue = (int) amp0;
                }
            }
            if (i + 1 < syntheticDataArray.length) {
                // determine next raw next syntheticValue
                amp1 = syntheticDataArray[i + 1] * scaler;
                if (amp1 > 0) {
                    nextSyntheticValue = (int) (amp1 + 0.5);
                } else if (amp1 < 0) {
                    nextSyntheticValue = (int) (amp1 - 0.5);
                } else {
                    nextSyntheticValue = (int) amp1;
                }
            }
            // These unrounded amplitudes feed the antialiasing distance, not the pixel spans.
            double thisAmp = dataArray[i] * scaler;
            double thisSyntheticAmp = syntheticDataArray[i] * scaler;
            int wiggleLeft, wiggleRight;
            int syntheticWiggleLeft, syntheticWiggleRight;
            if (thisValue < nextValue) {
                wiggleLeft = thisTraceLoc + thisValue; // left edge of wiggle
                wiggleRight = thisTraceLoc + nextValue; // right edge of wiggle
            } else {
                wiggleLeft = thisTraceLoc + nextValue; // left edge of wiggle
                wiggleRight = thisTraceLoc + thisValue; // right edge of wiggle
            }
            if (thisSyntheticValue < nextSyntheticValue) {
                syntheticWiggleLeft = thisTraceLoc + thisSyntheticValue; // left
                // edge
                // of
                // wiggle
                syntheticWiggleRight = thisTraceLoc + nextSyntheticValue; // right
                // edge
                // of
                // wiggle
            } else {
                syntheticWiggleLeft = thisTraceLoc + nextSyntheticValue; // left
                // edge
                // of
                // wiggle
                syntheticWiggleRight = thisTraceLoc + thisSyntheticValue; // right
                // edge
                // of
                // wiggle
            }

            // don't draw outside of clipping range
            if (wiggleLeft < clipLeft) {
                wiggleLeft = clipLeft;
                // If the whole span is left of the window, right becomes left - 1 so the drawing
                // loop runs zero times.
                if (wiggleRight < clipLeft) {
                    wiggleRight = clipLeft - 1;
                }
            }
            if (wiggleRight >= clipRight) {
                wiggleRight = clipRight - 1;
                // If the whole span is right of the window, left is placed past right so nothing
                // is drawn.
                if (wiggleLeft >= clipRight) {
                    wiggleLeft = clipRight;
                }
            }
            if (syntheticWiggleLeft < clipLeft) {
                syntheticWiggleLeft = clipLeft;
                if (syntheticWiggleRight < clipLeft) {
                    syntheticWiggleRight = clipLeft - 1;
                }
            }
            if (syntheticWiggleRight >= clipRight) {
                syntheticWiggleRight = clipRight - 1;
                if (syntheticWiggleLeft >= clipRight) {
                    syntheticWiggleLeft = clipRight;
                }
            }

            // wiggle fill
            byte pixelNegativeFill;
            byte pixelPositiveFill;
            // If reverse fill is set, reverse the color mapping of the wiggle
            // trace fill.
            if (_showTraceDifferenceFill) {
                // Reverse fill swaps which colour marks trace-left-of-synthetic and which marks
                // trace-right-of-synthetic.
                if (isReverseFill()) {
                    pixelNegativeFill = _positiveFillPixel;
                    pixelPositiveFill = _negativeFillPixel;
                } else {
                    pixelNegativeFill = _negativeFillPixel;
                    pixelPositiveFill = _positiveFillPixel;
                }

                // If trace is greater than synthetic or vise-versa then fill
                // accordingly
                if (thisValue < thisSyntheticValue) {
                    // The fill covers only the pixels strictly between the two wiggles, so it
                    // never paints over either line.
                    int fillLeft = wiggleRight + 1;
                    int fillRight = syntheticWiggleLeft - 1;
                    if (fillLeft < clipLeft) {
                        fillLeft = clipLeft;
                    }
                    if (fillRight >= clipRight) {
                        fillRight = clipRight - 1;
                    }
                    // This stops the last row's fill from running past the end of the image
                    // buffer.
                    if (fillRight + bitmapLineIndex >= _imageData.length) {
                        fillRight = _imageData.length - bitmapLineIndex - 1;
                    }
                    if (isHighlighted) {
                        for (int j = fillLeft; j <= fillRight; j++) {
                            _imageData[bitmapLineIndex + j] = _highlightPixel;
                        }
                    } else {
                        for (int j = fillLeft; j <= fillRight; j++) {
                            _imageData[bitmapLineIndex + j] = pixelNegativeFill;
                        }
                    }
                } else if (thisValue > thisSyntheticValue) {
                    int fillLeft = syntheticWiggleRight + 1;
                    int fillRight = wiggleLeft - 1;
                    if (fillLeft < clipLeft) {
                        fillLeft = clipLeft;
                    }
                    if (fillRight >= clipRight) {
                        fillRight = clipRight - 1;
                    }
                    if (fillRight + bitmapLineIndex >= _imageData.length) {
                        fillRight = _imageData.length - bitmapLineIndex - 1;
                    }
                    if (isHighlighted) {
                        for (int j = fillLeft; j <= fillRight; j++) {
                            // On this side, pixels already holding the wiggle colour are kept, so
                            // existing wiggle pixels are not covered by the fill.
                            if (_imageData[bitmapLineIndex + j] != _wiggleIndex) {
                                _imageData[bitmapLineIndex + j] = _highlightPixel;
                            }
                        }
                    } else {
                        for (int j = fillLeft; j <= fillRight; j++) {
                            if (_imageData[bitmapLineIndex + j] != _wiggleIndex) {
                                _imageData[bitmapLineIndex + j] = pixelPositiveFill;
                            }
                        }
                    }
                }

            }

            // draw wiggle
            byte pixel = (isHighlighted) ? _highlightPixel : _wiggleIndex;

            // not antialiased
            if (!isAntialiased) {
                // The wiggles are drawn after the fill so that their pixels win wherever the two
                // overlap.
                for (int j = wiggleLeft; j <= wiggleRight; j++) {
                    _imageData[bitmapLineIndex + j] = pixel;
                }
                for (int j = syntheticWiggleLeft; j <= syntheticWiggleRight; j++) {
                    _imageData[bitmapLineIndex + j] = pixel;
                }

                // antialiased
            } else {
                // get transition color
                int transIndex[][] = (isHighlighted) ? transHigh : transFore;

                // Trace Samples
                int nValue, pValue; // next value & previous value
                nValue = getNextAntialiasedValue(i, dataArray, thisValue,
                        nextValue);
                pValue = getPrevAntialiasedValue(i, dataArray, thisValue,
                        nextValue);
                wiggleLeft = getAntialiasedWiggleLeft(thisTraceLoc, thisValue,
                        nextValue, nValue, pValue, clipLeft);
                wiggleRight = getAntialiasedWiggleRight(thisTraceLoc, thisValue,
                        nextValue, nValue, pValue, clipRight);
                // At this point amp0 holds the scaled sample i+1 when one exists, giving the slope
                // toward the next sample.
                drawAntialiasedWiggle(transIndex, wiggleLeft, wiggleRight,
                        thisTraceLoc, bitmapLineIndex, thisAmp, amp0, pixel);

                // Synthetic Trace Samples
                nValue = getNextAntialiasedValue(i, syntheticDataArray,
                        thisSyntheticValue, nextSyntheticValue);
                pValue = getPrevAntialiasedValue(i, syntheticDataArray,
                        thisSyntheticValue, nextSyntheticValue);
                syntheticWiggleLeft = getAntialiasedWiggleLeft(thisTraceLoc,
                        thisSyntheticValue, nextSyntheticValue, nValue, pValue,
                        clipLeft);
                syntheticWiggleRight = getAntialiasedWiggleRight(thisTraceLoc,
                        thisSyntheticValue, nextSyntheticValue, nValue, pValue,
                        clipRight);

                drawAntialiasedWiggle(transIndex, syntheticWiggleLeft,
                        syntheticWiggleRight, thisTraceLoc, bitmapLineIndex,
                        thisSyntheticAmp, amp1, pixel);

            }

            // determine next raw value
            thisValue = nextValue;
            // This shifts the pair forward one sample and applies the same one-pixel nudge used
            // for the first row.
            if (i + 2 < dataArray.length) {
                amp0 = dataArray[i + 2] * scaler;
                if (amp0 > 0) {
                    nextValue = (int) (amp0 + 0.5);
                } else if (amp0 < 0) {
                    nextValue = (int) (amp0 - 0.5);
                } else {
                    nextValue = (int) amp0;
                }
            }
            if (nextValue > thisValue) {
                thisValue++;
            } else if (nextValue < thisValue) {
                thisValue--;
            }
            thisSyntheticValue = nextSyntheticValue;
            if (i + 2 < syntheticDataArray.length) {
                amp1 = syntheticDataArray[i + 2] * scaler;
                if (amp1 > 0) {
                    nextSyntheticValue = (int) (amp1 + 0.5);
                } else if (amp1 < 0) {
                    nextSyntheticValue = (int) (amp1 - 0.5);
                } else {
                    nextSyntheticValue = (int) amp1;
                }
            }
            if (nextSyntheticValue > thisSyntheticValue) {
                thisSyntheticValue++;
            } else if (nextSyntheticValue < thisSyntheticValue) {
                thisSyntheticValue--;
            }

            // Each image row corresponds to one sample, and the offset advances by one scan line.
            bitmapLineIndex += _scanLineSize;
        }
    }

    /**
     * returns the rounded pixel value of the sample after the next one, or
     * an extrapolated value if there is none
     * 
     * @param i sample index
     * @param dataArray sample data
     * @param thisValue w/o antialiasing
     * @param nextValue next w/o antialiasing
     */
    private int getNextAntialiasedValue(int i, float dataArray[],
            int thisValue, int nextValue) {
        int nValue;
        double scaler = getDeltaPixels();
        if (i + 2 < dataArray.length) {
            // determine next raw next value
            double amp = dataArray[i + 2] * scaler;
            if (amp > 0) {
                nValue = (int) (amp + 0.5);
            } else if (amp < 0) {
                nValue = (int) (amp - 0.5);
            } else {
                nValue = (int) amp;
            }
        } else {
            // Past the end, the next value is extrapolated linearly. For example, this=3 and
            // next=5 give 7.
            nValue = nextValue * 2 - thisValue;
        }
        return nValue;
    }

    /**
     * returns the rounded pixel value of the previous sample, or an
     * extrapolated value if there is none
     * 
     * @param i sample index
     * @param dataArray sample data
     * @param thisValue w/o antialiasing
     * @param nextValue next w/o antialiasing
     */
    private int getPrevAntialiasedValue(int i, float dataArray[], int thisValue,
            int nextValue) {
        int pValue;
        double scaler = getDeltaPixels();
        if (i - 1 < dataArray.length && i > 0) {
            // determine raw previous value
            double amp = dataArray[i - 1] * scaler;
            if (amp > 0) {
                pValue = (int) (amp + 0.5);
            } else if (amp < 0) {
                pValue = (int) (amp - 0.5);
            } else {
                pValue = (int) amp;
            }
        } else {
            // At the first sample there is no previous value, so it is extrapolated backward. For
            // example, this=3 and next=5 give 1.
            pValue = thisValue * 2 - nextValue;
        }
        return pValue;
    }

    /**
     * The left edge widens by two thirds of how far the neighbouring samples reach past it, plus
     * one pixel, and never goes below clipLeft. For example, wLeft=10 and rLeft=4 give ddl=4 and a
     * left edge of 5.
     */
    private int getAntialiasedWiggleLeft(int thisTraceLoc, int thisValue,
            int nextValue, int nValue, int pValue, int clipLeft) {
        int wLeft = thisTraceLoc
            + ((thisValue < nextValue) ? thisValue : nextValue);
        int rLeft = thisTraceLoc
            + ((nValue < pValue) ? nValue : pValue);
        // Integer division rounds down, so a neighbour reach of 1 pixel adds nothing beyond the
        // fixed 1-pixel margin.
        int ddl = (rLeft < wLeft) ? ((wLeft - rLeft) * 2 / 3) : 0;
        int dl = ddl + 1;
        int left = (clipLeft > wLeft - dl) ? clipLeft : (wLeft - dl);
        return left;
    }

    /**
     * This mirrors the left edge. The result is clamped to clipRight - 1 because clipRight is
     * exclusive.
     */
    private int getAntialiasedWiggleRight(int thisTraceLoc, int thisValue,
            int nextValue, int nValue, int pValue, int clipRight) {
        int wRight = thisTraceLoc
            + ((thisValue > nextValue) ? thisValue : nextValue);
        int rRight = thisTraceLoc
            + ((nValue > pValue) ? nValue : pValue);
        int ddr = (rRight > wRight) ? ((rRight - wRight) * 2 / 3) : 0;
        int dr = ddr + 1;
        int right = (clipRight - 1 < wRight + dr) ? clipRight - 1 : (wRight + dr);
        return right;

    }

    /**
     * antialiasing for wiggle trace
     */

    private void drawAntialiasedWiggle(int transIndex[][], int wiggleLeft,
            int wiggleRight, int thisTraceLoc, int bitmapLineIndex, double amp,
            double amp0, byte pixel) {

        // offset is the horizontal distance from this pixel to the unrounded sample position.
        // ratio is how far along the segment toward the next sample the pixel lies.
        for (int j = wiggleLeft; j <= wiggleRight; j++) {
            byte pix = _imageData[bitmapLineIndex + j];
            double offset = amp - (j - thisTraceLoc);
            if (offset < 0) {
                offset = -offset;
            }
            // antialiasing for trace
            if (amp0 == amp) {
                if (offset == 0) {
                    _imageData[bitmapLineIndex + j] = pixel;
                } else {
                    _imageData[bitmapLineIndex + j] = (byte) calcAntialiasingIndex(
                            pixel, pix, offset * 10, 10, transIndex);
                }
            } else {
                double ratio = (j - thisTraceLoc - amp) / (amp0 - amp);
                if (offset == 0 && ratio == 0) {
                    _imageData[bitmapLineIndex + j] = pixel;
                } else {
                    // ie is 64 * o²r²/(o²+r²) for pixel offset o and segment ratio r, so _sqrt[ie]
                    // lands on the same 0..8 scale as d. For example, o=1 and r=1 give ie=32 and
                    // sqrt≈5.66, so tA[3] is used when there are four transition rows.
                    int ie = (int) (0.5 + offset * offset * ratio * ratio
                            / (offset * offset + ratio * ratio) * 8 * 8);
                    // Values above 64 already give k >= d and clamp to the background, so capping
                    // at 99 changes no result.
                    if (ie >= _sqrt.length) {
                        ie = _sqrt.length - 1;
                    }
                    _imageData[bitmapLineIndex + j] = (byte) calcAntialiasingIndex(
                            pixel, pix, _sqrt[ie], 8, transIndex);
                }
            }
        }
    }

    // get transition colors
    private int[][] getTransitionIndexes(int index, int n) {
        // The index arrives as a signed byte value, so -128..-1 is mapped back to 128..255 before
        // the lookup.
        if (index < 0) {
            index += 256;
        }
        // The cache is matched on index and n. Both are needed, because the table shape depends on
        // n.
        if (index == _transIndex1 && _transNum1 == n && _transArray1 != null) {
            return _transArray1;
        } else if (index == _transIndex2 && _transNum2 == n
            && _transArray2 != null) {
            return _transArray2;
        }

        int length = getColorMap().getSize();
        int ti[][] = new int[n][length];
        Color c_base = getColorMap().getColor(index);
        int r_base = c_base.getRed();
        int g_base = c_base.getGreen();
        int b_base = c_base.getBlue();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < length; j++) {
                Color c = getColorMap().getColor((j));
                int rj = c.getRed();
                int gj = c.getGreen();
                int bj = c.getBlue();

                // Row i blends the base colour (i+1)/(n+1) of the way toward colour j. With n=4
                // that is 1/5, 2/5, 3/5 and 4/5, so neither end colour itself appears.
                int r = (rj - r_base) * (i + 1) / (n + 1) + r_base;
                int g = (gj - g_base) * (i + 1) / (n + 1) + g_base;
                int b = (bj - b_base) * (i + 1) / (n + 1) + b_base;

                int md = 0;
                int idx = 0;
                for (int k = 0; k < length; k++) {
                    Color ck = getColorMap().getColor((k));
                    int rk = ck.getRed();
                    int gk = ck.getGreen();
                    int bk = ck.getBlue();
                    int d = (r > rk) ? r - rk : rk - r;
                    d += (g > gk) ? g - gk : gk - g;
                    d += (b > bk) ? b - bk : bk - b;
                    // The nearest map entry is found by summed absolute RGB difference. On ties
                    // the lowest index wins, because only a strictly smaller distance replaces it.
                    if (k == 0 || md > d) {
                        idx = k;
                        md = d;
                    }
                }
                ti[i][j] = idx;
            }
        }

        // Two tables are cached. When slot 1 already holds another index, slot 2 is overwritten,
        // so the wiggle and highlight tables can both stay cached.
        if (_transArray1 != null && _transIndex1 != index) {
            _transIndex2 = index;
            _transNum2 = n;
            _transArray2 = ti;
        } else {
            _transIndex1 = index;
            _transNum1 = n;
            _transArray1 = ti;
        }
        return ti;
    }

    /**
     * Picks the colour index for a pixel at relative distance k out of d from the line. tA rows
     * run from nearest-to-foreground to nearest-to-background.
     */
    private int calcAntialiasingIndex(int f, int b, double k, int d,
            int tA[][]) {
        // The original signed bytes are kept so the caller's byte cast returns the same pixel
        // value. b and f are shifted into 0..255 only for indexing.
        int bb = b;
        int ff = f;
        if (b < 0) {
            b += 256;
        }
        if (f < 0) {
            f += 256;
        }

        if (k > d) {
            k = d;
        }
        if (k < 0) {
            k = 0;
        }
        // This maps k/d onto -1..n. With n=4 and d=10, k=0 gives -1 (pure foreground), k=10 gives
        // 4 (pure background), and k=5 gives row 2.
        int i = (int) (k / d * (tA.length + 1) + 0.5) - 1;
        if (i < 0) {
            return ff;
        } else if (i >= tA.length) {
            return bb;
        }
        return tA[i][b];
    }

}
