package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes NotificationIdMapping under the keys "messageId" and "systemId".
 */
public final class NotificationIdMapping$$JsonObjectMapper extends JsonMapper<NotificationIdMapping> {
  @Override
  public NotificationIdMapping parse(JsonParser jsonParser)  throws IOException {
    NotificationIdMapping instance = new NotificationIdMapping();
    // Advances onto the first token when the parser has not started yet.
    if (jsonParser.i() == null) {
      jsonParser.A();
    }
    // A non-object value is skipped and parsed as null.
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.B();
      return null;
    }
    // Each field is parsed, then any rest of its value is skipped so the loop stays on field
    // names.
    while (jsonParser.A() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.A();
      parseField(instance, fieldName, jsonParser);
      jsonParser.B();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationIdMapping instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("messageId".equals(fieldName)) {
      instance.messageId = jsonParser.y();
    } else if ("systemId".equals(fieldName)) {
      instance.systemId = jsonParser.u();
    }
  }

  @Override
  public void serialize(NotificationIdMapping object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.z();
    }

    if (object.messageId != null) {
      jsonGenerator.B("messageId", object.messageId);
    }
    // systemId is a primitive and is always written, 0 included.
    jsonGenerator.s(object.systemId, "systemId");
    if (writeStartAndEnd) {
      jsonGenerator.j();
    }
  }
}
