/*
 * Reads and writes NotificationContent as a JSON object with the keys "id-field-name" and
 * "data-ids", using Jackson's streaming parser and generator. parse walks the object one key at a
 * time and hands each value to parseField, which fills the matching field and ignores any other
 * key. serialize writes each non-null field back under the same key.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class NotificationContent$$JsonObjectMapper extends JsonMapper<NotificationContent> {
  @Override
  public NotificationContent parse(JsonParser jsonParser)  throws IOException {
    NotificationContent instance = new NotificationContent();
    // A parser that has not been advanced yet has no current token, so it steps once to reach the
    // first token of the value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as JSON null or an array, is skipped whole and yields
    // null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a nested object or array that parseField did not read, such as an unknown key
      // holding an object, so the next loop step lands on a key. After an array that parseField
      // consumed, the current token is its end and nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationContent instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id-field-name".equals(fieldName)) {
      instance._idFieldNameString = jsonParser.getValueAsString();
    } else if ("data-ids".equals(fieldName)) {
      // Any non-array value, JSON null included, leaves dataIds null. Items are read with
      // getValueAsInt, so [3, "4", "x"] becomes {3, 4, 0}.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> array = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Integer item;
          item = jsonParser.getValueAsInt();
          array.add(item);
        }
        instance.dataIds = new int[array.size()];
        int index = 0;
        for (int item : array) {
          instance.dataIds[index] = item;
          index++;
        }
      } else {
        instance.dataIds = null;
      }
    }
  }

  @Override
  public void serialize(NotificationContent object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, the fields are written into an object the caller has already
    // opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object._idFieldNameString != null) {
      jsonGenerator.writeStringField("id-field-name", object._idFieldNameString);
    }
    if (object.dataIds != null) {
      jsonGenerator.writeFieldName("data-ids");
      jsonGenerator.writeStartArray();
      for (int value : object.dataIds) {
        jsonGenerator.writeNumber(value);
        }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
