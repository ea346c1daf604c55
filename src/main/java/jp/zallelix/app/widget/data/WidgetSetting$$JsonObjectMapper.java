/*
 * Reads and writes WidgetSetting as a JSON object with the integer keys channelId and widgetId.
 * parse creates the instance with the no-argument constructor and lets parseField set only the
 * keys that are present. serialize always writes both keys.
 */
package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class WidgetSetting$$JsonObjectMapper extends JsonMapper<WidgetSetting> {
  @Override
  public WidgetSetting parse(JsonParser jsonParser) throws IOException {
    // Because it starts from the no-argument constructor, a JSON object without channelId keeps -1
    // rather than 0.
    WidgetSetting instance = new WidgetSetting();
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
      // Skips object or array values of unknown keys so the loop reaches the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(WidgetSetting instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("channelId".equals(fieldName)) {
      // A non-numeric value gives 0, not the -1 default.
      instance.channelId = jsonParser.getValueAsInt();
    } else {
      if ("widgetId".equals(fieldName)) {
        instance.widgetId = jsonParser.getValueAsInt();
      }
    }
  }

  @Override
  public void serialize(WidgetSetting object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Both ints are written every time, -1 included, so a round trip keeps an unset channelId as
    // -1.
    jsonGenerator.writeNumberField("channelId", object.channelId);
    jsonGenerator.writeNumberField("widgetId", object.widgetId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
