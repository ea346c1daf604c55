package app.log;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.common.DelayedRunnable;
import jp.zallelix.app.R;
import okhttp3.Headers;

/**
 * A tagged debug log, the static reports of the whole app (to Android's log, with the calling
 * method), the callback of an API request (the client calls its on* methods), and the pending
 * intents and attribute arrays the app's views and widgets use.
 */
public class Logger {
    private static final String TAG = "Logger";

    // Index 0 of each is the detach flag read by the App* views.
    public static final int[] DETACHED_ATTRS_2 = {R.attr.optimizeDetachedFromWindow};
    public static final int[] DETACHED_ATTRS_3 = {R.attr.optimizeDetachedFromWindow};
    public static final int[] DETACHED_ATTRS_4 = {R.attr.optimizeDetachedFromWindow};
    public static final int[] DETACHED_ATTRS_5 = {R.attr.optimizeDetachedFromWindow};
    public static final int[] appConstraintLayoutAttrs = {R.attr.optimizeDetachedFromWindow};
    public static final int[] hintIndicatorDirectionAttrs = {R.attr.indicatorDirection};
    // 0 background, 1 progress, 2 secondary progress, 3 thumb.
    public static final int[] PROGRESS_TINT_ATTRS = {android.R.attr.progressBackgroundTint,
            android.R.attr.progressTint, android.R.attr.secondaryProgressTint, android.R.attr.thumbTint};

    public final int level;
    public final String prefix;
    public final String tag;

    /** A callback; its log tag is this class's. */
    public Logger() {
        this(TAG);
    }

    /**
     * Extra tags become a bracketed prefix. ("T", "a", "b") gives "[a,b] ", and no extra tags give
     * an empty prefix.
     */
    public Logger(@NonNull String tag, @NonNull String... subTags) {
        String prefix;
        int length = subTags.length;
        if (length == 0) {
            prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < length; i++) {
                String subTag = subTags[i];
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(subTag);
            }
            sb.append("] ");
            prefix = sb.toString();
        }
        this.prefix = prefix;
        this.tag = tag;
        new DelayedRunnable(tag);
        // lowest loggable level from VERBOSE (2) up to ASSERT (7), or 8 if none
        int level = Log.VERBOSE;
        // The level is read once here, so later changes to the tag's loggable setting have no
        // effect on this instance.
        while (level <= Log.ASSERT && !Log.isLoggable(this.tag, level)) {
            level++;
        }
        this.level = level;
    }

    public final void log(@NonNull String message, @NonNull Object... args) {
        // Logs only when DEBUG (3) or lower is loggable. Formatting happens only with arguments,
        // so a plain message keeps any '%' literally.
        if (this.level <= Log.DEBUG) {
            int length = args.length;
            if (length > 0) {
                message = String.format(Locale.US, message, args);
            }
            String concat = this.prefix.concat(message);
            Log.d(this.tag, concat);
        }
    }

    // API request callback: the client calls these; by default a success goes on to
    // onSuccessObject and an error or failure to onFailure(int, Throwable).
    public void onStart() {
    }

    public void onNetworkUnavailable() {
    }

    public void onSuccess(Headers headers, int status, Object response) {
        onSuccessObject(status, response);
    }

    public void onSuccessObject(int status, Object response) {
    }

    public void onNext(int status, Object element) {
    }

    public void onFailure(int status, Object response) {
        onFailure(status, (Throwable) null);
    }

    public void onFailure(int status, Throwable error) {
    }

    public void onError(int status, Throwable error) {
        onFailure(status, error);
    }

    public void onFinish() {
    }

    /** Logs at the given priority, naming the app method that called the report. */
    private static void at(int priority, String what, Throwable th) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String msg = what + (stack.length > 2 ? " at " + stack[2] : "");
        Log.println(priority, TAG, th == null ? msg : msg + '\n' + Log.getStackTraceString(th));
    }

    public static void onCallbackFailed() { at(Log.ERROR, "API callback failed", null); }
    public static void report() { at(Log.ERROR, "report", null); }
    public static void report(Throwable th) { at(Log.ERROR, "report", th); }
    public static void reportException(Throwable th) { at(Log.ERROR, "exception", th); }
    public static void recordException(Throwable th) { at(Log.ERROR, "exception", th); }
    public static void reportError(Throwable th) { at(Log.ERROR, "error", th); }
    public static void logError() { at(Log.ERROR, "error", null); }
    public static void logError(Throwable th) { at(Log.ERROR, "error", th); }
    public static void e() { at(Log.ERROR, "error", null); }
    public static void logException(Throwable th) { at(Log.WARN, "exception", th); }
    public static void logUnexpected() { at(Log.WARN, "unexpected", null); }
    public static void logFailure() { at(Log.WARN, "failure", null); }
    public static void logCaught() { at(Log.WARN, "caught", null); }
    public static void logInterrupted() { at(Log.WARN, "interrupted", null); }
    public static void warn() { at(Log.WARN, "warning", null); }
    public static void logWarning() { at(Log.WARN, "warning", null); }
    public static void debug() { at(Log.DEBUG, "debug", null); }
    public static void dump() { at(Log.DEBUG, "dump", null); }
    public static void log() { at(Log.DEBUG, "log", null); }
    public static void ensureLoaded() { at(Log.DEBUG, "not loaded", null); }
    public static void logCacheRecycled() { at(Log.DEBUG, "cache recycled", null); }
    public static void trace() { at(Log.VERBOSE, "trace", null); }

    // Pending intents; a mutable one (widget items filled in by the launcher) is marked so from
    // API 31, and an immutable one from API 23.
    private static int mutability(boolean mutable) {
        if (mutable) {
            return Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        }
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    public static PendingIntent pendingActivity(Context context, int requestCode, Intent intent, int flags, boolean mutable) {
        return PendingIntent.getActivity(context, requestCode, intent, flags | mutability(mutable));
    }

    public static PendingIntent activityPendingIntent(Context context, int requestCode, Intent intent, int flags, boolean mutable) {
        return pendingActivity(context, requestCode, intent, flags, mutable);
    }

    public static PendingIntent pendingBroadcast(Context context, int requestCode, Intent intent, int flags, boolean mutable) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | mutability(mutable));
    }

    public static PendingIntent broadcastPendingIntent(Context context, int requestCode, Intent intent, int flags, boolean mutable) {
        return pendingBroadcast(context, requestCode, intent, flags, mutable);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags, boolean mutable) {
        return pendingBroadcast(context, requestCode, intent, flags, mutable);
    }

    public static PendingIntent getPendingIntent(Context context, int requestCode, Intent intent, int flags, boolean mutable) {
        return pendingBroadcast(context, requestCode, intent, flags, mutable);
    }
}
