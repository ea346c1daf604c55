/*
 * Reads and writes WidgetNodeImage as a flat JSON object of baseColor, imageHeight, imageWidth and
 * url. parse loops over the object's keys and fills fields through parseField. serialize writes
 * the three ints every time and url only when it is non-null. It uses no nested mappers, which
 * makes it the last link under the channel and feed mappers.
 */
package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class WidgetNodeImage$$JsonObjectMapper extends JsonMapper<WidgetNodeImage> {

  @Override
  public WidgetNodeImage parse(JsonParser jsonParser) throws IOException {
    WidgetNodeImage instance = new WidgetNodeImage();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for JSON null or any non-object value, which keeps a null image value null in
    // the feed and channel mappers.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the body of unknown keys holding objects or arrays, so the loop stays on field
      // names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(WidgetNodeImage instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("baseColor".equals(fieldName)) {
      // baseColor is a packed ARGB int, so opaque colors are negative: 0xFF000000 is read and
      // written as -16777216.
      instance.baseColor = jsonParser.getValueAsInt();
    } else {
      if ("imageHeight".equals(fieldName)) {
        instance.imageHeight = jsonParser.getValueAsInt();
      } else {
        if ("imageWidth".equals(fieldName)) {
          instance.imageWidth = jsonParser.getValueAsInt();
        } else {
          if ("url".equals(fieldName)) {
            instance.url = jsonParser.getValueAsString();
          }
        }
      }
    }
  }

  @Override
  public void serialize(WidgetNodeImage object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // The ints are always written, so an image without a size writes imageWidth and imageHeight as
    // 0.
    jsonGenerator.writeNumberField("baseColor", object.baseColor);
    jsonGenerator.writeNumberField("imageHeight", object.imageHeight);
    jsonGenerator.writeNumberField("imageWidth", object.imageWidth);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
