/*
 * Reads and writes NotificationItem as a JSON object holding a message id, an opened flag, a body
 * and a title each with an optional nested text style, an image URL and a "transitions" array of
 * strings. parse walks the object's keys and hands each value to parseField, which sets the
 * matching field and ignores other keys. The two styles go through the shared
 * NotificationTextStyle mapper. serialize writes each non-null field back under the same key, so
 * its output can be parsed again by this class.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class NotificationItem$$JsonObjectMapper extends JsonMapper<NotificationItem> {
  /**
   * Obtained once from LoganSquare when the class loads and used for both style fields.
   */
  private static final JsonMapper<NotificationTextStyle> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationTextStyle.class);

  @Override
  public NotificationItem parse(JsonParser jsonParser)  throws IOException {
    NotificationItem instance = new NotificationItem();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object values, including JSON null elements inside a headline's item array, are skipped
    // and give null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a whole nested object or array under an unhandled key, so the loop stays on key
      // tokens.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("messageId".equals(fieldName)) {
      instance._messageId = jsonParser.getValueAsString();
    } else if ("opened".equals(fieldName)) {
      // A missing key leaves _opened false.
      instance._opened = jsonParser.getValueAsBoolean();
    } else if ("body".equals(fieldName)) {
      instance.body = jsonParser.getValueAsString();
    } else if ("body-style".equals(fieldName)) {
      // A body-style value that is not an object gives a null bodyStyle.
      instance.bodyStyle = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("image-url".equals(fieldName)) {
      instance.imageUrl = jsonParser.getValueAsString();
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString();
    } else if ("title-style".equals(fieldName)) {
      instance.titleStyle = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("transitions".equals(fieldName)) {
      // A non-array value leaves transitions null. Elements are read with getValueAsString, so a
      // JSON null element is stored as null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1;
        collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item1;
          item1 = jsonParser.getValueAsString();
          collection1.add(item1);
        }
        instance.transitions = collection1;
      } else {
        instance.transitions = null;
      }
    }
  }

  @Override
  public void serialize(NotificationItem object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object._messageId != null) {
      jsonGenerator.writeStringField("messageId", object._messageId);
    }
    // The opened flag is a primitive and is always written, so it survives a serialize and parse
    // round trip.
    jsonGenerator.writeBooleanField("opened", object._opened);
    if (object.body != null) {
      jsonGenerator.writeStringField("body", object.body);
    }
    if (object.bodyStyle != null) {
      jsonGenerator.writeFieldName("body-style");
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER.serialize(object.bodyStyle, jsonGenerator, true);
    }
    if (object.imageUrl != null) {
      jsonGenerator.writeStringField("image-url", object.imageUrl);
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (object.titleStyle != null) {
      jsonGenerator.writeFieldName("title-style");
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER.serialize(object.titleStyle, jsonGenerator, true);
    }
    if (object.transitions != null) {
      // Null strings in transitions are dropped from the written array, so ["a", null, "b"] is
      // written as ["a", "b"].
      java.util.Iterator<String> iterator1 = json.JsonWriterHelper.startArrayField(jsonGenerator, "transitions", object.transitions);
      while (iterator1.hasNext()) {
        String objectItem1 = iterator1.next();
        if (objectItem1 != null) {
          jsonGenerator.writeString(objectItem1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
