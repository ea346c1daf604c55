/*
 * Reads and writes WidgetModelData as JSON through Jackson's streaming API. parse walks one object
 * and hands each key to parseField, which fills channels through the shared WidgetNodeChannel
 * mapper and reads created as a long. serialize writes the same two keys back.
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

public final class WidgetModelData$$JsonObjectMapper extends JsonMapper<WidgetModelData> {
  /**
   * Looked up once when the class loads and reused for every channel element, whether parsing or
   * writing.
   */
  private static final JsonMapper<WidgetNodeChannel> JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODECHANNEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(WidgetNodeChannel.class);

  @Override
  public WidgetModelData parse(JsonParser jsonParser) throws IOException {
    WidgetModelData instance = new WidgetModelData();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A root that is not an object, such as an array or a bare number, is skipped whole and yields
    // null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the body of an unknown key's object or array value, so the next turn of the loop
      // lands on a field name. After an array parseField consumed, the parser already sits on the
      // closing bracket, so this does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(WidgetModelData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("channels".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<WidgetNodeChannel> collection1 = new ArrayList<WidgetNodeChannel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A non-object element comes back null and is still added, so the list can hold nulls;
          // serialize drops them.
          WidgetNodeChannel mapped1 = JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODECHANNEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(mapped1);
        }
        instance.channels = collection1;
      } else {
        // An explicit JSON null or any non-array value clears the list.
        instance.channels = null;
      }
    } else {
      if ("created".equals(fieldName)) {
        instance.created = jsonParser.getValueAsLong();
      }
    }
  }

  @Override
  public void serialize(WidgetModelData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    ArrayList<WidgetNodeChannel> list = object.channels;
    // A null list writes no channels key at all, so it parses back as null.
    if (list != null) {
      Iterator<WidgetNodeChannel> lsIterator1 = JsonWriterHelper.startArrayField(jsonGenerator, "channels", list);
      while (lsIterator1.hasNext()) {
        WidgetNodeChannel channels = lsIterator1.next();
        if (channels != null) {
          JP_ANTENNA_APP_WIDGET_DATA_WIDGETNODECHANNEL__JSONOBJECTMAPPER.serialize(channels, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // Always written, 0 included.
    jsonGenerator.writeNumberField("created", object.created);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
