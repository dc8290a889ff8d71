/*
 * Tracks the axis-aligned extent of the points added to it, and flags boxes no wider and no taller
 * than 20 units.
 */
package com.nokia.tech.hwr.norms;

import com.nokia.tech.hwr.XY;

public class BoundingBox {
    private final int BB_TOO_SMALL = 20;
    double xmax;
    double xmin;
    double ymax;
    double ymin;
    private boolean hadFirst;

    BoundingBox() {
        xmax = 0;
        xmin = 0;
        ymax = 0;
        ymin = 0;
        hadFirst = false;
    }

    void addPoint(XY point) {
        addPoint(point.x, point.y);
    }

    void addPoint(double x, double y) {
        // The first point seeds all four edges; with no points added, every edge stays 0.
        if (!hadFirst) {
            xmax = x;
            xmin = x;
            ymax = y;
            ymin = y;
            hadFirst = true;
            return;
        }

        // expand
        if (x < xmin) {
            xmin = x;
        }

        if (x > xmax) {
            xmax = x;
        }

        if (y < ymin) {
            ymin = y;
        }

        if (y > ymax) {
            ymax = y;
        }
    }

    boolean isTrivial() {
        // Both extents must be within the limit: a 15 by 20 box is trivial, but 15 by 21 is not.
        return ((xmax - xmin) <= BB_TOO_SMALL) && ((ymax - ymin) <= BB_TOO_SMALL);
    }
}
