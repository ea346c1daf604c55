package app.list;

/**
 * Marks the adapter an AppRecyclerViewBase tells when the list leaves its window.
 */
public interface OnWindowDetachedListener {
}
