/*
 * Converts CoverPanelUI to and from JSON with LoganSquare's streaming Jackson API. parse walks the
 * object's keys and passes each value to parseField, which fills the matching public field. Nested
 * NodeStyle and NodeData values go to their own mappers. serialize writes the same five keys and
 * leaves out every null field, so a round trip keeps those fields null.
 */
package jp.zallelix.app.model.cover;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeStyle;

public final class CoverPanelUI$$JsonObjectMapper extends JsonMapper<CoverPanelUI> {
  /**
   * Mappers are looked up once when the class loads and are shared by every parse and serialize
   * call.
   */
  private static final JsonMapper<NodeData> JP_ANTENNA_APP_DATA_NODEDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeData.class);
  private static final JsonMapper<NodeStyle> JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeStyle.class);

  @Override
  public CoverPanelUI parse(JsonParser jsonParser) throws IOException {
    CoverPanelUI instance = new CoverPanelUI();
    // When parsing starts at the beginning of a stream there is no current token yet, so the
    // parser advances to the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Input that is not an object, such as an array or JSON null, is skipped whole and yields
      // null rather than an empty instance.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the key to its value, so parseField always starts on the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If a value was an unknown key's object or array, this skips to its end so the loop resumes
      // at the next key. For scalars and already-consumed nested objects it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CoverPanelUI instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unrecognised keys match no branch and leave the instance unchanged.
    if ("background_color".equals(fieldName)) {
      instance.background_color = (jsonParser.getValueAsString());
    } else if ("brand_name_style".equals(fieldName)) {
      // Brand and title styles share the single NodeStyle mapper.
      instance.brand_name_style = (JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("data".equals(fieldName)) {
      instance.data = (JP_ANTENNA_APP_DATA_NODEDATA__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("isCover".equals(fieldName)) {
      instance.isCover = (jsonParser.getValueAsBoolean());
    } else if ("title_style".equals(fieldName)) {
      instance.title_style = (JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(CoverPanelUI object, JsonGenerator jsonGenerator, boolean writeStartAndEndObject) throws IOException {
    // Passing false lets a caller write these fields into an object it opened itself.
    if (writeStartAndEndObject) {
        jsonGenerator.writeStartObject();
    }
    if (object.background_color != null) {
      jsonGenerator.writeStringField("background_color", object.background_color);
    }
    if (object.brand_name_style != null) {
      jsonGenerator.writeFieldName("brand_name_style");
      JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.serialize(object.brand_name_style, jsonGenerator, true);
    }
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      JP_ANTENNA_APP_DATA_NODEDATA__JSONOBJECTMAPPER.serialize(object.data, jsonGenerator, true);
    }
    // isCover is a primitive, so it is always written, as false when never set.
    jsonGenerator.writeBooleanField("isCover", object.isCover);
    if (object.title_style != null) {
      jsonGenerator.writeFieldName("title_style");
      JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.serialize(object.title_style, jsonGenerator, true);
    }
    if (writeStartAndEndObject) {
        jsonGenerator.writeEndObject();
    }
  }
}
