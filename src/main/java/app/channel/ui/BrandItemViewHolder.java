/*
 * Binds a brand row: the brand name in black at a 1.07 size ratio, a circular grey logo frame and
 * a trailing arrow icon, each sized and spaced from the dimensions. Whether the arrow shows
 * depends on the hosting fragment. That check runs once at the end of the constructor and again
 * whenever updateImageVisibility is called. recycle has nothing to undo because this holder
 * attaches no listeners.
 */
package app.channel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.common.Recyclable;
import app.databinding.FollowHeaderBinding;
import app.fragment.ManagedFragment;
import app.style.DimensConstants;
import app.ui.SearchTabFragment;
import app.view.TextStyler;
import app.view.ViewUtils;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeData;
import app.channel.ui.NodeActionBinder.FollowStateListener;

public final class BrandItemViewHolder implements Recyclable {

    public final ManagedFragment fragment;
    public final FollowHeaderBinding binding;

    public BrandItemViewHolder(
        final ManagedFragment fragment,
        final FollowHeaderBinding binding,
        final NodeComponent component,
        final DimensConstants dimens
    ) {
        final Context context = fragment.getContext();
        this.fragment = fragment;
        final NodeData data = component.data;
        this.binding = binding;

        final TextStyler styler = new TextStyler();
        styler.setFontSize(1.07f);
        styler.setColor(Color.BLACK);
        styler.setBold(false);
        styler.applyTo(binding.AlbumName, data.brand_name);

        // The right margin is the sum of two dimensions, e.g. 12 + 8 gives 20 px, before the cast
        // to int.
        ViewUtils.setMargins(binding.AlbumName,
            (int)dimens.cmpMediaNameLeftMargin,
            0,
            (int)(dimens.cmpMediaNameRightMargin + dimens.cmpMediaUnfollowBtnRightMargin),
            0
        );

        final int frameSize = (int)dimens.mediaLogoSize;
        final View  frame = binding.AlbumImageBackground;
        ViewUtils.setSize(frame, frameSize, frameSize, false);
        ViewUtils.setMargins(frame,
            (int)dimens.cmpMediaLogoLeftMargin,
            0,
            0,
            0
        );

        // The second setColor is the one that takes effect, so the fill ends as opaque grey
        // 0xdbdbdb.
        final GradientDrawable background = new GradientDrawable();
        final Resources res = context.getResources();
        background.setColor(ViewUtils.getColorCompat(res, R.color.default_divider));
        background.setColor(Color.argb(255, 0xdb, 0xdb, 0xdb));
        // Half the square side turns the rounded rectangle into a circle. Integer division means a
        // side of 49 gives a radius of 24.
        background.setCornerRadius(frameSize / 2);
        frame.setBackground(background);

        final int arrowSize = (int)dimens.cmpMediaArrowIconSize;
        ViewUtils.setSize(
            binding.avatarImage, arrowSize, arrowSize, false
        );
        ViewUtils.setMargins(
            binding.avatarImage,
            (int)dimens.cmpMediaArrowIconLeftMargin,
            0,
            (int)dimens.cmpMediaArrowIconRightMargin,
            0
        );
        updateImageVisibility();
    }

    public final void updateImageVisibility() {
        final ManagedFragment fragment = this.fragment;
        final FollowHeaderBinding binding = this.binding;

        // && binds tighter than ||. The arrow is hidden when the fragment is a FollowStateListener
        // reporting following, or whenever it is a SearchTabFragment; in all other cases it is
        // shown.
        if ((fragment instanceof FollowStateListener)
            && ((FollowStateListener)fragment)
                .isFollowing() || (
                    fragment instanceof SearchTabFragment)) {
            ViewUtils.setVisibilityIfChanged(
                binding.avatarImage, View.GONE
            );
        } else {
            ViewUtils.setVisibilityIfChanged(
                binding.avatarImage, View.VISIBLE
            );
        }
    }

    @Override
    public final void recycle() {}
}
