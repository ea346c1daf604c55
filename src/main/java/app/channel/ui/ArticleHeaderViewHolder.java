/*
 * Binds an article header: the brand name goes into the title as underlined HTML, with an inline
 * icon in front when the classification has one, and the start date goes into the subtitle.
 * Margins come from the given dimensions. The constructor wires the container's click listener
 * before it looks up the brand tap action, which works because the listener reads brandAction only
 * when a click happens. A click first offers the action to the owner listener, then tracks the tap
 * and runs a task built from the action, and otherwise posts the event through AppContext. recycle
 * detaches the listener and clears the title.
 */
package app.channel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.action.MoveTask;
import app.action.ActionFactory;
import app.common.Recyclable;
import app.databinding.LoadingBinding;
import app.fragment.ManagedFragment;
import app.style.DimensConstants;
import app.ui2.ChannelActionEvent;
import app.ui2.ClickEventAdapter;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.ResourceImageGetter;
import app.view.TextStyler;
import app.view.UrlCodec;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeStyle;

public final class ArticleHeaderViewHolder implements Recyclable {

    public final ManagedFragment fragment;
    public final LoadingBinding binding;
    public final NodeData data;
    public final int position;

    /**
     * Holds the first action with field "brand" and event "tap". It stays null when the component
     * has no such action, and then every click falls through to AppContext.post.
     */
    public NodeAction brandAction = null;

    /**
     * The caller sets this after construction. When it is non-null, a click casts it to
     * PlaceholderListener and lets it consume the action.
     */
    public ComponentListener owner;

    public ArticleHeaderViewHolder(
        final Context context, final ManagedFragment fragment,
        final LoadingBinding binding, final NodeComponent component,
        final DimensConstants dimens, final int position
    ) {
        this.fragment = fragment;
        this.position = position;
        this.data = component.data;
        this.binding = binding;

        final ViewActions.ViewCallbackBase cb = new ViewActions.ViewCallbackBase(fragment) {
            @Override
            public final void onViewClick(
                @NonNull final View     v,
                @NonNull final ChannelActionEvent e
            ) {
                // Only the media-base id is handled. Any other id, or a handled click that ends
                // with no action or no task, reaches the post at the bottom.
                switch (v.getId()) {
                case R.id.layout_article_detail_media_base:
                    if (brandAction != null) {
                        if (owner != null) {
                            // A true result means the owner handled the tap, so no tracking or
                            // task runs.
                            if (((PlaceholderListener)owner).performAction(
                                data, brandAction, e
                            )) {
                                return;
                            }
                        }

                        BehaviorTracker.getInstance().trackTapEvent(
                            fragment, 
                            brandAction, 
                            data,
                            Integer.valueOf(position)
                        );

                        // The builder can yield null for an action, and in that case the event is
                        // posted instead.
                        final MoveTask task = ActionFactory.create(
                            fragment, brandAction
                        ).withData(data, position).build();
                        if (task != null) {
                            task.execute(e);
                            return;
                        }
                    }
                }
                AppContext.post(e);
            }
        };

        final ClickEventAdapter clickListener = new ClickEventAdapter(cb);

        final NodeStyle style = component.getStyle("article_brand_name");
        final float ratio;
        final String color;
        // Without an "article_brand_name" style, the title uses a size ratio of 1.0 and the image
        // getter gets no colour.
        if (style != null) {
            color = style.getFontColorAsString();
            ratio = style.font_size;
        } else {
            ratio = 1.0f;
            color = null;
        }

        // A zero resource means there is no icon for this classification, so no img tag is added.
        final int imgRes = FeedItemBinder.iconFor(
            component.data.classification
        );
        // A null brand name formats as the literal text "null" inside the underline tags.
        String text = String.format(
            "<u>%s</u>", component.data.article_brand_name
        );
        if (imgRes != 0) {
            // The getter built below receives imgRes, the size and the colour used to produce the
            // drawable for this tag.
            text = "<img src=\"PR_icon\">  " + text;
        }

        final Resources res = fragment.getHostActivity().getResources();
        final AppContext.Metrics metrics = AppContext.metrics(context);
        // This size goes only to the image getter; the title text is sized by the styler's ratio.
        // For example, a ratio of 1.0 gives 1.1 times the scaled base size.
        final float fontSize = 1.1f * metrics.scaledFontSize(ratio, dimens.baseScale);
        final String packagePath = fragment.getHostActivity().getPackageName();

        final ResourceImageGetter getter = new ResourceImageGetter(
            fontSize, imgRes, res, packagePath, color
        );

        final Spanned html;
        // The overload with a mode flag exists from API 24. Older releases use the deprecated form
        // with the getter and no tag handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, getter, null);
        } else {
            html = Html.fromHtml(text, getter, null);
        }

        final TextStyler titleStyler = new TextStyler(style, null);
        // Black is set before apply, so the title is black whatever colour the style gives.
        titleStyler.setColor(Color.BLACK);
        titleStyler.setFontSize(ratio);
        titleStyler.apply(binding.loadingTitle);
        binding.loadingTitle.setText(html);

        final TextStyler subStyler = new TextStyler(
            component.getStyle("article_start_at"), null
        );
        // Size ratio and colour are fixed here, whatever the "article_start_at" style holds.
        subStyler.setFontSize(1.0f);
        subStyler.setColor(Color.BLACK);
        subStyler.applyTo(binding.loadingSubtitle, component.data.article_start_at);

        // The cast requires the subtitle's parent to give it margin layout params. Only the top
        // margin is non-zero.
        final ViewGroup.MarginLayoutParams surfaceParams =
            (ViewGroup.MarginLayoutParams)binding.loadingSubtitle.getLayoutParams();
        surfaceParams.setMargins(
            0,
            (int)dimens.cmpDetailTxtStartAtTopMargin,
            0,
            0
        );

        final ViewGroup.MarginLayoutParams containerParams =
            (ViewGroup.MarginLayoutParams)binding.loadingContainer.getLayoutParams();
        containerParams.setMargins(
            (int)dimens.cmpDetailTxtLeftMargin,
            0,
            (int)dimens.cmpDetailTxtRightMargin,
            (int)dimens.cmpDetailTxtBottomMargin
        );
        // The listener is attached to the whole container, but the callback acts only on the
        // media-base id.
        binding.loadingContainer.setOnClickListener(clickListener);

        if (com.bumptech.glide.i_2.l(component.actions)) {
            return;
        }

        // Both field and event type must match. The loop stops at the first match, so later
        // matches are ignored.
        for (final NodeAction action : component.actions) {
            if (UrlCodec.equalsString(action.field, "brand")
                && UrlCodec.equalsString(action.event_type, "tap")) {
                brandAction = action;
                break;
            }
        }
    }

    @Override
    public final void recycle() {
        final LoadingBinding binding = this.binding;
        if (fragment != null) {
            binding.loadingContainer.setOnClickListener(null);
        }
        // Dropping the text also releases the spanned title, including any icon drawable it
        // carries.
        binding.loadingTitle.setText(null);
    }

}
