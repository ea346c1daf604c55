/*
 * Switch listener that stores the new checked state in the settings' option toggle, then passes
 * this switch to the fragment's uncheckOthers helper.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.Switch;

import jp.zallelix.app.application.AppContext;

public final class OptionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SupportFragment fragment;

    public OptionToggleListener(SupportFragment supportFragment) {
        this.fragment = supportFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        AppContext.getSettings().optionToggle = bl;
        SupportFragment.uncheckOthers(this.fragment, (Switch) compoundButton);
    }
}
