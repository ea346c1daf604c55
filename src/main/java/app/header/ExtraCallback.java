package app.header;

/**
 * Marks a list observer that BaseListController keeps in its extras list.
 */
public interface ExtraCallback {
}
