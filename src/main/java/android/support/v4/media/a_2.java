/*
 * Static helpers for bit tests, ordinal-to-name and name-to-ordinal lookups, StringBuilder
 * assembly, and a fixed dispatcher-factory iterator. The lookups take 1-based ordinals. The
 * boolean one raises NullPointerException through throw null for an unmapped value, while the
 * String ones fall back to the literal text "null". k works in the other direction, mapping a name
 * to its ordinal. The helpers keep no shared state, and g and e append to a builder that the
 * caller owns.
 */
package android.support.v4.media;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import twitter4j.conf.Configuration;

public final class a_2 {
    // Tests the bit at the given 1-based position in flags.
    public static final boolean a(int position, int flags) {
        int shift;
        int mask;
        // Position 0 has no bit and raises NullPointerException. Otherwise bit position-1 is
        // tested: position 3 with flags 6 gives mask 4, and 6 & 4 = 4, so the result is true. Java
        // keeps only the low five bits of a shift, so position 33 tests bit 0 again.
        if (position != 0) {
            shift = position + -1;
            mask = 1 << shift;
        } else {
            throw null;
        }
        flags &= mask;
        if (flags != 0) {
            flags = 1;
        } else {
            flags = 0;
        }
        return flags != 0;
    }

    /**
     * True for ordinals 1 through 3; any other value, 0 included, raises NullPointerException
     * instead of returning false.
     */
    public static boolean b(int ordinal) {
        if (ordinal == 1) {
            return true;
        }
        if (ordinal == 2) {
            return true;
        }
        if (ordinal != 3) {
            throw null;
        }
        return true;
    }

    public static String c(String prefix, int number, String suffix) {
        StringBuilder builder = new StringBuilder(prefix).append(number).append(suffix);
        return builder.toString();
    }

    public static String d(String prefix, int first, String separator, int second) {
        StringBuilder builder = new StringBuilder(prefix).append(first).append(separator).append(second);
        return builder.toString();
    }

    /**
     * Appends to the caller's builder, so earlier contents stay in the result: a builder holding
     * "id=" with 7 and ";" gives "id=7;".
     */
    public static String e(StringBuilder stringBuilder, int number, String suffix) {
        stringBuilder.append(number);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    // Fixed list of main dispatcher factories instead of a service lookup.
    public static Iterator f() {
        // The only element is an AndroidDispatcherFactory. Any failure while building it is
        // rethrown as ServiceConfigurationError, the error type a service loader iteration raises,
        // keeping the original message and cause.
        try {
            MainDispatcherFactory[] factories = new MainDispatcherFactory[]{new AndroidDispatcherFactory()};
            List list = Arrays.asList(factories);
            return list.iterator();
        }
        catch (Throwable throwable) {
            String message = throwable.getMessage();
            ServiceConfigurationError error = new ServiceConfigurationError(message, throwable);
            throw error;
        }
    }

    /**
     * Writes the REST base URL, then path, then id into the caller's builder and returns nothing,
     * so the caller reads the builder afterwards; b.i does the same but returns the text.
     */
    public static void g(Configuration configuration, StringBuilder stringBuilder, String path, long id) {
        stringBuilder.append(configuration.getRestBaseURL());
        stringBuilder.append(path);
        stringBuilder.append(id);
    }

    /**
     * Maps 1..6 to stage names; any other value yields the four-character text "null", not a null
     * reference.
     */
    public static String h(int ordinal) {
        if (ordinal == 1) {
            return "INITIALIZE";
        }
        if (ordinal == 2) {
            return "RESOURCE_CACHE";
        }
        if (ordinal == 3) {
            return "DATA_CACHE";
        }
        if (ordinal == 4) {
            return "SOURCE";
        }
        if (ordinal == 5) {
            return "ENCODE";
        }
        if (ordinal == 6) {
            return "FINISHED";
        }
        return "null";
    }

    /**
     * Uses the same "null" text fallback as h for anything outside 1..4.
     */
    public static String i(int ordinal) {
        if (ordinal == 1) {
            return "IDLE";
        }
        if (ordinal == 2) {
            return "QUEUING";
        }
        if (ordinal == 3) {
            return "QUEUED";
        }
        if (ordinal == 4) {
            return "RUNNING";
        }
        return "null";
    }

    /**
     * Result-code names for 1..4, again with "null" text for any other value.
     */
    public static String j(int ordinal) {
        if (ordinal == 1) {
            return "OK";
        }
        if (ordinal == 2) {
            return "TRANSIENT_ERROR";
        }
        if (ordinal == 3) {
            return "FATAL_ERROR";
        }
        if (ordinal == 4) {
            return "INVALID_PAYLOAD";
        }
        return "null";
    }

    /**
     * Reverse lookup: AUTO gives 1, TEXT 2, BYTE 3 and NUMERIC 4. Matching is exact and
     * case-sensitive, so "text" fails. A null name gets NullPointerException with a message, and
     * an unknown name gets IllegalArgumentException naming the missing constant.
     */
    public static int k(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("AUTO")) {
            return 1;
        }
        if (name.equals("TEXT")) {
            return 2;
        }
        if (name.equals("BYTE")) {
            return 3;
        }
        if (!name.equals("NUMERIC")) {
            throw new IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.".concat(name));
        }
        return 4;
    }
}
