/*
 * Builds each tab view for the search pager's tab strip. It inflates the tab layout, styles the
 * title, gives it wrapped width with the configured margin on both sides, and sets the title from
 * the TabInfo found by the tab's name.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.databinding.TabTitleBinding;
import app.view.TextStyler;

import jp.zallelix.app.R;

public class SearchTabViewFactory implements SmartTabLayout.TabProvider {
    public final int horizontalPadding;
    public final SearchFragment tabs;

    public SearchTabViewFactory(SearchFragment searchFragment, int i) {
        this.tabs = searchFragment;
        this.horizontalPadding = i;
    }

    @Override
    public View createTabView(ViewGroup container, int i, PagerAdapter pagerAdapter) {
        TabTitleBinding tabTitleBinding = (TabTitleBinding) DataBindingUtil.inflate(LayoutInflater.from(this.tabs.getActivity()), R.layout.tab_element, container, false);
        TextStyler textStyler = new TextStyler();
        textStyler.setScale(1.0f);
        textStyler.setColor(-16777216);
        // The styler is applied to the title's text as inflated, before any TabInfo title is set
        // below.
        textStyler.applyTo(tabTitleBinding.title, tabTitleBinding.title.getText());
        TextView title = tabTitleBinding.title;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        // -2 is the wrap-content width. horizontalPadding serves as both the left and right
        // margin, so a value of 16 gives 16 px on each side.
        layoutParams.width = -2;
        layoutParams.setMargins(this.horizontalPadding, 0, this.horizontalPadding, 0);
        // Position i indexes tabNames, so tabNames must follow the same order as the pager's
        // pages. A nonzero position goes to setText(int), which reads it as a string resource id;
        // a missing entry or a position of 0 keeps the inflated text.
        SearchFragment.TabInfo tabInfo = (SearchFragment.TabInfo) this.tabs.tabCache.get(this.tabs.tabNames.get(i));
        if (tabInfo != null && tabInfo.position != 0) {
            title.setText(tabInfo.position);
        }
        return tabTitleBinding.getRoot();
    }
}
