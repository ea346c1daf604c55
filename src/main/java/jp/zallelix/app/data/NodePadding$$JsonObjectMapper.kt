/*
 * Converts NodePadding to and from JSON objects holding four integer edges. parse accepts the
 * fields in any order and ignores unknown keys. serialize always writes bottom, left, right and
 * top, so a padding read from {"top":4} is written back with the other three set to 0.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodePadding$$JsonObjectMapper`
    : JsonMapper<NodePadding>()
{
    override fun parse(parser: JsonParser): NodePadding? {
        val padding = NodePadding()
        val token = parser.getCurrentToken()
        if (token == null) {
            parser.nextToken()
        }
        // A value that is not an object, including null, gives null rather than a zero padding.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(padding, fieldName, parser)
            // Steps over a nested object or array under any key, which keeps the loop on field
            // names.
            parser.skipChildren()
        }
        return padding
    }

    override fun parseField(padding: NodePadding, fieldName: String, parser: JsonParser) {
        if ("bottom".equals(fieldName)) {
            // Values that Jackson cannot read as ints become 0.
            padding.bottom = parser.valueAsInt
        }
        else if ("left".equals(fieldName)) {
            padding.left = parser.valueAsInt
        }
        else if ("right".equals(fieldName)) {
            padding.right = parser.valueAsInt
        }
        else if ("top".equals(fieldName)) {
            padding.top = parser.valueAsInt
        }
    }

    override fun serialize(padding: NodePadding, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) generator.writeStartObject()
        generator.writeNumberField("bottom", padding.bottom)
        generator.writeNumberField("left", padding.left)
        generator.writeNumberField("right", padding.right)
        generator.writeNumberField("top", padding.top)
        if (writeStartAndEnd) generator.writeEndObject()
    }
}
