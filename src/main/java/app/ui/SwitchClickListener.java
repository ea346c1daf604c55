package app.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import jp.zallelix.app.application.AntennaSharedPreferences;

public final class SwitchClickListener implements View.OnClickListener {
	public final InformationFragment owner;
	public final SwitchCompat switchView;
	public final AntennaSharedPreferences preferences;

	public SwitchClickListener(InformationFragment fragment, SwitchCompat v, AntennaSharedPreferences prefs) {
		owner = fragment;
		switchView = v;
		preferences = prefs;
	}

	@Override
	public final void onClick(View view) {
		InformationFragment f = owner;

		// toggle only when the screen accepts actions
		if (f.canShowDialog(false)) {
			SwitchCompat v = switchView;
			AntennaSharedPreferences p = preferences;
			// new state is the inverse of the current one
			boolean enabled = !v.isChecked();
			p.setLockScreenEnabled(enabled);
			// update view state
			v.setChecked(enabled);
		}
	}
}
