/*
 * Reads and writes NotificationIdMapping as a JSON object with the keys "messageId" and
 * "systemId". parse loops over keys and lets parseField set the matching field, skipping anything
 * else. serialize writes the message id when it is non-null and always writes the system id.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class NotificationIdMapping$$JsonObjectMapper extends JsonMapper<NotificationIdMapping> {
  @Override
  public NotificationIdMapping parse(JsonParser jsonParser)  throws IOException {
    NotificationIdMapping instance = new NotificationIdMapping();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as JSON null, gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips over nested values under keys that parseField does not handle.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationIdMapping instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("messageId".equals(fieldName)) {
      instance.messageId = jsonParser.getValueAsString();
    } else if ("systemId".equals(fieldName)) {
      // A missing key leaves systemId at 0.
      instance.systemId = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(NotificationIdMapping object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.messageId != null) {
      jsonGenerator.writeStringField("messageId", object.messageId);
    }
    jsonGenerator.writeNumberField("systemId", object.systemId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
