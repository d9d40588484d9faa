/*
 * Lays out a container as a center plot surrounded by two bands. The outer band holds north,
 * south, east and west components; the inner band holds eight annotations, one for each edge and
 * each corner of the center. Outer components count only while visible, but annotations are
 * measured from their preferred sizes whether visible or not. The center takes its preferred size,
 * cut down to the space left over, at the top-left of that space. The annotation band hugs the
 * center's actual size.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.view.cgGenericPlotLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

public class cgNWPlotLayout extends cgGenericPlotLayout {
    public void layoutContainer(Container parent) {
        // Runs under the AWT tree lock so the component tree cannot change during layout.
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int top = insets.top;
            int bottom = parent.getHeight() - insets.bottom;
            int left = insets.left;
            int right = parent.getWidth() - insets.right;
            int west = 0;
            int east = 0;
            int north = 0;
            int south = 0;
            int northAnnotationHeight = 0;
            int southAnnotationHeight = 0;
            int eastAnnotationWidth = 0;
            int westAnnotationWidth = 0;
            int centerWidth = 0;
            int centerHeight = 0;

            west = getComponentPrefSizeIfVisible(getWest()).width;
            east = getComponentPrefSizeIfVisible(getEast()).width;
            north = getComponentPrefSizeIfVisible(getNorth()).height;
            south = getComponentPrefSizeIfVisible(getSouth()).height;
            // A corner annotation shares a row with the north or south annotation and a column
            // with the west or east one, so each band is as thick as the largest of its three
            // members.
            northAnnotationHeight = getComponentMaxHeight(getNorthAnnotation(),
                                                          getNorthEastAnnotation(),
                                                          getNorthWestAnnotation());
            southAnnotationHeight = getComponentMaxHeight(getSouthAnnotation(),
                                                          getSouthEastAnnotation(),
                                                          getSouthWestAnnotation());

            westAnnotationWidth = getComponentMaxWidth(getWestAnnotation(),
                                                       getNorthWestAnnotation(),
                                                       getSouthWestAnnotation());
            eastAnnotationWidth = getComponentMaxWidth(getEastAnnotation(),
                                                       getNorthEastAnnotation(),
                                                       getSouthEastAnnotation());

            // dx and dy are the offsets from the insets to the center. dw and dh add the opposite
            // side's bands, giving the total horizontal and vertical space that the bands take.
            int dx = west + westAnnotationWidth;
            int dw = eastAnnotationWidth + east + dx;
            int dy = north + northAnnotationHeight;
            int dh = southAnnotationHeight + south + dy;

            // Example, in an 800 by 600 container with no insets: west 50 plus a west band of 60
            // gives dx 110; east 0 plus an east band of 10 gives dw 120; north 40 plus 20 gives dy
            // 60; south 30 plus 25 gives dh 115. A center preferring 500 by 700 therefore becomes
            // 500 by 485 at (110, 60).
            Dimension centerSize = getCenterSize(right - left - dw, bottom - top - dh);

            centerWidth = centerSize.width;
            centerHeight = centerSize.height;


            setComponentBounds(getCenter(), new Rectangle(left + dx, top + dy, centerWidth,
                                                            centerHeight));
            // North and south span the whole width between the side bands. West and east span the
            // whole height between the top and bottom bands and are pinned to the container edges,
            // so in the example the east annotation sits at x 610 while the east component stays
            // at the right edge, leaving slack between them.
            setComponentBoundsIfVisible(getNorth(), new Rectangle(left + dx, top, right - left - dw,
                                                                  north));
            setComponentBoundsIfVisible(getSouth(),
                                        new Rectangle(left + dx, bottom - south, right - left - dw,
                                                      south));
            setComponentBoundsIfVisible(getWest(),
                                        new Rectangle(left, top + dy, west, bottom - top - dh));
            setComponentBoundsIfVisible(getEast(),
                                        new Rectangle(right - east, top + dy, east, bottom - top - dh));
            // Edge annotations take the center's actual width or height, so they follow the center
            // rather than the space available.
            setComponentBounds(getNorthAnnotation(),
                               new Rectangle(left + dx, top + north, centerWidth,
                                             northAnnotationHeight));
            setComponentBounds(getSouthAnnotation(),
                               new Rectangle(left + dx, top + dy + centerHeight, centerWidth,
                                             southAnnotationHeight));
            setComponentBounds(getWestAnnotation(),
                               new Rectangle(left + west, top + dy, westAnnotationWidth,
                                             centerHeight));
            setComponentBounds(getEastAnnotation(),
                               new Rectangle(left + dx + centerWidth, top + dy,
                                             eastAnnotationWidth, centerHeight));

            // Corners sit where the annotation rows and columns cross, using the same band
            // thicknesses.
            setComponentBounds(getNorthWestAnnotation(),
                               new Rectangle(left + west, top + north, westAnnotationWidth,
                                             northAnnotationHeight));
            setComponentBounds(getNorthEastAnnotation(),
                               new Rectangle(left + dx + centerWidth, top + north,
                                             eastAnnotationWidth, northAnnotationHeight));
            setComponentBounds(getSouthWestAnnotation(),
                               new Rectangle(left + west, top + dy + centerHeight,
                                             westAnnotationWidth, southAnnotationHeight));
            setComponentBounds(getSouthEastAnnotation(),
                               new Rectangle(left + dx + centerWidth, top + dy + centerHeight,
                                             eastAnnotationWidth, southAnnotationHeight));
        }
    }


    /**
     * Null gives 0 by 0; visibility is not checked, so a hidden annotation still reserves its
     * space.
     */
    protected Dimension getComponentPrefSize(Component c) {
        if (c != null)
            return c.getPreferredSize();
        else
            return new Dimension(0, 0);
    }

    /**
     * A null or hidden component gives 0 by 0, which collapses its band.
     */
    protected Dimension getComponentPrefSizeIfVisible(Component c) {
        if (c != null && c.isVisible())
            return c.getPreferredSize();
        else
            return new Dimension(0, 0);
    }



    private int getComponentMaxHeight(Component c1, Component c2, Component c3) {
        return Math.max(getComponentPrefSize(c1).height,
                        Math.max(getComponentPrefSize(c2).height,
                                 getComponentPrefSize(c3).height));
    }

    private int getComponentMaxWidth(Component c1, Component c2, Component c3) {
        return Math.max(getComponentPrefSize(c1).width,
                        Math.max(getComponentPrefSize(c2).width,
                                 getComponentPrefSize(c3).width));
    }



    /**
     * Null components are skipped.
     */
    private void setComponentBounds(Component c, Rectangle r) {
        if (c != null) {
            c.setBounds(r);
        }
    }

    /**
     * Hidden components are not moved and keep their previous bounds.
     */
    private void setComponentBoundsIfVisible(Component c, Rectangle r) {
        if (c != null && c.isVisible()) {
            c.setBounds(r);
        }
    }

    /**
     * The preferred size is floored at 0 and then capped at the available space. If the bands
     * outgrow the container, w or h is negative and that negative value is returned.
     */
    protected Dimension getCenterSize(int w, int h) {

        int centerWidth = 0; int centerHeight = 0;


        centerWidth = Math.max(centerWidth,
                               getComponentPrefSize(getCenter()).width);

        centerHeight = Math.max(centerHeight,
                                getComponentPrefSize(getCenter()).height);



        centerWidth = Math.min(centerWidth, w);
        centerHeight = Math.min(centerHeight, h);
        return new Dimension(centerWidth,
                             centerHeight);
    }

}
