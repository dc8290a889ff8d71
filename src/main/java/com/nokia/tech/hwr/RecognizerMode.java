package com.nokia.tech.hwr;

import java.util.EnumSet;

/*
 * Warning: This is not thread safe
 */
public class RecognizerMode {
	
	/**
	 * Base characters that can carry an accent: Latin vowels, c and n, plus Cyrillic e and i in
	 * both cases.
	 */
	public static final String ACCENTABLE_CHARS="aAcCeEiInNoOuU\u0435\u0415\u0438\u0418";
	
	/**
	 * Not thread safe; setModes swaps in the caller's set by reference.
	 */
	private EnumSet<Modes> activeModes = EnumSet.noneOf(Modes.class); // Empty set
	private boolean lowerOnly;
	private boolean upperOnly;
	private boolean lowerBias;
	
	private RecognizerInternal recognizerInternal;

	/**
	 * Without a RecognizerInternal, mode changes notify nothing; StringMatchCalculator uses this
	 * for throwaway per-mode filters.
	 */
	RecognizerMode() {
	}

	RecognizerMode(RecognizerInternal recognizerInternal) {
		this.recognizerInternal = recognizerInternal;
	}

	private void resetFlags() {
		activeModes.clear();
	}

	public void setModes(EnumSet<Modes> modes) {
		activeModes = modes;
		if (recognizerInternal != null) {
			recognizerInternal.modeChanged();
		}
	}

	public EnumSet<Modes> getModes() {
		return activeModes;
	}

	@Override
	public String toString() {
		if (getModes().isEmpty()) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for (Modes mode : getModes()) {
			sb.append(mode);
			sb.append(",");
		}

		// Removes the trailing comma, e.g. "LATIN,NUMERIC,".
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	public boolean hasNumeric() {
		return activeModes.contains(Modes.NUMERIC);
	}

	public boolean hasLatin() {
			return activeModes.contains(Modes.LATIN)||activeModes.contains(Modes.LATIN_LOWER)||activeModes.contains(Modes.LATIN_UPPER);
	}

	public boolean hasRussian() {
			return activeModes.contains(Modes.RUSSIAN)||activeModes.contains(Modes.RUSSIAN_LOWER)||activeModes.contains(Modes.RUSSIAN_UPPER);
	}

	public boolean hasChinese() {
		return activeModes.contains(Modes.CHINESE);
	}

	public boolean hasBopomofo() {
		return activeModes.contains(Modes.BOPOMOFO);
	}

	public boolean hasAccents() {
		return hasLatin()||hasRussian();
	}

	public void setLowerBias(boolean bias) {
		this.lowerBias = bias;
	}
	
	public boolean hasLowerBias() {
		return lowerBias;
	}


	/**
	 * Return a string containing only the characters valid for any of
	 * the active modes. Note that the ordering is preserved.
	 *
	 * @param input input string
	 * @return only those characters in the input that match the active modes
	 */
	public String validCharsForMode (String input) {
		// Keeps a character if any active mode accepts it; with no active modes the result is
		// empty.
		StringBuilder t=new StringBuilder(input.length());
		for (int i=0;i<input.length();++i) {
			char ch=input.charAt(i);
			for (Modes mode: activeModes) {
				if (mode.isCharValid(ch)) {
					t.append(ch);
					break;
				}
			}
		}
		return t.toString();
	}

	public boolean isCharValidForMode(char c) {
		for (Modes mode: activeModes) {
			if (mode.isCharValid(c)) {
				return true;
			}
		}
		return false;
	}


	public boolean isAccentable(char ch) {
		return ACCENTABLE_CHARS.indexOf(ch)>=0;
	}

	/**
	 * Returns the accented form of a character (Cyrillic e and i get their
	 * accented forms, 'l' becomes 'i').
	 * Returns same on failure
	 */
	public char accentify (char ch) {
		final String baseChars="\u0435\u0415\u0438\u0418l";
		final String accentedChars="\u0451\u0401\u0439\u0419i";
		// Positions in the two strings correspond, e.g. 'l' at index 4 maps to 'i'.
		final int i=baseChars.lastIndexOf(ch);
		if (i<0){return ch;}
		return accentedChars.charAt(i);
	}
}
