/*
 * Holds the sorted trace positions, model limits and clipping size that the data selector and
 * renderer use to place traces, together with a distance unit code. It can also find the position
 * index nearest to a given value.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;

import java.util.Arrays;

public class cgVSTraceRasterizerData
{
    public final static int CG_DISTANCE = -3;
    public final static int CG_DISTANCE_IN_METERS = -4;
    public final static int CG_DISTANCE_IN_FEET = -5;

    /**
     * Stored and returned by reference, not copied, and it must be sorted for the binary searches
     * that read it.
     */
    private double[] _positions;
    private cgRect _modelLimits;
    private double _modelTraceClippingSize;
    private int _distanceTraceAxisUnits;

    /**
     * Leaves every field null or zero, and the getters return those values.
     */
    public cgVSTraceRasterizerData(){}

    public cgVSTraceRasterizerData(double[] positions, cgRect modelLimits, double modelTraceClippingSize)
    {
        _positions = positions;
        _modelLimits = modelLimits;
        _modelTraceClippingSize = modelTraceClippingSize;
        // The unit code defaults to CG_DISTANCE_IN_FEET.
        _distanceTraceAxisUnits = CG_DISTANCE_IN_FEET;
    }

    public cgVSTraceRasterizerData(double[] positions,
                                   cgRect modelLimits,
                                   double modelTraceClippingSize,
                                   int distanceTraceAxisUnits)
    {
        _positions = positions;
        _modelLimits = modelLimits;
        _modelTraceClippingSize = modelTraceClippingSize;
        _distanceTraceAxisUnits =  distanceTraceAxisUnits;
    }

    public double[] getTracePositions()
    {
        return _positions;
    }

    public cgRect getModelLimits()
    {
        return _modelLimits;
    }

    public double getModelTraceClippingSize()
    {
        return _modelTraceClippingSize;
    }

    public int getDistanceTraceAxisUnits()
    {
        return _distanceTraceAxisUnits;
    }

    // Index of the position in the sorted array that lies closest to pos
    public static int getPositionArrayIndex(double pos, double[] positions)
    {
        int index = Arrays.binarySearch(positions, pos);
        int closestIndex;
        if (index >= 0) return index;

        // For example, positions 0, 10, 20 and pos 14 give insertion point 2 with distances 4 and
        // 6, so the result is 1. A tie picks the higher index, values outside the array clamp to
        // its ends, and an empty array yields 0.
        int insertPoint = -index - 1;
        if (insertPoint <= 0)
            closestIndex = 0;
        else if (insertPoint >= positions.length)
            closestIndex = positions.length - 1;
        else
        {
            double diff1 = pos - positions[insertPoint - 1];
            double diff2 = positions[insertPoint] - pos;
            if (diff1 < diff2)
                closestIndex = insertPoint - 1;
            else
                closestIndex = insertPoint;
        }

        return closestIndex;
    }
}
