/*
 * Keeps a pool of numbered slot directories under the app's files directory, each holding a
 * message's files and an info.json record. getInstance shares one store, whose constructor reads
 * each slot's record. create recycles a slot for a new message and returns a handle that builds
 * content URIs from the record id and a relative path. findFile maps such an id and path back to a
 * file inside the slot. create locks the shared entries list while it picks and rewrites a slot.
 */
package app.notification;

import android.content.Context;
import android.net.Uri;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import jp.zallelix.app.model.notification.NotificationDirInfo;
import jp.zallelix.app.provider.FileContentProvider;

import app.view.IoUtils;
import app.log.Logger;

public final class NotificationStore
{
    /**
     * The number of slots, numbered 1 through 55 on disk, so each new message beyond this count
     * reuses the oldest slot.
     */
    public static final int MAX_MESSAGES = 55;

    public final File directory;

    public final ArrayList<StoredMessageSlot> entries = new ArrayList<>();

    public NotificationStore(Context context)
    {
        context = context.getApplicationContext();
        this.directory = new File(context.getFilesDir(), "notifications");

        for (int i = 1; i <= MAX_MESSAGES; i++)
        {
            StoredMessageSlot slot = new StoredMessageSlot(new File(directory, String.valueOf(i)));

            // The slot is added even when no record exists, so the list always has MAX_MESSAGES
            // entries and create always has a candidate.
            entries.add(slot);

            if (!slot.infoFile.exists())
            {
                continue;
            }

            FileInputStream is = null;

            try
            {
                try
                {
                    is = new FileInputStream(slot.infoFile);
                    slot.info = LoganSquare.parse(is, NotificationDirInfo.class);
                }
                catch (Exception ex)
                {
                    // A record that fails to parse leaves info null, so the slot counts as unused
                    // and is an early pick for create.
                    Logger.logUnexpected();
                }
            }
            finally
            {
                IoUtils.closeQuietly(is);
            }
        }
    }

    public static final AtomicReference<NotificationStore> INSTANCE = new AtomicReference<>();

    public static NotificationStore getInstance(Context context)
    {
        // Retries until an instance is published: if another thread wins compareAndSet, the next
        // pass returns the winner's instance and the local one is dropped.
        for (; ; )
        {
            NotificationStore instance = INSTANCE.get();

            if (instance != null)
            {
                return instance;
            }

            instance = new NotificationStore(context);

            if (INSTANCE.compareAndSet(null, instance))
            {
                return instance;
            }
        }
    }

    public StoredMessageHandle create(String messageId)
        throws IOException
    {
        synchronized (entries)
        {
            // Take the first unused slot, otherwise the one created earliest.
            StoredMessageSlot selected = null;

            // Example: if slots 1–3 have created 500, 200 and 300 and slot 4 has no record, slot 4
            // is chosen; if every slot has a record, slot 2, the oldest, is chosen.
            for (StoredMessageSlot slot : entries)
            {
                if (slot.info == null)
                {
                    selected = slot;
                    break;
                }

                if (selected == null)
                {
                    selected = slot;
                }
                else if (selected.info.created > slot.info.created)
                {
                    selected = slot;
                }
            }

            if (selected.directory.exists())
            {
                IoUtils.delete(selected.directory);
            }

            selected.directory.mkdirs();
            OutputStream os = null;

            try
            {
                NotificationDirInfo info = new NotificationDirInfo();
                info.created = System.currentTimeMillis();
                info.id = UUID.randomUUID().toString();
                info.messageId = messageId;

                os = new FileOutputStream(selected.infoFile, false);
                LoganSquare.serialize(info, os);
                // Closing here lets a failing close throw to the caller; the finally block closes
                // again only for earlier failures, and it logs rather than throws.
                os.close();

                selected.info = info;
                return new StoredMessageHandle(info.id, selected.directory);
            }
            finally
            {
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (Exception ex)
                    {
                        Logger.logUnexpected();
                    }
                }
            }
        }
    }

    /**
     * Returns the existing file at relativePath inside the slot whose record id matches. It
     * returns null for a null id, no match, a missing file or a path that resolves outside the
     * slot.
     */
    public File findFile(String id, String relativePath)
    {
        if (id == null)
        {
            return null;
        }

        File canonical = null;

        for (StoredMessageSlot slot : entries)
        {
            if (slot.info == null)
            {
                continue;
            }

            if (!id.equals(slot.info.id))
            {
                continue;
            }

            File matched = new File(slot.directory, relativePath);

            if (matched.exists() && isWithin(slot.directory, matched))
            {
                canonical = matched;
            }

            break;
        }

        return canonical;
    }

    private static boolean isWithin(File base, File file)
    {
        try
        {
            // The trailing separator stops a sibling slot from matching: the base
            // ".../notifications/1/" does not prefix ".../notifications/10/x".
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    public static final class StoredMessageSlot
    {
        public final File directory;
        public final File infoFile;
        public NotificationDirInfo info;

        public StoredMessageSlot(File directory)
        {
            this.directory = directory;
            this.infoFile = new File(directory, "info.json");
        }
    }

    public static final class StoredMessageHandle
    {
        public final String id;
        public final File file;

        public StoredMessageHandle(String id, File file)
        {
            this.id = id;
            this.file = file;
        }

        /**
         * Appends the id and then the relative path as segments of the notifications URI, the same
         * pair that findFile resolves.
         */
        public Uri buildUri(String relativePath)
        {
            return FileContentProvider.NOTIFICATIONS_URI.buildUpon().appendPath(id).appendPath(relativePath).build();
        }
    }
}
