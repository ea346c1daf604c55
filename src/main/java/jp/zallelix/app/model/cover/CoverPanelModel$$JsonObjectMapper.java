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

import app.notification.JsonWriterHelper;

import jp.zallelix.app.data.NodeAction;

public final class CoverPanelModel$$JsonObjectMapper extends JsonMapper<CoverPanelModel> {
  /**
   * The mappers are looked up once per class load and shared by every parse and serialize call.
   */
  private static final JsonMapper<NodeAction> JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeAction.class);
  private static final JsonMapper<CoverPanelUI> JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER = LoganSquare.mapperFor(CoverPanelUI.class);

  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * The Date converter is fetched lazily on first use. Unsynchronized racing threads would at most
   * fetch it more than once.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public CoverPanelModel parse(JsonParser jsonParser) throws IOException {
    CoverPanelModel instance = new CoverPanelModel();
    // Moves to the first token when the parser has not started yet, so parse works both at the
    // start of a stream and in the middle of one.
    if (jsonParser.i() == null) {
      jsonParser.A();
    }
    // A value that is not an object, such as JSON null, is skipped whole and gives a null model
    // instead of an exception.
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.B();
      return null;
    }
    while (jsonParser.A() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.A();
      parseField(instance, fieldName, jsonParser);
      // Skips whatever parseField did not consume, so unknown keys and their nested values are
      // passed over.
      jsonParser.B();
    }
    return instance;
  }

  @Override
  public void parseField(CoverPanelModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // A non-object value such as null clears the map. A key with a null value is kept with a null
    // entry.
    if ("actionUriMappings".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_OBJECT) {
          HashMap<String, String> hashMap = new HashMap<String, String>();
          while (jsonParser.A() != JsonToken.END_OBJECT) {
              String key = jsonParser.p();

              jsonParser.A();
              if (jsonParser.i() == JsonToken.VALUE_NULL) {
                  hashMap.put(key, null);
              } else {
                  hashMap.put(key, jsonParser.y());
              }
          }
          instance._actionUriMappings = hashMap;
      } else {
          instance._actionUriMappings = null;
      }
    } else if ("actions".equals(fieldName)) {
      // A non-array value clears _actions. Elements are added as parsed, so an element that parses
      // to null stays in the list as null.
      if (jsonParser.i() == JsonToken.START_ARRAY) {
          ArrayList<NodeAction> arrayList = new ArrayList<NodeAction>();
          while (jsonParser.A() != JsonToken.END_ARRAY) {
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
      instance._footerServerUrl = jsonParser.y();
    } else if ("forceHidden".equals(fieldName)) {
      instance._forceHidden = jsonParser.q();
    } else if ("lastViews".equals(fieldName)) {
      // A null element inside the array unboxes into the long[] and throws NullPointerException.
      if (jsonParser.i() == JsonToken.START_ARRAY) {
          ArrayList<Long> values = new ArrayList<Long>();
          while (jsonParser.A() != JsonToken.END_ARRAY) {
              Long value = jsonParser.x();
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
      // An explicit null keeps "use default duration" so getMinDisplayDuration can fall back. Any
      // other value is read as a double.
      instance._min_duration = jsonParser.i() == JsonToken.VALUE_NULL
              ? null
              : Double.valueOf(jsonParser.s());
    } else if ("publish_count".equals(fieldName)) {
      instance._publish_count = jsonParser.u();
    } else if ("publish_window".equals(fieldName)) {
      instance._publish_window = jsonParser.u();
    } else if ("start_at".equals(fieldName)) {
      instance._start_at = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("viewCount".equals(fieldName)) {
      instance._viewCount = jsonParser.u();
    }  else if ("closable".equals(fieldName)) {
      instance.closable = jsonParser.q();
    } else if ("coverPrefetched".equals(fieldName)) {
      instance.coverPrefetched = jsonParser.q();
    } else if ("coverUI".equals(fieldName)) {
      instance.coverUI = JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("footerPrefetched".equals(fieldName)) {
      instance.footerPrefetched = jsonParser.q();
    } else if ("footerUI".equals(fieldName)) {
      instance.footerUI = JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.u();
    } else if ("panelId".equals(fieldName)) {
      instance.panelId = jsonParser.u();
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.u();
    }
  }

  @Override
  public void serialize(CoverPanelModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.z();
    }
    // Map entries with null values are written as a key followed by nothing, which leaves the JSON
    // output malformed. Null values therefore do not round trip through this mapper.
    if (object._actionUriMappings != null) { // MAP
        jsonGenerator.k("actionUriMappings");
        
        jsonGenerator.z();
        for (Map.Entry<String, String> entry : object._actionUriMappings.entrySet()) {
            jsonGenerator.k((entry.getKey()).toString());
            if( entry.getValue() == null ) continue;
            
            jsonGenerator.A((String) entry.getValue());
        }
        jsonGenerator.j();
    }
    ArrayList<NodeAction> actions = object._actions;
    if (actions != null) {
      Iterator iterator = JsonWriterHelper.startArray(jsonGenerator, "actions", actions);
      while (iterator.hasNext()) {
        NodeAction child = (NodeAction) iterator.next();
        // Null elements are dropped, so a list that was parsed with nulls comes back shorter after
        // a round trip.
        if (child != null) {
            JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.serialize(child, jsonGenerator, true);
        }
      }

      jsonGenerator.i();
    }
    if (object._end_at != null) {
      getjava_util_Date_type_converter().serialize(object._end_at, "end_at", true, jsonGenerator);
    }
    if (object._footerAction != null) {
      jsonGenerator.k("footer_action");
      JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.serialize(object._footerAction, jsonGenerator, true);
    }
    if (object._footerServerUrl != null) {
      jsonGenerator.B("footer_server_url", object._footerServerUrl);
    }
    // Primitive fields are always written, while null objects are left out. On reading, a missing
    // key leaves the field at its default.
    jsonGenerator.d("forceHidden", object._forceHidden);
    long[] lastViews = object._lastViews;
    if (lastViews != null) {
      jsonGenerator.k("lastViews");
      jsonGenerator.y();
      for (long item : lastViews) {
        jsonGenerator.r(item);
      }
      jsonGenerator.i();
    }
    if (object._min_duration != null) {
      jsonGenerator.w("min_duration", object._min_duration);
    }
    // Written as value, then name, which is the reverse of the boolean writes above. The order
    // must match the argument order of the helper.
    jsonGenerator.s(object._publish_count, "publish_count");
    jsonGenerator.s(object._publish_window, "publish_window");
    if (object._start_at != null) {
      getjava_util_Date_type_converter().serialize(object._start_at, "start_at", true, jsonGenerator);
    }
    jsonGenerator.s(object._viewCount, "viewCount");
    jsonGenerator.d("closable", object.closable);
    jsonGenerator.d("coverPrefetched", object.coverPrefetched);
    if (object.coverUI != null) {
      jsonGenerator.k("coverUI");
      JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER.serialize(object.coverUI, jsonGenerator, true);
    }
    jsonGenerator.d("footerPrefetched", object.footerPrefetched);
    if (object.footerUI != null) {
      jsonGenerator.k("footerUI");
      JP_ANTENNA_APP_MODEL_COVER_COVERPANELUI__JSONOBJECTMAPPER.serialize(object.footerUI, jsonGenerator, true);
    }
    jsonGenerator.s(object.id, "id");
    jsonGenerator.s(object.panelId, "panelId");
    jsonGenerator.s(object.priority, "priority");
    if (writeStartAndEnd) {
      jsonGenerator.j();
    }
  }
}
