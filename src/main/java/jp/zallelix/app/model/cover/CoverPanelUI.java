/*
 * Describes a cover or channel panel, with a background colour, brand and title text styles, a
 * NodeData payload and an isCover flag, and binds that data to Android views. The getters read
 * through data and return null when data or its image is missing. Each text setup method hides its
 * view when there is no text; otherwise it builds a TextStyler from the stored NodeStyle or a
 * shared default, fills in the theme colour and applies it. isCover picks the brand scale: 1.0 for
 * a cover, 0.7 for a channel panel. The send methods forward data to BehaviorTracker.
 */
package jp.zallelix.app.model.cover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AntennaApplication;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.JsonObjectBase;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeImage;
import jp.zallelix.app.data.NodeSize;
import jp.zallelix.app.data.NodeStyle;
import jp.zallelix.app.data.NodeTextStyle;

import app.channel.ui.FeedItemBinder;
import app.style.DimensConstants;
import app.view.BehaviorTracker;
import app.view.TextStyler;
import app.view.UrlCodec;
import app.view.ViewUtils;

/**
 * The public instance fields below are the JSON keys, spelled exactly as in the JSON.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class CoverPanelUI extends JsonObjectBase {

    /**
     * Also used as the title scale for both cover and channel panels.
     */
    public static final float COVER_FOOTER_BRAND_FONT = 1.0F;
    public static final float CH_FOOTER_BRAND_FONT = 0.7F;
    public static final float CH_FOOTER_TITLE_FONT = 1.0F;

    // Minimum scale of the brand text size when auto-sizing.
    public static final float COVER_FOOTER_BRAND_FONT_MINIMUM_SCALE = 0.8F;

    private static final long serialVersionUID = 1L;

    public String background_color;
    public NodeStyle brand_name_style;
    public NodeData data;
    public boolean isCover;
    public NodeStyle title_style;

    /**
     * ブランド名表示用のスタイルを取得する。
     *
     * @param scale サイズ調整用のスケール値。
     */
    private TextStyler brandNameStyle(final float scale) {
        // A stored brand style takes priority; otherwise a clone of the shared left-aligned
        // default is used.
        final TextStyler style;
        if (brand_name_style != null) {
            style = new TextStyler(brand_name_style, null);
        } else {
            style = sDefaultTextStyle.clone();
        }
        // This applies to both branches, so wrapping is always off even if the JSON style asks for
        // it.
        setDefaults(style, scale);
        return style;
    }

    /**
     * Brand コンポーネントで使用するフォントカラーを取得する。
     */
    private int getBrandNameFontColor() {
        // Without a brand style, the theme default colour is returned; with one, getFontColor
        // receives that default as its fallback.
        final AppContext.Theme component = AppContext.theme(AntennaApplication.getInstance());
        final NodeTextStyle style = brand_name_style;
        final int defaultFontColor = component.defaultColor;
        return (style != null) ? style.getFontColor(defaultFontColor) : defaultFontColor;
    }

    @NonNull
    private void setDefaults(final TextStyler style, final float scale) {
        style.setScale(scale);
        style.setWrapText(false);
    }

    private static final TextStyler sDefaultTextStyle;

    static {
        // Shared template with left alignment and no wrap; the shown code only ever clones it.
        final TextStyler style = new TextStyler();
        style.alignment = NodeStyle.Alignment.LEFT;
        style.setWrapText(false);
        sDefaultTextStyle = style;
    }

    /**
     * タイトル表示用のスタイルを取得する。
     *
     * @param scale サイズ調整用のスケール値。
     */
    private TextStyler titleNameStyle(final float scale) {
        final TextStyler style;
        if (title_style != null) {
            style = new TextStyler(title_style, null);
        } else {
            style = sDefaultTextStyle.clone();
        }
        setDefaults(style, scale);
        return style;
    }

    public String getBrandClassification() {
        // The getters below are null-safe and return null when data is absent.
        return (data != null) ? data.classification : null;
    }

    public String getBrandName() {
        return (data != null) ? data.article_brand_name : null;
    }

    public NodeImage getImage() {
        // An image with an empty URL counts as no image here, while getImageSize still returns its
        // size.
        if (data != null && data.image != null && !UrlCodec.isNullOrEmpty(data.image.url)) {
            return data.image;
        }
        return null;
    }

    public NodeSize getImageSize() {
        if (data != null && data.image != null) {
            return data.image.size;
        }
        return null;
    }

    public String getImageUrl() {
        if (data != null && data.image != null) {
            // Empty URLs become null, so callers need only a null check.
            return UrlCodec.emptyToNull(data.image.url);
        }
        return null;
    }

    public String getTitle() {
        return (data != null) ? data.getArticleTitle() : null;
    }

    public void sendPanelHide(final String requestId, final int duration) {
        // Passes data even when it is null, with no extra argument.
        BehaviorTracker.getInstance().trackHide(requestId, data, duration, null);
    }

    public void sendPanelView(final String requestId, final int duration) {
        BehaviorTracker.getInstance().trackView(requestId, data, duration, null);
    }

    public void setupBrandIcon(final ImageView iconView) {
        final String brandClassification = getBrandClassification();
        // A resource id of 0 means the classification has no icon, so the view is hidden.
        final int resId = FeedItemBinder.iconFor(brandClassification);
        if (resId == 0) {
            ViewUtils.setVisibilityIfChanged(iconView, View.GONE);
            return;
        }

        ViewUtils.setVisibilityIfChanged(iconView, View.VISIBLE);
        iconView.setImageResource(resId);
        // The icon is tinted with the brand font colour so it matches the brand text.
        iconView.setColorFilter(getBrandNameFontColor(), PorterDuff.Mode.SRC_IN);

        final AppContext.Metrics metrics = AppContext.metrics(iconView.getContext());
        final float scale = isCover ? COVER_FOOTER_BRAND_FONT : CH_FOOTER_BRAND_FONT;
        // Size is the icon's own intrinsic height times scale, so a channel panel gets 0.7 of the
        // cover size.
        int size = (int) (iconView.getDrawable().getIntrinsicHeight() * scale);
        // Width equals height, so the icon stays square.
        ViewUtils.setSize(iconView, size, size, false);

        // ブランドアイコンの右マージンを設定
        ViewUtils.setMargins(iconView, 0, 0, (int) metrics.dimens.coverMediaIconRightMargin, 0);
    }

    public void setupBrandText(final TextView textView) {
        final String brandName = getBrandName();
        if (TextUtils.isEmpty(brandName)) {
            ViewUtils.setVisibilityIfChanged(textView, View.GONE);
            return;
        }

        ViewUtils.setVisibilityIfChanged(textView, View.VISIBLE);

        // Example: a channel panel has isCover false, so the brand text uses scale 0.7.
        final TextStyler style = brandNameStyle(isCover ? COVER_FOOTER_BRAND_FONT : CH_FOOTER_BRAND_FONT);
        // A style without its own colour falls back to the theme default.
        if (style.color == null) {
            final AppContext.Theme component = AppContext.theme(AntennaApplication.getInstance());
            style.color = component.defaultColor;
        }
        style.applyTo(textView, brandName);

        // テキストサイズが小さくなるように調整する。
        if (isCover && textView != null) {
            // Example: a 30px text size gives min 24 and max 30, so auto-size steps 1px between
            // them. At 1.25px, min and max are both 1, so no auto-size is set. Channel panels
            // never reach this.
            final float objectTextSize = textView.getTextSize();
            final int autoSizeMin = (int) (objectTextSize * COVER_FOOTER_BRAND_FONT_MINIMUM_SCALE);
            if (autoSizeMin > 0) {
                final int autoSizeMax = (int) objectTextSize;
                if (autoSizeMax > autoSizeMin) {
                    final int autoSizeStep = 1; // 1px ずつ
                    final int autoSizeUnit = TypedValue.COMPLEX_UNIT_PX;
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, autoSizeMin, autoSizeMax, autoSizeStep, autoSizeUnit);
                }
            }
        }
    }

    /**
     * CloseButton 用のレイヤーを作成して設定する。
     *
     * @param closeButton CloseButton の TextView。
     */
    public void setupCloseButton(final View container, final TextView closeButton) {
        final Resources res = closeButton.getResources();
        final String text;
        // With no data, or an empty button text, the text falls back to the cover_next_text
        // resource.
        if (data != null) {
            text = data.cover_next_button_text;
        } else {
            text = null;
        }
        final String closeButtonText = TextUtils.isEmpty(text)
                ? res.getString(R.string.cover_next_text)
                : text;

        // White is the default; a title style colour overrides it, and the same colour is used for
        // both the text and the border.
        int closeButtonTextColor = Color.WHITE;
        if (title_style != null) {
            closeButtonTextColor = title_style.getFontColor(closeButtonTextColor);
        }

        closeButton.setText(closeButtonText);
        closeButton.setTextColor(closeButtonTextColor);

        // An outline-only rounded rectangle; it is set on the container, not on the button itself.
        final GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        float radius = res.getDimension(R.dimen.cover_skip_button_corder_radius);
        d.setCornerRadius(radius);

        int border = res.getDimensionPixelSize(R.dimen.cover_skip_button_border_width);
        d.setStroke(border, closeButtonTextColor);

        // 背景は透明
        d.setColor(Color.TRANSPARENT);
        container.setBackground(d);
    }

    public void setupFeedFooterArrow(final ImageView imageView) {
        final Context context = imageView.getContext();
        final AppContext.Metrics metrics = AppContext.metrics(context);

        final DimensConstants dimens = metrics.dimens;
        // The arrow gets a fixed size from the metrics dimensions and the same tint as the brand
        // icon.
        ViewUtils.setSize(imageView, (int) dimens.feedFooterArrowWidth, (int) dimens.feedFooterArrowHeight, false);

        ViewUtils.setMargins(imageView, (int) dimens.feedFooterArrowLeftMargin, 0, 0, 0);
        imageView.setColorFilter(getBrandNameFontColor(), PorterDuff.Mode.SRC_IN);
    }

    public void setupFeedFooterLayout(final View footer) {
        final Context context = footer.getContext();
        final AppContext.Metrics metrics = AppContext.metrics(context);
        final DimensConstants dimens = metrics.dimens;
        // The feed footer gets a height plus padding; the cover footer below gets only a height.
        ViewUtils.setHeight(footer, (int) dimens.feedFooterHeight, false);
        final int verticalPadding = (int) dimens.feedFooterVerticalPadding;
        final int horizontalPadding = (int) dimens.feedFooterHorizontalPadding;
        footer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public void setupFooterLayout(final View footer) {
        final Context context = footer.getContext();
        final AppContext.Metrics metrics = AppContext.metrics(context);
        final DimensConstants dimens = metrics.dimens;
        ViewUtils.setHeight(footer, (int) dimens.coverFooterHeight, false);
    }

    public void setupTitleText(final TextView textView) {
        final String title = getTitle();
        if (TextUtils.isEmpty(title)) {
            ViewUtils.setVisibilityIfChanged(textView, View.GONE);
            return;
        }

        ViewUtils.setVisibilityIfChanged(textView, View.VISIBLE);

        // The title always uses scale 1.0, whatever isCover is.
        final TextStyler style = titleNameStyle(COVER_FOOTER_BRAND_FONT);
        if (style.color == null) {
            final AppContext.Theme component = AppContext.theme(AntennaApplication.getInstance());
            style.color = component.defaultColor;
        }
        // These are set after the style is built, so they override any line spacing or typeface
        // that came from title_style.
        style.lineSpacingMultiplier = 1.1f;
        style.typeface = null;
        style.applyTo(textView, title);

        final Context context = textView.getContext();
        final AppContext.Metrics metrics = AppContext.metrics(context);
        ViewUtils.setMargins(textView, 0, 0, 0, (int) metrics.dimens.feedFooterTitleBottomMargin);
    }
}
