/*
 * Reads and writes NotificationHeadline as a JSON object with a background color, a title, a
 * nested title style and an "items" array of notification items. Nested values go to the
 * NotificationItem and NotificationTextStyle mappers held in the static fields, so each nested
 * object is parsed and written by its own mapper while this one only walks the outer keys. parse
 * loops over keys and calls parseField for each value. serialize writes each non-null field.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class NotificationHeadline$$JsonObjectMapper extends JsonMapper<NotificationHeadline> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  private static final JsonMapper<NotificationItem> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationItem.class);
  private static final JsonMapper<NotificationTextStyle> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationTextStyle.class);

  @Override
  public NotificationHeadline parse(JsonParser jsonParser)  throws IOException {
    NotificationHeadline instance = new NotificationHeadline();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, such as JSON null, is skipped and returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Nested values under unknown keys are skipped whole. After an item array or a style object,
      // the parser already sits on its closing token, so nothing more is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationHeadline instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("background-color".equals(fieldName)) {
      instance.backgroundColor = jsonParser.getValueAsString();
    } else if ("items".equals(fieldName)) {
      // A non-array value such as null leaves items null. Each element is parsed by the item
      // mapper, which returns null for a non-object element, so [{...}, null] gives a list holding
      // one item and one null. NotificationHeadline checks for such nulls.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<NotificationItem> collection1;
        collection1 = new ArrayList<NotificationItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          jp.zallelix.app.model.notification.NotificationItem item1;
          item1 = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.items = collection1;
      } else {
        instance.items = null;
      }
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString();
    } else if ("title-style".equals(fieldName)) {
      // A title-style value that is not an object gives a null titleStyle.
      instance.titleStyle = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(NotificationHeadline object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.backgroundColor != null) {
      jsonGenerator.writeStringField("background-color", object.backgroundColor);
    }
    if (object.items != null) {
      // Null entries in items are left out of the written array, so a list [A, null, B] is written
      // as two elements.
      java.util.Iterator<jp.zallelix.app.model.notification.NotificationItem> iterator1 = json.JsonWriterHelper.startArrayField(jsonGenerator, "items", object.items);
      while (iterator1.hasNext()) {
        jp.zallelix.app.model.notification.NotificationItem objectItem1 = iterator1.next();
        if (objectItem1 != null) {
          JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER.serialize(objectItem1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (object.titleStyle != null) {
      jsonGenerator.writeFieldName("title-style");
      // The field name is written first, and then the style mapper writes the whole object, braces
      // included, because writeStartAndEnd is true.
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER.serialize(object.titleStyle, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
