/*
 * Turns one handwriting sample into a fixed-length structural feature vector. getAsFeaturedNorm
 * resamples the norm into strokes of evenly spaced points and passes each one to
 * getWholeStrokeFeatures. That method emits a start feature, then repeatedly cuts out the first
 * acceptable loop with getFirstLoop. It then splits what is left at cusps (sharp heading changes)
 * into lines and curves, and ends with an end feature; very short strokes become a single point.
 * getCusps writes into stroke.cusps, which getFirstLoop resets and clears again when it finds no
 * loop, and which getMidStrokeFeatures then fills and reads. Features are kept in order in
 * ExtractedFeatures and cooked into an SStructure until it is full.
 */
package com.nokia.tech.hwr;

import com.nokia.tech.hwr.norms.FeaturedNorm;
import com.nokia.tech.hwr.norms.Norm;
import com.nokia.tech.hwr.norms.RawNorm;
import com.nokia.tech.hwr.norms.SNorm;
import com.nokia.tech.hwr.sf.SFCurve;
import com.nokia.tech.hwr.sf.SFCusp;
import com.nokia.tech.hwr.sf.SFCuspDescriptor;
import com.nokia.tech.hwr.sf.SFEnd;
import com.nokia.tech.hwr.sf.SFLine;
import com.nokia.tech.hwr.sf.SFLoop;
import com.nokia.tech.hwr.sf.SFLoopDescriptor;
import com.nokia.tech.hwr.sf.SFPoint;
import com.nokia.tech.hwr.sf.SFStart;
import com.nokia.tech.hwr.sf.SFeature;
import com.nokia.tech.hwr.sf.SPoint;
import com.nokia.tech.hwr.sf.SStroke;
import com.nokia.tech.hwr.sf.SStructure;

import java.util.ArrayList;
import java.util.List;

public class ExtractorSFeatures implements Extractor {
    /**
     * When set, each detection step prints its decisions and measurements to standard output.
     */
    static boolean trace = false;
    private ExtractorParms parms;
    /**
     * Perimeter of a circle whose area is loopAreaMin: from A = πr², the perimeter 2πr equals
     * sqrt(4πA); for example loopAreaMin = π gives 2π.
     */
    final double loopPerimMin;

    public ExtractorSFeatures() {
        parms = new ExtractorParms();
        parms.setFine();
        // Computed after setFine so that it uses the fine parameter values.
        loopPerimMin = Math.sqrt(4.0 * parms.loopAreaMin * Math.PI);
    }

