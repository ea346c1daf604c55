/*
 * Reads and writes NodeBackground as JSON with Jackson's streaming API. parse requires an opening
 * object and hands each field to parseField, which sets color or img and ignores other names.
 * serialize writes each string only when it is not null.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodeBackground$$JsonObjectMapper` : JsonMapper<NodeBackground>() {

    override fun parse(node: JsonParser): NodeBackground? {
        val instance = NodeBackground()
        if (node.getCurrentToken() == null) {
            node.nextToken()
        }
        // Input that is not an object is skipped and gives null.
        if (node.getCurrentToken() != JsonToken.START_OBJECT) {
            node.skipChildren()
            return null
        }
        while (node.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = node.getCurrentName()
            node.nextToken()
            parseField(instance, fieldName, node)
            // Skips a nested value left unread under an unknown field name, so the loop next sees
            // a field name.
            node.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodeBackground, fieldName: String?, jsonParser: JsonParser) {
        if ("color" == fieldName) {
            instance.color = jsonParser.getValueAsString()
        } else if ("img" == fieldName) {
            instance.img = jsonParser.getValueAsString()
        }
    }

    /**
     * With writeStartAndEnd false, the fields go into an object the caller has already opened.
     */
    override fun serialize(`object`: NodeBackground, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.color != null) {
            jsonGenerator.writeStringField("color", `object`.color)
        }
        if (`object`.img != null) {
            jsonGenerator.writeStringField("img", `object`.img)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
