/*
 * Builds a pattern from matches in list order: an empty string for none, the lone character for
 * one, otherwise a bracketed set of all the characters.
 */
package com.nokia.tech.hwr;

import java.util.List;

public class MatchListHelper {
    public static String regex(List<Match> matches) {
	if (matches.size() == 0) {
	    return "";
	}

	if (matches.size() == 1) {
	    char ch = matches.get(0).ch;
	    return Character.toString(ch);
	}

	StringBuilder sb = new StringBuilder(1024);
	sb.append("[");
	for (Match m: matches) {
	    sb.append(m.ch);
	}
	sb.append("]");

	return sb.toString();
    }
}