    /**
     * Recursively splits points [fromPoint, toPoint) into SFCurve sections where the heading th
     * changes by more than dthThresh[level] over a window of dsThresh[level] arc length. The
     * stretch before each turn is searched again at level + 1; after a turn the scan resumes at
     * the same level. When a level finds no turn, the next level is tried, and the method stops
     * when the levels run out or the range is empty.
     */
    private void getRawGentleStrokeFeatures(List<SFCurve> curves,
            SStroke stroke, int fromPoint, int toPoint, int level) {
        while (level < parms.dsThresh.length && fromPoint < toPoint) {
            double dsTh = parms.dsThresh[level];
            double dthTh = parms.dthThresh[level];

            // find first cusp
            int i = fromPoint;
            // Window size in points, rounded to nearest; for example dsTh 0.3 with sIncrement 0.1
            // gives delta 3.
            int delta = (int) (dsTh / SStroke.sIncrement + 0.5);
            while (i < toPoint) {
                // Points whose window would start before fromPoint cannot be compared yet.
                if (i - delta < fromPoint) {
                    i += 1;
                    continue;
                }
                SPoint sp = stroke.get(i);
                SPoint spOld = stroke.get(i - delta);
                double dth = sp.th - spOld.th;
                if (dth > dthTh || dth < -dthTh) {
                    break;
                }
                i += 1;
            }
            // found no cusps?
            if (i >= toPoint) {
                // step down to next threshold
                level += 1;
                continue;
            }

            // found cusp, add previous section
            int sec1 = i - delta;
            // The part before the turn ends where the turn's window begins, and it is searched
            // only with the later thresholds.
            getRawGentleStrokeFeatures(curves, stroke, fromPoint, sec1,
                    level + 1);

            // The turn start already exceeded the threshold, so checking resumes one point later;
            // i - delta stays at or above fromPoint from here on.
            i += 1;

            // skip cusp
            while (i < toPoint) {
                SPoint sp = stroke.get(i);
                SPoint spOld = stroke.get(i - delta);
                double dth = sp.th - spOld.th;
                if (dth > dthTh || dth < -dthTh) {
                } else {
                    break;
                }
                i += 1;
            }
            // sec2 is the last point still turning, or toPoint - 1 if the turn runs to the end of
            // the range.
            int sec2 = i - 1;

            SPoint sp1 = stroke.get(sec1);
            SPoint sp2 = stroke.get(sec2);

            double x0 = sp1.x, y0 = sp1.y, x1 = sp2.x, y1 = sp2.y;
            // Arc length counted in points; for example sec1 = 10, sec2 = 16 and sIncrement 0.1
            // give 0.6 before rounding.
            double length = Utils.round(SStroke.sIncrement * (sec2 - sec1));
            // ad is 1 when the heading decreases across the section and -1 when it increases or
            // stays equal.
            int ad = (sp2.th - sp1.th < 0) ? 1 : -1;
            double dTh = Utils.round(sp2.th - sp1.th);

            curves.add(new SFCurve(x0, y0, x1, y1, length, ad, dTh));

            // The next search starts just after the turn, at the same level.
            fromPoint = i;
        }
    }

    /**
     * Describes the stretch between two cusps as lines and curves. With no curve sections, a
     * single line is emitted only if the arc length reaches sStraightMin. Otherwise a leading
     * line, the (optionally merged) curves and a trailing line are emitted, each line only when
     * its chord exceeds sStraightMin. Point toPoint itself is read as the end position.
     */
    private void getGentleStrokeFeatures(ExtractedFeatures features,
            SStroke stroke, int fromPoint, int toPoint) {
        if (fromPoint >= toPoint) {
            return;
        }
        List<SFCurve> sections = new ArrayList<SFCurve>();
        getRawGentleStrokeFeatures(sections, stroke, fromPoint, toPoint, 0);

        SPoint cusp_spFrom = stroke.get(fromPoint);
        SPoint cusp_spTo = stroke.get(toPoint);

        // no curves or diff. cusps
        if (sections.size() == 0) {
            // Arc length, not chord: points times sIncrement.
            double dsStraight = SStroke.sIncrement * (toPoint - fromPoint);
            if (dsStraight >= parms.sStraightMin) {
                features.add(new SFLine(cusp_spFrom.x, cusp_spFrom.y,
                        cusp_spTo.x, cusp_spTo.y));
            }
            return;
        }

        // add first straight segment
        XY sec_xy0 = sections.get(0).xy0;
        double dx = sec_xy0.x - cusp_spFrom.x;
        double dy = sec_xy0.y - cusp_spFrom.y;
        double dS = Math.sqrt(dx * dx + dy * dy);
        if (dS > parms.sStraightMin) {
            features.add(new SFLine(cusp_spFrom.x, cusp_spFrom.y, sec_xy0.x,
                    sec_xy0.y));
        }

        // here we can amalgamate adjacent curves
        SFCurve prevCurve = null;
        for (SFCurve curve : sections) {
            if (!parms.amalgamateSections) {
                // unmodified sections - no amalgamation
                features.add(curve);
            } else {
                // A change of turning direction closes the pending curve and starts a new one from
                // this section.
                if (prevCurve != null && curve.ad != prevCurve.ad) {
                    // other direction => do not amalgamate
                    features.add(prevCurve);
                    prevCurve = new SFCurve(curve);
                } else if (prevCurve != null) {
                    dx = curve.xy0.x - prevCurve.xy1.x;
                    dy = curve.xy0.y - prevCurve.xy1.y;
                    dS = Math.sqrt(dx * dx + dy * dy);
                    // A gap longer than sStraightMin is kept as its own line between the two
                    // curves.
                    if (dS > parms.sStraightMin) {
                        // curves too far from each other => do not amalgamate
                        features.add(prevCurve);
                        features.add(new SFLine(prevCurve.xy1.x,
                                prevCurve.xy1.y, curve.xy0.x, curve.xy0.y));
                        prevCurve = new SFCurve(curve);
                    } else { // merge current with previous
                        // Merging extends the end point and adds lengths including the gap chord;
                        // for example ds 0.5 and 0.4 with a gap of 0.05 give 0.95, and the turn
                        // angles are summed.
                        prevCurve.xy1 = curve.xy1;
                        prevCurve.ds += curve.ds + dS;
                        prevCurve.dth += curve.dth;
                    }
                } else {
                    prevCurve = new SFCurve(curve);
                }
            }
        }
        // The last pending curve is only emitted here, after the loop.
        if (prevCurve != null) {
            features.add(prevCurve);
        }

        // add last straight segment
        XY sec_xye = sections.get(sections.size() - 1).xy1;
        dx = cusp_spTo.x - sec_xye.x;
        dy = cusp_spTo.y - sec_xye.y;
        dS = Math.sqrt(dx * dx + dy * dy);
        if (dS > parms.sStraightMin) {
            features.add(new SFLine(sec_xye.x, sec_xye.y, cusp_spTo.x,
                    cusp_spTo.y));
        }
    }

