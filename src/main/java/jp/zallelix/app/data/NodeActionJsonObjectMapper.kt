package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import support.JsonWriterHelper

/**
 * Maps NodeAction to and from JSON; field names must match the property names used in parseField
 * and serialize.
 */
class `NodeAction$$JsonObjectMapper` : JsonMapper<NodeAction>() {

    companion object {
        private val nodeHintMapper = LoganSquare.mapperFor(NodeHint::class.java)
    }

    override fun parse(node: JsonParser): NodeAction? {
        val instance = NodeAction()
        // Advances to the first token when the parser has not started yet.
        if (node.i() == null) {
            node.A()
        }
        if (node.i() != JsonToken.START_OBJECT) {
            // A non-object value is skipped whole and yields null.
            node.B()
            return null
        }
        while (node.A() != JsonToken.END_OBJECT) {
            val fieldName = node.d()
            node.A()
            parseField(instance, fieldName, node)
            // Skips any unread value so the next field name lines up, including values of unknown
            // fields.
            node.B()
        }
        return instance
    }

    override fun parseField(instance: NodeAction, fieldName: String?, jsonParser: JsonParser) {
        if ("action_type" == fieldName) {
            instance.action_type = jsonParser.y()
        } else if ("channel_id" == fieldName) {
            instance.channel_id = jsonParser.u()
        } else if ("event_type" == fieldName) {
            instance.event_type = jsonParser.y()
        } else if ("field" == fieldName) {
            instance.field = jsonParser.y()
        } else if ("hint_data" == fieldName) {
            instance.hint_data = nodeHintMapper.parse(jsonParser)
        } else if ("open_uri" == fieldName) {
            instance.open_uri = jsonParser.y()
        } else if ("panel_id" == fieldName) {
            instance.panel_id = jsonParser.u()
        } else if ("popup_id" == fieldName) {
            instance.popup_id = jsonParser.u()
        } else if ("transitions_in_advance" == fieldName) {
            // A non-array value for this key clears the list instead of failing.
            if (jsonParser.i() == JsonToken.START_ARRAY) {
                val list = ArrayList<String>()
                while (jsonParser.A() != JsonToken.END_ARRAY) {
                    list.add(jsonParser.y())
                }
                instance.transitions_in_advance = list
            } else {
                instance.transitions_in_advance = null
            }
        } else if ("uri" == fieldName) {
            instance.uri = jsonParser.y()
        } else if ("webview_title" == fieldName) {
            instance.webview_title = jsonParser.y()
        }
    }

    /**
     * Null strings and null hint data are left out, while the three ints are always written, even
     * when 0.
     */
    override fun serialize(`object`: NodeAction, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.z()
        }
        if (`object`.action_type != null) {
            jsonGenerator.B("action_type", `object`.action_type)
        }
        jsonGenerator.s(`object`.channel_id, "channel_id")
        if (`object`.event_type != null) {
            jsonGenerator.B("event_type", `object`.event_type)
        }
        if (`object`.field != null) {
            jsonGenerator.B("field", `object`.field)
        }
        if (`object`.hint_data != null) {
            jsonGenerator.k("hint_data")
            nodeHintMapper.serialize(`object`.hint_data, jsonGenerator, true)
        }
        if (`object`.open_uri != null) {
            jsonGenerator.B("open_uri", `object`.open_uri)
        }
        jsonGenerator.s(`object`.panel_id, "panel_id")
        jsonGenerator.s(`object`.popup_id, "popup_id")
        val list = `object`.transitions_in_advance
        if (list != null) {
            val it = JsonWriterHelper.startArray(jsonGenerator, "transitions_in_advance", list)
            while (it.hasNext()) {
                // Null elements are dropped, so a round trip can shorten the list.
                val element = it.next() as String?
                if (element != null) {
                    jsonGenerator.A(element)
                }
            }
            jsonGenerator.i()
        }
        if (`object`.uri != null) {
            jsonGenerator.B("uri", `object`.uri)
        }
        if (`object`.webview_title != null) {
            jsonGenerator.B("webview_title", `object`.webview_title)
        }
        if (writeStartAndEnd) {
            jsonGenerator.j()
        }
    }
}
