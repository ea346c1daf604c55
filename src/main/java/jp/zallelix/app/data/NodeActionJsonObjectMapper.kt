/*
 * Reads and writes NodeAction as JSON through Jackson's streaming parser and generator for
 * LoganSquare. parse checks for an opening object, then hands each field name and value to
 * parseField, which sets the matching public field. serialize writes the fields back, leaving out
 * null strings. Nested hint_data goes through the NodeHint mapper. The parent link is neither read
 * nor written.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import json.JsonWriterHelper

class `NodeAction$$JsonObjectMapper` : JsonMapper<NodeAction>() {

    companion object {
        /**
         * Looked up once for the class and used to read and write every nested hint_data object.
         */
        private val nodeHintMapper = LoganSquare.mapperFor(NodeHint::class.java)
    }

    override fun parse(node: JsonParser): NodeAction? {
        val instance = NodeAction()
        // A parser that has not started yet has no current token, so it is advanced onto the first
        // one.
        if (node.getCurrentToken() == null) {
            node.nextToken()
        }
        // Input that is not an object, such as an array or a scalar, is skipped and yields null
        // instead of an empty instance.
        if (node.getCurrentToken() != JsonToken.START_OBJECT) {
            node.skipChildren()
            return null
        }
        while (node.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = node.getCurrentName()
            // Moves from the field name onto its value; the skipChildren that follows skips an
            // unread nested object or array under an unknown name, so the loop next sees a field
            // name.
            node.nextToken()
            parseField(instance, fieldName, node)
            node.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodeAction, fieldName: String?, jsonParser: JsonParser) {
        // Unknown names are ignored. Numeric fields use getValueAsInt, which gives 0 for values it
        // cannot convert.
        if ("action_type" == fieldName) {
            instance.action_type = jsonParser.getValueAsString()
        } else if ("channel_id" == fieldName) {
            instance.channel_id = jsonParser.getValueAsInt()
        } else if ("event_type" == fieldName) {
            instance.event_type = jsonParser.getValueAsString()
        } else if ("field" == fieldName) {
            instance.field = jsonParser.getValueAsString()
        } else if ("hint_data" == fieldName) {
            instance.hint_data = nodeHintMapper.parse(jsonParser)
        } else if ("open_uri" == fieldName) {
            instance.open_uri = jsonParser.getValueAsString()
        } else if ("panel_id" == fieldName) {
            instance.panel_id = jsonParser.getValueAsInt()
        } else if ("popup_id" == fieldName) {
            instance.popup_id = jsonParser.getValueAsInt()
        } else if ("transitions_in_advance" == fieldName) {
            // Any value other than an array, JSON null included, leaves the list null; each
            // element is read with getValueAsString.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                val list = ArrayList<String>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(jsonParser.getValueAsString())
                }
                instance.transitions_in_advance = list
            } else {
                instance.transitions_in_advance = null
            }
        } else if ("uri" == fieldName) {
            instance.uri = jsonParser.getValueAsString()
        } else if ("webview_title" == fieldName) {
            instance.webview_title = jsonParser.getValueAsString()
        }
    }

    /**
     * With writeStartAndEnd false, the fields go into an object the caller has already opened. Int
     * fields are always written, even as 0.
     */
    override fun serialize(`object`: NodeAction, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.action_type != null) {
            jsonGenerator.writeStringField("action_type", `object`.action_type)
        }
        jsonGenerator.writeNumberField("channel_id", `object`.channel_id)
        if (`object`.event_type != null) {
            jsonGenerator.writeStringField("event_type", `object`.event_type)
        }
        if (`object`.field != null) {
            jsonGenerator.writeStringField("field", `object`.field)
        }
        if (`object`.hint_data != null) {
            jsonGenerator.writeFieldName("hint_data")
            // true makes the nested hint its own JSON object with its own braces.
            nodeHintMapper.serialize(`object`.hint_data, jsonGenerator, true)
        }
        if (`object`.open_uri != null) {
            jsonGenerator.writeStringField("open_uri", `object`.open_uri)
        }
        jsonGenerator.writeNumberField("panel_id", `object`.panel_id)
        jsonGenerator.writeNumberField("popup_id", `object`.popup_id)
        val list = `object`.transitions_in_advance
        if (list != null) {
            // The iterator from the helper is walked here and the array is closed below with
            // writeEndArray; null elements are skipped, so they are lost on a round trip.
            val it = JsonWriterHelper.startArrayField(jsonGenerator, "transitions_in_advance", list)
            while (it.hasNext()) {
                val element = it.next() as String?
                if (element != null) {
                    jsonGenerator.writeString(element)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (`object`.uri != null) {
            jsonGenerator.writeStringField("uri", `object`.uri)
        }
        if (`object`.webview_title != null) {
            jsonGenerator.writeStringField("webview_title", `object`.webview_title)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
