/*
 * Holds the 21 views of a media header: avatar, icon, logo and badge images with their frames, a
 * badge indicator, title and subtitle texts with their layouts, an included image-text binding and
 * a tab layout. The constructor stores each view once and the fields are final afterwards, so any
 * change to the header's structure means changing both the field list and the constructor
 * together.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

import jp.zallelix.app.view.AppTextView;
import jp.zallelix.app.view.HeaderIndicatorView;

public abstract class MediaHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView headerAvatar;
    /**
     * Custom indicator view shown with the badge; its frame and frame layout are held separately
     * below.
     */
    @NonNull
    public final HeaderIndicatorView headerBadgeIndicator;
    @NonNull
    public final ImageView headerBadge;
    @NonNull
    public final ImageView headerIcon;
    @NonNull
    public final ImageView headerLogo;
    @NonNull
    public final AppTextView headerSubtitle;
    @NonNull
    public final AppTextView headerTitle;
    @NonNull
    public final FrameLayout headerBadgeIndicatorFrame;
    @NonNull
    public final LinearLayout headerBadgeIndicatorFrameLayout;
    @NonNull
    public final ConstraintLayout headerBase;
    @NonNull
    public final FrameLayout headerFrame;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final FrameLayout headerIconFrame;
    @NonNull
    public final FrameLayout headerBadgeFrame;
    @NonNull
    public final FrameLayout headerLogoFrame;
    @NonNull
    public final LinearLayout headerTextLayout;
    @NonNull
    public final ConstraintLayout headerTextSubLayout;
    @NonNull
    public final ConstraintLayout headerTitleLayout;
    /**
     * Included binding for an image-with-text layout; its own views are reached through it.
     */
    @NonNull
    public final ImageTextBinding headerInclude;
    /**
     * Tab strip from the SmartTabLayout library that is placed in the header.
     */
    @NonNull
    public final AppSmartTabLayout mediaTabLayout;
    @NonNull
    public final TextView headerTitleSubText;

    /**
     * Views are assigned strictly by position, so callers must pass all 21 views in this exact
     * order; swapping two views of the same type compiles but wires the wrong view.
     */
    public MediaHeaderBinding(Object _bindingComponent, View _root, ImageView headerAvatar, HeaderIndicatorView headerBadgeIndicator, ImageView headerBadge, ImageView headerIcon, ImageView headerLogo, AppTextView headerSubtitle2, AppTextView headerTitle2, FrameLayout headerBadgeIndicatorFrame, LinearLayout headerBadgeIndicatorFrameLayout, ConstraintLayout headerBase, FrameLayout headerFrame, ConstraintLayout headerLayout, FrameLayout headerIconFrame, FrameLayout headerBadgeFrame, FrameLayout headerLogoFrame, LinearLayout headerTextLayout, ConstraintLayout headerTextSubLayout, ConstraintLayout headerTitleLayout, ImageTextBinding headerInclude, AppSmartTabLayout mediaTabLayout, TextView headerTitleSubText) {
        // One local field slot is reserved for change tracking.
        super(_bindingComponent, _root, 1);
        this.headerAvatar = headerAvatar;
        this.headerBadgeIndicator = headerBadgeIndicator;
        this.headerBadge = headerBadge;
        this.headerIcon = headerIcon;
        this.headerLogo = headerLogo;
        // Parameters ending in 2 are stored the same way as the others; the suffix has no effect.
        this.headerSubtitle = headerSubtitle2;
        this.headerTitle = headerTitle2;
        this.headerBadgeIndicatorFrame = headerBadgeIndicatorFrame;
        this.headerBadgeIndicatorFrameLayout = headerBadgeIndicatorFrameLayout;
        this.headerBase = headerBase;
        this.headerFrame = headerFrame;
        this.headerLayout = headerLayout;
        this.headerIconFrame = headerIconFrame;
        this.headerBadgeFrame = headerBadgeFrame;
        this.headerLogoFrame = headerLogoFrame;
        this.headerTextLayout = headerTextLayout;
        this.headerTextSubLayout = headerTextSubLayout;
        this.headerTitleLayout = headerTitleLayout;
        this.headerInclude = headerInclude;
        this.mediaTabLayout = mediaTabLayout;
        this.headerTitleSubText = headerTitleSubText;
    }
}
