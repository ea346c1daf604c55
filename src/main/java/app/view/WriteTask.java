/*
 * Reads the current value, asks the loader for a Result, and stores it when shouldWrite is set. A
 * non-null value is written through an AtomicFile, and a null value deletes the file. cached then
 * holds the snapshot, all under the cached monitor.
 */
package app.view;

import androidx.core.util.AtomicFile;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

public final class WriteTask implements Callable {
    public final SaveTask task;

    public WriteTask(SaveTask task) {
        this.task = task;
    }

    @Override
    public final Object call() throws Exception {
        FileCache.Result<?> r;
        {
            // readFile takes the cached monitor again, which Java monitors allow when SaveTask
            // already holds it.
            Object read = FileCache.readFile(task.owner);
            r = task.loader.load(read);
            // A null Result from the loader leaves both the file and the cache untouched.
            if (r != null) {
                if (r.shouldWrite) {
                    FileCache owner = task.owner;
                    // The snapshot is taken from the new value before writing; a null value leaves
                    // a null cache.
                    Object value = r.value, snapshot = value != null ? owner.snapshot(value) : null;
                    AtomicFile file = new AtomicFile(owner.file);
                    java.util.concurrent.atomic.AtomicReference cached;
                    cached = owner.cached;
                    synchronized (cached) {
                        if (value != null) {
                            FileOutputStream fos = null;
                            // startWrite writes to a new file that finishWrite swaps in for the
                            // original, while failWrite discards it. A failed write rethrows
                            // before cached is touched, so the old file and cache stay in place.
                            try {
                                fos = file.startWrite();
                                owner.writeTo(value, fos);
                            } catch (Throwable e) {
                                if (fos != null) {
                                    file.failWrite(fos);
                                }
                                throw e;
                            }
                            if (fos != null) {
                                file.finishWrite(fos);
                            }
                        } else {
                            file.delete();
                        }
                        // Set only after the write or delete has succeeded, so later readFile
                        // calls return a snapshot of the written value.
                        owner.cached.set(snapshot);
                    }
                }
            }
        }
        return null;
    }
}
