package app.view;

/**
 * Finds the constant of an enum by its wire string; subclasses say which string keyOf gives for a
 * constant. An unknown or null key gives null, and the caller picks the fallback.
 */
public abstract class EnumLookup<E extends Enum<E>> {
    private final E[] values;

    public EnumLookup(E[] values) {
        this.values = values;
    }

    public abstract String keyOf(E e);

    public E lookup(String key) {
        if (key == null) {
            return null;
        }
        for (E e : values) {
            if (key.equals(keyOf(e))) {
                return e;
            }
        }
        return null;
    }
}
