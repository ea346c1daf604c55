/*
 * Holds the views of a paged screen: a root frame, content, footer and header frames, a ViewPager,
 * a SmartTabLayout tab strip and a progress view stub. The constructor stores each view once and
 * the fields are final afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import jp.zallelix.app.view.AppFrameLayout;

public abstract class PagerBinding extends ViewDataBinding {
    @NonNull
    public final AppFrameLayout rootFrame;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final FrameLayout headerFrame;
    @NonNull
    public final ViewPager pager;
    /**
     * Wraps a view stub, so the progress view may not exist until the stub is inflated.
     */
    @NonNull
    public final ViewStubProxy stubProgress;
    @NonNull
    public final SmartTabLayout stubActivityPagerTab;

    public PagerBinding(Object _bindingComponent, View _root, AppFrameLayout rootFrame2, FrameLayout contentFrame2, FrameLayout footerFrame2, FrameLayout headerFrame2, ViewPager pager2, ViewStubProxy stubProgress2, SmartTabLayout stubActivityPagerTab2) {
        // The 0 means no observable local fields are tracked.
        super(_bindingComponent, _root, 0);
        // Fields are filled in parameter order, so callers must pass the views in that order.
        this.rootFrame = rootFrame2;
        this.contentFrame = contentFrame2;
        this.footerFrame = footerFrame2;
        this.headerFrame = headerFrame2;
        this.pager = pager2;
        this.stubProgress = stubProgress2;
        this.stubActivityPagerTab = stubActivityPagerTab2;
    }

}
