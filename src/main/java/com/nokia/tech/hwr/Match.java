/*
 * A candidate character with its confidence. Ordering, equality and hash all depend on the
 * confidence, so a plain sort puts the lowest confidence first.
 */
package com.nokia.tech.hwr;

import java.io.Serializable;

public class Match implements Serializable, Comparable<Match> {
    public char ch;
    public double f;

    public Match(char ch, double f) {
        this.ch = ch;
        this.f = f;
    }

    public char getChar() {
        return ch;
    }

    public double getConfidence() {
        return f;
    }

    @Override
    public int compareTo(Match m) {
        if (this.f < m.f) {
            return -1;
        } else if (this.f > m.f) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int hashCode() {
        // Uses the truncated confidence so equal matches hash alike; for example 'a' (97) with 0.8
        // gives 97.
        return ch + (int) f;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Match)) {
            return false;
        }

        Match m = (Match) other;
        return ch == m.ch
                && m.f - this.f == 0.0;
    }
}
