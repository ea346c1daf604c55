/*
 * JSON-mapped text style made of a color string and a font size, used for a notification title.
 * clone relies on the shallow Object copy, which is enough because the fields are a String and a
 * float.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import jp.zallelix.app.data.JsonObjectBase;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationTextStyle extends JsonObjectBase implements Cloneable {
    @JsonField(name = "font-color")
    public String fontColor;
    @JsonField(name = "font-size")
    public float fontSize;

    @Override
    public NotificationTextStyle clone() {
        try {
            return (NotificationTextStyle)super.clone();
        } catch (CloneNotSupportedException ignored) {
            // Should not happen.
            throw new AssertionError();
        }
    }
}
