package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps WidgetNodeFeed to the keys brandName, image, rssIcon, title and uri.
 */
public final class WidgetNodeFeed$$JsonObjectMapper extends JsonMapper<WidgetNodeFeed> {
  private static final JsonMapper<WidgetNodeImage> JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(WidgetNodeImage.class);

  @Override
  public WidgetNodeFeed parse(JsonParser jsonParser) throws IOException {
    WidgetNodeFeed instance = new WidgetNodeFeed();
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
  public void parseField(WidgetNodeFeed instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Field names other than the five keys fall through and are ignored.
    if ("brandName".equals(fieldName)) {
      instance.brandName = jsonParser.y();
    } else {
      if ("image".equals(fieldName)) {
        instance.image = JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER.parse(jsonParser);
      } else {
        if ("rssIcon".equals(fieldName)) {
          instance.rssIcon = jsonParser.u();
        } else {
          if ("title".equals(fieldName)) {
            instance.title = jsonParser.y();
          } else {
            if ("uri".equals(fieldName)) {
              instance.uri = jsonParser.y();
            }
          }
        }
      }
    }
  }

  @Override
  public void serialize(WidgetNodeFeed object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.z();
    }

    // The string fields and image are written only when non-null, so parsing leaves absent ones
    // null.
    if (object.brandName != null) {
      jsonGenerator.B("brandName", object.brandName);
    }

    if (object.image != null) {
      jsonGenerator.k("image");
      JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER.serialize(object.image, jsonGenerator, true);
    }

    // rssIcon is always written, 0 included, so it reads back as the same int.
    jsonGenerator.s(object.rssIcon, "rssIcon");
    if (object.title != null) {
      jsonGenerator.B("title", object.title);
    }

    if (object.uri != null) {
      jsonGenerator.B("uri", object.uri);
    }
    if (writeStartAndEnd) {
      jsonGenerator.j();
    }
  }
}
