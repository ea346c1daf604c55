/*
 * Callback with a single method that receives an exception, which may be null.
 */
package app.event;

import androidx.annotation.Nullable;

public interface ErrorCallback {
    void onError(@Nullable Exception e);
}
