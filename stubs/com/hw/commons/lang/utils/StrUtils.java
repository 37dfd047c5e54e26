// Stand-in for an outside class that can't be had: string helpers.
package com.hw.commons.lang.utils;

public class StrUtils {

    public static boolean IsNullOrWhiteSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** up to len characters from start */
    public static String subString2(String text, int start, int len) {
        return text.substring(start, Math.min(text.length(), start + len));
    }
}
