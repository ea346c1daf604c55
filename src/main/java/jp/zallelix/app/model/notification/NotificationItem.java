/*
 * Holds one notification entry: the text, styles, image and transitions parsed from JSON, plus a
 * message id and an opened flag that are also stored in JSON. NotificationHeadline assigns the
 * message id and marks items opened through these methods. createIntent passes the transitions and
 * the id to NotificationTask to build an Intent.
 */
package jp.zallelix.app.model.notification;

import android.content.Context;
import android.content.Intent;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

import jp.zallelix.app.data.JsonObjectBase;

import app.notification.NotificationTask;

import app.view.UrlCodec;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationItem extends JsonObjectBase
		implements Cloneable {

	@Deprecated
	@JsonField(name = "messageId")
	public String _messageId;

	@Deprecated
	@JsonField(name = "opened")
	public boolean _opened;

	@JsonField(name = "body")
	public String body;

	@JsonField(name = "body-style")
	public NotificationTextStyle bodyStyle;

	@JsonField(name = "image-url")
	public String imageUrl;

	@JsonField(name = "title")
	public String title;

	@JsonField(name = "title-style")
	public NotificationTextStyle titleStyle;

	@JsonField(name = "transitions")
	public ArrayList<String> transitions;

	public Intent createIntent(Context context, Integer requestCode) {
		return NotificationTask.buildIntent(context, transitions, getMessageId(), requestCode);
	}

	public String getMessageId() {
		return _messageId;
	}

	/**
	 * An item lacking either an image URL or a body counts as empty. NotificationHeadline drops
	 * such items in init.
	 */
	public boolean isEmpty() {
		return UrlCodec.isNullOrEmpty(imageUrl)
				|| UrlCodec.isNullOrEmpty(body);
	}

	public boolean isOpened() {
		return _opened;
	}

	public void setMessageId(String messageId) {
		_messageId = messageId;
	}

	/**
	 * Returns true only on the call that changes the flag, and a second call returns false.
	 */
	public boolean setOpened() {
		if (_opened)
			return false;
		_opened = true;
		return true;
	}

	@Override
	public NotificationItem clone() {
		try {
			NotificationItem result = (NotificationItem)super.clone();
			// The styles are cloned and the transitions list is copied, so changes to the copy's
			// nested values leave this item alone. The strings themselves are shared.
			result.bodyStyle = bodyStyle != null ? bodyStyle.clone() : null;
			result.titleStyle = titleStyle != null ? titleStyle.clone() : null;
			result.transitions = transitions != null ? (ArrayList<String>)transitions.clone() : null;
			return result;

		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
