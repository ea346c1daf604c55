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

/**
 * List screen with header, footer and a media header include.
 */
public abstract class ListHeaderBinding extends ViewDataBinding {
    @NonNull
    public final View backgroundDivider;
    @NonNull
    public final ImageView leadingImage;
    @NonNull
    public final ImageView trailingImage;
    @NonNull
    public final TextView contentLabel;
    @NonNull
    public final RelativeLayout rootListHeader;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final Guideline guideline;
    /**
     * Included binding; it is the one observed field declared to the superclass.
     */
    @NonNull
    public final MediaHeaderBinding media;
    @NonNull
    public final View liner;
    @NonNull
    public final FrameLayout linerFrame;
    @NonNull
    public final View oneClickDivider;
    @NonNull
    public final AppFrameLayout overlayFrame;
    @NonNull
    public final ImageView footerImage;
    @NonNull
    public final TextView footerText;
    /**
     * Proxy for a ViewStub; the progress view exists only after inflation.
     */
    @NonNull
    public final ViewStubProxy stubProgress;
    @NonNull
    public final AntennaRecyclerView listView;
    @NonNull
    public final ConstraintLayout mainLayout;

    /**
     * Many parameters share View, ImageView or TextView types, so a swapped order still compiles
     * but wires the wrong view.
     */
    public ListHeaderBinding(Object _bindingComponent, View _root, View backgroundDivider2, ImageView leadingImage2, ImageView trailingImage2, TextView contentLabel2, RelativeLayout rootListHeader2, ImageView headerImage2, FrameLayout contentFrame2, TextView headerText2, Guideline guideline2, MediaHeaderBinding media2, View liner2, FrameLayout linerFrame2, View oneClickDivider2, AppFrameLayout overlayFrame2, ImageView footerImage2, TextView footerText2, ViewStubProxy stubProgress2, AntennaRecyclerView listView2, ConstraintLayout mainLayout2) {
        // The 1 matches the single included media header binding.
        super(_bindingComponent, _root, 1);
        this.backgroundDivider = backgroundDivider2;
        this.leadingImage = leadingImage2;
        this.trailingImage = trailingImage2;
        this.contentLabel = contentLabel2;
        this.rootListHeader = rootListHeader2;
        this.headerImage = headerImage2;
        this.contentFrame = contentFrame2;
        this.headerText = headerText2;
        this.guideline = guideline2;
        this.media = media2;
        this.liner = liner2;
        this.linerFrame = linerFrame2;
        this.oneClickDivider = oneClickDivider2;
        this.overlayFrame = overlayFrame2;
        this.footerImage = footerImage2;
        this.footerText = footerText2;
        this.stubProgress = stubProgress2;
        this.listView = listView2;
        this.mainLayout = mainLayout2;
    }
}
