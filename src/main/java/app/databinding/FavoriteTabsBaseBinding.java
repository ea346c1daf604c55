/*
 * Abstract holder for the views of a tabbed favorites layout: a tab strip, a ViewPager, three
 * frames and a ViewStubProxy for a progress view. A subclass maps the layout and passes each view
 * in this constructor's order. The fields are final and set once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FavoriteTabsBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout progressLayout;
    @NonNull
    public final jp.zallelix.app.view.AppFrameLayout touchLayout;
    @NonNull
    public final android.widget.FrameLayout contentFrame;
    @NonNull
    public final androidx.viewpager.widget.ViewPager pager;
    @NonNull
    public final androidx.databinding.ViewStubProxy progressStub;
    @NonNull
    public final com.ogaclejapan.smarttablayout.SmartTabLayout tabLayout;

    public FavoriteTabsBaseBinding(Object _bindingComponent
            , View _root
            , android.widget.FrameLayout progressLayout
            , jp.zallelix.app.view.AppFrameLayout touchLayout
            , android.widget.FrameLayout contentFrame
            , androidx.viewpager.widget.ViewPager pager
            , androidx.databinding.ViewStubProxy progressStub
            , com.ogaclejapan.smarttablayout.SmartTabLayout tabLayout
    ) {
        // The 0 declares no observable local fields for subclasses to track.
        super(_bindingComponent, _root, 0);
        this.progressLayout = progressLayout;
        this.touchLayout = touchLayout;
        this.contentFrame = contentFrame;
        this.pager = pager;
        // Kept as a proxy because the stub's view and binding exist only after inflation.
        this.progressStub = progressStub;
        this.tabLayout = tabLayout;
    }
}
