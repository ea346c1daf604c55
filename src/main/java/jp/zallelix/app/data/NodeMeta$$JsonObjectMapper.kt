/*
 * Converts NodeMeta to and from JSON objects holding three integers. parse reads the fields in any
 * order through parseField and skips unknown keys whole. serialize always writes all three in a
 * fixed order, so absent values come back as 0.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodeMeta$$JsonObjectMapper`
    : JsonMapper<NodeMeta>()
{
    override fun parse(parser: JsonParser): NodeMeta? {
        val meta = NodeMeta()
        val token = parser.getCurrentToken()
        if (token == null) { parser.nextToken() }
        // A value that is not an object returns null rather than a zeroed NodeMeta.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(meta, fieldName, parser)
            parser.skipChildren()
        }
        return meta
    }

    override fun parseField(meta: NodeMeta, fieldName: String, parser: JsonParser) {
        if ("frame_size".equals(fieldName)) {
            // Numbers that Jackson cannot read as ints, including JSON null, become 0.
            meta.frame_size = parser.valueAsInt
        }
        else if ("height".equals(fieldName)) {
            meta.height = parser.valueAsInt
        }
        else if ("width".equals(fieldName)) {
            meta.width = parser.valueAsInt
        }
    }

    override fun serialize(meta: NodeMeta, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        // Passing false writes only the three fields into an object the caller has already opened.
        if (writeStartAndEnd) generator.writeStartObject()
        generator.writeNumberField("frame_size", meta.frame_size)
        generator.writeNumberField("height", meta.height)
        generator.writeNumberField("width", meta.width)
        if (writeStartAndEnd) generator.writeEndObject()
    }
}
