/*
 * Text button on a yellow pill, with equal padding on all four sides taken from the app's dimens.
 * The background is rebuilt after each layout from the new height. setBackgroundColor stores the
 * colour and redraws with the measured height. A height of zero or less removes the background
 * instead.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;

import app.view.ViewUtils;

public class ParagraphLinkButton extends AppTextView {

    /**
     * Field initialisers run after the superclass constructor returns, so getContext() is already
     * set here.
     */
    public int fillColor = ViewUtils.getColorCompat(
        getContext().getResources(),
        R.color.antenna_base_yellow
    );

    public ParagraphLinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The dimension is truncated to whole pixels.
        int buttonPadding = (int)(
            AppContext.metrics(getContext()).dimens.cmpDetailLinkPadding
        );
        this.setPadding(
            buttonPadding, buttonPadding,
            buttonPadding, buttonPadding
        );
    }

    private void setBackground(int height) {
        // Before the first measure, getMeasuredHeight() is 0, so a colour set that early clears
        // the background until onLayout rebuilds it.
        if (height <= 0) {
            this.setBackground(null);
            return;
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(this.fillColor);
        gd.setCornerRadius(height / 2);
        this.setBackground(gd);
    }

    @Override
    public final void onLayout(
        boolean changed, int left, int top, int right, int bottom
    ) {

        super.onLayout(changed, left, top, right, bottom);

        setBackground(bottom - top);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.fillColor = color;
        // Unlike the framework method, this keeps the pill shape and only changes its fill.
        this.setBackground(this.getMeasuredHeight());
    }
}
