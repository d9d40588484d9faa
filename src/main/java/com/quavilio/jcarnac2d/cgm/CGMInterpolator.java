/*
 * Turns path segments into a flat list of points written into caller-supplied arrays: moves and
 * lines are stored directly, and quadratic and cubic curves are halved recursively until they are
 * flat enough or a depth limit is reached, then stored as line end points. _last_x and _last_y
 * track the current point that each curve starts from, and _p is the next free array slot. The
 * arrays are sized by the caller, and writes past their end are not checked here.
 */
package com.quavilio.jcarnac2d.cgm;

public class CGMInterpolator {

    /**
     * x values sit at even indexes and y values at odd ones, so point k uses slots 2k and 2k+1.
     */
    private double[] _points;
    /**
     * One flag per coordinate, parallel to _points; only addCloseSegment sets one true.
     */
    private boolean[] _attrs;
    private double _flatness;
    /**
     * Counts doubles written, two per point, which is why npoints halves it.
     */
    private int _p;
    private double _last_x;
    private double _last_y;
    private boolean _closed;
    /**
     * Current nesting depth of curve splitting, compared against CGMEncoder.RECURSION.
     */
    private int _recursion;

    public CGMInterpolator(double[] pnts, boolean[] attrs, double flatness, boolean closed) {
        _points = pnts;
        _attrs = attrs;
        _flatness = flatness;
        _closed = closed;
        _p = 0;
        _recursion = 0;
    }

    /**
     * Only the write index is rewound; the array contents and the current point remain.
     */
    public void reset() {
        _p = 0;
    }

    public int npoints() {
        return _p / 2;
    }

    /**
     * A closed path marks the flag of the last y coordinate instead of adding a point, which needs
     * at least one point already stored because it writes at _p - 1.
     */
    public void addCloseSegment() {
        if (_closed == true) {
            // attach to the begining
            _attrs[_p - 1] = true;
        } else {
            // Otherwise the first point is copied to the end, and it becomes the current point.
            _points[_p] = _points[0];
            _points[_p + 1] = _points[1];
            _attrs[_p] = false;
            _attrs[_p + 1] = false;
            _last_x = _points[0];
            _last_y = _points[1];
            _p += 2;
        }
    }

    /**
     * Stored exactly as addLineToSegment stores a point, with both flags false.
     */
    public void addMoveToSegment(double x, double y) {
        _last_x = x;
        _last_y = y;
        _points[_p] = x;
        _points[_p + 1] = y;
        _attrs[_p] = false;
        _attrs[_p + 1] = false;
        _p += 2;
    }

    public void addLineToSegment(double x, double y) {
        _last_x = x;
        _last_y = y;
        _points[_p] = x;
        _points[_p + 1] = y;
        _attrs[_p] = false;
        _attrs[_p + 1] = false;
        _p += 2;
    }

    public void addQuadToSegment(double x1, double y1, double x2, double y2) {
        _recursion++;
        // Distance of the control point from the chord that runs from the current point to the end
        // point.
        double h = dist(x1, y1, _last_x, _last_y, x2, y2);
        // Example with flatness 0.5, from (0,0) with control (1,2) to (2,0): the chord has length
        // 2, h = |(0-1)(0-2) - (0-2)(2-1)| / 2 = 2, so the curve is split. With RECURSION at 10 a
        // curve yields at most 512 lines.
        if (h <= _flatness || _recursion >= CGMEncoder.RECURSION) {
            addLineToSegment(x2, y2);
        } else {
            // Halving at t = 0.5: for the example, c1 = (0.5,1), c2 = (1.5,1) and the midpoint m =
            // (1,1) lies on the curve.
            double c1_x = (_last_x + x1) * 0.5;
            double c1_y = (_last_y + y1) * 0.5;
            double c2_x = (x2 + x1) * 0.5;
            double c2_y = (y2 + y1) * 0.5;
            double m_x = (c1_x + c2_x) * 0.5;
            double m_y = (c1_y + c2_y) * 0.5;
            // The first half must run first, because it leaves m as the current point from which
            // the second half is measured.
            addQuadToSegment(c1_x, c1_y, m_x, m_y);
            addQuadToSegment(c2_x, c2_y, x2, y2);
        }
        // Restores the depth so sibling and later curves start at the same level.
        _recursion--;
    }

    public void addCubicToSegment(double x1, double y1, double x2, double y2, double x3, double y3) {
        _recursion++;
        // Both control points are measured against the chord, and their sum is compared with the
        // flatness.
        double h1 = dist(x1, y1, _last_x, _last_y, x3, y3);
        double h2 = dist(x2, y2, _last_x, _last_y, x3, y3);
        if (h1 + h2 <= _flatness || _recursion >= CGMEncoder.RECURSION) {
            addLineToSegment(x3, y3);
        } else {
            double qx1, qy1;
            double qx2, qy2;
            double qx3, qy3;
            double rx1, ry1;
            double rx2, ry2;
            double rx3, ry3;
            rx3 = x3;
            ry3 = y3;
            // Midpoint subdivision at t = 0.5: qx2 equals the midpoint of qx1 and (x1+x2)/2, rx1
            // the midpoint of (x1+x2)/2 and rx2, and qx3, the midpoint of qx2 and rx1, is the
            // curve point shared by both halves.
            qx1 = (_last_x + x1) / 2.0;
            qy1 = (_last_y + y1) / 2.0;
            rx2 = (x2 + x3) / 2.0;
            ry2 = (y2 + y3) / 2.0;
            qx2 = qx1 / 2.0 + (x1 + x2) / 4.0;
            qy2 = qy1 / 2.0 + (y1 + y2) / 4.0;
            rx1 = (x1 + x2) / 4.0 + rx2 / 2.0;
            ry1 = (y1 + y2) / 4.0 + ry2 / 2.0;
            qx3 = (qx2 + rx1) / 2.0;
            qy3 = (qy2 + ry1) / 2.0;
            addCubicToSegment(qx1, qy1, qx2, qy2, qx3, qy3);
            addCubicToSegment(rx1, ry1, rx2, ry2, rx3, ry3);
        }
        _recursion--;
    }

    private double sqr(double x) {
        return x * x;
    }

    /**
     * Perpendicular distance of p from the line through a and b, as the cross product's magnitude
     * over |ab|; when a and b coincide it returns 0.
     */
    private double dist(double px, double py, double ax, double ay, double bx, double by) {
        double d = Math.sqrt(sqr(ax - bx) + sqr(ay - by));
        double r = 0;
        if (d != 0) {
            r = Math.abs((ax - px) * (by - py) - (ay - py) * (bx - px)) / d;
        }
        return r;
    }

}
