/*
 * Defines the alphabets a user may write in, with each constant overriding isCharValid using
 * CharCategory tests. RecognizerMode accepts a character when any active constant accepts it,
 * while StringMatchCalculator wraps each constant alone to find that mode's best candidate at each
 * position.
 */
package com.nokia.tech.hwr;

public enum Modes implements RecognitionMode {
	
	/**
	 * Accepts exactly the union of what LATIN_LOWER and LATIN_UPPER accept.
	 */
	LATIN {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isLower(ch) || CharCategory.isUpper(ch);
		}
	},
	LATIN_LOWER {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isLower(ch);
		}
	},
	LATIN_UPPER {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isUpper(ch);
		}
	},
	/**
	 * Likewise accepts the union of RUSSIAN_LOWER and RUSSIAN_UPPER.
	 */
	RUSSIAN {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isRusLower(ch) || CharCategory.isRusUpper(ch);
		}
	},
	RUSSIAN_LOWER {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isRusLower(ch);
		}
	},
	RUSSIAN_UPPER {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isRusUpper(ch);
		}
	},
	NUMERIC {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isNumber(ch);
		}
	},
	CHINESE {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isCJK(ch);
		}
	},
	BOPOMOFO {
		@Override
		public final boolean isCharValid(char ch) {
			return CharCategory.isBopomofo(ch);
		}
	};
	
}
