/*
 * Treats null and empty alike, so callers need no separate null check; isNotEmpty is the exact
 * negation.
 */
package com.obdatix.common.util;

import java.util.Collection;

/**
 * Null-safe checks of lists.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
