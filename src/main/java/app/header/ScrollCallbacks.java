package app.header;

public interface ScrollCallbacks {
    void onTouchEnd(ItemsState state);

    void onDragState(ItemsState state, boolean isDragging);
    void onFling2(int velocity, ItemsState state);
}
