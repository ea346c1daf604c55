/*
 * Maps WidgetNodeChannel to and from the JSON keys feeds, id, image and name. parse loops over one
 * object's fields and delegates each to parseField. Feed arrays go element by element through the
 * WidgetNodeFeed mapper, and the image object goes through the WidgetNodeImage mapper; both
 * mappers are held in static fields. serialize writes those same keys, leaving out null values and
 * null feed entries.
 */
package jp.zallelix.app.widget.data;

import json.JsonWriterHelper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetNodeChannel$$JsonObjectMapper extends JsonMapper<WidgetNodeChannel> {
  /**
   * Both nested mappers are obtained once when the class loads and are shared by parse and
   * serialize.
   */
  private static final JsonMapper<WidgetNodeImage> JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(WidgetNodeImage.class);
  private static final JsonMapper<WidgetNodeFeed> JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEFEED__JSONOBJECTMAPPER = LoganSquare.mapperFor(WidgetNodeFeed.class);

  @Override
  public WidgetNodeChannel parse(JsonParser jsonParser) throws IOException {
    WidgetNodeChannel instance = new WidgetNodeChannel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an opening brace, including JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested value of a key that parseField ignored. For arrays and objects it did
      // consume, the parser is already on the closing token, so nothing moves.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(WidgetNodeChannel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("feeds".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<WidgetNodeFeed> collection2 = new ArrayList<WidgetNodeFeed>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element is parsed from its own opening brace; an element that is not an object
          // becomes a null entry in the list.
          WidgetNodeFeed mapped2 = JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEFEED__JSONOBJECTMAPPER.parse(jsonParser);
          collection2.add(mapped2);
        }
        instance.feeds = collection2;
      } else {
        // A null or non-array feeds value leaves feeds null, which WidgetNodeChannel.create never
        // produces.
        instance.feeds = null;
      }
    } else {
      if ("id".equals(fieldName)) {
        // getValueAsInt gives 0 when the value is not numeric.
        instance.id = jsonParser.getValueAsInt();
      } else {
        if ("image".equals(fieldName)) {
          // The image mapper returns null for a JSON null or any non-object value.
          instance.image = JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER.parse(jsonParser);
        } else {
          if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString();
          }
        }
      }
    }
  }

  @Override
  public void serialize(WidgetNodeChannel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    ArrayList<WidgetNodeFeed> list = object.feeds;
    if (list != null) {
      Iterator<WidgetNodeFeed> lsIterator2 = JsonWriterHelper.startArrayField(jsonGenerator, "feeds", list);
      while (lsIterator2.hasNext()) {
        WidgetNodeFeed feeds = lsIterator2.next();
        // Null entries are skipped, so a list of three with one null writes a two-element array.
        if (feeds != null) {
          JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEFEED__JSONOBJECTMAPPER.serialize(feeds, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // id is always written, while the nullable fields around it are left out when null.
    jsonGenerator.writeNumberField("id", object.id);
    if (object.image != null) {
      jsonGenerator.writeFieldName("image");
      // Passing true makes the nested mapper write its own braces, since only the key was written
      // here.
      JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODEIMAGE__JSONOBJECTMAPPER.serialize(object.image, jsonGenerator, true);
    }

    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
