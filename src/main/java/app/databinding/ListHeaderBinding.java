/*
 * Holds the views of a list screen: a cover area, a footer row with brand and title, an included
 * media header, a hint area and the list itself. The constructor stores each view once and the
 * fields are final afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AntennaRecyclerView;
import jp.zallelix.app.view.AppFrameLayout;

public abstract class ListHeaderBinding extends ViewDataBinding {
    @NonNull
    public final View coverBackground;
    @NonNull
    public final ImageView footerArrow;
    @NonNull
    public final ImageView footerBrandIcon;
    @NonNull
    public final TextView footerBrandText;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final ImageView footerImage;
    @NonNull
    public final FrameLayout footer;
    @NonNull
    public final TextView footerTitle;
    @NonNull
    public final Guideline headerGuide;
    /**
     * The included media header binding; its views are reached through it rather than through
     * fields here.
     */
    @NonNull
    public final MediaHeaderBinding header;
    @NonNull
    public final View touchBlocker;
    @NonNull
    public final FrameLayout hintContainer;
    @NonNull
    public final View feedBackground;
    @NonNull
    public final AppFrameLayout coverFrame;
    @NonNull
    public final ImageView homeIcon;
    @NonNull
    public final TextView channelName;
    /**
     * Wraps a view stub that may not be inflated yet, so the anchor's real view can be absent
     * until inflation.
     */
    @NonNull
    public final ViewStubProxy hintAnchor;
    @NonNull
    public final AntennaRecyclerView list;
    @NonNull
    public final ConstraintLayout mainLayout;

    /**
     * Parameter names do not match the fields they fill, e.g. backgroundDivider2 becomes
     * coverBackground, headerImage2 becomes footerImage and footerImage2 becomes homeIcon. The
     * position of each argument, not its name, decides where a view ends up.
     */
    public ListHeaderBinding(Object _bindingComponent, View _root, View backgroundDivider2, ImageView leadingImage2, ImageView trailingImage2, TextView contentLabel2, RelativeLayout rootListHeader2, ImageView headerImage2, FrameLayout contentFrame2, TextView headerText2, Guideline guideline2, MediaHeaderBinding media2, View liner2, FrameLayout linerFrame2, View oneClickDivider2, AppFrameLayout overlayFrame2, ImageView footerImage2, TextView footerText2, ViewStubProxy stubProgress2, AntennaRecyclerView listView2, ConstraintLayout mainLayout2) {
        // The 1 matches the single included header header binding.
        super(_bindingComponent, _root, 1);
        this.coverBackground = backgroundDivider2;
        this.footerArrow = leadingImage2;
        this.footerBrandIcon = trailingImage2;
        this.footerBrandText = contentLabel2;
        this.footerLayout = rootListHeader2;
        this.footerImage = headerImage2;
        this.footer = contentFrame2;
        this.footerTitle = headerText2;
        this.headerGuide = guideline2;
        this.header = media2;
        this.touchBlocker = liner2;
        this.hintContainer = linerFrame2;
        this.feedBackground = oneClickDivider2;
        this.coverFrame = overlayFrame2;
        this.homeIcon = footerImage2;
        this.channelName = footerText2;
        this.hintAnchor = stubProgress2;
        this.list = listView2;
        this.mainLayout = mainLayout2;
    }
}
