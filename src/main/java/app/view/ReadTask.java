/*
 * Loads the owner's value through FileCache.readFile and, since async is false, delivers it to the
 * callback on the completing thread.
 */
package app.view;

public final class ReadTask extends FileCache<Object>.LoadTask<Object> {
    public final FileCache owner;

    public ReadTask(FileCache owner, Callback2 callback) {
        owner.super(callback, false);
        this.owner = owner;
    }

    @Override
    public final Object loadValue() throws Throwable {
        return FileCache.readFile(owner);
    }
}
