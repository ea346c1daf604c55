/*
 * Caches view bindings by type id for reuse, with the total bounded by maxSize. Each stored
 * binding is wrapped in a node that sits in two places: a per-type list, from which takeFromPool
 * returns the newest entry, and one list in insertion order, from which trimPool evicts the oldest
 * entries once the total exceeds the limit. Binders go through the same path under one fixed type
 * id. A maxSize of zero or less turns storing off.
 */
package app.channel.ui;

import androidx.collection.SparseArrayCompat;
import androidx.databinding.ViewDataBinding;

import app.view.IntrusiveList;

import java.util.ArrayList;
import java.util.List;

import jp.zallelix.app.R;

public final class ViewBindingPool implements DataBindingHost {

    private static final int    TYPE_ID = R.layout.activity_main;

    /**
     * A list that becomes empty is removed from the map, so a key present in the map always has at
     * least one entry.
     */
    public final SparseArrayCompat<List<CachedBinding>> cache
        = new SparseArrayCompat<>();
    /**
     * Holds every cached entry across all types, oldest first; eviction order comes from this
     * list.
     */
    public final IntrusiveList<CachedBinding> recycleBin
        = new IntrusiveList<>();

    public final int maxSize;


    public ViewBindingPool(final int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public final <T extends ViewDataBinding> T findBindingById(final int type) {
        final CachedBinding holder = takeFromPool(type);
        // The cast is unchecked, so the caller's type must match what was stored under that id.
        return (holder != null) ? (T)holder.binding : null;
    }

    @Override
    public final void bind(final ViewDataBinding binding, final int type) {
        if (binding == null) {
            return;
        }
        addToPool(type, binding);
    }

    /**
     * Binders share the TYPE_ID slot, so only BoxLayout instances may be stored under that type.
     */
    @Override
    public final BoxLayout getBinder() {
        final CachedBinding holder = takeFromPool(TYPE_ID);
        return (holder != null) ? (BoxLayout)holder.binding : null;
    }

    @Override
    public final void setBinder(final BoxLayout binder) {
        if (binder == null) {
            return;
        }
        addToPool(TYPE_ID, binder);
    }

    public final void addToPool(final int type, final Object binding) {
        final int limit = this.maxSize;
        // A non-positive limit means the binding is dropped and nothing is stored.
        if (limit <= 0) {
            return;
        }
        final CachedBinding holder = new CachedBinding(type, binding);
        final IntrusiveList<CachedBinding> recycleBin = this.recycleBin;
        recycleBin.add(holder);

        final SparseArrayCompat<List<CachedBinding>> cache = this.cache;
        List<CachedBinding> holders = cache.get(type);
        if (holders == null) {
            holders = new ArrayList<>(1);
            cache.put(type, holders);
        }
        holders.add(holder);

        // Trimming after each add keeps the total at or under the limit. For example, with maxSize
        // 2, a third add evicts the first entry from both structures.
        this.trimPool(limit);
    }

    public final CachedBinding takeFromPool(final int type) {
        final SparseArrayCompat<List<CachedBinding>> cache = this.cache;
        final List<CachedBinding> holders = cache.get(type);
        if (holders == null) {
            return null;
        }
        // The last entry is removed, so the most recently pooled binding of a type is reused
        // first.
        final CachedBinding holder = holders.remove(holders.size() - 1);
        if (holders.isEmpty()) {
            cache.remove(type);
        }
        // Unlinking takes the entry out of the eviction list, so it is no longer counted or
        // trimmed.
        holder.unlink();
        return holder;
    }

    public final int trimPool(final int limit) {
        int count = 0;
        final SparseArrayCompat<List<CachedBinding>> cache = this.cache;
        final IntrusiveList<CachedBinding> recycleBin = this.recycleBin;
        // A non-positive limit drops every entry by clearing the map and resetting the list's
        // fields, and returns how many there were.
        if (limit <= 0) {
            count = recycleBin.size;
            cache.clear();
            recycleBin.tail = null;
            recycleBin.head = null;
            recycleBin.size = 0;
            return count;
        }
        while (recycleBin.size > limit) {
            // The oldest entry across all types is evicted first.
            final CachedBinding firstEntry = recycleBin.pollFirst();
            ++count;
            final List<CachedBinding> holders = cache.get(firstEntry.type);
            if (holders == null) {
                continue;
            }
            holders.remove(firstEntry);
            if (holders.isEmpty()) {
                cache.remove(firstEntry.type);
            }
        }
        return count;
    }

    /**
     * Node that joins a binding to the eviction list while it also sits in its type's list; the
     * stored type lets eviction find that list.
     */
    public static final class CachedBinding extends IntrusiveList.IntrusiveListNode {

        public final int    type;
        public final Object binding;

        public CachedBinding(final int type, final Object binding) {
            this.type = type;
            this.binding = binding;
        }
    }
}
