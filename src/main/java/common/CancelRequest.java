/*
 * When run, removes one callback from a PackageHolder's waiting list, so the service connection
 * will no longer call it; a callback that is not in the list is left as it is.
 */
package common;

/**
 * Takes a canceled callback out of the ones waiting for the Custom Tabs service.
 */
public final class CancelRequest implements Runnable {
    public final PackageHolder holder;
    public final PackageHolder.Callback callback;

    public CancelRequest(PackageHolder holder, PackageHolder.Callback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void run() {
        holder.pending.remove(callback);
    }
}
