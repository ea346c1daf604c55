package app.header;

/**
 * Marks a type that plays a part in a panel list: a view that shows one panel of a list.
 */
public interface HeaderPanel {
}
