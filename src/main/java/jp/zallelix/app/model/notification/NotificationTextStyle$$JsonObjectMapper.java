/*
 * Reads and writes NotificationTextStyle as JSON with the keys font-color and font-size; parse
 * follows the same object walk as the other mappers here, passing each key to parseField and
 * ignoring unknown keys.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class NotificationTextStyle$$JsonObjectMapper extends JsonMapper<NotificationTextStyle> {
  @Override
  public NotificationTextStyle parse(JsonParser jsonParser) throws IOException {
    NotificationTextStyle instance = new NotificationTextStyle();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object value gives null instead of a style.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationTextStyle instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("font-color".equals(fieldName)) {
      instance.fontColor = jsonParser.getValueAsString();
    } else if ("font-size".equals(fieldName)) {
      // The number is read as a double and narrowed, so 12 becomes 12.0f; an absent key leaves the
      // field at 0.
      instance.fontSize = (float) jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(NotificationTextStyle object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.fontColor != null) {
      jsonGenerator.writeStringField("font-color", object.fontColor);
    }
    // font-size is always written, even when it is 0, while a null font-color is left out.
    jsonGenerator.writeNumberField("font-size", object.fontSize);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
