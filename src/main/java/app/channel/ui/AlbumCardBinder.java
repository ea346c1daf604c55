/*
 * Lays out and fills one album card in a BaseAlbumDetailBinding from a NodeData. The constructor
 * picks sizes and fonts from DimensConstants by variant, scales the insets through the metrics,
 * sets the title and brand text, tints the icons and then sets follow visibility.
 * updateFollowVisibility reads the fragment's follow state through two optional interfaces and can
 * be called again when that state changes. recycle detaches the frameC click listener, which the
 * constructor attaches only when a fragment was given.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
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

public final class AlbumCardBinder implements Recyclable {
    /**
     * Starts at -1, which as an ARGB int is opaque white. The constructor then overwrites it with
     * the default_white color resource.
     */
    public int textColor = -1;
    public final ManagedFragment item;
    public final BaseAlbumDetailBinding binding;
    public final NodeData album;
    public final int position;

    /**
     * Implemented by a fragment that can say whether following is offered; updateFollowVisibility
     * checks for it with instanceof.
     */
    public interface Followable {
        boolean isFollowable();
    }

    public AlbumCardBinder(Context context, ManagedFragment managedFragment, BaseAlbumDetailBinding baseAlbumDetailBinding, NodeData nodeData, int variant, DimensConstants dimensConstants, int scale, int position) {
        this.item = managedFragment;
        this.binding = baseAlbumDetailBinding;
        this.album = nodeData;
        this.position = position;
        // The adapter wraps an EditAlbumInterceptor built from this binder and the fragment. It is
        // attached to frameC only at the end of the constructor, and only when the fragment is
        // non-null.
        ClickEventAdapter clickEventAdapter = new ClickEventAdapter(new EditAlbumInterceptor(this, managedFragment));
        // Read before any view is styled, so the subtitle, the brand text and both icon tints
        // below use this color.
        this.textColor = ViewUtils.getColorCompat(context.getResources(), R.color.default_white);
        AppContext.Metrics metrics = AppContext.metrics(context);
        // variant is a 1-based variant code. Zero throws a NullPointerException via throw null.
        if (variant == 0) {
            throw null;
        }
        // Index 0 picks the wide sizes and index 1 the half sizes. Any other value, e.g. variant 3
        // giving index 2, leaves every size, margin and font at 0, so the icons, logo and text end
        // up zero-sized.
        int variantIndex = variant - 1;
        int iconSize = 0;
        float titleFont = 0.0f;
        float brandFont = 0.0f;
        int arrowRightMargin = 0;
        int titleTopMargin = 0;
        int titleSideMargin = 0;
        int brandTopMargin = 0;
        int logoSize = 0;
        int logoRightMargin = 0;
        int arrowSize = 0;
        if (variantIndex == 0) {
            // The casts truncate the float dimensions to whole pixels; only the two font sizes
            // stay float.
            iconSize = (int) dimensConstants.cmpWideAlbumIconSize;
            titleTopMargin = (int) dimensConstants.cmpWideAlbumTitleTopMargin;
            titleSideMargin = (int) dimensConstants.cmpWideAlbumTitleSideMargin;
            brandTopMargin = (int) dimensConstants.cmpWideAlbumBrandTopMargin;
            logoSize = (int) dimensConstants.cmpWideAlbumLogoSize;
            logoRightMargin = (int) dimensConstants.cmpWideAlbumBrandLogoRightMargin;
            arrowSize = (int) dimensConstants.cmpWideAlbumArrowSize;
            arrowRightMargin = (int) dimensConstants.cmpWideAlbumArrowIconRightMargin;
            titleFont = dimensConstants.cmpWideAlbumTitleFont;
            brandFont = dimensConstants.cmpWideAlbumBrandFont;
        } else if (variantIndex == 1) {
            iconSize = (int) dimensConstants.cmpHalfAlbumIconSize;
            titleTopMargin = (int) dimensConstants.cmpHalfAlbumTitleTopMargin;
            titleSideMargin = (int) dimensConstants.cmpHalfAlbumTitleSideMargin;
            brandTopMargin = (int) dimensConstants.cmpHalfAlbumBrandTopMargin;
            logoSize = (int) dimensConstants.cmpHalfAlbumLogoSize;
            logoRightMargin = (int) dimensConstants.cmpHalfAlbumBrandLogoRightMargin;
            arrowSize = (int) dimensConstants.cmpHalfAlbumArrowSize;
            arrowRightMargin = (int) dimensConstants.cmpHalfAlbumArrowIconRightMargin;
            titleFont = dimensConstants.cmpHalfAlbumTitleFont;
            brandFont = dimensConstants.cmpHalfAlbumBrandFont;
        }
        // Horizontal inset pixels and vertical inset pixels2 depend on scale. The same pixels drives
        // image1's side margins and both guidelines, so they stay aligned.
        int pixels = metrics.toPixels(50.625f, scale);
        int pixels2 = metrics.toPixels(28.476f, scale);
        ViewUtils.setMargins(baseAlbumDetailBinding.image1, pixels, pixels2, pixels, pixels2);
        ((ConstraintLayout.LayoutParams) baseAlbumDetailBinding.leftGuideline.getLayoutParams()).guideBegin = pixels;
        ((ConstraintLayout.LayoutParams) baseAlbumDetailBinding.rightGuideline.getLayoutParams()).guideEnd = pixels;
        // frameA and frameB are one eighth of the horizontal inset wide, e.g. an 80 px inset gives
        // 10 px. The width is written only when it differs from the current one.
        int frameWidth = pixels / 8;
        View view = baseAlbumDetailBinding.frameA;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width != frameWidth) {
            layoutParams.width = frameWidth;
        }
        // frameA's top and bottom margins are the vertical inset plus 10 converted at the same
        // scale. frameB below uses 20, so it sits further in than frameA.
        ViewUtils.setMargins(view, 0, metrics.toPixelsDouble(10.0d, scale) + pixels2, 0, metrics.toPixelsDouble(10.0d, scale) + pixels2);
        View view2 = baseAlbumDetailBinding.frameB;
        ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
        if (layoutParams2.width != frameWidth) {
            layoutParams2.width = frameWidth;
        }
        ViewUtils.setMargins(view2, 0, metrics.toPixelsDouble(20.0d, scale) + pixels2, 0, metrics.toPixelsDouble(20.0d, scale) + pixels2);
        // The album title goes into subtitleText, while the brand name below goes into titleText.
        baseAlbumDetailBinding.subtitleText.setText(nodeData.album_title);
        baseAlbumDetailBinding.subtitleText.setTextColor(this.textColor);
        // titleFont is a pixel size.
        baseAlbumDetailBinding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
        // The bottom margin is always 0; only the top and side margins come from the variant.
        ViewUtils.setMargins(baseAlbumDetailBinding.subtitleText, titleSideMargin, titleTopMargin, titleSideMargin, 0);
        // With no brand name the brand row is GONE and its logo and text are left unset.
        if (UrlCodec.isNullOrEmpty(nodeData.brand_name)) {
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.contentLayout, View.GONE);
        } else {
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.contentLayout, View.VISIBLE);
            // roundImage is sized square to logoSize, and its right margin separates it from the
            // brand text.
            ViewUtils.setMargins(baseAlbumDetailBinding.contentLayout, 0, brandTopMargin, 0, 0);
            ViewUtils.setSize(baseAlbumDetailBinding.roundImage, logoSize, logoSize, false);
            ViewUtils.setMargins(baseAlbumDetailBinding.roundImage, 0, 0, logoRightMargin, 0);
            baseAlbumDetailBinding.titleText.setText(nodeData.brand_name);
            baseAlbumDetailBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, brandFont);
            baseAlbumDetailBinding.titleText.setTextColor(this.textColor);
        }
        // Tinting is skipped when the color is plain white, leaving both icons in their drawables'
        // own colors. SRC_IN keeps each icon's shape and replaces its color.
        if (this.textColor != Color.WHITE) {
            baseAlbumDetailBinding.image3.setColorFilter(this.textColor, PorterDuff.Mode.SRC_IN);
            baseAlbumDetailBinding.image2.setColorFilter(this.textColor, PorterDuff.Mode.SRC_IN);
        }
        // image3 takes iconSize, and image2 takes the arrow size and right margin; both are
        // applied whether or not tinting ran.
        ViewUtils.setSize(baseAlbumDetailBinding.image3, iconSize, iconSize, false);
        ViewUtils.setSize(baseAlbumDetailBinding.image2, arrowSize, arrowSize, false);
        ViewUtils.setMargins(baseAlbumDetailBinding.image2, 0, 0, arrowRightMargin, 0);
        // A single layout request follows all the LayoutParams edits, since several were changed
        // directly on the params objects without calling setLayoutParams.
        baseAlbumDetailBinding.getRoot().requestLayout();
        // Runs last so that frameC and image2 reflect the fragment's current follow state; any
        // later change of state needs another call.
        updateFollowVisibility();
        // With a null fragment the card gets no click handling, and recycle then does nothing.
        if (managedFragment != null) {
            baseAlbumDetailBinding.frameC.setOnClickListener(clickEventAdapter);
        }
    }

    /**
     * frameC shows only when the fragment reports following and also is Followable with
     * isFollowable true. The image2 arrow shows only when not following.
     */
    public final void updateFollowVisibility() {
        // Both checks are instanceof tests, so a null fragment, or one that does not implement
        // FollowStateListener, counts as not following.
        ManagedFragment managedFragment = this.item;
        BaseAlbumDetailBinding baseAlbumDetailBinding = this.binding;
        if ((managedFragment instanceof NodeActionBinder.FollowStateListener) && ((NodeActionBinder.FollowStateListener) managedFragment).isFollowing()) {
            if ((managedFragment instanceof Followable) && ((Followable) managedFragment).isFollowable()) {
                ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.frameC, View.VISIBLE);
            } else {
                ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.frameC, View.GONE);
            }
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.image2, View.GONE);
        } else {
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.frameC, View.GONE);
            ViewUtils.setVisibilityIfChanged(baseAlbumDetailBinding.image2, View.VISIBLE);
        }
    }

    @Override // app.recycle.Recyclable
    public final void recycle() {
        // Mirrors the constructor's null check, since the listener was set only when item was
        // non-null.
        if (this.item != null) {
            this.binding.frameC.setOnClickListener(null);
        }
    }
}
