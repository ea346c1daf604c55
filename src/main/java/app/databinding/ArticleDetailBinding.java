/*
 * Binds the article detail layout by resolving its views and one included clip-overlay layout into
 * an 11-slot array, then handing them to the superclass fields. After construction it keeps only
 * change bookkeeping: a bit mask guarded by this object's lock records why a rebind is pending.
 * invalidateAll and the overlay's change callback set bits, and executeBindings clears them and
 * runs the overlay's own bindings. Invalidation and the lifecycle owner are pushed down to the
 * overlay so the parent and child stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public final class ArticleDetailBinding extends LoadingBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(11);
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Value 1 marks an overlay change and value 2 a full invalidation; zero means nothing is
     * pending.
     */
    public long dirtyFlags;

    static {
        includedLayouts.setIncludes(0, new String[]{"layout_feed_clip_overlay"}, new int[]{1}, new int[]{R.layout.layout_feed_clip_overlay});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.layout_detail_article_image, 2);
        sparseIntArray.put(R.id.img_detail_article_image, 3);
        sparseIntArray.put(R.id.layout_detail_article_movie, 4);
        sparseIntArray.put(R.id.img_detail_article_movie_play, 5);
        sparseIntArray.put(R.id.img_detail_article_movie_progress, 6);
        sparseIntArray.put(R.id.text_detail_article_title, 7);
        sparseIntArray.put(R.id.layout_article_detail_media_base, 8);
        sparseIntArray.put(R.id.text_detail_article_media, 9);
        sparseIntArray.put(R.id.text_detail_article_start_date, 10);
    }

    public ArticleDetailBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap));
    }

    // Receives the mapped views so they can be handed to the superclass constructor.
    private ArticleDetailBinding(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, view, (AppImageView) bindings[3], (AppImageView) bindings[5], (ProgressBar) bindings[6],
                (LinearLayout) bindings[8], (FrameLayout) bindings[2], (AppFrameLayout) bindings[4],
                (FeedClipOverlayBinding) bindings[1], (TextView) bindings[9], (TextView) bindings[10],
                (TextView) bindings[7]);
        // -1 sets every bit so the binding counts as dirty until invalidateAll below replaces it
        // with 2.
        this.dirtyFlags = -1;
        // Registers the overlay as a child so its changes come back through onFieldChange.
        setContainedBinding(this.clipOverlay);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // The overlay is invalidated as well, so afterwards both this binding and the child report
        // pending work.
        this.clipOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first under the lock; the overlay is asked only when they are
            // zero.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.clipOverlay.hasPendingBindings();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the included overlay, is the only tracked field; any other id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeClipOverlay((FeedClipOverlayBinding) object, fieldId);
    }

    private boolean onChangeClipOverlay(FeedClipOverlayBinding clipOverlay, int fieldId) {
        // Only field id 0 counts as a change: for example flags of 0 become 1, and
        // hasPendingBindings then returns true.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.clipOverlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the overlay runs, so a change raised during that run sets
            // its bit again and stays pending.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.clipOverlay);
    }
}
