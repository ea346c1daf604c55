/*
 * After a tab animation ends, sets the tab indicator to the ch_tab_active color and gives the
 * tab's text the theme's active color at full opacity.
 */
package app.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import app.databinding.ImageTextBinding;
import jp.zallelix.app.view.AppTextView;
import app.view.ViewUtils;

public final class TabColorAnimatorListener extends AnimatorListenerAdapter {
    public final HeaderChannelTabs owner;
    public final AppSmartTabLayout tabLayout;
    public final View view;

    public TabColorAnimatorListener(HeaderChannelTabs owner, AppSmartTabLayout tabLayout, View view) {
        this.owner = owner;
        this.tabLayout = tabLayout;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        AppSmartTabLayout tabLayout = this.tabLayout;
        tabLayout.setSelectedIndicatorColors(ViewUtils.getColorCompat(tabLayout.getResources(), R.color.ch_tab_active));
        // The text is styled only when DataBindingUtil returns a binding for the view.
        ImageTextBinding binding = (ImageTextBinding) DataBindingUtil.bind(this.view);
        if (binding != null) {
            int activeColor = AppContext.theme(owner.getContext()).activeColor;
            AppTextView text = binding.text;
            text.setTextColor(activeColor);
            text.setAlpha(1.0F);
        }
        // invalidate makes the tab layout redraw with the new indicator color.
        tabLayout.invalidate();
    }
}
