/*
 * Binds the tutorial layout by mapping seven slots (the root plus six views with ids) and passing
 * five of them to TutorialBase. It holds no variables and sets no values. It keeps one pending
 * flag that invalidateAll raises and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppLinearLayout;

public final class TutorialBinding extends TutorialBase {

    public long dirtyFlags = -1;

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.layout_tutorial_bg, 1);
        viewIdMap.put(R.id.layout_tutorial_base, 2);
        viewIdMap.put(R.id.layout_tutorial_content_base, 3);
        viewIdMap.put(R.id.img_tutorial, 4);
        viewIdMap.put(R.id.btn_tutorial_ok, 5);
        viewIdMap.put(R.id.layout_touch_hold, 6);
    }

    public TutorialBinding(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views are mapped once and handed on to the super constructor
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 7, null, viewIdMap));
    }

    private TutorialBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Slot to field: btn_tutorial_ok (5) becomes textLabel, img_tutorial (4) becomes
        // imageTutorial and layout_touch_hold (6) becomes frameTouchHold. layout_tutorial_base (2)
        // becomes layoutContent and layout_tutorial_bg (1) becomes layoutBase.
        super(bindingComponent, rootView, (TextView) bindings[5], (AppImageView) bindings[4], (FrameLayout) bindings[6], (AppLinearLayout) bindings[2], (AppFrameLayout) bindings[1]);
        // layout_tutorial_content_base in slot 3 is only type-checked as a FrameLayout and is not
        // stored.
        final FrameLayout layoutTutorialContentBase = (FrameLayout) bindings[3];
        // The root is cast to AppFrameLayout, so a layout whose root is another class fails here.
        final AppFrameLayout tutorialRoot = (AppFrameLayout) bindings[0];
        tutorialRoot.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
