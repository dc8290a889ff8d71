/*
 * Turns a Norm into stroke features and samples them for shape matching. makeSStrokes fills
 * rawStrokes, the shared bounding box (xmin..ymax) and the total length stot, then derives strokes
 * and rounds their values. getSubStrokes then splits each stroke into subStrokes at cusp
 * midpoints. xyAlongSubStroke reads a point at a fraction along one substroke and scales it by the
 * bounding box. The calls must run in that order, because each one reads state that the previous
 * one sets.
 */
package com.nokia.tech.hwr;

import com.nokia.tech.hwr.sf.SFCuspDescriptor;
import com.nokia.tech.hwr.sf.SFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeatureSet {
    public String ch;
    public String id;
    public String code;
    /**
     * Feature vector. It stays null until set elsewhere, and cloneEssentials copies the reference,
     * so the clone shares this same array.
     */
    public double[] vector;
    /**
     * Sum of the stot values of the raw strokes, truncated to 3 decimals by makeSStrokes.
     */
    public double stot;
    /**
     * xmin..ymax form the bounding box of all raw strokes together, set in getRawStrokes and read
     * by scalex and scaley.
     */
    public double xmin;
    public double ymin;
    public double xmax;
    public double ymax;
    public List<Stroke> strokes;
    public List<RawStroke> rawStrokes;
    public List<SFeature> data;
    /**
     * Package-private so that HugMatcher can compare the counts of two sets; it is rebuilt on each
     * call to getSubStrokes.
     */
    List<SubStrokeDescriptor> subStrokes;
    /**
     * strokes and vector are left null here; strokes is filled only by makeSStrokes.
     */
    public FeatureSet() {
        ch = "";
        id = "";
        code = "";
        stot = 0.0;
        rawStrokes = new ArrayList<RawStroke>();
        data = new ArrayList<SFeature>();
        subStrokes = new ArrayList<SubStrokeDescriptor>();
    }
    /**
     * All other fields of the copy keep their constructor defaults, so strokes is null there.
     */
    public FeatureSet cloneEssentials() {
        // used by FeatureWriteStream.write(), which takes
        // only the basics.
        FeatureSet f = new FeatureSet();
        f.ch = this.ch;
        f.id = this.id;
        f.vector = this.vector;
        f.code = this.code;
        return f;
    }
    /**
     * Uses floor, so negative values move down: 0.12345 becomes 0.123, but -0.12345 becomes
     * -0.124.
     */
    private static double round(double x) {
        // truncate to 3 digits after the decimal point.
        return Math.floor(x * 1000.0)/1000.0;
    }
    /**
     * Grows by 0.05 per point gap, so a stroke of 21 points gives 1.0.
     */
    public double dsmax(int i) {
        Stroke s1 = strokes.get(i);
        return (s1.size() - 1) * 0.05;
    }
    /**
     * Example: a substroke from 12 to 21 with ds 0.5 gives ip 16.5, which interpolates halfway
     * between points 16 and 17. The result is then mapped through the bounding box by scaleXY.
     */
    public XY xyAlongSubStroke(
        int i,
        double ds // [0,1]
    ) {
        XY p;
        SubStrokeDescriptor sd = this.subStrokes.get(i);
        Stroke s = sd.stroke;
        double ip = sd.from + (sd.to - sd.from)*ds;
        // ip in [from,to]
        if (HugMatcher.trace)
            System.out.format("xyAlongSubStroke(%d,%4.2f): ip=%4.2f%n",
                i, ds, ip);
        // Clamps ip below the first point to point 0.
        if (ip <= 0) {
            if (HugMatcher.trace)
                System.out.format("(at or before beginning)%n");
            p = scaleXY(s.get(0).x, s.get(0).y);
        }
        else {
            int lastPoint = s.size()-1;
            // The last substroke of a stroke ends at s.size(), one past the last index, so ds 1.0
            // lands here and is clamped to the last point.
            if (ip >= lastPoint) {
                if (HugMatcher.trace)
                    System.out.format("(at or after end)%n");
                p = scaleXY(s.get(lastPoint).x, s.get(lastPoint).y);
            }
            else {
                int ip1 = (int)ip;
                int ip2 = ip1 + 1;
                double f = ip - ip1;
                // in [0,1)
                SPoint s1 = s.get(ip1);
                SPoint s2 = s.get(ip2);
                p = scaleXY(s1.x + (s2.x - s1.x)*f,
                    s1.y + (s2.y - s1.y)*f);
            }
        }
        return p;
    }
    public XY scaleXY(double x,double y) {
        return new XY(
            scalex(x),
            scaley(y)
        );
    }
    /**
     * A span under 0.3 leaves x unscaled. Otherwise x is mapped into [0,1] over the box: with xmin
     * 0.2 and xmax 0.8, x 0.35 becomes 0.25.
     */
    public double scalex(double x) {
        double xf;
        if ((xmax - xmin) < 0.3) {
            xf = x;
        }
        else {
            xf = (x - xmin)/(xmax - xmin);
        }
       return xf;
    }
    public double scaley(double y) {
        double yf;
        if ((ymax - ymin) < 0.3) {
            yf = y;
        }
        else {
            yf = (y - ymin)/(ymax - ymin);
        }
       return yf;
    }
    /**
     * The start values 1 and 0 are kept only when there are no strokes, because the i==0 tests
     * overwrite them with the first stroke's box.
     */
    private void getRawStrokes(Norm norm) {
        int i;
        xmin = 1;
        ymin = 1;
        xmax = 0;
        ymax = 0;
        stot = 0.0;
        i = 0;
        for (List<XY> stk : norm.strokes) {
            RawStroke rs = new RawStroke(stk);
            rawStrokes.add(rs);
            stot += rs.stot;
            if (i==0 || rs.xmin < xmin)
                xmin = rs.xmin;
            if (i==0 || rs.xmax > xmax)
                xmax = rs.xmax;
            if (i==0 || rs.ymin < ymin)
                ymin = rs.ymin;
            if (i==0 || rs.ymax > ymax)
                ymax = rs.ymax;
            i++;
        }
        // Sorts by arc length, last s minus first s, with the longest first. The sort is stable,
        // so equal lengths keep their input order.
        if (Parms.normalizeStrokeOrder) {
                // longest strokes first
                Collections.sort(rawStrokes,
                    new Comparator<RawStroke>(){
                        @Override public int compare(RawStroke b1, RawStroke b2) {
                            double d1 = b1.spoints.get(b1.spoints.size() - 1).s -
                                        b1.spoints.get(0).s;
                            double d2 = b2.spoints.get(b2.spoints.size() - 1).s -
                                        b2.spoints.get(0).s;
                            double d = d2 - d1;
                            if (d<0)
                                return -1;
                            else if (d>0)
                                return 1;
                            else
                                return 0;
                        }
                    });
        }
    }
    /**
     * ch and id are copied from the norm. Strokes are derived from the raw strokes before the raw
     * points are rounded.
     */
    public void makeSStrokes(Norm norm) {
        ch = norm.ch;
        id = norm.id;
        getRawStrokes(norm);
        strokes = new ArrayList<Stroke>();
        for (RawStroke s : rawStrokes) {
            strokes.add(s.sStroke());
        }
        // reduce results to 3 digits.
        for (RawStroke s : rawStrokes) {
            for (SPointRaw p : s.spoints) {
                p.s = round(p.s);
                p.ds = round(p.ds);
            }
        }
        for (Stroke s : strokes) {
            for (SPoint p : s.points) {
                p.x = round(p.x);
                p.y = round(p.y);
                p.th = round(p.th);
                p.am = round(p.am);
            }
        }
        stot = round(stot);
    }
    /**
     * A set counts as bad when it has more than 6 strokes or a total length above 5.2.
     */
    public boolean isBad() {
        if (strokes.size() > 6)
            return true;
        else
            return (stot > 5.2);
    }
    public void getSubStrokes() {
        // get all substrokes in all strokes.
        subStrokes = new ArrayList<SubStrokeDescriptor>();
        for (Stroke s : strokes) {
            // Only strokes of at least 4 points get a fresh cusp list here; any other stroke keeps
            // whatever s.cusps already holds.
            if (Parms.doDTW && s.size() >= 4) {
                s.cusps = new ArrayList<SFCuspDescriptor>();
                // The parameter state is pushed before the fine cusp setting and restored from
                // pop() afterwards, so the setting does not carry over to later calls.
                Extractor.parms.push();
                Extractor.parms.setFineCusps();
                Extractor.getCusps(s, 2, s.size()-3);
                Extractor.parms = Extractor.parms.pop();
            }
        }
        for (Stroke s : strokes) {
            int iFrom = 0;
            for (SFCuspDescriptor cd : s.cusps) {
                // a SubStrokeDescriptor spans the points
                // from the previous split point up to the
                // middle of the cusp cd.
                int iTo = (cd.from + cd.to)/2;
                subStrokes.add(new SubStrokeDescriptor(s, iFrom, iTo));
                iFrom = iTo;
            }
            subStrokes.add(new SubStrokeDescriptor(s, iFrom, s.size()));
        }
    }
}
