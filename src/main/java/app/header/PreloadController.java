/*
 * Builds panel views ahead of time for positions just outside the list's visible range and keeps
 * them in a sparse map keyed by adapter position, driven by the auto-hide timer. Each pass of
 * preloadAround splits a budget between the sides ahead of and behind the scroll direction.
 * fillCache reuses views from the last pass or creates new ones up to a capacity, and leftovers
 * are recycled before the two maps swap roles. Timeouts rebuild from scratch, while finish adds at
 * most one new view per call. The code casts itself to PanelAdapter.PanelPreloader, so it works
 * only as that subclass.
 */
package app.header;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.NoSuchElementException;

import app.channel.ui.NodeViewHost;
import app.channel.ui.PanelView;
import app.panel.PanelAdapter;
import app.view.IndexRange;
import app.view.IntSparseMap;
import app.view.ListScheduler;
import app.view.PlayerCallback;
import jp.zallelix.app.data.NodePanel;

public abstract class PreloadController extends AutoHideController implements PanelView.LayoutListener {
    /**
     * batchSize is passed to preloadAround as the ahead count and cycles as the behind count; the
     * constructor sets them to 5 and 2.
     */
    public int batchSize;
    public int cycles;
    public boolean forward = true;
    /**
     * firstIndex holds the first visible position of the last pass and is compared with the next
     * one to set forward; -1 means no pass since the last full recycle.
     */
    public int firstIndex = -1;
    public int startIndex = -1;
    public int lastIndex = -1;
    public int prevEnd = -1;
    public int prevStart = -1;
    /**
     * currentCache is scratch space filled during a pass; previousCache holds the views kept from
     * the last pass and is where fillCache looks for reusable ones.
     */
    public IntSparseMap<CachedView> currentCache;
    public IntSparseMap<CachedView> previousCache;
    public int scrollDuration = 800;

    public PreloadController(@NonNull final PagerHost host) {
        super(host, 1, 100);
        this.batchSize = 5;
        this.cycles = 2;
        this.currentCache = new IntSparseMap<>();
        this.previousCache = new IntSparseMap<>();
    }

    public abstract PagerHost.ItemChecker getAdapterItem();

    /**
     * Steps count positions from first in direction (+1 or -1), never visiting first itself, and
     * stops at a negative position. A view found in previousCache moves to currentCache without
     * being counted; otherwise a new view is built while fewer than capacity were made. For
     * example, first 9, count 3 and direction 1 visit 10, 11 and 12.
     */
    public final int fillCache(final int first, final int count, final int direction, final int capacity) {
        final IntSparseMap<CachedView> current = currentCache, prev = previousCache;
        int index = first, cacheCount = 0;
        for (int i = 0; i < count; ++i) {
            if ((index += direction) < 0) {
                break;
            }
            final CachedView cached = prev.delete(index);
            if (cached != null)
                current.put(index, cached);
            else if (cacheCount < capacity) {
                // Creates and binds a new panel view for the adapter position
                final PanelAdapter.PanelPreloader preloader = (PanelAdapter.PanelPreloader) this;
                PanelView view = null;
                if (index >= 0) {
                    final PanelAdapter adapter = preloader.adapter;
                    if (index < adapter.getPanelCount()) {
                        final NodePanel panel = adapter.getPanel(index);
                        view = new PanelView(adapter.context);
                        final NodeViewHost.OptionalTag listener = adapter.viewCallback;
                        final BaseListController.HostBridge.BindingState binding;
                        if (listener != null) {
                            binding = new BaseListController.HostBridge.BindingState((BaseListController.HostBridge) listener, view);
                        } else {
                            binding = null;
                        }
                        view.bind(panel, adapter.fragment, adapter.imageCache, binding, false, null, adapter.homeState, adapter.recyclerView);
                        view.callback = binding;
                        view.observer = preloader;
                        view.layoutDepth++;
                        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                        if (--view.layoutDepth < 0) {
                            view.layoutDepth = 0;
                        }
                        view.fitToWidth(adapter.recyclerView, adapter.imageCache);
                    }
                }
                if (view != null) {
                    current.put(index, new CachedView(view));
                    ++cacheCount;
                }
            }
        }
        return cacheCount;
    }

