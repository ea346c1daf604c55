/*
 * What auto-hide controllers read from their host: the fragment used for the canShowDialog check,
 * the list's item state, and its RecyclerView. Two nested callback interfaces are also declared
 * here.
 */
package app.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.ManagedFragment;
import app.header.BaseListController.ItemsState;

public interface PagerHost {
    ManagedFragment getModel();

    ItemsState getState();

    RecyclerView getListView();

    interface ViewCreatedListener {
        void onViewCreated(ViewGroup root);
    }

    interface ItemChecker {
        boolean isScrolling();
        int getLocationY(View child);
    }
}
