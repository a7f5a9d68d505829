package com.obdatix.lib.tools.util.bundle;

import android.os.Bundle;

/**
 * Reads a route's extra whatever type the caller put it in: a number may come as int, long or
 * text.
 */
public class BundleParser {

    public static int parse(Bundle bundle, String key, int defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String parse(Bundle bundle, String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? defaultValue : value.toString();
    }
}
