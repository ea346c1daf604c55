/*
 * Creates an empty MediaDescription builder typed as Object; callers cast it back before passing
 * it to the setters in the other wrapper classes.
 */
package android.support.v4.media;

import android.media.MediaDescription;

public final class l_2 {
    public static Object a() {
        MediaDescription.Builder builder = new MediaDescription.Builder();
        return builder;
    }
}
