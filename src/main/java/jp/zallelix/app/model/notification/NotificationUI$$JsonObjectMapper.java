/*
 * Maps NotificationUI to and from JSON. background-color, title and show-launch are scalars; main
 * and each items element go through the NotificationItem mapper, and title-style goes through the
 * NotificationTextStyle mapper, both held in static fields. parse walks the object, hands each
 * value to parseField and skips unknown or leftover structures; serialize writes the same keys and
 * leaves out null references.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import json.JsonWriterHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationUI$$JsonObjectMapper extends JsonMapper<NotificationUI> {
	private static final JsonMapper<NotificationItem> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationItem.class);
	private static final JsonMapper<NotificationTextStyle> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationTextStyle.class);

  @Override
  public NotificationUI parse(JsonParser jsonParser) throws IOException {
    // The instance starts from the class's field initializers, so keys absent from the JSON keep
    // them; show-launch therefore stays true when missing.
    NotificationUI instance = new NotificationUI();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Consumes any object or array that parseField left unread, such as the value of an unknown
      // key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationUI instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("background-color".equals(fieldName)) {
      instance.backgroundColor = jsonParser.getValueAsString();
    } else if ("items".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<NotificationItem> collection1 = new ArrayList<NotificationItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          NotificationItem mappedObject1 = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER.parse(jsonParser);

          // Whatever the item mapper returns, including null, is added, giving one entry per JSON
          // element.
          collection1.add(mappedObject1);
        }
        instance.items = collection1;
      } else {
        // A non-array value, including JSON null, sets items to null rather than to an empty list.
        instance.items = null;
      }
    } else if ("main".equals(fieldName)) {
      instance.main = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("show-launch".equals(fieldName)) {
      // An explicit JSON null here reads as false, unlike an absent key, which keeps true.
      instance.showLaunch = jsonParser.getValueAsBoolean();
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString();
    } else if ("title-style".equals(fieldName)) {
      instance.titleStyle = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(NotificationUI object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.backgroundColor != null) {
      jsonGenerator.writeStringField("background-color", object.backgroundColor);
    }

    ArrayList<NotificationItem> lslocalitems = object.items;
    if (lslocalitems != null) {
      Iterator<NotificationItem> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER_iterator = JsonWriterHelper.startArrayField(jsonGenerator, "items", lslocalitems);
      while (JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER_iterator.hasNext()) {
        NotificationItem lslocalitemsElement = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER_iterator.next();
        // Null items are left out, so a parsed list with null entries comes back shorter when
        // written.
        if (lslocalitemsElement != null) {
          JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER.serialize(lslocalitemsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.main != null) {
      // Only the field name is written here; the nested mapper writes the braces because
      // writeStartAndEnd is passed as true.
      jsonGenerator.writeFieldName("main");
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONITEM__JSONOBJECTMAPPER.serialize(object.main, jsonGenerator, true);
    }
    // show-launch is written unconditionally, so the output always states it.
    jsonGenerator.writeBooleanField("show-launch", object.showLaunch);
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }

    if (object.titleStyle != null) {
      jsonGenerator.writeFieldName("title-style");
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONTEXTSTYLE__JSONOBJECTMAPPER.serialize(object.titleStyle, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
