package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps WidgetSetting to the keys channelId and widgetId.
 */
public final class WidgetSetting$$JsonObjectMapper extends JsonMapper<WidgetSetting> {
  @Override
  public WidgetSetting parse(JsonParser jsonParser) throws IOException {
    // Built with the no-arg constructor, so a missing channelId stays -1 and a missing widgetId
    // stays 0.
    WidgetSetting instance = new WidgetSetting();
    if (jsonParser.i() == null) {
      jsonParser.A();
    }
    // Any value other than an object yields null, not an empty instance.
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.B();
      return null;
    }
    while (jsonParser.A() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.A();
      parseField(instance, fieldName, jsonParser);
      jsonParser.B();
    }
    return instance;
  }

  @Override
  public void parseField(WidgetSetting instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("channelId".equals(fieldName)) {
      instance.channelId = jsonParser.u();
    } else {
      if ("widgetId".equals(fieldName)) {
        instance.widgetId = jsonParser.u();
      }
    }
  }

  @Override
  public void serialize(WidgetSetting object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.z();
    }

    // Both ids are always written, so a channelId of -1 round-trips unchanged.
    jsonGenerator.s(object.channelId, "channelId");
    jsonGenerator.s(object.widgetId, "widgetId");
    if (writeStartAndEnd) {
      jsonGenerator.j();
    }
  }
}
