/*
 * Holds typed references for a hint layout: an icon, a title, two direction indicators with their
 * containers, and three text views. The static inflate method creates an instance, and
 * DataBindingUtil returns the binding class registered for layout_hint, typed here as HintBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;
import jp.zallelix.app.view.HintIndicatorDirection;

public abstract class HintBinding extends ViewDataBinding {
    public static final int defaultValue;

    @NonNull
    public final AppImageView icon;

    @NonNull
    public final AppTextView title;

    @NonNull
    public final HintIndicatorDirection leftHint;

    @NonNull
    public final HintIndicatorDirection rightHint;

    @NonNull
    public final ConstraintLayout leftContainer;

    @NonNull
    public final ConstraintLayout rightContainer;

    @NonNull
    public final AppTextView leftText;

    @NonNull
    public final AppTextView centerText;

    @NonNull
    public final AppTextView rightText;

    static {
        defaultValue = 0;
    }

    public HintBinding(Object _bindingComponent, View _root, AppImageView icon, AppTextView title,
                       HintIndicatorDirection leftHint, HintIndicatorDirection rightHint,
                       ConstraintLayout leftContainer, ConstraintLayout rightContainer,
                       AppTextView leftText, AppTextView centerText, AppTextView rightText) {
        // Zero local fields, so nothing is observed for change callbacks.
        super(_bindingComponent, _root, 0);
        this.icon = icon;
        this.title = title;
        this.leftHint = leftHint;
        this.rightHint = rightHint;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
    }

    /**
     * Inflates layout_hint, a merge layout, into root and binds the views it adds there.
     */
    @NonNull
    public static HintBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil finds the binding class from the layout id, and the generic return type
        // is inferred as HintBinding at this call.
        return DataBindingUtil.inflate(inflater, R.layout.layout_hint, root, attachToRoot);
    }
}
