/*
 * Builds each tab view for a SmartTabLayout under a ListHost. It inflates the tab layout, styles
 * the title in opaque black at scale 1.0 with the parent's string resource for that position, and
 * gives the title wrap-content width with equal side margins.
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

public final class TabViewFactory implements SmartTabLayout.TabProvider {
	public final ListHost parent;
	public final int padding;

	public TabViewFactory(ListHost parent, int padding) {
		this.parent = parent;
		this.padding = padding;
	}

	@Override
	public final View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
		ListHost parent = this.parent;
		LayoutInflater inflater = LayoutInflater.from(parent.getActivity());
		TabTitleBinding binding = DataBindingUtil.inflate(inflater, R.layout.tab_element, container, false);

		// set visual style and text
		TextStyler style = new TextStyler();
		style.setScale(1.0F);
		style.setColor(0xFF000000);

		final TextView textView = binding.title;
		// tabTitles holds string resource ids by tab position, so it must cover every adapter
		// position.
		final int resId = parent.tabTitles.get(position);
		if (textView != null) {
			style.applyTo(textView, textView.getContext().getString(resId));
		}

		// wrap content with side margins
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) binding.title.getLayoutParams();
		param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		param.setMargins(padding, 0, padding, 0);
		return binding.getRoot();
	}
}
