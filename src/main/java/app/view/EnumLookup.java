/*
 * Looks up enum constants by a string key that the subclass supplies, scanning the array given at
 * construction.
 */
package app.view;

/**
 * Finds an enum constant by a string key; subclasses say which key each constant has.
 */
public abstract class EnumLookup<E extends Enum<E>> {
    private final E[] values;

    public EnumLookup(E[] values) {
        this.values = values;
    }

    public abstract String keyOf(E e);

    /** The constant whose key equals the given one, or null. */
    public final E find(String key) {
        if (key == null) {
            return null;
        }
        // The scan runs in array order, so the first equal key wins; a constant whose keyOf is
        // null never matches.
        for (E e : values) {
            if (key.equals(keyOf(e))) {
                return e;
            }
        }
        return null;
    }
}
