/*
 * Holds typed references to the views of a channel menu screen, so callers reach them without
 * lookups by id. Every field is final and is set once in the constructor from values the concrete
 * subclass pulls out of the inflated layout. Besides plain views, it exposes one nested binding
 * for the feed header and a ViewStubProxy for a progress view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AppViewPager;
import jp.zallelix.app.view.MenuLinkButton;

public abstract class ChannelMenuBinding extends ViewDataBinding {
    @NonNull
    public final MenuLinkButton favoriteButton;
    @NonNull
    public final MenuLinkButton myClipsButton;
    @NonNull
    public final MenuLinkButton searchButton;
    @NonNull
    public final ImageView settingsButton;
    @NonNull
    public final FrameLayout contentRoot;
    @NonNull
    public final ImageView blurMainImage;
    @NonNull
    public final ImageView blurSubImage;
    @NonNull
    public final MediaHeaderBinding channelFeedHeader;
    @NonNull
    public final FrameLayout channelsProgressLayout;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout touchHoldLayout;
    @NonNull
    public final ConstraintLayout menuBackground;
    @NonNull
    public final AppViewPager channelPager;
    /**
     * The progress view and its binding exist only after the stub is inflated; until then
     * getBinding returns null.
     */
    @NonNull
    public final ViewStubProxy progressStub;
    @NonNull
    public final TextView channelDescription;

    /**
     * Several arguments share a type (three MenuLinkButtons, three ImageViews, four FrameLayouts),
     * so a swapped argument would still compile. The subclass call must match this order exactly.
     */
    public ChannelMenuBinding(Object _bindingComponent, View _root, MenuLinkButton favoriteButton, MenuLinkButton myClipsButton, MenuLinkButton searchButton, ImageView settingsButton, FrameLayout contentRoot, ImageView blurMainImage, ImageView blurSubImage, MediaHeaderBinding channelFeedHeader, FrameLayout channelsProgressLayout, FrameLayout rootLayout, FrameLayout touchHoldLayout, ConstraintLayout menuBackground, AppViewPager channelPager, ViewStubProxy progressStub, TextView channelDescription) {
        // Reserves one observable slot; the subclass uses slot 0 for the header binding.
        super(_bindingComponent, _root, 1);
        this.favoriteButton = favoriteButton;
        this.myClipsButton = myClipsButton;
        this.searchButton = searchButton;
        this.settingsButton = settingsButton;
        this.contentRoot = contentRoot;
        this.blurMainImage = blurMainImage;
        this.blurSubImage = blurSubImage;
        this.channelFeedHeader = channelFeedHeader;
        this.channelsProgressLayout = channelsProgressLayout;
        this.rootLayout = rootLayout;
        this.touchHoldLayout = touchHoldLayout;
        this.menuBackground = menuBackground;
        this.channelPager = channelPager;
        this.progressStub = progressStub;
        this.channelDescription = channelDescription;
    }

}
