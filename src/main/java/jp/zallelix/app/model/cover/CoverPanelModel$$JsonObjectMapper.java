/*
 * Reads and writes CoverPanelModel as JSON with LoganSquare's streaming Jackson parser and
 * generator. parse walks one JSON object and hands each value to parseField, which matches the key
 * against a fixed set of names and stores the value on the model. serialize writes those same keys
 * back. Nested NodeAction and CoverPanelUI values go through their own mappers, looked up once
 * when the class loads. Date values go through a type converter that is fetched on first use and
 * kept in a static field. Keys must match between parseField and serialize, or saved panels lose
 * that field when they are read back.
 */
package jp.zallelix.app.model.cover;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import json.JsonWriterHelper;

import jp.zallelix.app.data.NodeAction;

public final class CoverPanelModel$$JsonObjectMapper extends JsonMapper<CoverPanelModel> {
  private static final JsonMapper<NodeAction> JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeAction.class);
  private static final JsonMapper<CoverPanelUI> JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER = LoganSquare.mapperFor(CoverPanelUI.class);

  /**
   * Filled on the first call of the getter below and reused afterwards; the rest of the class
   * reads it only through that getter.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;

  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public CoverPanelModel parse(JsonParser jsonParser) throws IOException {
    CoverPanelModel instance = new CoverPanelModel();
    // A fresh parser has no current token yet, so one is read to reach the object start; when this
    // mapper is called for a nested value, the parser already sits on that value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as JSON null, yields null after skipChildren steps over
    // any array it started.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME, moves to its value and lets parseField consume it.
    // skipChildren then steps over the value of an unknown key that is an object or array. It does
    // nothing when parseField has already left the parser on the closing token, so the next
    // nextToken lands on the next key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CoverPanelModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys missing from this chain are ignored, so unknown JSON fields leave the model untouched.
    if ("actionUriMappings".equals(fieldName)) {
      // Only an object builds a map; null or any other token sets the field to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
          HashMap<String, String> hashMap = new HashMap<String, String>();
          while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
              // The current token here is the field name, so getText returns the map key.
              String key = jsonParser.getText();

              jsonParser.nextToken();
              if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                  hashMap.put(key, null);
              } else {
                  hashMap.put(key, jsonParser.getValueAsString());
              }
          }
          instance._actionUriMappings = hashMap;
      } else {
          instance._actionUriMappings = null;
      }
    } else if ("actions".equals(fieldName)) {
      // Each element is parsed by the NodeAction mapper, starting on that element's own token; a
      // value that is not an array clears the list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<NodeAction> arrayList = new ArrayList<NodeAction>();
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              NodeAction value = JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.parse(jsonParser);
              arrayList.add(value);
          }
          instance._actions = arrayList;
      } else {
          instance._actions = null;
      }
    } else if ("end_at".equals(fieldName)) {
      instance._end_at = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("footer_action".equals(fieldName)) {
      instance._footerAction = JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("footer_server_url".equals(fieldName)) {
      instance._footerServerUrl = jsonParser.getValueAsString();
    } else if ("forceHidden".equals(fieldName)) {
      instance._forceHidden = jsonParser.getValueAsBoolean();
    } else if ("lastViews".equals(fieldName)) {
      // Elements are collected boxed and then copied into a primitive array; Jackson's
      // getValueAsLong gives 0 for a value it cannot convert, so [5, "x"] becomes {5, 0}.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<Long> values = new ArrayList<Long>();
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              Long value = jsonParser.getValueAsLong();
              values.add(value);
          }
          long[] collection = new long[values.size()];
          int index = 0;
          for (Long element : values) {
              collection[index] = element;
              index++;
          }
          instance._lastViews = collection;
      } else {
          instance._lastViews = null;
      }
    } else if ("min_duration".equals(fieldName)) {
      // JSON null keeps the Double null, so the model falls back on its default duration.
      instance._min_duration = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL
              ? null
              : Double.valueOf(jsonParser.getValueAsDouble());
    } else if ("publish_count".equals(fieldName)) {
      // Primitive fields take Jackson's default of 0 or false when the token is null or cannot be
      // converted.
      instance._publish_count = jsonParser.getValueAsInt();
    } else if ("publish_window".equals(fieldName)) {
      instance._publish_window = jsonParser.getValueAsInt();
    } else if ("start_at".equals(fieldName)) {
      instance._start_at = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("viewCount".equals(fieldName)) {
      instance._viewCount = jsonParser.getValueAsInt();
    }  else if ("closable".equals(fieldName)) {
      instance.closable = jsonParser.getValueAsBoolean();
    } else if ("coverPrefetched".equals(fieldName)) {
      instance.coverPrefetched = jsonParser.getValueAsBoolean();
    } else if ("coverUI".equals(fieldName)) {
      instance.coverUI = JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("footerPrefetched".equals(fieldName)) {
      instance.footerPrefetched = jsonParser.getValueAsBoolean();
    } else if ("footerUI".equals(fieldName)) {
      instance.footerUI = JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("panelId".equals(fieldName)) {
      instance.panelId = jsonParser.getValueAsInt();
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(CoverPanelModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the caller has opened the enclosing object and will close it, so only the fields
    // are written.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Map entries with null values are written as a key followed by JSON null, which parsing reads
    // back as a null entry.
    if (object._actionUriMappings != null) { // MAP
        jsonGenerator.writeFieldName("actionUriMappings");
        
        jsonGenerator.writeStartObject();
        for (Map.Entry<String, String> entry : object._actionUriMappings.entrySet()) {
            jsonGenerator.writeFieldName((entry.getKey()).toString());
            if( entry.getValue() == null ) {
                jsonGenerator.writeNull();
                continue;
            }
            
            jsonGenerator.writeString((String) entry.getValue());
        }
        jsonGenerator.writeEndObject();
    }
    ArrayList<NodeAction> actions = object._actions;
    if (actions != null) {
      // Null elements are skipped, so a list holding nulls comes back shorter after a round trip.
      Iterator iterator = JsonWriterHelper.startArrayField(jsonGenerator, "actions", actions);
      while (iterator.hasNext()) {
        NodeAction child = (NodeAction) iterator.next();
        if (child != null) {
            JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.serialize(child, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    // The true flag makes the converter write the key as well as the value; a null date is left
    // out, so the parsed model keeps its default null.
    if (object._end_at != null) {
      getjava_util_Date_type_converter().serialize(object._end_at, "end_at", true, jsonGenerator);
    }
    if (object._footerAction != null) {
      jsonGenerator.writeFieldName("footer_action");
      JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.serialize(object._footerAction, jsonGenerator, true);
    }
    if (object._footerServerUrl != null) {
      jsonGenerator.writeStringField("footer_server_url", object._footerServerUrl);
    }
    // Primitive fields are written every time, whatever their value, unlike the nullable fields
    // around them.
    jsonGenerator.writeBooleanField("forceHidden", object._forceHidden);
    long[] lastViews = object._lastViews;
    // An empty array is written as [] and parses back as an empty array, while a null array is
    // left out.
    if (lastViews != null) {
      jsonGenerator.writeFieldName("lastViews");
      jsonGenerator.writeStartArray();
      for (long item : lastViews) {
        jsonGenerator.writeNumber(item);
      }
      jsonGenerator.writeEndArray();
    }
    if (object._min_duration != null) {
      jsonGenerator.writeNumberField("min_duration", object._min_duration);
    }
    jsonGenerator.writeNumberField("publish_count", object._publish_count);
    jsonGenerator.writeNumberField("publish_window", object._publish_window);
    if (object._start_at != null) {
      getjava_util_Date_type_converter().serialize(object._start_at, "start_at", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("viewCount", object._viewCount);
    jsonGenerator.writeBooleanField("closable", object.closable);
    jsonGenerator.writeBooleanField("coverPrefetched", object.coverPrefetched);
    if (object.coverUI != null) {
      jsonGenerator.writeFieldName("coverUI");
      JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER.serialize(object.coverUI, jsonGenerator, true);
    }
    jsonGenerator.writeBooleanField("footerPrefetched", object.footerPrefetched);
    if (object.footerUI != null) {
      jsonGenerator.writeFieldName("footerUI");
      JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER.serialize(object.footerUI, jsonGenerator, true);
    }
    jsonGenerator.writeNumberField("id", object.id);
    jsonGenerator.writeNumberField("panelId", object.panelId);
    jsonGenerator.writeNumberField("priority", object.priority);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
