/*
 * Converts NotificationModel.Data to and from JSON with LoganSquare over a Jackson streaming
 * parser and generator. The keys histories and received_url map to the histories list and
 * receivedUrl, and each history element is delegated to the NotificationMessageModel mapper held
 * in a static field. parse walks the object and hands each value to parseField, which ignores
 * unknown keys; serialize writes the same keys back.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import json.JsonWriterHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationModel$Data$$JsonObjectMapper extends JsonMapper<NotificationModel.Data> {
	private static final JsonMapper<NotificationMessageModel> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGEMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(NotificationMessageModel.class);

  @Override
  public NotificationModel.Data parse(JsonParser jsonParser) throws IOException {
    NotificationModel.Data instance = new NotificationModel.Data();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object, such as a JSON null or an array, is skipped whole and yields null
    // rather than an empty Data.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Consumes any object or array that parseField left unread, such as an unknown key's value;
      // for values already read to their end, nothing more is consumed.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationModel.Data instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("histories".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<NotificationMessageModel> collection1 = new ArrayList<NotificationMessageModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Whatever the element mapper returns, including null, is added, so the list keeps one
          // entry per JSON element.
          NotificationMessageModel mappedObject1 = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGEMODEL__JSONOBJECTMAPPER.parse(jsonParser);

          collection1.add(mappedObject1);
        }
        instance.histories = collection1;
      } else {
        // A non-array value, including JSON null, sets histories to null rather than to an empty
        // list.
        instance.histories = null;
      }
    } else if ("received_url".equals(fieldName)) {
      instance.receivedUrl = jsonParser.getValueAsString();
    }
  }

  @Override
  public void serialize(NotificationModel.Data object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the fields are written, so a caller can emit them inside an
    // object it opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    ArrayList<NotificationMessageModel> lslocalhistories = object.histories;
    if (lslocalhistories != null) {
      Iterator<NotificationMessageModel> JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGEMODEL__JSONOBJECTMAPPER_iterator = JsonWriterHelper.startArrayField(jsonGenerator, "histories", lslocalhistories);
      while (JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGEMODEL__JSONOBJECTMAPPER_iterator.hasNext()) {
        NotificationMessageModel lslocalhistoriesElement = JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGEMODEL__JSONOBJECTMAPPER_iterator.next();
        // Null entries are dropped on output, so a list [a, null, b] is written with two elements.
        if (lslocalhistoriesElement != null) {
          JP_ANTENNA_APP_MODEL_NOTIFICATION_NOTIFICATIONMESSAGEMODEL__JSONOBJECTMAPPER.serialize(lslocalhistoriesElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // A null receivedUrl omits the key, which parses back to null.
    if (object.receivedUrl != null) {
      jsonGenerator.writeStringField("received_url", object.receivedUrl);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
