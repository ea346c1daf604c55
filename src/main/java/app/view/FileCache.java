/*
 * Keeps a value backed by a file, with an in-memory copy in cached. The monitor of cached
 * serializes every read and write. readFile returns a snapshot of the cached value when there is
 * one, otherwise it parses the file through the subclass's readFrom. LoadTask runs a load as a
 * task and hands the stored result to a Callback2, either inline or posted through AppContext.
 * ReadTask and SaveTask are its two forms, and SaveTask writes through WriteTask, which replaces
 * the file and then updates cached.
 */
package app.view;

import android.content.Context;

import androidx.core.util.AtomicFile;

import app.action.StatefulMoveTask;
import app.task.Cancellable;
import jp.zallelix.app.application.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FileCache<T> {

    public final File file;
    public final AtomicReference<T> cached = new AtomicReference<>();

    public FileCache(Context context, File file) {
        context.getApplicationContext();
        this.file = file;
    }

    /**
     * Produces the value handed out from the cache. Returning null makes readFile fall back to
     * reading the file.
     */
    public abstract T snapshot(T obj);

    /**
     * A value read from the file is returned but not stored in cached; only WriteTask sets cached.
     * A missing file yields null, and other IO errors propagate to the caller.
     */
    public static Object readFile(FileCache c) throws IOException {
        AtomicFile atomic = new AtomicFile(c.file);
        {
            // The same monitor is taken by WriteTask and SaveTask, so a read never overlaps a
            // write.
            synchronized (c.cached) {
                Object result;
                {
                    result = c.cached.get();
                    if (result != null) {
                        result = c.snapshot(result);
                        if (result != null) {
                            return result;
                        }
                    }
                    FileInputStream in = null;
                    result = null;
                    try {
                        in = atomic.openRead();
                        result = c.readFrom(in);
                    } catch (FileNotFoundException e) {
                        // A missing file reads as no value.
                    } finally {
                        IoUtils.closeQuietly(in);
                    }
                }
                return result;
            }
        }
    }

    public abstract Object readFrom(FileInputStream in) throws IOException;

    public abstract void writeTo(Object value, FileOutputStream out) throws IOException;

    /**
     * An inner class, so each task is bound to a FileCache instance; subclasses construct it with
     * owner.super.
     */
    public abstract class LoadTask<T> extends StatefulMoveTask {

        /**
         * Holds the hook that cancels the background future from startAsync. getAndSet in onCancel
         * makes sure the hook runs at most once.
         */
        public final AtomicReference<Cancellable> cancellable = new AtomicReference<>();
        public final Callback2<T> callback;
        public final boolean async;

        public LoadTask(Callback2<T> callback, boolean executeAsync) {
            this.callback = callback;
            this.async = executeAsync;
        }

        @Override
        public final void onCancel() {
            Cancellable c = cancellable.getAndSet(null);
            if (c != null) {
                c.cancel();
            }
        }

        /**
         * The cancel hook is cleared as the load begins. Any Throwable from loadValue, not only an
         * exception, is stored through setException.
         */
        @Override
        public final void start() {
            cancellable.set(null);
            try {
                setResult(loadValue());
            } catch (Throwable e) {
                setException(e);
            }
        }

        public abstract T loadValue() throws Throwable;

        /**
         * With async set, deliver is posted through AppContext instead of running on the
         * completing thread. Without a callback, nothing is delivered.
         */
        @Override
        public final void notifyCompletion() {
            cancellable.set(null);
            super.notifyCompletion();
            if (callback == null) return;
            if (async) {
                final LoadTask l = this;
                Runnable r = l::deliver;
                AppContext.post(r);
                return;
            }
            deliver();
        }

        /**
         * For a FailureAware callback, the code from g_2.c(getStatus()) decides whether onFailure
         * runs: it runs for any code other than 2.
         */
        public final void deliver() {
            Callback2 c = callback;
            if (c instanceof Callback2.FailureAware) {
                switch (com.bumptech.glide.g_2.c(getStatus())) {
                    case 2:
                        break;
                    case 4:
                        Callback2.FailureAware l = (Callback2.FailureAware) c;
                        Throwable t = getException();
                        l.onFailure();
                        break;
                    default:
                        Callback2.FailureAware l1 = (Callback2.FailureAware) c;
                        Throwable t1 = new CancellationException();
                        l1.onFailure();
                        break;
                }
            }
            // The result is delivered in every case, also after a failure.
            Object result = getResultValue();
            c.onResult(result);
        }

        /**
         * Runs tryStart(null) through AppContext.runInBackground. The cancel hook calls
         * cancel(false), so a load already running is not interrupted.
         */
        public final LoadTask<T> startAsync() {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    tryStart(null);
                }
            };
            java.util.concurrent.Future<?> f = AppContext.runInBackground(r);
            cancellable.set(() -> f.cancel(false));
            return this;
        }
    }


    /**
     * Returned by a Loader. shouldWrite tells WriteTask whether to store value; a null value
     * deletes the file.
     */
    public static final class Result<T> {
        public final boolean shouldWrite;
        public final T value;

        public Result(T value, boolean shouldWrite) {
            this.value = value;
            this.shouldWrite = shouldWrite;
        }
    }

    /**
     * Maps the value currently read from the file to the Result to store.
     */
    public interface Loader<TSrc, TRet extends Result> {
        TRet load(TSrc obj);
    }
}
