/*
 * Checks whether a collection is null or empty, so callers need no separate null test before
 * asking whether it has elements.
 */
package com.bumptech.glide;

import java.util.Collection;

/**
 * Collection helper.
 */
public final class i_2 {

    /** True when the collection is null or has no elements. */
    public static boolean l(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
