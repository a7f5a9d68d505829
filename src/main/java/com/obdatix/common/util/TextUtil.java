/*
 * Null-safe emptiness test: true for null or a zero-length string.
 */
package com.obdatix.common.util;

/**
 * Text checks.
 */
public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
