/*
 * Holds the settings menu screen's header, touch-hold frame, item list and version text, each set
 * once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;

/**
 * 設定メニュー画面
 */
public abstract class SettingsMenuBinding extends ViewDataBinding {
    /**
     * ヘッダー
     */
    @NonNull
    public final AppFrameLayout header;

    @NonNull
    public final FrameLayout touchHoldLayout;

    @NonNull
    public final LinearLayout menuList;

    @NonNull
    public final TextView versionText;

    public SettingsMenuBinding(Object obj, View view, AppFrameLayout appFrameLayout, FrameLayout frameLayout, LinearLayout linearLayout, TextView textView) {
        // The 0 means no local field slots, because this screen observes no data.
        super(obj, view, 0);
        this.header = appFrameLayout;
        this.touchHoldLayout = frameLayout;
        this.menuList = linearLayout;
        this.versionText = textView;
    }
}
