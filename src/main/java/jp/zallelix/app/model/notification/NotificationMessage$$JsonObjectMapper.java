/*
 * Reads and writes NotificationMessage as JSON for LoganSquare using Jackson's streaming parser
 * and generator. parse walks one JSON object, hands each field name and value to parseField, then
 * skips whatever that field left unread. parseField fills the matching public field of the
 * message, including the two string arrays. serialize writes the same keys back, omitting null
 * strings and lists but always writing "opened".
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import json.JsonWriterHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationMessage$$JsonObjectMapper extends JsonMapper<NotificationMessage> {
    @Override
    public NotificationMessage parse(JsonParser jsonParser) throws IOException {
        NotificationMessage instance = new NotificationMessage();
        // The parser may arrive positioned before its first token, so it is advanced once to make
        // the opening token current.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any top-level value other than an object, such as a string or JSON null, is skipped and
        // yields null rather than an empty message.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String str = jsonParser.getCurrentName();
            // The current token is the field name; moving onto its value is what parseField
            // expects.
            jsonParser.nextToken();
            parseField(instance, str, jsonParser);
            // For a nested object, or an array under an unknown key, this moves past the whole
            // value so the next nextToken lands on the following field name; after a scalar or a
            // fully read array it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(NotificationMessage obj, String str, JsonParser jsonParser) throws IOException {
        // Unknown keys match no branch and are ignored; parse skips their values.
        if ("messageId".equals(str)) {
            obj._messageId = jsonParser.getValueAsString();
        } else if ("opened".equals(str)) {
            obj._opened = jsonParser.getValueAsBoolean();
        } else if ("body".equals(str)) {
            obj.body = jsonParser.getValueAsString();
        } else if ("body-lines".equals(str)) {
            // A non-array value, including JSON null, clears the list instead of being wrapped in
            // one; JSON null elements inside the array become null entries.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList arrayList = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList.add(jsonParser.getValueAsString());
                }
                obj.bodyLines = arrayList;
            } else {
                obj.bodyLines = null;
            }
        } else if ("image-url".equals(str)) {
            obj.imageUrl = jsonParser.getValueAsString();
        } else if ("title".equals(str)) {
            obj.title = jsonParser.getValueAsString();
        } else if ("transitions".equals(str)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList arrayList2 = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList2.add(jsonParser.getValueAsString());
                }
                obj.transitions = arrayList2;
                // Returning here only avoids falling into the null assignment below.
                return;
            }
            obj.transitions = null;
        }
    }

    @Override
    public void serialize(NotificationMessage notificationMessage, JsonGenerator jsonGenerator, boolean z) throws IOException {
        // z decides whether this call writes the enclosing braces, so the fields can also be
        // written into an object the caller has already opened.
        if (z) {
            jsonGenerator.writeStartObject();
        }
        // Null strings are left out rather than written as JSON null; parse then leaves them null,
        // so a round trip keeps them.
        if (notificationMessage._messageId != null) {
            jsonGenerator.writeStringField("messageId", notificationMessage._messageId);
        }
        // The flag is a primitive, so it is written on every call.
        jsonGenerator.writeBooleanField("opened", notificationMessage._opened);
        if (notificationMessage.body != null) {
            jsonGenerator.writeStringField("body", notificationMessage.body);
        }
        if (notificationMessage.bodyLines != null) {
            // The returned iterator supplies the elements, and writeEndArray after the loop closes
            // the array field.
            Iterator it = JsonWriterHelper.startArrayField(jsonGenerator, "body-lines", notificationMessage.bodyLines);
            while (it.hasNext()) {
                String str = (String) it.next();
                // Null elements are dropped, so ["a", null, "b"] is written as ["a","b"] and
                // positions shift when read back.
                if (str != null) {
                    jsonGenerator.writeString(str);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (notificationMessage.imageUrl != null) {
            jsonGenerator.writeStringField("image-url", notificationMessage.imageUrl);
        }
        if (notificationMessage.title != null) {
            jsonGenerator.writeStringField("title", notificationMessage.title);
        }
        if (notificationMessage.transitions != null) {
            Iterator it2 = JsonWriterHelper.startArrayField(jsonGenerator, "transitions", notificationMessage.transitions);
            while (it2.hasNext()) {
                String str2 = (String) it2.next();
                if (str2 != null) {
                    jsonGenerator.writeString(str2);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (z) {
            jsonGenerator.writeEndObject();
        }
    }
}
