/*
 * Holds typed references for a tabbed screen layout: header and divider frames, a content frame, a
 * progress frame, a list, a tab strip, a view pager and a stubbed empty view. The constructor
 * assigns each field once. All fields are final, and the base class tracks no observable field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.ViewPagerBase;

public abstract class MainTabBinding extends ViewDataBinding {
    @NonNull
    public final AppFrameLayout contentFrame;

    @NonNull
    public final FrameLayout headerFrame;

    @NonNull
    public final FrameLayout headerDividerFrame;

    @NonNull
    public final FrameLayout feedDividerFrame;

    /**
     * A proxy rather than a view: the stubbed layout exists only after the stub inflates, so its
     * root and binding read as null until then.
     */
    @NonNull
    public final ViewStubProxy emptyStub;

    @NonNull
    public final FrameLayout listTabEmptyFrame;

    @NonNull
    public final FrameLayout listTabFrame;

    @NonNull
    public final FrameLayout progressFrame;

    @NonNull
    public final ListView tabList;

    @NonNull
    public final AppSmartTabLayout tabLayout;

    @NonNull
    public final ViewPagerBase viewPager;

    /**
     * The parameter order differs from the field order, so callers must pass views in this
     * sequence, with headerFrame first and tabLayout last.
     */
    public MainTabBinding(Object _bindingComponent, View _root, FrameLayout headerFrame,
                          FrameLayout listTabFrame, FrameLayout listTabEmptyFrame,
                          FrameLayout headerDividerFrame, FrameLayout feedDividerFrame,
                          AppFrameLayout contentFrame, FrameLayout progressFrame, ListView tabList,
                          ViewPagerBase viewPager, ViewStubProxy emptyStub,
                          AppSmartTabLayout tabLayout) {
        // Zero local fields.
        super(_bindingComponent, _root, 0);
        this.headerFrame = headerFrame;
        this.listTabFrame = listTabFrame;
        this.listTabEmptyFrame = listTabEmptyFrame;
        this.headerDividerFrame = headerDividerFrame;
        this.feedDividerFrame = feedDividerFrame;
        this.contentFrame = contentFrame;
        this.progressFrame = progressFrame;
        this.tabList = tabList;
        this.viewPager = viewPager;
        this.emptyStub = emptyStub;
        this.tabLayout = tabLayout;
    }
}
