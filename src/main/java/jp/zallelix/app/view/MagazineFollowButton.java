/*
 * Follow and unfollow buttons built from two inflations of the same layout, with exactly one shown
 * according to the followed flag. styleButton sizes each copy's image, margins, text and padding
 * from DimensConstants, scaled by scale over baseScale. It uses the dimens given through setDimens
 * when present and the app-wide metrics otherwise. Pill backgrounds are built during layout, white
 * for follow and yellow for unfollow, and only when the height differs from the last one built.
 * updateVisibility swaps the two roots and runs both from setFollowed and after each background
 * rebuild.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import app.databinding.MagazineFollowButtonBinding;

import app.style.DimensConstants;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;

import app.view.ViewUtils;

public class MagazineFollowButton extends FrameLayout {
    public boolean followed = false;
    /**
     * Null means styleButton falls back to the app-wide metrics dimens.
     */
    public DimensConstants dimens = null;

    public MagazineFollowButtonBinding followBinding;
    public MagazineFollowButtonBinding unfollowBinding;
    /**
     * Height the current backgrounds were built for; it starts at 0, so a layout at height 0 never
     * builds them.
     */
    public int backgroundSize;

    public MagazineFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        // ボタン(フォロー)
        this.followBinding =
            DataBindingUtil.inflate(
                inflater, R.layout.layout_magazine_follow_button, null, false
            );
        this.addView(this.followBinding.getRoot());
        // ボタン(フォロー解除)
        this.unfollowBinding =
            DataBindingUtil.inflate(
                inflater, R.layout.layout_magazine_follow_button, null, false
            );
        this.addView(this.unfollowBinding.getRoot());

        // The labels are styled first. setFollowed(false) returns early because the flag is
        // already false, so the initial visibility comes from the first background build.
        applyLabels();
        setFollowed(false);
    }

    private void setBackground(int height) {

        // Example: a relayout at the same height of 48 skips the rebuild and the visibility
        // update.
        if (this.backgroundSize == height) {

            return;
        }

        this.backgroundSize = height;

        View followView = this.followBinding.getRoot();

        if (followView.getBackground() != null) {
            followView.setBackground(null);
        }

        GradientDrawable followBackground = new GradientDrawable();
        // A radius of half the height rounds the ends fully; a height of 48 gives 24.
        followBackground.setCornerRadius(height / 2);
        followBackground.setColor(Color.WHITE);
        followView.setBackground(followBackground);

        View unfollowView = this.unfollowBinding.getRoot();

        if (unfollowView.getBackground() != null) {
            unfollowView.setBackground(null);
        }

        GradientDrawable unfollowBackground = new GradientDrawable();
        unfollowBackground.setColor(
            ViewUtils.getColorCompat(
                getContext().getResources(),
                R.color.antenna_base_yellow
            )
        );
        unfollowBackground.setCornerRadius(height / 2);
        unfollowView.setBackground(unfollowBackground);

        updateVisibility();
    }

    public final void styleButton(
        MagazineFollowButtonBinding target,
        @StringRes int label, @ColorRes int textColorId,
        @DrawableRes int imageId
    ) {
        // The instance dimens wins over the shared one, so one button can be scaled differently
        // from the rest of the screen.
        DimensConstants dimens = this.dimens != null ? this.dimens : AppContext.metrics(getContext()).dimens;

        // Example: scale 1.5 over baseScale 1.0 gives a ratio of 1.5, so an image width of 20
        // becomes 30 px, and each margin and padding grows the same way.
        float ratio = dimens.scale / dimens.baseScale;
        float textSize = AppContext.metrics(getContext()).scaledFontSize(1f, dimens.scale);
        int textPadding = (int)(dimens.cmpDetailLinkPadding * ratio);

        ViewGroup.LayoutParams imageParams = target.followImage.getLayoutParams();
        int imageWidth = (int)(dimens.cmpMagazineFollowButtonImageWidth * ratio);
        // Writes into the existing params object only when the width differs.
        if (imageParams.width != imageWidth) {
            imageParams.width = imageWidth;
        }

        ViewUtils.setMargins(
            target.followImage,
            (int)(dimens.cmpMagazineFollowButtonImageLeftMargin * ratio),
            0,
            (int)(dimens.cmpMagazineFollowButtonImageRightMargin * ratio),
            0
        );
        target.followImage.setImageResource(imageId);

        // ボタン テキスト
        target.followText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSize
        );
        target.followText.setPadding(0, textPadding, 0, textPadding);
        target.followText.setText(label);
        target.followText.setTextColor(
            ViewUtils.getColorCompat(getResources(), textColorId)
        );

        // The params are replaced on each call so the root fills the frame's width and wraps its
        // content height.
        target.getRoot().setLayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ));
    }

    public final void applyLabels() {
        styleButton(
            this.followBinding,
            R.string.button_label_magazine_follow,
            R.color.txt_magagine_follow_button, R.drawable.magazine_follow_button
        );
        styleButton(
            this.unfollowBinding,
            R.string.button_label_magazine_unfollow,
            R.color.txt_magagine_unfollow_button, R.drawable.magazine_unfollow_button
        );
    }

    public final void updateVisibility() {
        // 未フォロー時はフォローボタン表示
        ViewUtils.setVisibilityIfChanged(
            this.followBinding.getRoot(),
            this.followed ? View.GONE : View.VISIBLE
        );
        // フォロー済時はフォロー解除ボタン表示
        ViewUtils.setVisibilityIfChanged(
            this.unfollowBinding.getRoot(),
            this.followed ? View.VISIBLE : View.GONE
        );
    }

    @Override
    public final void onLayout(
        boolean changed, int left, int top, int right, int bottom
    ) {

        super.onLayout(changed, left, top, right, bottom);
        // Uses the height after super has laid out the children.
        this.setBackground(this.getHeight());
    }

    public void setDimens(DimensConstants dimens) {
        this.dimens = dimens;
        // Restyles both buttons at once; the backgrounds are left alone because the height has not
        // changed.
        applyLabels();
    }

    /*
     * @param followed フォローの有無
    */
    public void setFollowed(boolean followed) {
        // An unchanged state returns without touching visibility.
        if (this.followed == followed) {
            return;
        }
        this.followed = followed;
        updateVisibility();
    }
}
