package com.nokia.tech.hwr;

import com.nokia.tech.hwr.sf.SFCuspDescriptor;
import com.nokia.tech.hwr.sf.SFLoopDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains information about a stroke.
 */
public class Stroke {
    public List<SPoint> points;

    /**
     * @field List<SFCuspDescriptor>
     */
    public List<SFCuspDescriptor> cusps;

    /**
     * Creates an empty stroke.
     */
    public Stroke() {
        this.points = new ArrayList<SPoint>();
        this.cusps = new ArrayList<SFCuspDescriptor>();
    }

    /**
     * Constructs a Stroke with the points of the loop between
     * <tt>curl.from</tt> and <tt>curl.to</tt> replaced by interpolated points
     * on a straight line. Angles are unwrapped so that no two consecutive
     * points differ by more than 180 degrees.
     * @param stroke reference stroke
     * @param curl loop descriptor of the dropped loop
     */
    public Stroke(Stroke stroke, SFLoopDescriptor curl) {
        // Points up to and including curl.from are shared with the reference stroke, not copied.
        this();

        // first, add all relevant points before the curl
        for (int i = 0; i <= curl.from; i++) {
            points.add(stroke.get(i));
        }

        SPoint last = stroke.get(curl.from);
        SPoint p = stroke.get(curl.to);

        // now, assuming a straight line between the two, calculate
        // how many segments we need for this stroke to avoid jumps
        // larger than a fixed epsilon (eps=0.05)
        // and how much angle-change we need per segment
        double dx = p.x - last.x;
        double dy = p.y - last.y;
        double hyp = Math.sqrt(dx*dx+dy*dy);

        double eps = 0.05;

        // Number of segments so that each step is at most eps; e.g. hyp = 0.23 gives n = 4, steps
        // of 0.0575, which exceeds eps because of the truncation.
        int i, n = (int)(hyp/eps);

        // With n of 0 or 1 no points are inserted and the stroke jumps straight to curl.to.
        if (n > 1) {

            double angle = p.th;
            // Picks the representation of p.th within 180 degrees of last.th so the interpolation
            // turns the short way; e.g. last 170, p -170 gives 190, dangle 20.
            while (angle > last.th + 180)
                angle -= 360;
            while (angle < last.th - 180)
                angle += 360;
            double dangle = angle - last.th;

            for (i = 1; i < n; i++) {
                SPoint newp = new SPoint();
                newp.x = last.x + i*dx/n;
                newp.y = last.y + i*dy/n;
                newp.th = last.th + i*dangle/n;
                newp.am = 0.0;
                newp.ad = 0;
                points.add(newp);
            }
        }

        // skip all the points in the actual curl,
        // applying fixes to the angle of the points to smooth
        // the transition
        double angle;
        // Points are never empty here because at least curl.from was added, so the else branch
        // does not run.
        if (points.size() > 0)
            angle = points.get(points.size()-1).th;
        else
            angle = points.get(curl.to).th;
        for (i = curl.to; i < stroke.size(); i++) {
            p = stroke.get(i);
            // Changes th on the shared points of the reference stroke in place, which alters that
            // stroke too.
            while (p.th > angle + 180) {
                p.th -= 360;
            }
            while (p.th < angle - 180) {
                p.th += 360;
            }
            points.add(p);
            angle = p.th;
        }
    }

    /**
     * Gets a point of the stroke.
     * @param i point index
     * @return <tt>SPoint</tt> corresponding to point <tt>i</tt>
     */
    public SPoint get(int i) {
        return points.get(i);
    }

    /**
     * Gets number of points.
     * @return number of points in the stroke
     */
    public int size() {
        return points.size();
    }

    /**
     * Returns the centre index of the latest cusp whose centre lies in [p1, p2), or -1; e.g. a
     * cusp from 4 to 7 has centre 5.
     */
    int lastCuspBetween(int p1, int p2) {
        for (int i = cusps.size()-1; i >= 0; i--) {
            SFCuspDescriptor cusp = cusps.get(i);
            int cent = (int)((cusp.from+cusp.to)/2);
            if (cent >= p1 && cent < p2) {
                return cent;
            }
        }
        return -1;
    }
}
