package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class NotificationDirInfo$$JsonObjectMapper extends JsonMapper<NotificationDirInfo> {
  @Override
  public NotificationDirInfo parse(JsonParser jsonParser)  throws IOException {
    NotificationDirInfo instance = new NotificationDirInfo();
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
  public void parseField(NotificationDirInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("created".equals(fieldName)) {
      instance.created = jsonParser.x();
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.y();
    } else if ("message-id".equals(fieldName)) {
      instance.messageId = jsonParser.y();
    }
  }

  @Override
  public void serialize(NotificationDirInfo object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.z();
    }

    // created is a primitive and is always written, 0 included; the strings are written only when
    // non-null.
    jsonGenerator.u(object.created, "created");
    if (object.id != null) {
      jsonGenerator.B("id", object.id);
    }
    if (object.messageId != null) {
      jsonGenerator.B("message-id", object.messageId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.j();
    }
  }
}
