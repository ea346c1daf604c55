/*
 * Recycler view that holds an optional empty-state view and switches it between VISIBLE and GONE
 * on request.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AppRecyclerViewBase;

import app.view.ViewUtils;

public class AppRecyclerView extends AppRecyclerViewBase {
    public View emptyView;

    public AppRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The stub is hidden at once and stays GONE until setEmptyViewVisibility(true) is called.
     */
    public final void setEmptyView(ViewStub emptyView){
        this.emptyView = emptyView;
        ViewUtils.setVisibilityIfChanged(emptyView, View.GONE);
    }

    public View getEmptyView(){
        return this.emptyView;
    }

    public void setEmptyViewVisibility(boolean visible){
        // GONE rather than INVISIBLE, so the hidden empty view takes up no layout space.
        ViewUtils.setVisibilityIfChanged(this.emptyView, (visible) ? View.VISIBLE : View.GONE);
    }
}
