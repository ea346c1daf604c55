/*
 * Uses the shared default client and writes through AtomicFile, so a failed download leaves any
 * earlier file in place. The result is reported through setResult or setException on the
 * background thread.
 */
package app.action;

import android.content.Context;

import androidx.core.util.AtomicFile;

import java.io.FileOutputStream;
import java.io.File;
import java.io.InputStream;

import jp.zallelix.app.application.AppContext;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file on a background thread; succeeds with the file, fails with the
 * download's error. A cancel stops the running call.
 */
public final class FileDownloadAction extends StatefulMoveTask {
    public final Context context;
    public final String url;
    public final File file;
    /**
     * Volatile because start writes it on the background thread and onCancel reads it on the
     * caller's thread.
     */
    public volatile Call call;

    public FileDownloadAction(Context context, String url, File file) {
        // Only the application context is kept, so the task does not hold an activity.
        this.context = context.getApplicationContext();
        this.url = url;
        this.file = file;
    }

    @Override
    public final void onCancel() {
        final Call c = call;
        if (c != null) c.cancel();
    }

    @Override
    public final void start() {
        AppContext.runInBackground(() -> {
            final AtomicFile target = new AtomicFile(file);
            FileOutputStream out = null;
            try {
                call = AppContext.network(context).mDefaultClient.newCall(new Request.Builder().url(url).build());
                try (Response response = call.execute()) {
                    // A non-2xx response fails with its code and URL before any file is opened.
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code() + " " + url);
                    file.getParentFile().mkdirs();
                    out = target.startWrite();
                    final InputStream in = response.body().byteStream();
                    final byte[] buf = new byte[8192];
                    // read returns -1 at the end of the body, which stops the loop.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    target.finishWrite(out);
                }
                setResult(file);
            } catch (Throwable e) {
                // Discards the partly written copy; out is still null when the failure came before
                // startWrite.
                if (out != null) target.failWrite(out);
                setException(e);
            }
        });
    }
}
