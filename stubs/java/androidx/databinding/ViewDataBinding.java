// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, which no registry serves here).
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the binding classes: finds a layout's views by their tags and ids, keeps the included
 * bindings, and runs the pending bindings on the main thread after a change.
 */
public abstract class ViewDataBinding {
    /** The binding of each bound root view (the views' own tags are cleared by the bindings). */
    private static final Map<View, ViewDataBinding> bindingsByRoot = new WeakHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    final DataBindingComponent bindingComponent;
    private final View root;
    private ViewDataBinding containingBinding;
    private LifecycleOwner lifecycleOwner;
    private boolean pendingRebind;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            // Runs even on a detached root, where the library waits for reattachment before
            // binding.
            executePendingBindings();
        }
    };

    /**
     * localFieldCount is ignored; the library sizes field observers by it and throws when the
     * creating thread has no looper.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = (DataBindingComponent) bindingComponent;
        this.root = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Only stored: requestRebind never reads it, while the library skips rebinds below STARTED
        // and registers a start listener on the owner.
        this.lifecycleOwner = lifecycleOwner;
    }

    /** Runs the bindings now if anything is pending; an included binding defers to its parent. */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules executePendingBindings on the main thread, once for any number of changes. */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // Posted straight to the main looper; the library waits for the next Choreographer frame.
        mainHandler.post(rebindRunnable);
    }

    /** Makes an included binding rebind together with this one. */
    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.containingBinding = this;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other.hasPendingBindings()) {
            other.executeBindings();
        }
    }

    protected void setRootTag(View view) {
        // The library keeps this as a view tag, not a static map.
        bindingsByRoot.put(view, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            bindingsByRoot.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : bindingsByRoot.get(view);
    }

    /**
     * Collects the views of a layout into numBindings slots: a root's tag "layout/<name>_N" and a
     * tag "binding_N" give slot N, otherwise the view's id gives the slot of viewsWithIds; a child
     * of a slotted view that roots an included layout is bound, and its binding fills the slot
     * that includes names for it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        }
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagText != null && tagText.startsWith("layout")) {
            // A root tag with no number after its last underscore throws here; the library leaves
            // that view unslotted.
            index = Integer.parseInt(tagText.substring(tagText.lastIndexOf('_') + 1));
        } else if (tagText != null && tagText.startsWith("binding_")) {
            index = Integer.parseInt(tagText.substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int slot = includes == null || index < 0 ? -1 : includes.slotOf(index, child.getTag(), bindings);
            if (slot >= 0) {
                // Only a single-view include is bound; the library also binds a merge include's
                // several root views together.
                bindings[includes.indexes[index][slot]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][slot]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** The layouts included under each slotted view: their names, slots and layout ids. */
    public static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }

        /**
         * Which of the layouts included under the view in slot index has tag as its root tag; a
         * layout included more than once fills its slots in order.
         */
        int slotOf(int index, Object tag, Object[] bindings) {
            if (layouts[index] == null || !(tag instanceof String) || !((String) tag).startsWith("layout")) {
                return -1;
            }
            String tagText = (String) tag;
            String name = tagText.substring(tagText.indexOf('/') + 1, tagText.lastIndexOf('_'));
            for (int i = 0; i < layouts[index].length; i++) {
                if (layouts[index][i].equals(name) && bindings[indexes[index][i]] == null) {
                    return i;
                }
            }
            return -1;
        }
    }
}
