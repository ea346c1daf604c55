/*
 * Holds the views of a scrolling dialog: a title and message, a scrollable content area with an
 * item list, a main item with title, body and image, a background image, and confirm, launch and
 * settings buttons. The constructor stores each view once and the fields are final afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final LinearLayout itemsLayout;
    @NonNull
    public final Button launchButton;
    @NonNull
    public final LinearLayout mainItem;
    @NonNull
    public final TextView mainBody;
    @NonNull
    public final ImageView mainImage;
    @NonNull
    public final TextView mainTitle;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView background;
    @NonNull
    public final Button settingsButton;

    /**
     * The parameters mix three Buttons, several TextViews, LinearLayouts and ImageViews, so
     * passing two same-typed views in the wrong order still compiles but fills the wrong fields.
     */
    public ScrollDialogBinding(Object _bindingComponent, View _root, Button confirmButton, LinearLayout contentLayout, ScrollView contentScroll, TextView titleText, TextView messageText, LinearLayout itemsLayout, Button launchButton, LinearLayout mainItem, TextView mainBody, ImageView mainImage, TextView mainTitle, LinearLayout container, ImageView background, Button settingsButton) {
        // The 0 means no observable local fields are tracked.
        super(_bindingComponent, _root, 0);
        // Each parameter is stored in the field of the same name.
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
        this.contentScroll = contentScroll;
        this.titleText = titleText;
        this.messageText = messageText;
        this.itemsLayout = itemsLayout;
        this.launchButton = launchButton;
        this.mainItem = mainItem;
        this.mainBody = mainBody;
        this.mainImage = mainImage;
        this.mainTitle = mainTitle;
        this.container = container;
        this.background = background;
        this.settingsButton = settingsButton;
    }

}
