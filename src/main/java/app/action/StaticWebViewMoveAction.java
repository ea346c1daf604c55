/*
 * Opens WebPageFragment for a fixed page, passing webKey under KEY_URL, the title string resource
 * under KEY_TITLE, and the page URI. It is a SettingsMoveTarget and is the predecessor that
 * NodeMoveAction and SnsLoginMoveAction accept.
 */
package app.action;

import android.os.Bundle;

import androidx.annotation.StringRes;

import app.fragment.ManagedFragment;
import app.ui.WebPageFragment;

/**
 * 固定のWebViewフラグメントを起動する処理。
 */
public final class StaticWebViewMoveAction extends FragmentAction implements SettingsMoveAction.SettingsMoveTarget {
    public final String webKey;
    public final int webId;
    public final String pageUri;

    public StaticWebViewMoveAction(ManagedFragment fragment, String key, @StringRes int titleId, String pageUri) {
        super(fragment);
        this.webKey = key;
        this.webId = titleId;
        this.pageUri = pageUri;
    }

    @Override
    public ManagedFragment createFragment() {
        Bundle args = new Bundle();
        args.putString(WebPageFragment.KEY_URL, webKey);
        args.putInt(WebPageFragment.KEY_TITLE, webId);
        args.putString("page_uri", pageUri);
        WebPageFragment f = new WebPageFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public String toString() {
        return "StaticWebViewMoveAction{" +
                "pageUri='" + pageUri + "'" +
                '}';
    }
}
