/*
 * Abstract binding holding eighteen view references (eight images, five text views and five plain
 * views), fixed at construction with no observed fields. Its static inflate returns the binding
 * that DataBindingUtil creates for layout_footer_menu, typed as ContentBase.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public abstract class ContentBase extends ViewDataBinding {
    public static final int defaultId = 0;
    @NonNull
    public final AppImageView imageAvatar;
    @NonNull
    public final AppImageView imageBadge;
    @NonNull
    public final AppImageView imageBanner;
    @NonNull
    public final AppImageView imageCover;
    @NonNull
    public final AppImageView imageHero;
    @NonNull
    public final AppImageView imageIconFirst;
    @NonNull
    public final AppImageView imageIconSecond;
    @NonNull
    public final AppImageView imageIconThird;
    @NonNull
    public final AppTextView textCaption;
    @NonNull
    public final AppTextView textDetail;
    @NonNull
    public final AppTextView textFooter;
    @NonNull
    public final AppTextView textSubtitle;
    @NonNull
    public final AppTextView textTitle;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final View viewOverlay;
    @NonNull
    public final View viewShadow;
    @NonNull
    public final View viewSpacerBottom;
    @NonNull
    public final View viewSpacerTop;

    /**
     * The parameter order differs from the field order: hero, banner and badge come first, then
     * the five plain views, avatar, cover, the three icons and the five texts. Most neighbouring
     * parameters share a type, so passing them out of order compiles and silently swaps views.
     */
    public ContentBase(Object _bindingComponent, View _root, AppImageView imageHero, AppImageView imageBanner, AppImageView imageBadge, View viewDivider, View viewSpacerTop, View viewSpacerBottom, View viewOverlay, View viewShadow, AppImageView imageAvatar, AppImageView imageCover, AppImageView imageIconFirst, AppImageView imageIconSecond, AppImageView imageIconThird, AppTextView textTitle, AppTextView textSubtitle, AppTextView textCaption, AppTextView textDetail, AppTextView textFooter) {
        super(_bindingComponent, _root, 0);
        this.imageHero = imageHero;
        this.imageBanner = imageBanner;
        this.imageBadge = imageBadge;
        this.viewDivider = viewDivider;
        this.viewSpacerTop = viewSpacerTop;
        this.viewSpacerBottom = viewSpacerBottom;
        this.viewOverlay = viewOverlay;
        this.viewShadow = viewShadow;
        this.imageAvatar = imageAvatar;
        this.imageCover = imageCover;
        this.imageIconFirst = imageIconFirst;
        this.imageIconSecond = imageIconSecond;
        this.imageIconThird = imageIconThird;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textCaption = textCaption;
        this.textDetail = textDetail;
        this.textFooter = textFooter;
    }

    /**
     * Inflates layout_footer_menu, a merge layout, into root and binds the views it adds there.
     */
    @NonNull
    public static ContentBase inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate is generic in its return type. If the binding made for this
        // layout is not a ContentBase, the implicit cast fails here with ClassCastException rather
        // than inside the library.
        return DataBindingUtil.inflate(inflater, R.layout.layout_footer_menu, root, attachToRoot);
    }
}
