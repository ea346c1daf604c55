/*
 * Holds typed references for a web view screen: an outer custom frame, a panel frame and the
 * WebView itself, with no observable fields.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;

abstract public class WebViewBindingBase extends ViewDataBinding  {

    @NonNull
    public final AppFrameLayout frame;

    @NonNull
    public final FrameLayout panel;

    @NonNull
    public final WebView webView;

    public WebViewBindingBase(Object bindingComponent, View root, AppFrameLayout frame, FrameLayout panel, WebView webView) {
        super(bindingComponent, root, 0);
        this.frame = frame;
        this.panel = panel;
        this.webView = webView;
    }

}