    /**
     * Appends to stroke.cusps one SFCuspDescriptor for each place in [fromStart, toEnd) where the
     * heading changes by more than dthThresh over delta points. from is where the first window
     * starts and to is the first point no longer turning, or toEnd. The cusp point is taken
     * midway; for example a turn found at i = 20 with delta 4 that ends at 25 gives from 16, to 25
     * and the point at index 20. The scan continues from to.
     */
    private void getCusps(SStroke stroke, int fromStart, int toEnd,
            double dsThresh, double dthThresh) {
        // The loop has no increment clause; i only advances inside the two inner loops.
        for (int i = fromStart; i < toEnd;) {
            // find first cusp after i
            int delta = (int) (dsThresh / SStroke.sIncrement + 0.5f);
            boolean foundCusp = false;

            // find first cusp
            for (; i < toEnd; ++i) {
                if (i - delta < fromStart) {
                    continue;
                }
                SPoint sp = stroke.get(i);
                SPoint spOld = stroke.get(i - delta);
                double dth = sp.th - spOld.th;
                if (dth > dthThresh || dth < -dthThresh) {
                    foundCusp = true;
                    if (trace) {
                        System.out.format("at [%d] found cusp: %4.2f/%4.2f%n",
                                i, dth, delta * SStroke.sIncrement);
                    }
                    break;
                }
            }
            // found no cusps?
            if (!foundCusp) {
                break;
            }

            // found cusp, make the update
            int from = i - delta;
            ++i;

            // skip cusp
            for (; i < toEnd; ++i) {
                SPoint sp = stroke.get(i);
                SPoint spOld = stroke.get(i - delta);
                double dth = sp.th - spOld.th;
                if (dth > dthThresh || dth < -dthThresh) {
                    continue;
                } else {
                    break;
                }
            }
            int to = i;
            // add the cusp
            SPoint spa = stroke.get((from + to) / 2);

            stroke.cusps.add(new SFCuspDescriptor(new SFCusp(spa.x, spa.y),
                    from, to));
        }
    }

