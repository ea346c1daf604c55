/*
 * Opens the settings screen, an InformationFragment, optionally preselecting the setting named by
 * settingsKey. It can be chained right after any move that launches an activity. It also declares
 * SettingsMoveTarget, an empty subtype of MoveTask that other moves implement.
 */
package app.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.ManagedFragment;
import app.ui.InformationFragment;

/**
 * 設定画面への画面遷移タスク
 */
public final class SettingsMoveAction extends FragmentAction {
    /** 設定のキー */
    public final String settingsKey;

    public SettingsMoveAction(@NonNull ManagedFragment fragment, @Nullable String settingsKey) {
        super(fragment);
        this.settingsKey = settingsKey;
    }

    @Override
    public ManagedFragment createFragment() {
        InformationFragment settings = new InformationFragment();
        // A null key leaves the fragment's setting field untouched.
        if(settingsKey != null)
            settings.setting = InformationFragment.Setting.TYPES.fromKey(settingsKey);
        return settings;
    }

    @Override
    public boolean canChainAfter(MoveTask previous) {
        // Activityを起動する遷移の後に実行できる
        return previous instanceof ActivityMoveAction;
    }

    @Override
    public String toString() {
        return "SettingsMoveAction{" +
                settingsKey +
                '}';
    }

    public static interface SettingsMoveTarget extends MoveTask {
    }
}
