/*
 * Builds a recognition log record from a norm and its ranked matches. Strokes and match scores are
 * copied through Utils.round, so the record shares no point or match objects with the live data.
 */
package com.nokia.tech.hwr.logging.events;

import com.nokia.tech.hwr.Match;
import com.nokia.tech.hwr.MatchListHelper;
import com.nokia.tech.hwr.Utils;
import com.nokia.tech.hwr.XY;
import com.nokia.tech.hwr.logging.HwrEvent;
import com.nokia.tech.hwr.norms.Norm;

import java.util.ArrayList;
import java.util.List;

public class RecognitionLogEntry extends HwrEvent {

    private String mode;
    private boolean lowerBias;
    private List<List<XY>> strokes;
    private List<Match> matches;
    private char bestMatch;
    private String regex;

    public RecognitionLogEntry(String mode, boolean lowerBias, Norm norm, List<Match> matches) {
        super("recognition", 2);
        this.mode = mode;
        this.lowerBias = lowerBias;
        this.strokes = new ArrayList<>();
        // New XY objects are made so that later in-place changes to the norm, such as renormalize,
        // do not alter the logged strokes.
        for( List<XY> s : norm.strokes ){
            List<XY> rounded = new ArrayList<>();
            for( XY p : s ){
                rounded.add(new XY(
                        Utils.round(p.x),
                        Utils.round(p.y))
                );
            }
            this.strokes.add(rounded);
        }
        this.matches = new ArrayList<Match>();
        for( Match m : matches ){
            this.matches.add(
                new Match(m.ch, Utils.round(m.f))
            );
        }
        // bestMatch is the first match's character; with no matches it is the zero char.
        if(matches.size() > 0) {
            this.bestMatch = matches.get(0).ch;
        } else {
            bestMatch = 0;
        }
        this.regex = MatchListHelper.regex(matches);
    }
}
