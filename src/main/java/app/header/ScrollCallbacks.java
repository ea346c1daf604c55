/*
 * Scroll events from the list: touch end, drag state changes, and flings with a velocity.
 */
package app.header;
import app.header.BaseListController.ItemsState;

public interface ScrollCallbacks {
    void onTouchEnd(ItemsState state);

    void onDragState(ItemsState state, boolean isDragging);
    void onFling(int velocity, ItemsState state);
}
