/*
 * Reads a Bundle stored as raw Parcel bytes in the file named by the "path" argument. It returns
 * that Bundle's "state" entry when its "id" equals the "state_id" argument, otherwise null. Once
 * the file has been opened for reading, it is deleted whatever the outcome, so a saved state can
 * be restored only once. Errors are printed and yield null.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;

import app.function.ResultCallable;
import app.view.UrlCodec;

public final class RestoreStateTask implements ResultCallable {

    public final Bundle args;

    public RestoreStateTask(Bundle args) {
        this.args = args;
    }

    @Override
    public Object call() {
        Bundle args = this.args;
        String stateId = args.getString("state_id");
        String path = args.getString("path");
        // Both arguments are required; without either, nothing is read and the file is left in
        // place.
        if (UrlCodec.isNullOrEmpty(stateId) || UrlCodec.isNullOrEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        Parcel parcel = null;
        Bundle state = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from the file length, e.g. 4096 bytes for a 4 KB file, and
            // filled with a single read.
            byte[] buffer = new byte[(int) file.length()];

            fis.read(buffer);
            fis.close();
            // Cleared after closing so the finally block does not close the stream a second time.
            fis = null;

            parcel = Parcel.obtain();
            parcel.unmarshall(buffer, 0, buffer.length);
            // unmarshall leaves the read position at the end of the data, so it is moved back to 0
            // before reading.
            parcel.setDataPosition(0);
            Bundle bundle = parcel.readBundle();

            // An id mismatch leaves state null, and the file is still deleted below.
            if (stateId.equals(bundle.getString("id"))) {
                state = bundle.getBundle("state");
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                // Deletion also runs after a failure, so a file that cannot be read is not tried
                // again.
                file.delete();
            } catch (Exception ignored) {
            }
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return state;
    }
}
