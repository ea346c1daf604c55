/*
 * Holds a notification's id-field name and a list of integer ids, and turns the name into a
 * NotificationIdField when asked. isEmpty treats the content as unusable when there are no ids or
 * the name resolves to UNKNOWN.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.notification.NotificationIdField;
import jp.zallelix.app.data.JsonObjectBase;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationContent extends JsonObjectBase
		implements Cloneable {

	/**
	 * Set by the first getIdField call and reused afterwards, so later changes to
	 * _idFieldNameString are not seen.
	 */
	private NotificationIdField _idFieldCached;

	@Deprecated
	@JsonField(name = "id-field-name")
	public String _idFieldNameString;

	@JsonField(name = "data-ids")
	public int[] dataIds;

	public NotificationIdField getIdField() {
		NotificationIdField field = _idFieldCached;

		if (field == null) {
			String value = _idFieldNameString;
			// When BY_NAME.find returns null, UNKNOWN is cached and returned instead.
			field = NotificationIdField.UNKNOWN;
			NotificationIdField res = NotificationIdField.BY_NAME.find(value);
			if (res != null) {
				field = res;
			}
			_idFieldCached = field;
		}

		return field;
	}

	public boolean isEmpty() {
		return dataIds == null
				|| dataIds.length == 0
				|| getIdField() == NotificationIdField.UNKNOWN;
	}

	@Override
	public NotificationContent clone() {
		try {
			NotificationContent clone = (NotificationContent)super.clone();
			// super.clone copies field references, so the array is copied to keep the clone's ids
			// independent. The cached id field stays shared.
			clone.dataIds = (dataIds != null ? dataIds.clone() : null);
			return clone;

		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
