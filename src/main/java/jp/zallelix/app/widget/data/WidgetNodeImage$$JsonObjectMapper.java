package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps WidgetNodeImage to the keys baseColor, imageHeight, imageWidth and url; it needs no nested
 * mapper.
 */
public final class WidgetNodeImage$$JsonObjectMapper extends JsonMapper<WidgetNodeImage> {

  @Override
  public WidgetNodeImage parse(JsonParser jsonParser) throws IOException {
    WidgetNodeImage instance = new WidgetNodeImage();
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
  public void parseField(WidgetNodeImage instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("baseColor".equals(fieldName)) {
      instance.baseColor = jsonParser.u();
    } else {
      if ("imageHeight".equals(fieldName)) {
        instance.imageHeight = jsonParser.u();
      } else {
        if ("imageWidth".equals(fieldName)) {
          instance.imageWidth = jsonParser.u();
        } else {
          if ("url".equals(fieldName)) {
            instance.url = jsonParser.y();
          }
        }
      }
    }
  }

  @Override
  public void serialize(WidgetNodeImage object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.z();
    }

    // The three ints are always written, zeros included; only url is omitted when null. baseColor
    // is a plain int, so a colour with alpha 0x80 or above is written as a negative number, e.g.
    // 0xFF000000 as -16777216.
    jsonGenerator.s(object.baseColor, "baseColor");
    jsonGenerator.s(object.imageHeight, "imageHeight");
    jsonGenerator.s(object.imageWidth, "imageWidth");
    if (object.url != null) {
      jsonGenerator.B("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.j();
    }
  }
}
