package com.obdatix.common.util;

/**
 * Reads numbers and flags from stored text; text that is not one gives the default, or 0.
 */
public class ParseUtil {

    public static boolean tryParseBoolean(String text, boolean defaultValue) {
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }

    public static double tryParseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int tryParseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
