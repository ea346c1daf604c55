/*
 * Resolves Html image sources to drawables. A source named PR_icon, in any letter case, uses the
 * fallback resource. Any other name, or PR_icon when fallbackId is 0, is looked up as a drawable
 * in the given package. Found drawables are tinted with tintColorString, or with opaque black when
 * that string is empty or unparseable, and are sized to an iconSize square.
 */
package app.view;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

public final class ResourceImageGetter implements Html.ImageGetter {
    public final int fallbackId;

    @NonNull
    public final Resources resources;

    public final String packageName;

    @Nullable
    public final String tintColorString;

    public final float iconSize;

    public ResourceImageGetter(
            float iconSize,
            int fallbackId,
            @NonNull Resources resources,
            String packageName,
            @Nullable String tintColorString) {
        this.fallbackId = fallbackId;
        this.resources = resources;
        this.packageName = packageName;
        this.tintColorString = tintColorString;
        this.iconSize = iconSize;
    }

    @Override
    @Nullable
    public final Drawable getDrawable(@NonNull String spec) {
        int fallbackId = spec.equalsIgnoreCase("PR_icon") ? this.fallbackId : 0;
        if (fallbackId == 0) {
            fallbackId = this.resources.getIdentifier(spec, "drawable", this.packageName);
        }
        try {
            Drawable drawable = ResourcesCompat.getDrawable(this.resources, fallbackId, null);
            if (drawable != null) {
                // mutate gives this drawable its own state, so the tint does not reach other
                // drawables loaded from the same resource.
                drawable.mutate();
                drawable.setColorFilter(ViewUtils.parseColorOr(-16777216, this.tintColorString), PorterDuff.Mode.SRC_IN);
                drawable.setBounds(0, 0, (int) this.iconSize, (int) this.iconSize);
            }
            return drawable;
        } catch (Resources.NotFoundException ignored) {
            return null;
        }
    }
}
