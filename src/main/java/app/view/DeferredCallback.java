/*
 * Either re-queues a retry entry on its owning PendingTask or posts the connection callback,
 * passing the owner, through AppContext.post.
 */
package app.view;

import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;

public final class DeferredCallback implements Runnable {
	public final PendingTask.PendingTask_Callback callback;
	public final PendingTask owner;
	public final int retryDelay;

	public DeferredCallback(int retryDelay, HomeActivity.ServiceHandler.ConnectionCallback callback, PendingTask owner) {
		this.owner  = owner;
		this.retryDelay = retryDelay;
		this.callback = callback;
	}

	@Override
	public void run() {
		final PendingTask owner = this.owner;
		// The entry is re-queued only while the owner has no failure, still has a target and the
		// delay is positive; otherwise the callback fires.
		if (owner.failure == null && owner.target != null && retryDelay > 0) {
			owner.deferred.add(new PendingTask.DeferredEntry(
					retryDelay, callback, owner));
			return;
		}
		AppContext.post(new Runnable() {
			@Override
			public void run() {
				((HomeActivity.ServiceHandler.ConnectionCallback) callback).onServiceConnected(owner);
			}
		});
	}
}
