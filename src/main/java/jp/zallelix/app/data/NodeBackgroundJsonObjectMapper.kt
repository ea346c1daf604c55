package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Maps NodeBackground to and from JSON; keys other than "color" and "img" are ignored.
 */
class `NodeBackground$$JsonObjectMapper` : JsonMapper<NodeBackground>() {

    override fun parse(node: JsonParser): NodeBackground? {
        val instance = NodeBackground()
        if (node.i() == null) {
            node.A()
        }
        // A non-object value is skipped and yields null.
        if (node.i() != JsonToken.START_OBJECT) {
            node.B()
            return null
        }
        while (node.A() != JsonToken.END_OBJECT) {
            val fieldName = node.d()
            node.A()
            parseField(instance, fieldName, node)
            // Skips any unread value before the next field name.
            node.B()
        }
        return instance
    }

    override fun parseField(instance: NodeBackground, fieldName: String?, jsonParser: JsonParser) {
        if ("color" == fieldName) {
            instance.color = jsonParser.y()
        } else if ("img" == fieldName) {
            instance.img = jsonParser.y()
        }
    }

    override fun serialize(`object`: NodeBackground, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.z()
        }
        // Null fields are left out, so an empty background serializes to an empty object.
        if (`object`.color != null) {
            jsonGenerator.B("color", `object`.color)
        }
        if (`object`.img != null) {
            jsonGenerator.B("img", `object`.img)
        }
        if (writeStartAndEnd) {
            jsonGenerator.j()
        }
    }
}
