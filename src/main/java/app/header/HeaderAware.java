package app.header;

/**
 * Marks a type that plays a part in a panel list: it builds the views of one panel for its list.
 */
public interface HeaderAware {
}
