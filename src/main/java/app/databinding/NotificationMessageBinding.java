/*
 * Holds typed references to the views of a notification message: a badge, a brand icon and brand
 * text inside a brand layout, a left square image and the message body. Each is assigned once in
 * the constructor, and no observable slots are reserved. Several parameters share a type, so
 * callers must pass them in the declared order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public abstract class NotificationMessageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView badge;
    @NonNull
    public final AppImageView brandIcon;
    @NonNull
    public final AppImageView leftSquare;
    @NonNull
    public final LinearLayout brandLayout;
    @NonNull
    public final AppTextView body;
    @NonNull
    public final AppTextView brandText;

    public NotificationMessageBinding(Object _bindingComponent, View _root, ImageView badge, AppImageView brandIcon, AppImageView leftSquare, LinearLayout brandLayout, AppTextView body, AppTextView brandText) {
        super(_bindingComponent, _root, 0);
        this.badge = badge;
        this.brandIcon = brandIcon;
        this.leftSquare = leftSquare;
        this.brandLayout = brandLayout;
        this.body = body;
        this.brandText = brandText;
    }

}
