// Stand-in for an outside class that can't be had: text and number conversions.
package com.hw.commons.lang.utils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class Convert {

    public static String toString(byte[] bytes, String charsetName) {
        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** value left-padded with pad to width, e.g. (24, 3, "0") gives "024" */
    public static String toString(int value, int width, String pad) {
        StringBuilder sb = new StringBuilder(Integer.toString(value));
        while (sb.length() < width) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    public static String toString(int value) {
        return Integer.toString(value);
    }

    public static String[] toStringArray(String text, String separator) {
        return text.split(Pattern.quote(separator));
    }

    public static float[] strToFloatArray(String text, String separator) {
        String[] parts = toStringArray(text.trim(), separator);
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = toFloat(parts[i]);
        }
        return values;
    }

    public static float toFloat(String text) {
        return Float.parseFloat(text.trim());
    }

    public static float tryToFloat(String text, float defaultValue) {
        try {
            return toFloat(text);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int toInt(String text) {
        return Integer.parseInt(text.trim());
    }
}
