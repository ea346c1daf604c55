/*
 * Holds typed references to a search screen: a keyword input area, a progress layout, a suggestion
 * list, a recycler for results and a stub for an empty-results view. All are set once in the
 * constructor. The empty view is reached through a ViewStubProxy, whose binding stays null until
 * the stub inflates. No observable slots are reserved.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AntennaRecyclerView;

public abstract class SearchFeedBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout keywordBaseLayout;
    @NonNull
    public final FrameLayout progressLayout;
    @NonNull
    public final ListView suggestList;
    @NonNull
    public final AntennaRecyclerView recyclerSearch;
    @NonNull
    public final ViewStubProxy emptyStub;

    public SearchFeedBinding(Object _bindingComponent, View _root, FrameLayout keywordBaseLayout, FrameLayout progressLayout, ListView suggestList, AntennaRecyclerView recyclerSearch, ViewStubProxy emptyStub) {
        super(_bindingComponent, _root, 0);
        this.keywordBaseLayout = keywordBaseLayout;
        this.progressLayout = progressLayout;
        this.suggestList = suggestList;
        this.recyclerSearch = recyclerSearch;
        this.emptyStub = emptyStub;
    }

}
