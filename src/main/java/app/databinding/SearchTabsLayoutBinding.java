/*
 * Binds the search tabs layout. mapBindings fills twelve slots: the ConstraintLayout root at 0,
 * and eleven mapped views at 1 to 11, among them a tab strip, a pager, a suggestion list and a
 * ViewStub. The stub is wrapped in a ViewStubProxy and linked to this binding, so a binding
 * inflated from it later is tied to this one. executeBindings clears dirtyFlags, then flushes that
 * stub binding, but only once the stub has been inflated into a binding layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.ViewPagerBase;

public final class SearchTabsLayoutBinding extends MainTabBinding {
    
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    public long dirtyFlags;
    
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.layout_tabs_page_header, 1);
        viewIdToIndex.put(R.id.layout_input_keyword_base, 2);
        viewIdToIndex.put(R.id.layout_search_Header_divider, 3);
        viewIdToIndex.put(R.id.layout_search_feed_divider, 4);
        viewIdToIndex.put(R.id.layout_tab_base, 5);
        viewIdToIndex.put(R.id.tabs_tab, 6);
        viewIdToIndex.put(R.id.pager_tabs, 7);
        viewIdToIndex.put(R.id.list_search_suggest, 8);
        viewIdToIndex.put(R.id.layout_tabs_fragment_progress, 9);
        viewIdToIndex.put(R.id.progress_stub, 10);
        // Twelve slots: the root at 0 plus these eleven ids.
        viewIdToIndex.put(R.id.layout_touch_hold, 11);
    }
    
    
    public SearchTabsLayoutBinding(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, null, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private SearchTabsLayoutBinding(final DataBindingComponent bindingComponent,
            final View view, final Object[] bindings) {
        
        // Arguments follow the superclass order, not slot order. The stub in slot 10 is wrapped in
        // a ViewStubProxy, which is what the superclass receives.
        super(bindingComponent, view, (FrameLayout)bindings[2], (FrameLayout)bindings[4], (FrameLayout)bindings[3], (FrameLayout)bindings[5], (FrameLayout)bindings[9], (AppFrameLayout)bindings[1], (FrameLayout)bindings[11], (ListView)bindings[8], (ViewPagerBase)bindings[7], new ViewStubProxy((ViewStub)bindings[10]), (AppSmartTabLayout)bindings[6]);
        
        this.dirtyFlags = -1L;
        
        ((ConstraintLayout)bindings[0]).setTag(null);
        // Must be set before the stub inflates, since the proxy uses this binding's component when
        // binding the inflated view.
        emptyStub.setContainingBinding(this);
        setRootTag(view);
        
        invalidateAll();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        
        synchronized(this) {
            
            if(dirtyFlags != 0L) {
                
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object variable) {
        
        return true;
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        
        synchronized (this) {
            
            // 1 is the only bit this binding sets.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        
        synchronized(this) {
            
            this.dirtyFlags = 0L;
        }
        
        // getBinding is null until the stub is inflated, and stays null if the inflated layout has
        // no binding; in both cases there is nothing to flush.
        if(emptyStub.getBinding() != null) {
            
            executeBindingsOn(emptyStub.getBinding());
        }
    }
}
