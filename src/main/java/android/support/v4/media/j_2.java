/*
 * Callback that k_2 drives: a receives the loaded child items, and d signals a failure.
 */
package android.support.v4.media;

import java.util.List;

public abstract interface j_2 {
    public abstract void a(List list);

    public abstract void d();
}
