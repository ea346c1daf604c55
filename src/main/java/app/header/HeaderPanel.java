package app.header;

/**
 * A list row view that shows one panel.
 */
public interface HeaderPanel {
}
