/*
 * Builds grown copies of arrays, so an array already handed out is never changed in place.
 */
package app.view;

import java.lang.reflect.Array;

/**
 * Copy-on-write helpers for the listener and callback arrays.
 */
public final class ArrayUtils {
    private ArrayUtils() {}

    /** A new array holding the items of array (null counts as empty) followed by item. */
    @SuppressWarnings("unchecked")
    public static <T> T[] append(T[] array, T item, Class<T> type) {
        int length = array == null ? 0 : array.length;
        // Array.newInstance with the given class keeps the runtime element type, so the result
        // really is a T[]. For example, a 2-item array gives a 3-slot result with item at index 2.
        T[] result = (T[]) Array.newInstance(type, length + 1);
        if (length > 0) {
            System.arraycopy(array, 0, result, 0, length);
        }
        result[length] = item;
        return result;
    }
}
