package app.model;

/**
 * Options a panel list hands to the layout builder while it builds one panel's views.
 */
public interface LayoutModel {
}