    public final int preloadAround(final PanelAdapter.PanelPreloader.PanelLayoutInfo info,
            final int ahead, final int behind, final int capacity) {
        // A null info or an empty visible range returns 0 and leaves the caches and indices
        // untouched.
        if (info == null || info.range.length <= 0) {
            return 0;
        }
        final IndexRange range = info.range;
        final int scrollPos = range.start;
        final int scrollEnd = range.length + scrollPos - 1;
        final int itemCount = info.itemCount;

        if (scrollPos != firstIndex) {
            // Direction only changes when the first visible position moves; for example,
            // firstIndex -1 and scrollPos 0 give forward true.
            forward = scrollPos > firstIndex;
        }
        final int scroller = firstIndex = scrollPos;

        int lookAhead = forward ? ahead : behind, lookBehind = forward ? behind : ahead;
        lookAhead = Math.max(lookAhead, 0);
        lookBehind = Math.max(lookBehind, 0);

        prevStart = lookAhead;
        prevEnd = lookBehind;

        // Near either end the unused budget moves to the other side. With scrollPos 1 and
        // lookBehind 2, one slot moves ahead. With 20 items, scrollEnd 17 and lookAhead 5, only 2
        // items remain after the range, so 3 slots move behind.
        if (scroller < lookBehind) {
            final int diff = lookBehind - scroller;
            lookAhead += diff;
            lookBehind -= diff;
        }
        else {
            final int e = Math.max(itemCount - 1 - scrollEnd, 0);
            if (e < lookAhead) {
                final int diff = lookAhead - e;
                lookAhead -= diff;
                lookBehind += diff;
            }
        }

        int cacheCount = 0;
        final IntSparseMap<CachedView> cache = this.currentCache;
        cache.clear();

        // The side in the scroll direction is filled first, so it gets the capacity when capacity
        // runs short.
        if (forward) {
            cacheCount += fillCache(scrollEnd, lookAhead, 1, capacity - cacheCount);
            cacheCount += fillCache(scrollPos, lookBehind, -1, capacity - cacheCount);
        }
        else {
            cacheCount += fillCache(scrollPos, lookBehind, -1, capacity - cacheCount);
            cacheCount += fillCache(scrollEnd, lookAhead, 1, capacity - cacheCount);
        }
        // Views still in previousCache were not reused by either fillCache call, so they are
        // recycled before the swap.
        recycleCache(false);

        // Swap the maps: the freshly filled one becomes the kept cache
        final IntSparseMap<CachedView> recycled = this.previousCache;
        previousCache = cache;
        currentCache = recycled;

        // startIndex and lastIndex widen from the visible range to the lowest and highest cached
        // key. gc runs first when the garbage flag is set, because keys is then read by index.
        startIndex = firstIndex;
        lastIndex = scrollEnd;
        for (int i = 0, size = cache.size(); i < size; ++i) {
            final IntSparseMap<CachedView> prev = previousCache;
            if (prev.garbageFlag) {
                prev.gc();
            }
            final int key = prev.keys[i];
            if (key < startIndex) {
                startIndex = key;
            }
            else if (key > lastIndex) {
                lastIndex = key;
            }
        }
        final PanelAdapter.PanelPreloader preloader = (PanelAdapter.PanelPreloader) this;
        if (preloader.loaded) {
            final PanelAdapter adapter = preloader.adapter;
            if (adapter.recyclerView != null) {
                // Lays out the first cached view that still requests a layout
                int i = -1;
                PanelView view;
                do {
                    // If no cached view requests layout, loaded is cleared so later passes skip
                    // this step.
                    if (++i >= previousCache.size()) {
                        preloader.loaded = false;
                        return cacheCount;
                    }
                    if (i >= previousCache.size()) {
                        throw new NoSuchElementException();
                    }
                    view = previousCache.valueAt(i).view;
                } while (!view.isLayoutRequested());
                view.fitToWidth(adapter.recyclerView, adapter.imageCache);
                // Only one view is laid out per pass. If this pass created nothing new,
                // postAutoHide(10, 10) asks for another pass to continue.
                if (cacheCount == 0) {
                    preloader.postAutoHide(10, 10);
                }
            }
        }
        return cacheCount;
    }

    /**
     * Recycles every view in previousCache, empties it and returns the entry count, null entries
     * included. With all true it also resets the indices to -1 and forward to true.
     */
    public final int recycleCache(final boolean all) {
        int count = 0;
        final IntSparseMap<CachedView> cache = this.previousCache;
        for (int i = 0, size = cache.size(); i < size; ++i, ++count) {
            final CachedView view = cache.valueAt(i);
            if (view != null)
                view.view.recycle();
        }
        cache.clear();
        if (all) {
            firstIndex = startIndex = lastIndex = prevEnd = prevStart = -1;
            forward = true;
        }
        return count;
    }

    @Override
    public void cancel() {
        // Only stop reasons 2 and 3 drop the cache; other reasons keep it.
        if (stopReason == 2 || stopReason == 3) {
            recycleCache(true);
        }
        super.cancel();
    }

    @Override
    public final void onTimeout() {
        recycleCache(true);
        // Capacity is at least 6. With the defaults of 5 ahead and 2 behind, 7 positions are
        // wanted but at most 6 new views are built.
        final int capacity = Math.max(this.batchSize, 6);
        final int batchSize = this.batchSize,
                  cycles = this.cycles;

        if (isActive()) {
            final PanelAdapter.PanelPreloader.PanelLayoutInfo info = (PanelAdapter.PanelPreloader.PanelLayoutInfo) getAdapterItem();
            preloadAround(info, batchSize, cycles, capacity);
        }
    }

    @Override
    public final void onHide() {
        recycleCache(true);
    }

    @Override
    public void resumeTimer() {
        // The base timer resumes with scrollDuration (800 by default) as its delay, then delayMs
        // is restored for other scheduling.
        final int oldDelay = this.delayMs;
        this.delayMs = scrollDuration;
        super.resumeTimer();
        this.delayMs = oldDelay;
    }

    public static final class CachedView {
        public final PanelView view;

        public CachedView(final PanelView view) {
            this.view = view;
        }
    }

    @Override
    public final PlayerCallback createScheduler(final PagerHost host) {
        return new ListScheduler(host.getListView());
    }

    @Override
    public final void finish() {
        if (!isActive()) {
            return;
        }
        final PanelAdapter.PanelPreloader.PanelLayoutInfo info = (PanelAdapter.PanelPreloader.PanelLayoutInfo) getAdapterItem();
        // With capacity 1 each call builds at most one new view and reschedules only while it
        // still creates one, so the cache fills one view at a time. Nothing happens while the list
        // scrolls.
        if (!info.isScrolling() && preloadAround(info, batchSize, cycles, 1) > 0) {
            scheduleAutoHide(this.delayMs);
        }
    }
}
