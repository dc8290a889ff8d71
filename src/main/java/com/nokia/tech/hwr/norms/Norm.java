/*
 * Character sample held as lists of stroke points plus label fields. It can be built from input
 * strokes, checked for size, rescaled in place to a unit square, and flattened into one stroke.
 */
package com.nokia.tech.hwr.norms;

import com.nokia.tech.hwr.Utils;
import com.nokia.tech.hwr.XY;
import com.nokia.tech.hwr.common.Point;
import com.nokia.tech.hwr.common.Stroke;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Norm implements Serializable {
    public String ch;
    public String id;
    public String source;
    public int count;
    public NormCharMeta meta;
    public List<List<XY>> strokes;

    public Norm() {
        this.ch = "";
        this.id = "";
        this.source = "";
        this.strokes = new ArrayList<>();
    }

    public Norm( List<Stroke> mnStrokes ){
        this.ch = "";
        this.id = "";
        this.source = "";
        this.strokes = new ArrayList<>();

        for(Stroke s : mnStrokes){
            List<XY> points = new ArrayList<XY>();
            // Empty strokes are dropped, so hasValidStrokes is false when every input stroke is
            // empty.
            if(s.points.isEmpty()) continue; // skip empty strokes
            for(Point p : s.points){
                points.add(new XY(p.x, p.y));
            }
            this.strokes.add(points);
        }
    }

    /**
     * True when both extents are at most 20 units, which includes a norm with no points.
     */
    public boolean isTrivial() {
        return calculateBoundingBox().isTrivial();
    }

    public boolean hasValidStrokes() {
        return this.strokes.size() > 0;
    }

    private BoundingBox calculateBoundingBox() {
        BoundingBox b = new BoundingBox();

        // calculate
        for (List<XY> points : this.strokes) {
            for (XY point : points) {
                b.addPoint(point);
            }
        }

        return b;
    }

    // scales all points into a unit square, centring the shorter side
    public void renormalize() {
        // find Bounding box
        BoundingBox bbox = this.calculateBoundingBox();

        // widths
        double w = bbox.xmax - bbox.xmin;
        double h = bbox.ymax - bbox.ymin;
        double m = (w > h ? w : h); // max(w, h)
        double sqSize = m;
        // When all points share one location, or there are none, scale and sizes become 1 and the
        // offsets 0. This avoids dividing by zero, and every point maps to (0, 0) before rounding.
        if (m == 0.0) {
            w = h = m = sqSize = 1.0;
        }
        // Half the slack on the shorter side centres it: for w = 40 and h = 20, dw = 0 and dh =
        // 10, so the corners map to (0, 0.25) and (1, 0.75) before rounding.
        double dw = 0.5 * (sqSize - w);
        double dh = 0.5 * (sqSize - h);

        int i, j;
        XY point;
        List<XY> points;
        for( i = 0; i < this.strokes.size(); i++){
            points = this.strokes.get(i);

            for( j = 0; j < points.size(); j++){
                point = points.get(j);

                point.x = Utils.round ((point.x + dw - bbox.xmin) / sqSize);
                point.y = Utils.round ((point.y + dh - bbox.ymin) / sqSize);
            }
        }
    }

    /**
     * Copies the labels and count, but not meta, and concatenates every stroke's points in order.
     * The XY objects are shared, so renormalizing either norm moves the other's points.
     */
    public Norm getAsOneStrokeNorm() {
        Norm n = new Norm();
        n.id = this.id;
        n.ch = this.ch;
        n.source = this.source;
        n.count = this.count;

        List<XY> points = new ArrayList<XY>();

        for(List<XY> stroke : this.strokes){
            for(XY p : stroke){
                points.add(p);
            }
        }
        n.strokes.add(points);

        return n;
    }
}
