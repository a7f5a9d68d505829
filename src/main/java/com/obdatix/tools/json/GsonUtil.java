/*
 * Converts JSON to and from objects through one shared Gson instance, which Gson allows to be used
 * across threads.
 */
package com.obdatix.tools.json;

import com.google.gson.Gson;

/**
 * JSON to objects and back.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }
}
