/*
 * Builds the code-to-constant table on the first getByCode call and returns the same table on
 * later calls.
 */
package app.view;

import android.util.SparseArray;

/**
 * Maps the int codes a style carries on the wire back to enum constants; subclasses say which
 * code codeOf gives for a constant. byCode answers null for an unknown code.
 */
public abstract class StyleDefaults<E extends Enum<E>> {
    private final E[] values;
    private SparseArray<E> byCode;

    public StyleDefaults(E[] values) {
        this.values = values;
    }

    public abstract int codeOf(E e);

    public SparseArray<E> getByCode() {
        if (byCode == null) {
            SparseArray<E> map = new SparseArray<>(values.length);
            for (E e : values) {
                // When two constants share a code, the later one in the array wins, because put
                // overwrites the earlier entry.
                map.put(codeOf(e), e);
            }
            byCode = map;
        }
        return byCode;
    }
}
