package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a scrollable dialog layout; subclasses supply every view through the
 * constructor.
 */
public abstract class ScrollDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final Button confirmButton;

    /**
     * Many parameters share Button, TextView or LinearLayout types, so a swapped order still
     * compiles but wires the wrong view.
     */
    public ScrollDialogBinding(Object _bindingComponent, View _root, Button actionButton, LinearLayout bottomLayout, ScrollView contentScroll, TextView captionText, TextView detailText, LinearLayout buttonLayout, Button cancelButton, LinearLayout contentLayout, TextView messageText, ImageView closeIcon, TextView titleText, LinearLayout footerLayout, ImageView iconImage, Button confirmButton) {
        // Zero observed fields: this layout includes no other bindings.
        super(_bindingComponent, _root, 0);
        this.actionButton = actionButton;
        this.bottomLayout = bottomLayout;
        this.contentScroll = contentScroll;
        this.captionText = captionText;
        this.detailText = detailText;
        this.buttonLayout = buttonLayout;
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.confirmButton = confirmButton;
    }

}
