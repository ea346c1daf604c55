/*
 * Holds a web page screen's views: next and previous image buttons, a ConstraintLayout container,
 * a header frame, another frame and the web view. A subclass finds these views and passes them in,
 * and they are assigned once, in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppWebView;

public abstract class WebPageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView btnNext;
    @NonNull
    public final ImageView btnPrev;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppFrameLayout header;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final AppWebView webView;
    public WebPageBinding(Object _bindingComponent, View _root
        ,ImageView btnNext
        ,ImageView btnPrev
        ,ConstraintLayout container
        ,AppFrameLayout header
        ,FrameLayout frame
        ,AppWebView webView
 ) {
    // Zero local observable fields are tracked.
    super(_bindingComponent, _root, 0);
                        this.btnNext = btnNext;
            this.btnPrev = btnPrev;
            this.container = container;
            this.header = header;
            this.frame = frame;
            this.webView = webView;
}
}
