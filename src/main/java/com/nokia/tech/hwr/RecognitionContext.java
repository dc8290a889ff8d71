package com.nokia.tech.hwr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tracks the per-strokeset match lists of the text being written and reports the longest string
 * that each recognizer mode can build from them.
 */
public class RecognitionContext {
    private Recognizer rec;
    private List<List<Match>> resultsList;
    // Number of strokesets up to the last one that gave any mode a character.
    private int used;

    /**
     * Matches scoring below this stop string building, so later strokesets cannot extend a string
     * past a weak match.
     */
    static final double fmin = 0.45;

    public RecognitionContext(Recognizer rec) {
        this.rec = rec;
        this.resultsList = new ArrayList<List<Match>>();
    }

    public void reset() {
        this.resultsList = new ArrayList<List<Match>>();
        recalculate();
    }

    public void addResult(List<Match> matches) {
        resultsList.add(matches);
        recalculate();
    }

    public void backspace() {
        if (resultsList.size() == 0)
            return;
        resultsList.remove(resultsList.size()-1);
        recalculate();
    }

    public void confirm() {
        // Null rather than empty, so recalculation reports no matches until reset() installs a new
        // list.
        resultsList = null;
        recalculate();
    }

    public void recalculate() {
        List<StringMatch> results = recalculateInternal();
        rec.logStringMatchEvent(results);
    }

    private List<StringMatch> recalculateInternal() {
        List<StringMatch> results = new ArrayList<StringMatch>();

        if (resultsList == null)
            return results;

        if (resultsList.size() == 0)
            return results;

        String[] modes = new String[] {
            "latin,numeric",
            "russian,numeric",
            "bopomofo,numeric",
        };

        // The last strokeset that gives any mode a character bounds how many are still useful.
        used = 0;
        for (int i = 0; i < modes.length; i++) {
            String mode = modes[i];
            String longest = longestString(mode);
            if (longest.length() == 0)
                continue;
            results.add(new StringMatch(mode, longest));
        }

        // remove all rec's that aren't relevant anymore
        while (used < resultsList.size()) {
            // Strokesets past the last contributing one can never extend any mode's string, so
            // they are dropped; backspace then removes the last strokeset that still counts.
            resultsList.remove(resultsList.size()-1);
        }

        if (results.size() == 0)
            return results;

        // sort so that the longest string goes first
        Collections.sort(results, new Comparator<StringMatch>() {
            public int compare(StringMatch a, StringMatch b) {
                if (a.str.length() < b.str.length())
                    return 1;
                if (a.str.length() > b.str.length())
                    return -1;
                return 0;
            }
        });

        // now remove all but the longest
        int longest = results.get(0).str.length();
        // Walks backwards so removals do not shift indexes not yet visited; index 0 is already the
        // longest, so ties in length all survive.
        for (int i = results.size()-1; i > 0; i--) {
            if (results.get(i).str.length() < longest) {
                results.remove(i);
            }
        }

        return results;
    }

    /**
     * Takes, per strokeset, the first match whose character the mode accepts; a strokeset with no
     * accepted match adds nothing and does not stop the scan.
     */
    private String longestString(String mode_str) {
        RecognizerMode mode = new RecognizerMode();
        mode.set(mode_str);
        String longest = "";
        int n = 0;

        for (List<Match> results : resultsList) {
            n++;
            for (Match match : results) {
                if (match.f < fmin)
                    return longest;
                if (!mode.validCharsForMode(match.ch).equals("")) {
                    longest += match.ch;
                    used = Math.max(used, n);
                    break; // advance to the next strokeset
                }
            }
        }
        return longest;
    }
}
