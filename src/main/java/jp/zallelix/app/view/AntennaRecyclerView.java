/*
 * Recycler view that forwards the base class's load-more callback to an optional listener once the
 * base handling has finished.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.util.AttributeSet;

public class AntennaRecyclerView extends AppRecyclerView {

    public static final int NONE = 0x00;


    public AntennaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While null, onLoadMore does only the base work.
     */
    public LoadMoreListener loadMoreListener = null;

    @Override
    public final void onLoadMore() {
        super.onLoadMore();
        if (this.loadMoreListener != null) {
            this.loadMoreListener.onLoadMore2();
        }
    }


    public void setOnRefreshLoadMoreListener(LoadMoreListener listener)
    {
        this.loadMoreListener = listener;
    }



    public interface LoadMoreListener {
        void onLoadMore2();
    }
}
