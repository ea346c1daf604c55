package jp.zallelix.app.util;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.zallelix.app.application.AppContext;

import app.view.UrlCodec;

/**
 * Receives the install referrer broadcast and hands the deep link it carries to the registered listeners.
 */

public class InstallBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Registered listeners, weakly held.
	 */

	public static final CopyOnWriteArrayList<WeakReference<DeepLinkListener>> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Last delivered deep link, empty when there was none.
	 */
	public static volatile String referrer;

	public static void notifyListeners(String referrer) {
		// Stored as "" when null so readers can tell a finished lookup from one not yet made,
		// where the field is still null.
		InstallBroadcastReceiver.referrer = referrer != null ? referrer : "";
		for(WeakReference<DeepLinkListener> reference : listeners) {
			DeepLinkListener listener = reference.get();
			// Listeners already collected are skipped but left in the list; removeListener drops
			// only live matches.
			if(listener != null)
				listener.onDeepLink(referrer);
		}
	}

	/**
	 * remove deep link listener
	 */

	public static void removeListener(DeepLinkListener listener) {
		for(WeakReference<DeepLinkListener> reference : listeners) {
			if(reference.get() == listener) {
				// Removing during iteration is allowed here because CopyOnWriteArrayList iterates
				// over a snapshot.
				listeners.remove(reference);
				break;
			}
		}
	}

	/**
	 * Extracts the af_dp deep link from a referrer; {@code null} if there is none.
	 */

	public static String parseReferrer(String referrer) {
		String result = null;
		if(referrer != null) {
			try {
				// A referrer matching the deep link pattern is read as a URI and af_dp taken from
				// its query.
				if(AppContext.DEEP_LINK_PATTERN.matcher(referrer).find()) {
					Uri uri = Uri.parse(referrer);
					result = uri.getQueryParameter("af_dp");
				}
				else if(UrlCodec.isNullOrEmpty(referrer)) {
				}
				else {
					// referrer is a query string: name=value pairs joined by '&'
					for(int offset = 0, length = referrer.length(); offset < length; ) {
						String part;
						int next = referrer.indexOf('&', offset);
						if(next<0) {
							part = referrer.substring(offset);
							next = referrer.length();
						}
						else {
							part = referrer.substring(offset, next);
							// Skips the '&' so the next part starts after it; with no '&' left,
							// next equals length and the loop ends.
							++next;
						}
						int equals = part.indexOf('=');
						if(equals>=0) {
							String name = part.substring(0, equals).trim();
							// The first af_dp wins; a part without '=' is ignored. For "a=1&af_dp=
							// x " the result is "x".
							if("af_dp".equals(name)) {
								equals++;
								result = part.substring(equals).trim();
								break;
							}
						}
						offset = next;
					}
				}
				Log.d("antenna", "DeepLink(from referrer)=["+(null==result?"":result)+"]");
			}
			catch(Exception cause) {
				// Any parsing exception is reported and leaves result null, as if there were no
				// link.
				Logger.report(new IllegalStateException("Failed to parse referer="+referrer, cause));
			}
		}
		return result;
	}

	@Override public final void onReceive(Context context, Intent intent) {
		String result;
		if(intent == null) {
			result = null;
		}
		else {
			String referrer = intent.getStringExtra("referrer");
			Logger.trace();
			result = parseReferrer(referrer);
		}
		notifyListeners(result);
	}

	/**
	 * Receives the deep link from the install referrer.
	 */
	public interface DeepLinkListener {
		void onDeepLink(String referrer);
	}

	/**
	 * Install referrer client.
	 */

	public static InstallReferrerClient referrerClient;

}
