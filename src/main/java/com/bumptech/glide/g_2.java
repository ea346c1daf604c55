/*
 * a turns two stored values into the difference of their ordinals, so 3 and 1 give 2. d(3) gives
 * {1, 2, 3}, one stored value per constant.
 */
package com.bumptech.glide;

/**
 * Helpers for enum values held as ints: 1 + ordinal, with 0 standing for null.
 */
public final class g_2 {

    public static int a(int value, int other) {
        return c(value) - c(other);
    }

    public static int c(int value) {
        // A stored 0 means null and has no ordinal, so throw null raises a NullPointerException.
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    /** All values of an enum with count constants, in declaration order. */
    public static int[] d(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
