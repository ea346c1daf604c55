package com.bumptech.glide;

/** Looks a name up in one array and returns the entry at the same index of the other. */
public final class NameTranslator {
    public static String translate(String name, String[] from, String[] to) {
        int n = Math.min(from.length, to.length);
        for (int i = 0; i < n; i++) {
            if (name == null ? from[i] == null : name.equals(from[i])) {
                return to[i];
            }
        }
        return null;
    }
}
