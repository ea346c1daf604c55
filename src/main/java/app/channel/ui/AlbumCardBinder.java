package app.channel.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.BaseAlbumDetailBinding;
import app.fragment.ManagedFragment;
import app.common.Recyclable;
import app.style.DimensConstants;
import app.ui2.ClickEventAdapter;
import app.view.UrlCodec;
import app.view.ViewUtils;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeData;

/**
 * Binds one album card: banner insets, title and brand text, icon sizes by layout variant, and
 * follow controls.
 */
public final class AlbumCardBinder implements Recyclable {
    /**
     * -1 also marks "no tint": the icon colour filter below runs only when textColor is not -1. An
     * opaque white colour (0xFFFFFFFF) equals -1 as an int, so it would skip the tint.
     */
    public int textColor = -1;
    public final ManagedFragment item;
    public final BaseAlbumDetailBinding binding;
    public final NodeData album;
    public final int position;

    public interface Followable {
        boolean isFollowable();
    }

    public AlbumCardBinder(Context context, ManagedFragment managedFragment, BaseAlbumDetailBinding baseAlbumDetailBinding, NodeData nodeData, int i, DimensConstants dimensConstants, int i2, int i3) {
        this.item = managedFragment;
        this.binding = baseAlbumDetailBinding;
        this.album = nodeData;
        this.position = i3;
        ClickEventAdapter clickEventAdapter = new ClickEventAdapter(new EditAlbumInterceptor(this, managedFragment));
        this.textColor = ViewUtils.getColorCompat(context.getResources(), R.color.default_white);
        AppContext.Metrics metrics = AppContext.metrics(context);
        // i is a 1-based variant code. Zero throws a NullPointerException via throw null.
        if (i == 0) {
            throw null;
        }
        // 0 selects the wide dimensions and 1 the half ones. Any other value leaves every size,
        // margin and font at 0.
        int i4 = i - 1;
        int i5 = 0;
        float f = 0.0f;
        float f2 = 0.0f;
        int i6 = 0;
        int i7 = 0;
        int i8 = 0;
        int i9 = 0;
        int i10 = 0;
        int i11 = 0;
        int i12 = 0;
        if (i4 == 0) {
            i5 = (int) dimensConstants.cmpWideAlbumIconSize;
            i7 = (int) dimensConstants.cmpWideAlbumTitleTopMargin;
            i8 = (int) dimensConstants.cmpWideAlbumTitleSideMargin;
            i9 = (int) dimensConstants.cmpWideAlbumBrandTopMargin;
            i10 = (int) dimensConstants.cmpWideAlbumLogoSize;
            i11 = (int) dimensConstants.cmpWideAlbumBrandLogoRightMargin;
            i12 = (int) dimensConstants.cmpWideAlbumArrowSize;
            i6 = (int) dimensConstants.cmpWideAlbumArrowIconRightMargin;
            f = dimensConstants.cmpWideAlbumTitleFont;
            f2 = dimensConstants.cmpWideAlbumBrandFont;
        } else if (i4 == 1) {
            i5 = (int) dimensConstants.cmpHalfAlbumIconSize;
            i7 = (int) dimensConstants.cmpHalfAlbumTitleTopMargin;
            i8 = (int) dimensConstants.cmpHalfAlbumTitleSideMargin;
            i9 = (int) dimensConstants.cmpHalfAlbumBrandTopMargin;
            i10 = (int) dimensConstants.cmpHalfAlbumLogoSize;
            i11 = (int) dimensConstants.cmpHalfAlbumBrandLogoRightMargin;
            i12 = (int) dimensConstants.cmpHalfAlbumArrowSize;
            i6 = (int) dimensConstants.cmpHalfAlbumArrowIconRightMargin;
            f = dimensConstants.cmpHalfAlbumTitleFont;
            f2 = dimensConstants.cmpHalfAlbumBrandFont;
        }
        // Horizontal inset pixels and vertical inset pixels2 depend on i2. The same pixels drives
        // image1's side margins and both guidelines, so they stay aligned.
        int pixels = metrics.toPixels(50.625f, i2);
        int pixels2 = metrics.toPixels(28.476f, i2);
        ViewUtils.setMargins(baseAlbumDetailBinding.image1, pixels, pixels2, pixels, pixels2);
        ((ConstraintLayout.LayoutParams) baseAlbumDetailBinding.leftGuideline.getLayoutParams()).guideBegin = pixels;
        ((ConstraintLayout.LayoutParams) baseAlbumDetailBinding.rightGuideline.getLayoutParams()).guideEnd = pixels;
        // The frames are one eighth of the horizontal inset, e.g. 400 px gives 50 px. Width is
        // written only when it differs.
        int i13 = pixels / 8;
        View view = baseAlbumDetailBinding.frameA;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width != i13) {
            layoutParams.width = i13;
        }
        // frameA is inset vertically by pixels2 plus 10 units, and frameB by pixels2 plus 20
        // units.
        ViewUtils.setMargins(view, 0, metrics.toPixelsDouble(10.0d, i2) + pixels2, 0, metrics.toPixelsDouble(10.0d, i2) + pixels2);
        View view2 = baseAlbumDetailBinding.frameB;
        ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
        if (layoutParams2.width != i13) {
            layoutParams2.width = i13;
        }
        ViewUtils.setMargins(view2, 0, metrics.toPixelsDouble(20.0d, i2) + pixels2, 0, metrics.toPixelsDouble(20.0d, i2) + pixels2);
        baseAlbumDetailBinding.subtitleText.setText(nodeData.album_title);
        baseAlbumDetailBinding.subtitleText.setTextColor(this.textColor);
        // Unit 0 is pixels, so f is applied as a pixel size.
        baseAlbumDetailBinding.subtitleText.setTextSize(0, f);
        ViewUtils.setMargins(baseAlbumDetailBinding.subtitleText, i8, i7, i8, 0);
        // With no brand name the brand row is GONE (8) and its logo and text are left unset.
        if (UrlCodec.isNullOrEmpty(nodeData.brand_name)) {
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.contentLayout, 8);
        } else {
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.contentLayout, 0);
            ViewUtils.setMargins(baseAlbumDetailBinding.contentLayout, 0, i9, 0, 0);
            ViewUtils.setSize(baseAlbumDetailBinding.roundImage, i10, i10, false);
            ViewUtils.setMargins(baseAlbumDetailBinding.roundImage, 0, 0, i11, 0);
            baseAlbumDetailBinding.titleText.setText(nodeData.brand_name);
            baseAlbumDetailBinding.titleText.setTextSize(0, f2);
            baseAlbumDetailBinding.titleText.setTextColor(this.textColor);
        }
        // Both icons take the text colour with SRC_IN, keeping their shape and replacing their
        // colour.
        if (this.textColor != -1) {
            baseAlbumDetailBinding.image3.setColorFilter(this.textColor, PorterDuff.Mode.SRC_IN);
            baseAlbumDetailBinding.image2.setColorFilter(this.textColor, PorterDuff.Mode.SRC_IN);
        }
        ViewUtils.setSize(baseAlbumDetailBinding.image3, i5, i5, false);
        ViewUtils.setSize(baseAlbumDetailBinding.image2, i12, i12, false);
        ViewUtils.setMargins(baseAlbumDetailBinding.image2, 0, 0, i6, 0);
        // The LayoutParams fields changed above (guides, widths) take effect only after a layout
        // pass, so one is requested here.
        baseAlbumDetailBinding.getRoot().requestLayout();
        updateFollowVisibility();
        // The click listener is attached only with a fragment. recycle clears it under the same
        // condition.
        if (managedFragment != null) {
            baseAlbumDetailBinding.frameC.setOnClickListener(clickEventAdapter);
        }
    }

    /**
     * frameC shows only when the fragment reports following and also is Followable with
     * isFollowable true. The image2 arrow shows only when not following. 8 is GONE and 0 is
     * VISIBLE.
     */
    public final void updateFollowVisibility() {
        ManagedFragment managedFragment = this.item;
        BaseAlbumDetailBinding baseAlbumDetailBinding = this.binding;
        if ((managedFragment instanceof NodeActionBinder.FollowStateListener) && ((NodeActionBinder.FollowStateListener) managedFragment).isFollowing()) {
            if ((managedFragment instanceof Followable) && ((Followable) managedFragment).isFollowable()) {
                ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.frameC, 0);
            } else {
                ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.frameC, 8);
            }
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.image2, 8);
        } else {
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.frameC, 8);
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.image2, 0);
        }
    }

    @Override // app.recycle.Recyclable
    public final void recycle() {
        // Same condition as in the constructor, so only a listener that was set gets cleared.
        if (this.item != null) {
            this.binding.frameC.setOnClickListener(null);
        }
    }
}
