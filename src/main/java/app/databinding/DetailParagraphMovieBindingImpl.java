/*
 * Finds the paragraph block's three id-tagged views in a four-slot array and hands them to the
 * base class. With no variables and no observables, rebinding reduces to setting and clearing the
 * single dirty bit 0x1, so executeBindings changes no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zallelix.app.R;

public final class DetailParagraphMovieBindingImpl extends DetailParagraphMovieBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 follow the ids below and slot 0 is the root, which gives the array size 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_detail_paragraph_movie, 1);
        sViewsWithIds.put(R.id.layout_detail_paragraph_movie, 2);
        sViewsWithIds.put(R.id.text_detail_paragraph_title, 3);
    }

    public DetailParagraphMovieBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private DetailParagraphMovieBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes image, frame and title in that order, so slots 1, 2 and 3 are
        // passed in sequence.
        super(bindingComponent, root
            , (jp.zallelix.app.view.AppImageView) bindings[1]
            , (jp.zallelix.app.view.AppFrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);

        // Stores this binding on the root view, after the root's inflation tag was cleared just
        // above.
        setRootTag(root);
        // Starts with bit 0x1 set so that a first bind pass is scheduled.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any id, and the call still reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the bit is the whole pass, since no view in this layout takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1l): null
    flag mapping end*/
}
