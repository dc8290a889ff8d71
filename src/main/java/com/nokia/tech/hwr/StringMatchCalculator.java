package com.nokia.tech.hwr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Calculates string match probabilities by analysing
 * best symbol match probabilities for each of the symbols being fed.
 * 
 */
public class StringMatchCalculator {
	
	/**
	 * One candidate list per written character, newest on top; recalculate may pop from it.
	 */
	private Stack<List<Match>> resultsList;

	// All best matches (ie where there is a valid mode) for results list, keyed by mode and position.
	// This excludes elements in the results list which have no best matches
	private Map<String, Match> bestMatches; 
	
	/**
	 * Lowest confidence at which further candidates of a position are still accepted.
	 */
	private static final double fminabs = 0.45;
	
	public StringMatchCalculator() {
		resetResults();
	}

	/**
	 * Resets all building results in this context
	 */
	public void resetResults() {
		resultsList = new Stack<List<Match>>();
	}

	/**
	 * Adds a symbol result set.
	 * 
	 * @param result symbol result set
	 */
	public void addResult(List<Match> result) {
		resultsList.push(result);
	}

	/**
	 * Removes last character result.
	 */
	public void removeLastResult() {
		if (resultsList.size() == 0) {
			return;
		}
		resultsList.pop();
	}

	/**
	 * Re-calculates match results.
	 * 
	 * @param modes recognition modes
	 * @return one non-empty string match per mode that kept matching
	 */
	public List<StringMatch> recalculate(EnumSet<Modes> modes) {
		// Each returned string is a prefix of the context: a mode stops at the first position
		// where it falls below the cut-off.
		List<StringMatch> result = new ArrayList<StringMatch>(); 
		
		if (resultsList == null) {
			return result;
		}

		if (resultsList.size() == 0) {
			return result;
		}

		calculateBestIndividualMatches(modes);

		// Per mode -> current match string
		Map<Modes, String> maxMatches = new HashMap<Modes, String>();
		
		// Initialise max matches
		for (Modes mode : modes) {
			maxMatches.put(mode, "");
		}

		// Go via all mode preloaded results and try to find best match string
		for (int i = 0; i < resultsList.size(); i++) {
			final ArrayList<Match> currentMatches = new ArrayList<Match>();

			for (Modes mode : modes) {
				// Once we've stopped catching characters, we're done.
				if (maxMatches.get(mode) == null) {
					// Unreachable in practice: removed modes vanish from the map, so the lookup
					// returns null and they are skipped.
					continue;
				}

				Match maxMatch = bestMatch(mode, i); // Gets max match per mode and position
				if (maxMatch != null) {
					currentMatches.add(maxMatch);
				}
			}
			
			// When no mode has a candidate here, the last stored result is removed and building
			// stops, permanently shortening the context even if position i was not the last.
			if (currentMatches.size() == 0) { // drop the last result and stop
				resultsList.remove(resultsList.size() - 1);
				break;
			}
			
			Collections.sort(currentMatches, new Comparator<Match>() {
				@Override
				public int compare(Match m1, Match m2) {
					if (m1.f < m2.f) {
						return 1;
					}
					if (m1.f > m2.f) {
						return -1;
					}
					return 0;					
				}
			});
			
			double bestConfidence = currentMatches.get(0).f;
			double previousConfidence = bestConfidence;
			// Accept the remaining matches if they look good enough.
			final double rfsh = 0.5;
			for (int j = 1; j < currentMatches.size(); j++) {
				Match thisMatch = currentMatches.get(j);
				if (thisMatch.f < fminabs || thisMatch.f < rfsh * previousConfidence) {
					break;
				}
				previousConfidence = thisMatch.f;
			}

			// For each match, check that the mode script hasn't stopped catching characters.
			Iterator<Map.Entry<Modes, String>> it = maxMatches.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Modes, String> e = it.next();

				Match mc = bestMatch(e.getKey(), i);
				// A mode continues only if its best candidate reaches the group cut-off; the
				// top-ranked mode always passes.
				if (mc != null && !(mc.f < previousConfidence)) {
					// This script is still catching.
					e.setValue(e.getValue() + mc.ch);
				} else {
					// This doesn't apply to this script any more.
					it.remove();
				}
			}
		}

		for (Map.Entry<Modes, String> maxMatch : maxMatches.entrySet()) {
			// No matches here, skip!
			if (maxMatch.getValue().equals("")) {
				continue;
			}
			
			result.add(new StringMatch(maxMatch.getKey(), maxMatch.getValue()));
		}

		return result;
	}

	/**
	 * Calculate a key to store a single match by, given the mode and index of the match.
	 *
	 * @param mode the recognition mode
	 * @param index the position of the match in the results list
	 * @return the key
	 */
	private String matchKey(Modes mode, int index) {
		// Keys such as "LATIN:3" combine mode and position.
		return String.format("%s:%d", mode, index);
	}

	private Match bestMatch(Modes mode, int index) {
		String key = matchKey(mode, index);
		return bestMatches.get(key);
	}

	/**
	 * Keeps the first valid candidate per mode and position, so the best is determined by the
	 * recognizer's list order, not by f.
	 */
	private void calculateBestIndividualMatches(EnumSet<Modes> modes) {
		Map<Modes, RecognizerMode> modeToRecognizer = new HashMap<Modes, RecognizerMode>();
		for (Modes mode : modes) {
			RecognizerMode rec = new RecognizerMode();
			rec.setModes(EnumSet.of(mode));

			modeToRecognizer.put(mode, rec);
		}

		bestMatches = new HashMap<String, Match>();
		for (int i = 0; i < resultsList.size(); i++) {
			for (Match result : resultsList.get(i)) {
				for (Map.Entry<Modes, RecognizerMode> entry : modeToRecognizer.entrySet()) {
					if (entry.getValue().isCharValidForMode(result.ch)) {
						String key = matchKey(entry.getKey(), i);
						Match best = bestMatches.get(key);
						if (best == null) {
							bestMatches.put(key, result);
						}
					}
				}
			}
		}
	}

}
