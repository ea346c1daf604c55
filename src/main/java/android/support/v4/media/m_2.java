/*
 * Two wrappers: one fetches the AppOpsManager system service as an untyped Object, and the other
 * builds a StaticLayout from its builder.
 */
package android.support.v4.media;

import android.app.AppOpsManager;
import android.content.Context;
import android.text.StaticLayout;

public final class m_2 {
    public static Object p(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    public static void u(StaticLayout.Builder builder) {
        builder.build();
    }
}
