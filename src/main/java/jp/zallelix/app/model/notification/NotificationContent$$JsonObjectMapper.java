package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class NotificationContent$$JsonObjectMapper extends JsonMapper<NotificationContent> {
  @Override
  public NotificationContent parse(JsonParser jsonParser)  throws IOException {
    NotificationContent instance = new NotificationContent();
    // Advances onto the first token when the parser has not started yet.
    if (jsonParser.i() == null) {
      jsonParser.A();
    }
    // Any value other than an object is skipped and parsed as null.
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.B();
      return null;
    }
    // Each pass reads a field name, moves to its value, parses it, then skips what is left of that
    // value.
    while (jsonParser.A() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.A();
      parseField(instance, fieldName, jsonParser);
      jsonParser.B();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationContent instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id-field-name".equals(fieldName)) {
      instance._idFieldNameString = jsonParser.y();
    } else if ("data-ids".equals(fieldName)) {
      // A non-array value, JSON null included, clears dataIds.
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList<Integer> array = new ArrayList<Integer>();
        // Elements are boxed into a list first because the count is unknown until END_ARRAY.
        while (jsonParser.A() != JsonToken.END_ARRAY) {
          Integer item;
          item = jsonParser.u();
          array.add(item);
        }
        // An empty JSON array gives a zero-length array, not null.
        instance.dataIds = new int[array.size()];
        int index = 0;
        for (int item : array) {
          instance.dataIds[index] = item;
          index++;
        }
      } else {
        instance.dataIds = null;
      }
    }
  }

  @Override
  public void serialize(NotificationContent object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.z();
    }

    // Null fields are left out rather than written as JSON null.
    if (object._idFieldNameString != null) {
      jsonGenerator.B("id-field-name", object._idFieldNameString);
    }
    if (object.dataIds != null) {
      jsonGenerator.k("data-ids");
      jsonGenerator.y();
      for (int value : object.dataIds) {
        jsonGenerator.q(value);
        }
      jsonGenerator.i();
    }
    if (writeStartAndEnd) {
      jsonGenerator.j();
    }
  }
}
