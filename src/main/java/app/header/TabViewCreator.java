/*
 * Builds each tab's view for the tab layout by inflating ch_tab_element_8 and binding it to the
 * channel at that position.
 */
package app.header;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

import jp.zallelix.app.R;
import app.databinding.ImageTextBinding;
import jp.zallelix.app.view.ViewPagerBase;

public final class TabViewCreator implements AppSmartTabLayout.TabProvider {
    public final HeaderChannelTabs owner;

    public TabViewCreator(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    @Override
    public final View createTabView(android.view.ViewGroup container, int position, ViewPagerBase.PagerAdapterObserver adapter) {
        // The view is inflated against container without being attached to it, and is handed to
        // the caller as the return value.
        ImageTextBinding imageTextBinding = (ImageTextBinding) DataBindingUtil.inflate(LayoutInflater.from(this.owner.getContext()), R.layout.ch_tab_element_8, container, false);
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height; they replace the inflated
        // layout params.
        imageTextBinding.getRoot().setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        // position must be a valid index into getChannels().
        this.owner.bindTabItem(imageTextBinding, this.owner.getChannels().get(position));
        return imageTextBinding.getRoot();
    }
}
