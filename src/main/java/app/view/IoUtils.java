/*
 * Closes streams while ignoring errors and deletes files recursively; neither method reports
 * failure to the caller.
 */
package app.view;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Closing streams without caring for the error, and deleting files with what they contain.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Nothing more can be done with a stream that fails to close.
        }
    }

    /**
     * Deletes the file, or the directory and everything under it.
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        // listFiles returns null for a plain file or for a directory it cannot list, so the loop
        // runs only for directories whose contents can be listed.
        File[] children = file.listFiles();
        if (children != null) {
            // Children are deleted first, because File.delete removes a directory only when it is
            // empty.
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a file that cannot be deleted stays without notice.
        file.delete();
    }
}
