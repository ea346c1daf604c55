package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppWebView;

/**
 * Web page screen binding with two image views, nested containers and the web view; nothing is
 * observed, hence 0.
 */
public abstract class WebPageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppFrameLayout wrapper;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final AppWebView webView;
    /**
     * The six views are assigned in parameter order, and subclasses must pass them in the same
     * sequence.
     */
    public WebPageBinding(Object _bindingComponent, View _root
        ,ImageView imageFirst
        ,ImageView imageSecond
        ,ConstraintLayout container
        ,AppFrameLayout wrapper
        ,FrameLayout frame
        ,AppWebView webView
 ) {
    super(_bindingComponent, _root, 0);
                        this.imageFirst = imageFirst;
            this.imageSecond = imageSecond;
            this.container = container;
            this.wrapper = wrapper;
            this.frame = frame;
            this.webView = webView;
}
}
