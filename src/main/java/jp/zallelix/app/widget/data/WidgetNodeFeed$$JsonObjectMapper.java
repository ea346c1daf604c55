/*
 * Converts WidgetNodeFeed to and from JSON with the keys brandName, image, rssIcon, title and uri.
 * parse walks one object and passes each key to parseField, which reads the strings and the int
 * directly and sends image to the shared WidgetNodeImage mapper. serialize writes the same keys,
 * leaving out null strings and a null image but always writing rssIcon.
 */
package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class WidgetNodeFeed$$JsonObjectMapper extends JsonMapper<WidgetNodeFeed> {
  private static final JsonMapper<WidgetNodeImage> JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(WidgetNodeImage.class);

  @Override
  public WidgetNodeFeed parse(JsonParser jsonParser) throws IOException {
    WidgetNodeFeed instance = new WidgetNodeFeed();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value yields null, which is how a non-object entry in a channel's feeds array
    // becomes a null element.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips object or array values of unknown keys. An image parsed by the nested mapper leaves
      // the parser on its closing brace, so in that case this is a no-op.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(WidgetNodeFeed instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("brandName".equals(fieldName)) {
      instance.brandName = jsonParser.getValueAsString();
    } else {
      if ("image".equals(fieldName)) {
        // Parsed starting at the image's opening token; a JSON null here leaves image null.
        instance.image = JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER.parse(jsonParser);
      } else {
        if ("rssIcon".equals(fieldName)) {
          // A non-numeric value reads as 0, the same value isEmpty treats as no icon.
          instance.rssIcon = jsonParser.getValueAsInt();
        } else {
          if ("title".equals(fieldName)) {
            instance.title = jsonParser.getValueAsString();
          } else {
            if ("uri".equals(fieldName)) {
              instance.uri = jsonParser.getValueAsString();
            }
          }
        }
      }
    }
  }

  @Override
  public void serialize(WidgetNodeFeed object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.brandName != null) {
      jsonGenerator.writeStringField("brandName", object.brandName);
    }

    if (object.image != null) {
      jsonGenerator.writeFieldName("image");
      // Passing true lets the image mapper emit its own braces after the key written above.
      JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER.serialize(object.image, jsonGenerator, true);
    }

    // Always written, so a 0 icon appears in the output as 0.
    jsonGenerator.writeNumberField("rssIcon", object.rssIcon);
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }

    if (object.uri != null) {
      jsonGenerator.writeStringField("uri", object.uri);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