    /**
     * Finds cusps in [fromPoint, toPoint), then walks every descriptor in stroke.cusps in order.
     * Gaps between consecutive cusps that are longer than mds points become gentle features, and
     * cusps that lie more than mds points from both range ends are emitted. The gap after the last
     * cusp is handled after the loop.
     */
    private void getMidStrokeFeatures(ExtractedFeatures features,
            SStroke stroke, int fromPoint, int toPoint, double dsThresh,
            double dthThresh) {
        if (fromPoint >= toPoint) {
            return;
        }

        getCusps(stroke, fromPoint, toPoint, dsThresh, dthThresh);

        int fromPrevCusp = fromPoint;

        // ignore small curve sections
        int mds = (int) (parms.curlicueDs / SStroke.sIncrement);
        if (trace) {
            System.out.format("minGap: %d%n", mds);
        }

        // cusps have been pre-populated
        for (SFCuspDescriptor desc : stroke.cusps) {
            int from = desc.from;
            if (trace) {
                System.out.format("before: %d, after: %d%n", desc.from
                        - fromPoint, toPoint - desc.to);
            }
            // Sections between cusps that are no longer than mds points are dropped.
            if (desc.from - fromPrevCusp > mds) {
                getGentleStrokeFeatures(features, stroke, fromPrevCusp, from);
            }
            if (desc.from - fromPoint > mds && toPoint - desc.to > mds) {
                features.add(desc.cusp);
            }
            // The next gap begins where this cusp's turning region ends.
            fromPrevCusp = desc.to;
        }
        if (toPoint - fromPrevCusp > mds) {
            getGentleStrokeFeatures(features, stroke, fromPrevCusp, toPoint);
        }
    }

    /**
     * Scans the range backwards, counting a point's direction ad only when its am exceeds
     * twistMinAcc. The first direction seen on two consecutive points is latched into oldAD and
     * never changes. The method returns true once two consecutive points show the opposite
     * direction; for example directions 1, 1, -1, -1 latch 1 and then return true.
     */
    private boolean hasTwists(SStroke stroke, int fromStart, int toEnd) {
        int oldAD = 0;
        int negCount = 0, posCount = 0;
        for (int i = toEnd - 1; i >= fromStart; --i) {
            int ad = 0;
            SPoint sp = stroke.get(i);
            if (sp.am > parms.twistMinAcc) {
                ad = sp.ad;
            }
            if (oldAD == 0 && ad != 0) {
                ++posCount;
                if (posCount >= 2) {
                    oldAD = ad;
                    posCount = 0;
                }
            } else {
                posCount = 0;
            }
            // The product is -1 only for values 1 and -1 of opposite sign, so zero directions
            // reset the count.
            if (ad * oldAD == -1) {
                ++negCount;
                if (negCount >= 2) {
                    return true;
                }
            } else {
                negCount = 0;
            }
        }
        return false;
    }

