/*
 * Holds the views of a web page fragment (a page header, a web view, a progress container with a
 * stub proxy for its content, and a touch-hold frame), set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AppFrameLayout;

public abstract class WebViewFragmentBinding extends ViewDataBinding {

    @NonNull
    public final AppFrameLayout pageHeader;

    @NonNull
    public final FrameLayout progressContainer;

    @NonNull
    public final ViewStubProxy progressStub;

    @NonNull
    public final WebView webView;

    @NonNull
    public final FrameLayout touchHold;

    /**
     * Parameters are ordered header, touch hold, progress container, stub, web view, which is not
     * the field order.
     */
    public WebViewFragmentBinding(Object _bindingComponent, View _root, AppFrameLayout pageHeader,
            FrameLayout touchHold, FrameLayout progressContainer, ViewStubProxy progressStub,
            WebView webView) {
        super(_bindingComponent, _root, 0);
        this.pageHeader = pageHeader;
        this.touchHold = touchHold;
        this.progressContainer = progressContainer;
        this.progressStub = progressStub;
        this.webView = webView;
    }

}
