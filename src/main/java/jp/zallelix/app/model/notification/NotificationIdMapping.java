/*
 * Pairs a string message id with an integer system id. Without @JsonField, the JSON keys are the
 * field names, as its mapper reads and writes them.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import jp.zallelix.app.data.JsonObjectBase;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationIdMapping extends JsonObjectBase {

	public String messageId;

	public int systemId;

	/**
	 * Used by the mapper, which creates an empty instance and then fills its fields.
	 */
	public NotificationIdMapping() {
	}

	public NotificationIdMapping(String messageId, int systemId) {
		this.messageId = messageId;
		this.systemId = systemId;
	}
}
