/*
 * Item offset strategy that centers an item, but keeps the offset at least minOffset and at most a
 * quarter of the outer size.
 */
package app.panel;

import androidx.recyclerview.widget.AppRecyclerViewBase;

public final class ClampedOffset implements AppRecyclerViewBase.ItemOffsetStrategy {
    public final int minOffset;

    public ClampedOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    @Override // androidx.recyclerview.widget.AppRecyclerViewBase.ItemOffsetStrategy
    public final int getOffset(int outerSize, int itemSize) {
        // Outer 1000, item 200: 800/2 = 400, max with minOffset 50 stays 400, then capped at 250.
        // The cap wins even over minOffset.
        return Math.min(Math.max((outerSize - itemSize) / 2, this.minOffset), outerSize / 4);
    }

    @Override // androidx.recyclerview.widget.AppRecyclerViewBase.ItemOffsetStrategy
    public final int getDefaultOffset(int containerSize) {
        return containerSize / 4;
    }
}
