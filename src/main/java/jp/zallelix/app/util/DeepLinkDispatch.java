package jp.zallelix.app.util;

import jp.zallelix.app.activity.HomeActivity;

/**
 * Delivers a deep link to a listener, passing {@code null} for an empty link.
 */

public final class DeepLinkDispatch implements Runnable {
	public final InstallBroadcastReceiver.DeepLinkListener listener;
	public final String link;
	public DeepLinkDispatch(HomeActivity.InstallReferrerListener listener, String link) {
		this.listener = listener;
		this.link = link;
	}
	@Override public void run() {
		String link = this.link;
		// Assumes a non-null link; an empty string stands for no link and becomes null for the
		// listener.
		if(link.isEmpty())
			link = null;
		listener.onDeepLink(link);
	}
}
