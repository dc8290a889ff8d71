/*
 * Scores how closely two Norms trace the same shape. distance builds and splits a FeatureSet for
 * each Norm and returns 10000.0 if their stroke or substroke counts differ. Otherwise it samples
 * 21 evenly spaced points along each pair of matching substrokes.
 */
package com.nokia.tech.hwr;

public class HugMatcher {
    /**
     * Once a call passes doTrace true, the OR in distance keeps this flag on for every later call.
     */
    public static boolean trace = false;
    static final double drmax = 0.3;
    static final int simax = 20;

    public static double distance(Norm n1, Norm n2, boolean doTrace) {
        trace = trace | doTrace;
        if (n1.strokes.size() != n2.strokes.size()) {
            if (trace)
                System.out.format("wrong strokes%n");
            return 10000.0;
        }
        FeatureSet f1 = new FeatureSet();
        f1.makeSStrokes(n1);
        f1.getSubStrokes();
        FeatureSet f2 = new FeatureSet();
        f2.makeSStrokes(n2);
        f2.getSubStrokes();
        if (f1.subStrokes.size() != f2.subStrokes.size()) {
            if (trace)
                System.out.format("wrong substrokes: %d vs %d%n",
                    f1.subStrokes.size(),
                    f2.subStrokes.size()
                );
            return 10000.0;
        }
        if (trace)
            System.out.format("HugMatcher.distance(%s.%s, %s.%s)%n",
                f1.ch,
                f1.id,
                f2.ch,
                f2.id
            );
        double sum = 0.0;
        int n = 0;
        for (int i=0; i < f1.subStrokes.size(); i++) {
            for (int j=0; j<=simax; j++) {
                XY xy1 = f1.xyAlongSubStroke(i, (double)j/simax);
                XY xy2 = f2.xyAlongSubStroke(i, (double)j/simax);
                double dx = xy2.x - xy1.x;
                double dy = xy2.y - xy1.y;
                if (trace)
                    System.out.format("xy1: (%4.2f,%4.2f), xy2: (%4.2f,%4.2f): diff (%4.2f,%4.2f)%n",
                    xy1.x,
                    xy1.y,
                    xy2.x,
                    xy2.y,
                    dx,
                    dy);
                double dsq = dx*dx + dy*dy;
                // A single sample pair more than drmax (0.3) apart rejects the whole match.
                if (dsq > drmax * drmax) {
                    // far enough apart, not a match.
                    return 10000.0;
                }
                // Each dsq is at most 0.09, so every term lies between 1 and about 1.094.
                sum += Math.exp(dsq);
                n++;
            }
        }
        // The result is sqrt(log(mean of exp(dsq))). Identical samples give a mean of 1 and a
        // result of 0; a constant dsq of 0.04 gives sqrt(0.04) = 0.2.
        return Math.sqrt(Math.log(sum/n));
    }
}
