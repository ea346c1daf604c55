/*
 * Tuning values for ViewPagerBase's layout. The widths come from display density: baseWidth is
 * 1280 dp in pixels, and maxWidth is three times that. At density 2 these are 2560 and 7680 px.
 */
package jp.zallelix.app.view;

import android.content.Context;

public class LayoutSpec implements ViewPagerBase.LayoutSpecProvider {

    public double minDistance = 16.0;

    public double maxDistance = 90.0;

    public double decelerationRate = 1.8;

    public double scaleFactor = 2;

    public final float baseWidth;

    public final float maxWidth;

    public float zoom = 1;

    public LayoutSpec(Context context) {

        baseWidth = context.getResources().getDisplayMetrics().density * 1280;
        maxWidth = baseWidth * 3;
    }
}
