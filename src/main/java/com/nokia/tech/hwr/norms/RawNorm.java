/*
 * Turns a norm's strokes into RawStroke objects, adds their stot into a rounded total, and builds
 * a bounding box from each stroke's corners. Strokes can optionally be reordered with the longest
 * first.
 */
package com.nokia.tech.hwr.norms;

import com.nokia.tech.hwr.RawStroke;
import com.nokia.tech.hwr.Utils;
import com.nokia.tech.hwr.XY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RawNorm {

    private List<RawStroke> rawStrokes;
    private double stot;
    private BoundingBox bb;

    public RawNorm(Norm norm, boolean sortStrokes) {
        this.rawStrokes = new ArrayList<RawStroke>();
        this.stot = 0;
        this.bb = new BoundingBox();

        for( List<XY> stroke : norm.strokes ){
            RawStroke rawStroke = new RawStroke(stroke);

            this.rawStrokes.add(rawStroke);
            this.stot += rawStroke.stot;

            // Only each stroke's min and max corners are added, giving the union of the per-stroke
            // boxes. The box is built before sorting, so the order does not affect it.
            bb.addPoint(rawStroke.xmin, rawStroke.ymin);
            bb.addPoint(rawStroke.xmax, rawStroke.ymax);
        }
        this.stot = Utils.round(this.stot);

        if (sortStrokes) {
            // longest stroke first
            Collections.sort(rawStrokes, new Comparator<RawStroke>() {
                @Override
                public int compare( RawStroke s1, RawStroke s2 ){
                    // Length is the last point's s minus the first's, so every stroke needs at
                    // least one point. Lengths 3.0 and 5.0 give a diff of 2.0, so the 5.0 stroke
                    // sorts first; equal lengths keep their input order because the sort is
                    // stable.
                    double diff = (s2.spoints.get(s2.spoints.size()-1).s - s2.spoints.get(0).s )
                            - ( s1.spoints.get(s1.spoints.size()-1).s - s1.spoints.get(0).s );

                    if( diff < 0 ){
                        return -1;
                    }

                    if( diff > 0 ){
                        return 1;
                    }

                    return 0;
                }
            });
        }
    }

    public List<RawStroke> getRawStrokes() {
        return this.rawStrokes;
    }

    public double getStot() {
        return this.stot;
    }

    public BoundingBox getBoundingBox() {
        return bb;
    }
}
