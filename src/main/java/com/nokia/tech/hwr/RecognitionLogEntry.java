/*
 * Records one recognition event as a snapshot taken from the recognizer, its normalized strokes
 * and the given matches. Every point coordinate and match score is truncated to three decimals by
 * round3.
 */
package com.nokia.tech.hwr;

import java.util.ArrayList;
import java.util.List;

/**
 * Log entry describing a single recognition event.
 */
public class RecognitionLogEntry {
    public String event;
    public String logVersion;
    public String mode;
    public boolean lowerBias;
    /**
     * @serial array of strokes
     */
    public List<List<XY>> strokes;

    /**
     * @serial array of matches
     */
    public List<Match> matches;

    /**
     * @field String
     */
    public String bestMatch;

    /** @field String */
    public String regex;

    public RecognitionLogEntry(Recognizer rec, Norm norm, List<Match> matches) {
        event = "recognition";
        logVersion = "2.0";
        mode = rec.getRecognizerMode().toString();
        lowerBias = rec.hasLowerBias();
        strokes = new ArrayList<List<XY>>();
        for (List<XY> stroke : norm.strokes) {
            List<XY> roundedStroke = new ArrayList<XY>();
            for (XY p : stroke) {
                roundedStroke.add(new XY(round3(p.x), round3(p.y)));
            }
            strokes.add(roundedStroke);
        }
        this.matches = new ArrayList<Match>();
        for (Match m : matches) {
            // New Match objects are built, so the caller's matches keep their unrounded scores.
            this.matches.add(new Match(m.ch, round3(m.f)));
        }
        // The best match is the first entry of the list as given, or the empty string when the
        // list is empty.
        if (matches.size() > 0)
            bestMatch = matches.get(0).ch;
        else
            bestMatch = "";

        regex = rec.regex(matches);
    }

    private static double round3(double f) {
        // This rounds down rather than to nearest, so 0.12379 becomes 0.123 and -0.0001 becomes
        // -0.001.
        return Math.floor(f * 1000.0) / 1000.0;
    }
}
