/*
 * Collects recognition hits keyed by a string of characters, keeping the highest confidence per
 * key and the overall maximum in wmax. makeMatches copies the hits into matches, sorted by
 * descending confidence. isBadMatch, filterAndAccentify and flattenSynographs read matches, so
 * makeMatches must run after hits are added. filterAndAccentify rebuilds hits from the current
 * matches, and flattenSynographs spreads each multi-character hit over its single characters.
 */
package com.nokia.tech.hwr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchList {
    private double wmax = 0.0d;
    private ArrayList<MultipleMatches> matches = 
        new ArrayList<MultipleMatches>();
    private Map<String, MatchList.MultipleMatches> hits = 
        new HashMap<String, MatchList.MultipleMatches>();

    public void addHitIfBest(String multipleCh, double confidence) {
        MultipleMatches mm = hits.get(multipleCh);
        // Only a strictly higher confidence replaces a stored hit, so ties keep the first; wmax is
        // updated even when the hit is not stored.
        if (mm == null || confidence > mm.f) {
            hits.put(multipleCh, new MultipleMatches(multipleCh, confidence));
        }
        wmax = Math.max(wmax, confidence);
    }

    public void addHitIfBest(MultipleMatches multipleMatches) {
        MultipleMatches mm = hits.get(multipleMatches.multipleCh);
        if (mm == null || multipleMatches.f > mm.f) {
            hits.put(multipleMatches.multipleCh, multipleMatches);
        }
        wmax = Math.max(wmax, multipleMatches.f);
    }

    public void makeMatches() {
        matches = new ArrayList<MultipleMatches>(hits.values());
        Collections.sort(matches, Collections.reverseOrder());
    }

    /**
     * A result is bad when it is empty, when wmax is below 0.1, or, with two or more matches, when
     * the top is below 0.25 or the runner-up is within 5% of it. For example 0.6 and 0.58 is bad,
     * since 0.58 > 0.57.
     */
    public boolean isBadMatch() {
        if (matches.isEmpty() || wmax < 0.1) {
            return true;
        }

        if (matches.size() > 1) {
            if (matches.get(0).f < 0.25d) {
                return true;
            }

            if (matches.get(1).f > 0.95d * matches.get(0).f) {
                return true;
            }
        }
        return false;
    }

    public void filterAndAccentify(RecognizerMode rmode) {
        // hits and wmax are reset so that only the rewritten matches count.
        hits.clear();
        wmax = 0.0d;

        for (MultipleMatches mm : matches) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mm.multipleCh.length(); ++i) {
                char ch = mm.multipleCh.charAt(i);
                if (!rmode.isAccentable(ch)) {
                    continue;
                }
                sb.append(rmode.accentify(ch));
            }
            // The string is rewritten in place on the existing object; entries left empty are
            // dropped, and keys that become equal collapse to the best confidence.
            mm.multipleCh = sb.toString();
            if (!mm.multipleCh.isEmpty()) {
                addHitIfBest(mm);
            }
        }

        makeMatches();
    }

    public List<Match> flattenSynographs(boolean useCharCategory,
            boolean combineConfidencesForDuplicates) {
        Map<Character, Match> tmpMap = new HashMap<Character, Match>();
        for (MultipleMatches mm : matches) {
            // With matches sorted descending, the first hit below 1/11 (about 0.091) ends the scan
            // when combining.
            if (mm.f < 1.0d / 11.0d
                    && combineConfidencesForDuplicates)
                break;
            for (int i = 0; i < mm.multipleCh.length(); ++i) {
                char ch = mm.multipleCh.charAt(i);

                double charConfidence = mm.f;
                // Weights by character class: lowercase, Russian lowercase and Bopomofo ×1.1,
                // uppercase unchanged, digits ×0.9, others ×0.5; for example a digit in a 0.5 hit
                // scores 0.45.
                if (useCharCategory) {
                    if (CharCategory.isLower(ch) || CharCategory.isRusLower(ch)
                            || CharCategory.isBopomofo(ch)) {
                        charConfidence *= 1.1d;
                    } else if (CharCategory.isUpper(ch)
                            || CharCategory.isRusUpper(ch)) {
                        // do nothing
                    } else if (CharCategory.isNumber(ch)) {
                        charConfidence *= 0.9d;
                    } else {
                        charConfidence *= 0.5d;
                    }
                }

                // Each character keeps its highest weighted confidence across hits; when
                // combining, scores at or below 0.1 are skipped.
                if (charConfidence > 0.1d || !combineConfidencesForDuplicates) {
                    Match om = tmpMap.get(ch);
                    if (om == null || charConfidence > om.f) {
                        tmpMap.put(ch, new Match(ch, charConfidence));
                    }
                }
            }
        }
        ArrayList<Match> retval = new ArrayList<Match>(tmpMap.values());
        Collections.sort(retval, Collections.reverseOrder());
        return retval;
    }

    /**
     * A character string with one confidence; it compares by confidence, and equality also needs
     * the same string.
     */
    private final class MultipleMatches implements Comparable<MultipleMatches> {
        String multipleCh;
        double f;

        public MultipleMatches(String multipleCh, double f) {
            this.multipleCh = multipleCh;
            this.f = f;
        }

        @Override
        public final int compareTo(MultipleMatches other) {
            if (f < other.f) {
                return -1;
            } else if (f > other.f) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public final boolean equals(Object other) {
            if (!(other instanceof MultipleMatches)) {
                return false;
            }

            MultipleMatches m = (MultipleMatches) other;
            return this.compareTo(m) == 0 && m.multipleCh.equals(multipleCh);
        }

        @Override
        public final int hashCode() {
            return ((int) f) + multipleCh.hashCode();
        }

    }
}