    /**
     * Rebuilds stroke.cusps over the whole stroke, then tries end points to from win upwards and,
     * for each, start points going back from to - win. A start is accepted when no cusp lies
     * between, the chord is at most loopDsMax, the shoelace area is at least loopAreaMin and at
     * least 1.1 times the triangle estimate. The end is then pushed forward while the gap keeps
     * shrinking. An elongated or twisted candidate abandons all starts for that end. The first
     * accepted loop is returned with its bounding box.
     */
    private SFLoopDescriptor getFirstLoop(SStroke stroke, double dsThresh,
            double dthThresh) {
        // Fewest points a loop may span: minimum perimeter plus allowed gap; for example 1.0 + 0.2
        // with sIncrement 0.1 gives 12.
        int win = (int) ((loopPerimMin + parms.loopDsMax) / SStroke.sIncrement);
        stroke.cusps = new ArrayList<SFCuspDescriptor>();
        getCusps(stroke, 0, stroke.size(), dsThresh, dthThresh);
        mainLoop: for (int from, to = win; to < stroke.size(); ++to) {
            for (from = to - win; from >= 0; --from) {

                // check if cusp lies in an interval
                SPoint spTo = stroke.get(to);
                int cusp = stroke.lastCuspBetween(from, to);
                if (cusp >= 0) {
                    // A cusp inside the window rules out every start point; when the cusp lies
                    // less than win points before to, to jumps to the first end whose window is
                    // past the cusp.
                    int toHint = cusp + win;
                    if (toHint > to) {
                        to = toHint;
                    }
                    continue mainLoop;
                }

                SPoint sp1 = stroke.get(from);
                double dx = spTo.x - sp1.x;
                double dy = spTo.y - sp1.y;
                double ds = Math.sqrt(dx * dx + dy * dy);
                // Points are treated as sIncrement apart, as deltaS does, so the chord shrinks by
                // at most that much per step back. Starts that cannot close are skipped: newFrom -
                // 1 here plus the loop's own decrement, so excess 0.35 with sIncrement 0.1 moves
                // from back by 3 in total.
                if (ds > parms.loopDsMax) {
                    int newFrom = (int) ((ds - parms.loopDsMax) / SStroke.sIncrement);
                    if (newFrom > 0) {
                        from -= newFrom - 1;
                    }
                    continue;
                }
                if (trace) {
                    System.out.format("(%d [%d,%d] %d): closed%n", 0, from,
                            to, stroke.size());
                }

                // check if the loop has large enough area
                int i = from;
                // Starting with spTo makes the first term pair from with to, which closes the
                // polygon; the sign only shows orientation, so abs is used below.
                SPoint spOld, sp = spTo;
                double sumXY = 0;
                double sumYX = 0;
                // shoelace formula over the closed section
                for (; i <= to; ++i) {
                    spOld = sp;
                    sp = stroke.get(i);
                    sumXY += sp.x * spOld.y;
                    sumYX += sp.y * spOld.x;
                }
                double area = (sumXY - sumYX) * 0.5;
                if (Math.abs(area) < parms.loopAreaMin) {
                    if (trace) {
                        System.out.format("too small%n");
                    }
                    continue;
                }

                // compute triangle area, we exclude it from loop's area
                double deltaS = SStroke.sIncrement * (to - from);
                double aTriangle = ds * Math.sqrt(deltaS * deltaS - ds * ds)
                        / 8.0;

                if (Math.abs(area) < aTriangle * 1.1) {
                    if (trace) {
                        System.out.format("%s%n", "triangle");
                    }
                    if (trace) {
                        System.out
                                .format("deltaS=%4.2f, ds=%4.2f, aTriangle=%4.2f, area=%4.2f%n",
                                        SStroke.sIncrement * (to - from), ds,
                                        aTriangle, area);
                    }
                    continue;
                }

                // extend the loop as far as possible
                while (to + 1 < stroke.size()) {
                    to += 1;
                    SPoint spa = stroke.get(to);
                    dx = spa.x - sp1.x;
                    dy = spa.y - sp1.y;
                    double dsNext = Math.sqrt(dx * dx + dy * dy);
                    if (dsNext > ds) {
                        // we went one step too far
                        to -= 1;
                        break;
                    }
                    ds = dsNext;
                }

                // check if the shape too roundish
                double closedAreaStretch = (to - from + 1) * SStroke.sIncrement;
                double closedAreaPerim = Math.sqrt(4 * Math.PI * Math.abs(area));
                if (closedAreaStretch > parms.perimStretchMax * closedAreaPerim) {
                    if (trace) {
                        System.out.format("%s%n", "elongated");
                    }
                    break;
                }

                // check for multiple cusps of consistent direction
                if (hasTwists(stroke, from, to)) {
                    if (trace) {
                        System.out.format("%s%n", "has twists");
                    }
                    break;
                }

                if (trace) {
                    System.out.format("(%d [%d,%d] %d) ", 0, from, to,
                            stroke.size());
                }
                if (trace) {
                    System.out.format(
                            "loop: area=%6.4f, gap=%4.2f, stretch=%4.2f%n",
                            area, ds, closedAreaStretch / closedAreaPerim);
                }

                // make feature
                SPoint spStart_f = stroke.get(from);
                SPoint spEnd_t = stroke.get(to);

                // Axis-aligned bounding box over the loop's points from..to inclusive.
                double minX = spStart_f.x, maxX = spStart_f.x, minY = spStart_f.y, maxY = spStart_f.y;
                for (int j = from + 1; j <= to; ++j) {
                    sp = stroke.get(j);
                    if (sp.x < minX) {
                        minX = sp.x;
                    }
                    if (sp.x > maxX) {
                        maxX = sp.x;
                    }
                    if (sp.y < minY) {
                        minY = sp.y;
                    }
                    if (sp.y > maxY) {
                        maxY = sp.y;
                    }
                }

                SFLoop loop = new SFLoop(spStart_f.x, spStart_f.y, spEnd_t.x,
                        spEnd_t.y, minX, minY, maxX, maxY);
                // from and to identify the loop's points within this stroke.
                return new SFLoopDescriptor(loop, from, to);
            }
        }
        // With no loop found, cusps from this search are not left on the stroke.
        stroke.cusps.clear();
        return null;
    }

