package app.log;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.common.DelayedRunnable;

public final class Logger {
    public final int level;
    public final String prefix;
    public final String tag;

    /**
     * Extra tags become a bracketed prefix. ("T", "a", "b") gives "[a,b] ", and no extra tags give
     * an empty prefix.
     */
    public Logger(@NonNull String str, @NonNull String... strArr) {
        String str2;
        int length = strArr.length;
        if (length == 0) {
            str2 = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < length; i++) {
                String str3 = strArr[i];
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(str3);
            }
            sb.append("] ");
            str2 = sb.toString();
        }
        this.prefix = str2;
        this.tag = str;
        new DelayedRunnable(str);
        // lowest loggable level from VERBOSE (2) up to ASSERT (7), or 8 if none
        int i2 = 2;
        // The level is read once here, so later changes to the tag's loggable setting have no
        // effect on this instance.
        while (i2 <= 7 && !Log.isLoggable(this.tag, i2)) {
            i2++;
        }
        this.level = i2;
    }

    public final void log(@NonNull String str, @NonNull Object... objArr) {
        // Logs only when DEBUG (3) or lower is loggable. Formatting happens only with arguments,
        // so a plain message keeps any '%' literally.
        if (this.level <= 3) {
            int length = objArr.length;
            if (length > 0) {
                str = String.format(Locale.US, str, objArr);
            }
            String concat = this.prefix.concat(str);
            Log.d(this.tag, concat);
        }
    }
}
