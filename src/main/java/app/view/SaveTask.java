/*
 * Performs a read-modify-write through WriteTask while holding the owner's cached monitor, so no
 * other read or write of that cache can interleave. It yields TRUE when WriteTask returns without
 * throwing.
 */
package app.view;

public final class SaveTask extends FileCache<Object>.LoadTask<Boolean> {
    public final FileCache.Loader loader;
    public final FileCache owner;
    public final boolean useLock;

    public SaveTask(FileCache owner, Callback2 callback, boolean executeAsync, FileCache.Loader loader) {
        owner.super(callback, executeAsync);
        this.owner = owner;
        this.loader = loader;
        // useLock is true for every SaveTask built here, so the unlocked branch below is not
        // taken.
        this.useLock = true;
    }

    @Override
    public final Boolean loadValue() throws Throwable {
        WriteTask task = new WriteTask(this);
        if (useLock) {
            synchronized (owner.cached) {
                task.call();
            }
        } else {
            task.call();
        }
        return Boolean.TRUE;
    }
}
