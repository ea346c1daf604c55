/*
 * Binds a paragraph link button and runs its tap action. The constructor builds the click callback
 * and takes the first "tap" action on field "link_text". It sets the button text, applies the
 * style with black text and a yellow default background, sets the margins, and attaches the
 * listener only when a fragment is present. A click gives the owner listener first chance, then
 * tracks the tap and executes a task built from the action, and otherwise posts the event. recycle
 * detaches the listener under the same condition.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.action.MoveTask;
import app.action.ActionFactory;
import app.common.Recyclable;
import app.databinding.ParagraphLinkBinding;
import app.fragment.ManagedFragment;
import app.style.DimensConstants;
import app.ui2.ChannelActionEvent;
import app.ui2.ClickEventAdapter;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.TextStyler;
import app.view.UrlCodec;
import app.view.ViewUtils;

import java.util.ArrayList;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeStyle;

public final class ParagraphLinkHolder implements Recyclable {

    public ManagedFragment fragment = null;
    public final int      position;
    public NodeStyle      style = null;
    public ParagraphLinkBinding binding = null;
    public NodeData       data = null;
    /**
     * Holds the first tap action on "link_text". While it is null, every click goes to
     * AppContext.post.
     */
    public NodeAction     linkAction = null;
    public Context        context = null;

    public final ClickEventAdapter clickListener;
    /**
     * The caller sets this. On click it is cast to PlaceholderListener and may consume the action.
     */
    public ComponentListener owner;


    public ParagraphLinkHolder(
        final Context        context,
        final ManagedFragment  fragment,
        final ParagraphLinkBinding   binding,
        final NodeData       data,
        final NodeStyle      style,
        final ArrayList<NodeAction> actions,
        final int            position
    ) {
        this.context = context;
        this.fragment = fragment;
        this.binding = binding;
        this.data = data;
        this.style = style;
        this.position = position;

        final ViewActions.ViewCallbackBase cb = new ViewActions.ViewCallbackBase(fragment) {
            @Override
            public final void onViewClick(
                @NonNull final View              v,
                @NonNull final ChannelActionEvent e
            ) {
                // The holder's fields are read at click time, so values current at the moment of
                // the click are used.
                final ParagraphLinkHolder holder = ParagraphLinkHolder.this;
                // Only btn_paragraph_link is handled. Other ids, or a click with no action or no
                // task, reach the post below.
                switch (v.getId()) {
                case R.id.btn_paragraph_link:
                    if (holder.linkAction != null) {
                        if (holder.owner != null) {
                            if (((PlaceholderListener)holder.owner).performAction(
                                holder.data, holder.linkAction, e
                            )) {
                                return;
                            }
                        }

                        BehaviorTracker.getInstance().trackTapEvent(
                            holder.fragment,
                            holder.linkAction,
                            holder.data,
                            Integer.valueOf(holder.position)
                        );

                        // A null task from the builder leads to posting the event instead.
                        final MoveTask task = ActionFactory.create(
                            holder.fragment, holder.linkAction
                        ).withData(holder.data, holder.position).build();
                        if (task != null) {
                            task.execute(e);
                            return;
                        }
                    }
                }
                AppContext.post(e);
            }
        };
        clickListener = new ClickEventAdapter(cb);

        if (!com.bumptech.glide.i_2.l(actions)) {
            for (final NodeAction action : actions) {
                // Both event type and field must match. The loop stops at the first match, so
                // later matches are ignored.
                if (UrlCodec.equalsString(action.event_type, "tap")
                    && UrlCodec.equalsString(action.field, "link_text")) {
                    this.linkAction = action;
                    break;
                }
            }
        }

        final AppContext.Metrics metrics = AppContext.metrics(this.context);
        final ParagraphLinkBinding mainBinding = this.binding;

        mainBinding.button.setText(this.data.paragraph_link_text);

        final NodeStyle linkStyle = this.style;
        final TextStyler styler = new TextStyler(linkStyle, null);
        // Black is set before apply, so the button text is black whatever colour the style
        // gives.
        styler.setColor(Color.BLACK);
        styler.apply(mainBinding.button);
        // Opaque yellow (225, 233, 0) is used directly when there is no style, and otherwise it is
        // passed as the default to getBackgroundColor.
        final int color = Color.argb(255, 225, 233, 0);
        ViewUtils.setBackgroundColorIfChanged(
            mainBinding.button, (linkStyle == null) ? color : linkStyle.getBackgroundColor(color)
        );

        final ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams)mainBinding.button.getLayoutParams(); 
        final DimensConstants dimens = metrics.dimens;
        // Both sides share one margin value. The cast requires margin layout params on the button.
        params.setMargins(
            (int)dimens.cmpDetailLinkSideMargin,
            (int)dimens.cmpDetailLinkTopMargin,
            (int)dimens.cmpDetailLinkSideMargin,
            (int)dimens.cmpDetailLinkBottomMargin
        );

        // Without a fragment no listener is attached, so a tap on the button does nothing.
        if (this.fragment != null) {
            this.binding.button.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void recycle() {
        if (this.fragment != null) {
            this.binding.button.setOnClickListener(null);
        }
    }

}
