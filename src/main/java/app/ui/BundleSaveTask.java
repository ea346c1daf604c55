/*
 * Writes a Bundle to a file as raw Parcel bytes, as a Runnable that can run off the main thread.
 * Any previous file is deleted first, so a state over the size limit leaves no file from an
 * earlier save. Exceptions are printed and swallowed, and the stream and parcel are released on
 * every path.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;

public final class BundleSaveTask implements Runnable {

    public final File target;
    public final Bundle state;

    public BundleSaveTask(File file, Bundle state) {
        this.target = file;
        this.state = state;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        Parcel parcel = null;
        try {
            target.delete();
            fos = new FileOutputStream(target);

            parcel = Parcel.obtain();
            // The size check needs the flattened form, so the bundle is written into the parcel
            // before anything reaches the file.
            state.writeToParcel(parcel, 0);
            // States larger than 25 MB are not written; the file is removed instead
            if (parcel.dataSize() > 25 * 1024 * 1024L) {
                fos.close();
                target.delete();
                return;
            }
            // Parcel.marshall output is raw bytes meant to be read back only with
            // Parcel.unmarshall on the same platform, not a stable storage format.
            fos.write(parcel.marshall());
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // This also runs after the early return for oversized states; closing the
            // FileOutputStream a second time there has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }
}
