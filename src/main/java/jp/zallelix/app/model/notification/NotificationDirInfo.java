/*
 * Plain JSON record of a creation time as a long, an id and a message id, filled and written by
 * its mapper under the keys named in the annotations.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import jp.zallelix.app.data.JsonObjectBase;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationDirInfo extends JsonObjectBase {

	@JsonField(name = "created")
	public long created;

	@JsonField(name = "id")
	public String id;

	@JsonField(name = "message-id")
	public String messageId;
}
