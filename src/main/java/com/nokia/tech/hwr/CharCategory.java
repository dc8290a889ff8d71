package com.nokia.tech.hwr;

/**
 * Character classes behind the recognition modes. Numbers take the signs written with them
 * ('+', '-', '='), so the numeric mode lets the writepad's dash and equals gestures through and
 * MatchList weighs them as digits (as "others", at half weight, they never reach the pad's 0.5).
 */
public class CharCategory {

    public static boolean isLower(char ch) {
        return ch < 0x250 && Character.isLowerCase(ch);
    }

    public static boolean isUpper(char ch) {
        return ch < 0x250 && Character.isUpperCase(ch);
    }

    public static boolean isRusLower(char ch) {
        return (ch >= '\u0430' && ch <= '\u044f') || ch == '\u0451';
    }

    public static boolean isRusUpper(char ch) {
        return (ch >= '\u0410' && ch <= '\u042f') || ch == '\u0401';
    }

    public static boolean isNumber(char ch) {
        return (ch >= '0' && ch <= '9') || "+-=".indexOf(ch) >= 0;
    }

    public static boolean isCJK(char ch) {
        return Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

    public static boolean isBopomofo(char ch) {
        return Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.BOPOMOFO;
    }
}