    /**
     * Strokes shorter than dotSize become one SFPoint. Longer ones get a start feature and, when
     * longer than 2 × dotSize, loop extraction followed by mid-stroke features. They then get an
     * end feature taken from the final stroke. Each loop found replaces stroke with a new SStroke
     * built from it and the descriptor, and the search repeats on that until none remains.
     */
    private void getWholeStrokeFeatures(ExtractedFeatures features,
            SStroke stroke) {
        if (stroke.size() < parms.dotSize) {
            SPoint sp = stroke.get(0);
            features.add(new SFPoint(sp.x, sp.y));
            return;
        }

        SPoint spStart = stroke.get(0);
        features.add(new SFStart(spStart.x, spStart.y));

        if (stroke.size() > parms.dotSize * 2) {
            if (trace) {
                System.out.format("%s%n", "detecting loops");
            }

            // get loops (save each in a single feature vector)
            for (;;) {
                SFLoopDescriptor loopDesc = getFirstLoop(stroke,
                        parms.fineCuspDs, parms.fineCuspDth);
                if (loopDesc == null) {
                    break;
                }
                features.add(loopDesc.loop);
                stroke = new SStroke(stroke, loopDesc);
            }

            // get the rest: curves etc.
            if (trace) {
                System.out.format("%s%n", "finished loops");
            }
            // The first and last dotSize points are left out because the start and end features
            // already stand for them.
            getMidStrokeFeatures(features, stroke, parms.dotSize,
                    stroke.size() - parms.dotSize, parms.cuspDs, parms.cuspDth);
        }

        SPoint spEnd = stroke.get(stroke.size() - 1);
        features.add(new SFEnd(spEnd.x, spEnd.y));
    }

    @Override
    public FeaturedNorm getAsFeaturedNorm(Norm norm) {
        RawNorm rawNorm = new RawNorm(norm, true);
        SNorm sNorm = new SNorm(rawNorm);
        ExtractedFeatures features = new ExtractedFeatures();
        for (SStroke stroke : sNorm.getSStrokes()) {
            getWholeStrokeFeatures(features, stroke);
        }
        SStructure ss = features.getAsSStructure();
        return new FeaturedNorm(ExtractorId.SFEATURES, norm.ch,
                norm.id, ss.getValues(), ss.getCode(), sNorm.isBad());
    }

    /**
     * Ordered feature list; getAsSStructure cooks features into a structure of fvLength values and
     * ignores any that remain once it is full.
     */
    private class ExtractedFeatures {
        private List<SFeature> data = new ArrayList<SFeature>();

        public void add(SFeature sf) {
            data.add(sf);
        }

        public SStructure getAsSStructure() {
            SStructure s = new SStructure(parms.fvLength);
            for (SFeature sf : data) {
                if (s.isFull()) {
                    break;
                }
                sf.cookFeature(s);
            }

            return s;
        }
    }
}
