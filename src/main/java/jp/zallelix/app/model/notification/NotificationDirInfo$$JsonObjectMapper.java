/*
 * Reads and writes NotificationDirInfo as a JSON object with the keys "created", "id" and
 * "message-id". parse steps through the object's keys and passes each value to parseField, which
 * sets the matching field and ignores any other key. serialize writes the fields back under the
 * same keys.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class NotificationDirInfo$$JsonObjectMapper extends JsonMapper<NotificationDirInfo> {
  @Override
  public NotificationDirInfo parse(JsonParser jsonParser)  throws IOException {
    NotificationDirInfo instance = new NotificationDirInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Passes over a nested object or array under a key parseField does not read, so the loop
      // resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationDirInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("created".equals(fieldName)) {
      // A missing key leaves created at 0.
      instance.created = jsonParser.getValueAsLong();
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString();
    } else if ("message-id".equals(fieldName)) {
      instance.messageId = jsonParser.getValueAsString();
    }
  }

  @Override
  public void serialize(NotificationDirInfo object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // created is a primitive and is always written, as 0 when it was never set. The strings are
    // left out when null.
    jsonGenerator.writeNumberField("created", object.created);
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }
    if (object.messageId != null) {
      jsonGenerator.writeStringField("message-id", object.messageId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
