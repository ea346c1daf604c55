/*
 * Converts NotificationMessageModel to and from JSON with Jackson's streaming parser and
 * generator, as LoganSquare expects of a JsonMapper. parse walks one JSON object and hands each
 * field name to parseField, which fills the matching model field and passes the four nested
 * objects to mappers looked up once from LoganSquare. serialize writes the same names back,
 * leaving out null strings, lists and nested objects but always writing the int and boolean
 * fields. The names on both sides must match the @JsonField names on the model, or the values are
 * dropped without any error.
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

public final class NotificationMessageModel$$JsonObjectMapper extends JsonMapper<NotificationMessageModel> {
  /**
   * These nested mappers are resolved once when the class loads and are shared by every call;
   * parseField and serialize send the content, headline, message and ui fields through them.
   */
  private static final JsonMapper<NotificationUI> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONUI__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationUI.class);
  private static final JsonMapper<NotificationHeadline> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONHEADLINE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationHeadline.class);
  private static final JsonMapper<NotificationMessage> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationMessage.class);
  private static final JsonMapper<NotificationContent> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONCONTENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationContent.class);

  @Override
  public NotificationMessageModel parse(JsonParser jsonParser) throws IOException {
    NotificationMessageModel instance = new NotificationMessageModel();
    // A fresh parser has no current token yet, so one step is taken; a parser already on
    // START_OBJECT, as when another mapper delegates here, keeps its position.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or a bare string, is skipped whole and
    // gives null instead of an empty model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a field name, steps onto its value and dispatches; the loop stops at this
    // object's own END_OBJECT because each value is finished before the next nextToken.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the value of an unknown field that holds an object or array, so its inner tokens are
      // not read as fields of this object; after a known array the parser already sits on
      // END_ARRAY, and after a scalar nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationMessageModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // An unknown name falls through every branch and changes nothing; a name seen twice keeps the
    // later value.
    if ("body-lines".equals(fieldName)) {
      // Only a real array is read; a JSON null or a scalar sets the list to null instead of
      // wrapping it, so "body-lines": "x" gives null, not ["x"].
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String token;

          // Elements are read as text, so a number element such as 5 is stored as "5".
          token = jsonParser.getValueAsString();
          collection1.add(token);
        }
        instance._bodyLinesV2 = collection1;
      } else {
        instance._bodyLinesV2 = null;
      }
    } else if ("body".equals(fieldName)) {
      instance._bodyV2 = jsonParser.getValueAsString();
    } else if ("content-type".equals(fieldName)) {
      instance._contentTypeString = jsonParser.getValueAsString();
    } else if ("expire-date".equals(fieldName)) {
      instance._expireDateString = jsonParser.getValueAsString();
    } else if ("image-url".equals(fieldName)) {
      instance._imageUrlV2 = jsonParser.getValueAsString();
    } else if ("messageId".equals(fieldName)) {
      instance._messageId = jsonParser.getValueAsString();
    } else if ("message-type".equals(fieldName)) {
      instance._messageTypeString = jsonParser.getValueAsString();
    } else if ("notificationId".equals(fieldName)) {
      int notificationId;

      // getValueAsInt turns a null or non-numeric value into 0, the same as an absent field.
      notificationId = jsonParser.getValueAsInt();
      instance._notificationId = notificationId;
    } else if ("pub-date".equals(fieldName)) {
      instance._pubDateString = jsonParser.getValueAsString();
    } else if ("received_succeeded".equals(fieldName)) {
      boolean receivedSucceeded;

      receivedSucceeded = jsonParser.getValueAsBoolean();
      instance._received_succeeded = receivedSucceeded;
    } else if ("status".equals(fieldName)) {
      int status;

      status = jsonParser.getValueAsInt();
      instance._status = status;
    } else if ("system".equals(fieldName)) {
      boolean system;

      system = jsonParser.getValueAsBoolean();
      instance._system = system;
    } else if ("title".equals(fieldName)) {
      instance._titleV2 = jsonParser.getValueAsString();
    } else if ("transitions".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection2 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String token1;

          token1 = jsonParser.getValueAsString();
          collection2.add(token1);
        }
        instance._transitionsV2 = collection2;
      } else {
        instance._transitionsV2 = null;
      }
    } else if ("content".equals(fieldName)) {
      // The parser is on the value's first token when the nested mapper takes over, and whatever
      // it returns replaces the field.
      instance.content = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONCONTENT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("headline".equals(fieldName)) {
      instance.headline = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONHEADLINE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("message".equals(fieldName)) {
      instance.message = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("ui".equals(fieldName)) {
      instance.ui = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONUI__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("version".equals(fieldName)) {
      int version;

      version = jsonParser.getValueAsInt();
      instance.version = version;
    }
  }

  @Override
  public void serialize(NotificationMessageModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false the fields go into an object the caller has already opened; the
    // nested models below are always written with their own braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Lists and strings are written only when non-null, so a null field is absent from the output
    // instead of appearing as JSON null.
    ArrayList<String> lslocal = object._bodyLinesV2;
    if (lslocal != null) {
      // The helper gets the generator, the field name and the list, and returns the iterator this
      // loop drains; writeEndArray after the loop ends the array.
      Iterator<String> bodyLinesIterator = JsonWriterHelper.startArrayField(jsonGenerator, "body-lines", lslocal);
      while (bodyLinesIterator.hasNext()) {
        String value = bodyLinesIterator.next();
        // Null elements are dropped, so ["a", null, "b"] is written as ["a","b"] and reads back
        // with two elements.
        if (value != null) {
          jsonGenerator.writeString(value);
        }
      }
      jsonGenerator.writeEndArray();
    }
    String lslocal1 = object._bodyV2;
    if (lslocal1 != null) {
      jsonGenerator.writeStringField("body", lslocal1);
    }
    String lslocal2 = object._contentTypeString;
    if (lslocal2 != null) {
      jsonGenerator.writeStringField("content-type", lslocal2);
    }
    String lslocal3 = object._expireDateString;
    if (lslocal3 != null) {
      jsonGenerator.writeStringField("expire-date", lslocal3);
    }
    String lslocal4 = object._imageUrlV2;
    if (lslocal4 != null) {
      jsonGenerator.writeStringField("image-url", lslocal4);
    }
    String lslocal5 = object._messageId;
    if (lslocal5 != null) {
      jsonGenerator.writeStringField("messageId", lslocal5);
    }
    String lslocal6 = object._messageTypeString;
    if (lslocal6 != null) {
      jsonGenerator.writeStringField("message-type", lslocal6);
    }
    // Primitive fields are always written, so 0 and false appear explicitly; reading them back
    // gives the same values as leaving them out.
    jsonGenerator.writeNumberField("notificationId", object._notificationId);
    String lslocal7 = object._pubDateString;
    if (lslocal7 != null) {
      jsonGenerator.writeStringField("pub-date", lslocal7);
    }
    jsonGenerator.writeBooleanField("received_succeeded", object._received_succeeded);
    jsonGenerator.writeNumberField("status", object._status);
    jsonGenerator.writeBooleanField("system", object._system);
    String lslocal8 = object._titleV2;
    if (lslocal8 != null) {
      jsonGenerator.writeStringField("title", lslocal8);
    }
    ArrayList<String> lslocal9 = object._transitionsV2;
    if (lslocal9 != null) {
      Iterator<String> transitionsIterator = JsonWriterHelper.startArrayField(jsonGenerator, "transitions", lslocal9);
      while (transitionsIterator.hasNext()) {
        String value1 = transitionsIterator.next();
        if (value1 != null) {
          jsonGenerator.writeString(value1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // The field name is written only together with its nested object, which keeps every name
    // paired with a value.
    if (object.content != null) {
      jsonGenerator.writeFieldName("content");
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONCONTENT__JSONOBJECTMAPPER.serialize(object.content, jsonGenerator, true);
    }
    if (object.headline != null) {
      jsonGenerator.writeFieldName("headline");
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONHEADLINE__JSONOBJECTMAPPER.serialize(object.headline, jsonGenerator, true);
    }
    if (object.message != null) {
      jsonGenerator.writeFieldName("message");
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGE__JSONOBJECTMAPPER.serialize(object.message, jsonGenerator, true);
    }
    if (object.ui != null) {
      jsonGenerator.writeFieldName("ui");
      JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONUI__JSONOBJECTMAPPER.serialize(object.ui, jsonGenerator, true);
    }
    jsonGenerator.writeNumberField("version", object.version);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
