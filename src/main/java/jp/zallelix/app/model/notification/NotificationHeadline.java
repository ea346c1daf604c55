/*
 * Holds a headline notification: a title with its style, a background color and a list of
 * notification items. After parsing, init drops null and incomplete items and gives each remaining
 * item a message id built from the headline's id and the item's position.
 * getItemIndexFromMessageId reads that position back, and setOpened and isAllOpened track opened
 * items by those ids.
 */
package jp.zallelix.app.model.notification;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.zallelix.app.data.JsonObjectBase;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationHeadline extends JsonObjectBase
		implements Cloneable {

	/**
	 * Matches ids that end in "#headline" followed by optional digits, and captures the digits.
	 */
	private static final Pattern ITEM_MESSAGE_ID = Pattern.compile(".+[#]headline(\\d*)$");

	@JsonField(name = "background-color")
	public String backgroundColor;

	@JsonField(name = "items")
	public ArrayList<NotificationItem> items;

	@JsonField(name = "title")
	public String title;

	@JsonField(name = "title-style")
	public NotificationTextStyle titleStyle;

	/**
	 * Turns the one-based number at the end of an item id into a zero-based index, so
	 * "m1#headline3" gives 2. Null, a non-matching id, no digits ("m1#headline") or 0 each give
	 * -1.
	 */
	public static int getItemIndexFromMessageId(String messageId) {
		if (messageId == null)
			return -1;

		final Matcher m = ITEM_MESSAGE_ID.matcher(messageId);
		if (!m.matches())
			return -1;

		final String index = m.group(1);
		if (!TextUtils.isEmpty(index)) {
			try {
				final int value = Integer.parseInt(index);
				if (0 < value) {
					return value - 1;
				}
			} catch (Exception e) {}
		}

		return -1;
	}

	public void init(String headlineMessageId) {
		if (items == null || items.isEmpty()) {
			// 項目が無い
			return;
		}

		final ArrayList<NotificationItem> result = new ArrayList<>(items.size());
		int index = 0;

		for (NotificationItem i : items) {
			if (i == null)
				continue;

			// The count rises for every non-null item before the empty check, so ids keep the
			// item's place. For [A, null, B(empty), C] and headline id "m1", A gets
			// "m1#headline1", C gets "m1#headline3", and items becomes [A, C].
			++index;

			if (i.isEmpty()) {
				// 不足した項目
				continue;
			}

			final String id;
			if (headlineMessageId == null)
				id = null;
			else
				id = headlineMessageId + "#headline" + index;

			i.setMessageId(id);

			result.add(i);
		}

		items = result;
	}

	public boolean isAllOpened() {
		for (NotificationItem i : items) {
			if (!i.isOpened())
				return false;
		}
		return true;
	}

	/**
	 * With ignoreFirstItem, the first item that is not empty is passed over, so the headline
	 * counts as non-empty only when a second such item exists. [empty, A, B] gives false, and
	 * [empty, A] gives true.
	 */
	public boolean isEmpty(boolean ignoreFirstItem) {
		if (items != null) {
			int index = 0;

			for (NotificationItem i : items) {
				if (i != null && !i.isEmpty()) {
					if (ignoreFirstItem && index <= 0) {
						// 先頭を除く
						++index;
						continue;
					}
					return false;
				}
			}
		}

		return true;
	}

	public boolean setOpened(String messageId) {
		if (messageId == null)
			return false;

		for (NotificationItem i : items) {
			if (messageId.equals(i.getMessageId()))
				return i.setOpened();
		}

		return false;
	}

	@Override
	public NotificationHeadline clone() {
		try {
			NotificationHeadline result = (NotificationHeadline)super.clone();

			if (items != null) {
				// Items are cloned one by one, so opening an item in the copy leaves the original
				// unchanged. Null entries stay null.
				result.items = new ArrayList<>(items.size());
				for (NotificationItem i : items) {
					NotificationItem cloned = i == null ? null : i.clone();
					result.items.add(cloned);
				}
			}

			return result;

		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
