/*
 * Follow toggle made of two full-size icons stacked in a frame, with only one visible according to
 * the followed flag. All styling is rebuilt from the current height on every layout pass. Both
 * icons get a vertical padding of a third of the height and a pill shape with a radius of half the
 * height. The unfollowed icon is tinted baseColor and has a one-dp outline in that colour on a
 * transparent fill, while the followed icon sits on a yellow fill. setBaseColor restyles at once
 * only when the view is already laid out; otherwise the next onLayout applies the colour.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;

import app.view.ViewUtils;

public class FollowButton extends FrameLayout {

    public ImageView unfollowIcon = null;
    public ImageView followedIcon = null;

    /**
     * Starts false, so the constructor's setFollowed(false) returns early and both icons stay
     * visible until the first layout runs setBackground.
     */
    public boolean followed = false;

    /**
     * Drives both the icon tint and the outline colour of the unfollowed state.
     */
    public int baseColor = Color.BLACK;

    public FollowButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.unfollowIcon = new ImageView(this.getContext());
        this.unfollowIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.unfollowIcon.setImageResource(R.drawable.ic_follow_add);
        this.unfollowIcon.setLayoutParams(
            new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        );

        this.followedIcon = new ImageView(this.getContext());
        this.followedIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.followedIcon.setImageResource(R.drawable.ic_follow_add);
        this.followedIcon.setLayoutParams(
            new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        );

        this.addView(this.unfollowIcon);
        this.addView(this.followedIcon);

        this.setFollowed(false);
    }

    private void setBackground(int height) {
        // Example: a height of 90 gives 30 px of padding above and below and a corner radius of
        // 45, which makes a full pill.
        int padding = height / 3;
        this.unfollowIcon.setPadding(
            0,
            padding,
            0,
            padding
        );

        this.followedIcon.setPadding(
            0,
            padding,
            0,
            padding
        );

        if (this.unfollowIcon.getDrawable() != null) {
            this.unfollowIcon.setBackground(null);
        }

        if (this.followedIcon.getDrawable() != null) {
            this.followedIcon.setBackground(null);
        }

        // SRC_IN recolours only the unfollowed icon's opaque pixels; the followed icon keeps its
        // drawable's own colours.
        this.unfollowIcon.setColorFilter(
            this.baseColor,
            PorterDuff.Mode.SRC_IN
        );

        GradientDrawable unfollowStorke = new GradientDrawable();

        // Outline width is one dp truncated to whole pixels, drawn in baseColor
        // around a transparent fill.
        unfollowStorke.setStroke(
            (int)(
                AppContext.metrics(getContext()).density *
                1f
            ),
            this.baseColor
        );

        unfollowStorke.setCornerRadius(height / 2);
        unfollowStorke.setColor(Color.TRANSPARENT);


        GradientDrawable followedStorke = new GradientDrawable();
        followedStorke.setColor(
            ViewUtils.getColorCompat(
                getContext().getResources(),
                R.color.antenna_base_yellow
            )
        );
        followedStorke.setCornerRadius(height / 2);

        this.unfollowIcon.setBackground(unfollowStorke);
        this.followedIcon.setBackground(followedStorke);

        // Visibility is applied here as well, because this is the first point at which it is set
        // after construction.
        ViewUtils.setVisibilityIfChanged(
            this.unfollowIcon,
            this.followed ? View.GONE : View.VISIBLE
        );
        ViewUtils.setVisibilityIfChanged(
            this.followedIcon,
            this.followed ? View.VISIBLE : View.GONE
        );
    }

    @Override
    public final void onLayout(
        boolean changed, int left, int top, int right, int bottom
    ) {

        // Styling uses the new height before the children are laid out, so padding and backgrounds
        // match this pass.
        this.setBackground(bottom - top);
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setBaseColor(int baseColor) {

        // An unchanged colour skips rebuilding the drawables.
        if (this.baseColor == baseColor) {

            return;
        }

        this.baseColor = baseColor;

        // Before the first layout the height is not yet known; onLayout will apply the colour
        // then.
        if (ViewCompat.isLaidOut(this)) {

            this.setBackground(this.getHeight());
        }
    }

    public void setFollowed(boolean followed) {

        // An unchanged state returns without touching visibility.
        if (this.followed == followed) {

            return;
        }

        this.followed = followed;

        ViewUtils.setVisibilityIfChanged(
            this.unfollowIcon,
            this.followed ? View.GONE : View.VISIBLE
        );

        ViewUtils.setVisibilityIfChanged(
            this.followedIcon,
            this.followed ? View.VISIBLE : View.GONE
        );
    }
}
