/*
 * Linear layout manager that can size its extra layout space as a multiple of its own height
 * instead of using the base value.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.AppLinearLayoutManagerBase;
import androidx.recyclerview.widget.RecyclerView;

public class AppLinearLayoutManager extends AppLinearLayoutManagerBase {

    /**
     * A negative value keeps the base behaviour, zero means no extra space, and a positive value
     * is a fraction of the height.
     */
    public float extraLayoutSpaceRatio = -1f;

    public AppLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final int getExtraLayoutSpace(RecyclerView.State state) {
        if(this.extraLayoutSpaceRatio < 0f) return super.getExtraLayoutSpace(state);
        if(this.extraLayoutSpaceRatio == 0f) return 0;
        final int h = getHeight();
        // Height is 0 before the first layout, so the base value is used instead.
        if (h == 0) return super.getExtraLayoutSpace(state);
        // A pending scroll target adds one full height. With height 1000 and ratio 0.5 the result
        // is 500, or 1500 during a targeted scroll; the cast truncates.
        return (int)(h *
                (state.hasTargetScrollPosition() ? this.extraLayoutSpaceRatio + 1f : this.extraLayoutSpaceRatio)
        );
    }

    public AppLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
