/*
 * Link button that centres an icon followed by a label, both configured from styled attributes.
 * The icon is a square whose side equals the label's text size. The fill colour starts from a
 * colour resource and is drawn as a pill whose corner radius is half the measured height, rebuilt
 * on every layout. setBackgroundColor only stores the colour for the next layout. The size and
 * padding setters reach the children by position: the frame's child 0 is the row, whose child 0 is
 * the icon and child 1 the label, so they depend on the order the constructor adds them.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.zallelix.app.R;

import app.view.ViewUtils;

import res.Styleables;

/**
 * メニューのリンクボタン
 */
public class MenuLinkButton extends FrameLayout {
    public int fillColor;

    public MenuLinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // All values stay 0 when attrs is null or an attribute is missing.
        int drawableId = 0, labelId = 0;
        int labelColor = 0;
        int labelSize = 0;

        if (attrs != null) {
            TypedArray typedArray =
                this.getContext().obtainStyledAttributes(
                    attrs, Styleables.menuLinkButton, 0, 0
                );

            drawableId = typedArray.getResourceId(
                0,
                0
            );
            labelId = typedArray.getResourceId(
                1,
                0
            );
            labelColor = typedArray.getColor(
                2,
                0
            );
            // Read as whole pixels and used both as the text size and as the icon's width and
            // height.
            labelSize = typedArray.getDimensionPixelOffset(
                3,
                0
            );
            typedArray.recycle();
        }

        this.fillColor = ViewUtils.getColorCompat(
            getContext().getResources(),
            R.color.bg_menu_link_button
        );

        LinearLayout linkLayout = new LinearLayout(this.getContext());
        linkLayout.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ));
        this.addView(linkLayout);

        ImageView imageView = new ImageView(this.getContext());
        // A resource id of 0 means none was given, so no image or text is set.
        if (drawableId > 0) {
            imageView.setImageResource(drawableId);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With a labelSize of 0 the icon is laid out at 0 by 0 until setDrawableSize changes it.
        LinearLayout.LayoutParams imageParams =
            new LinearLayout.LayoutParams(
                labelSize,
                labelSize
            );
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        linkLayout.addView(imageView, imageParams);

        TextView textLabel = new TextView(this.getContext());
        if (labelId > 0) {
            textLabel.setText(getResources().getString(labelId));
        }
        textLabel.setTextColor(labelColor);
        textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        LinearLayout.LayoutParams labelParams =
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        linkLayout.addView(textLabel, labelParams);
    }

    private void setBackground(int height) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(this.fillColor);
        // Example: a measured height of 40 gives a radius of 20, which makes a full pill at any
        // width.
        gd.setCornerRadius(height / 2);
        this.setBackground(gd);
    }

    public final void setLabelTextSize(float size) {
        LinearLayout linkLayout = (LinearLayout)this.getChildAt(0);
        TextView textLabel = (TextView)linkLayout.getChildAt(1);
        textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public final void onLayout(
        boolean changed, int left, int top, int right, int bottom
    ) {

        super.onLayout(changed, left, top, right, bottom);

        // The background is replaced on every layout pass, so a new fillColor or height shows
        // after the next layout.
        this.setBackground(this.getMeasuredHeight());

        int vPaddingBottom = this.getPaddingBottom();
        int vPaddingLeft = this.getPaddingLeft();
        int vPaddingRight = this.getPaddingRight();
        int vPaddingTop = this.getPaddingTop();

        this.setPadding(vPaddingLeft, vPaddingTop, vPaddingRight, vPaddingBottom);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so no plain colour background is set; the colour appears when
        // onLayout next rebuilds the pill.
        this.fillColor = color;
    }

    public void setDrawableSize(int size) {
        LinearLayout linkLayout = (LinearLayout)this.getChildAt(0);
        View imageView = linkLayout.getChildAt(0);
        // Changes the existing params object in place; requestLayout makes the new size take
        // effect.
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        imageView.requestLayout();
    }

    public void setCompoundDrawablePadding(int padding) {
        LinearLayout linkLayout = (LinearLayout)this.getChildAt(0);
        View imageView = linkLayout.getChildAt(0);
        // The cast holds because LinearLayout.LayoutParams extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams param =
            (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
        // A right margin spaces the icon from the label.
        param.setMargins(0, 0, padding, 0);
        linkLayout.getChildAt(0).requestLayout();
    }
}
