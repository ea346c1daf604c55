package app.header;

/**
 * Marks a type that plays a part in a panel list: it holds one component view inside a panel.
 */
public interface HeaderSlot {
}
