/*
 * One character sample, made of point lists per stroke plus labels, in a serializable form that
 * Gson reads and writes. renormalize fits all points into a unit square while keeping the aspect
 * ratio: it centers the shorter axis and truncates each coordinate to 3 decimals.
 */
package com.nokia.tech.hwr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Norm implements Serializable {
    public String ch;
    public List<List<XY>> strokes;
    public String id;
    public String source;
    public NormCharMeta meta;
    public int nPoints;
    public int nStrokes;
    public int count;
    public Norm() {
        ch = "";
        id = "";
        source = "";
        strokes = new ArrayList<List<XY>>();
    }
    /**
     * Floor-based, so negative values move down, as in FeatureSet.round.
     */
    private double round(double x) {
        return Math.floor(x*1000.0)/1000.0;
    }
    public void renormalize() {
        // get bbox as if all strokes are joined
        // in one big pool
        double xmin = 0, ymin = 0, xmax = 0, ymax = 0;
        boolean first = true;
        for (int i=0; i<strokes.size(); i++) {
            List<XY> s = strokes.get(i);
            for (int j = 0; j < s.size(); j++) {
                XY p = s.get(j);
                if (first || p.x < xmin)
                    xmin = p.x;
                if (first || p.x > xmax)
                    xmax = p.x;
                if (first || p.y < ymin)
                    ymin = p.y;
                if (first || p.y > ymax)
                    ymax = p.y;
                first = false;
            }
        }
        double dx = xmax - xmin;
        double dy = ymax - ymin;
        //  scaling factor is greatest of dx and dy
        double f = (dx > dy) ? dx : dy;
        // All points are equal, or there are none; the dims are set so that ax and ay become 0 and
        // every point maps to (0,0).
        if (f == 0) {
            // single point(?)
            dx = 1;
            dy = 1;
            f = 1;
        }
        // additive factors must now be adjusted for the
        // new larger dims
        double ax = 0.5 * (f - dx);
        double ay = 0.5 * (f - dy);
        // now convert back
        for (int i=0; i<strokes.size(); i++) {
            List<XY> s = strokes.get(i);
            for (int j = 0; j < s.size(); j++) {
                XY p = s.get(j);
                p.x = round((p.x + ax - xmin)/f);
                p.y = round((p.y + ay - ymin)/f);
            }
        }
    }
}
