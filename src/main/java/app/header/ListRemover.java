/*
 * When run, removes its holder from the holder's owner's callbacks, so the removal can be posted
 * as a task.
 */
package app.header;

public final class ListRemover implements Runnable {
    public final CallbackHolder holder;

    public ListRemover(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.owner.callbacks.remove(this.holder);
    }
}
