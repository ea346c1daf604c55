/*
 * Reads and writes NodeLayout trees as JSON through Jackson's streaming API. parse moves onto an
 * object, hands each field's value to parseField, and then skips whatever parseField left unread.
 * serialize writes the fields back in a fixed order. The children, meta and style values go
 * through mappers fetched from LoganSquare once and held in the companion, so child nodes recurse
 * through the NodeLayout mapper to any depth. Unknown keys are dropped on read, and null
 * references are left out on write.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import json.JsonWriterHelper

class `NodeLayout$$JsonObjectMapper`
    : JsonMapper<NodeLayout>()
{
    companion object
    {
        private val JP_ANTENNA_APP_DATA_NODELAYOUT__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeLayout::class.java)
        private val JP_ANTENNA_APP_DATA_NODEMETA__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeMeta::class.java)
        private val JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeStyle::class.java)
    }

    override fun parse(parser: JsonParser): NodeLayout?
    {
        val layout = NodeLayout()
        val token = parser.getCurrentToken()
        // A fresh parser has no current token yet, so it is advanced once. A parser that a caller
        // has already placed on the object is used as it is.
        if (token == null) {
            parser.nextToken()
        }
        // Any value that is not an object, such as a JSON null, is skipped and yields null rather
        // than an empty layout.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(layout, fieldName, parser)
            // Moves past any object or array that parseField did not consume, so the next
            // nextToken lands on a field name. For a scalar value it does nothing.
            parser.skipChildren()
        }
        return layout
    }

    override fun parseField(layout: NodeLayout, fieldName: String, parser: JsonParser) {
        if ("children".equals(fieldName)) {
            // A value that is not an array, such as null, clears children. Example:
            // [{"index":2},{"name":"x"}] gives two nodes, and the second has index 0.
            if (parser.currentToken == JsonToken.START_ARRAY) {
                val list = ArrayList<NodeLayout>()
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(JP_ANTENNA_APP_DATA_NODELAYOUT__JSONOBJECTMAPPER.parse(parser))
                }
                layout.children = list
            }
            else {
                layout.children = null
            }
        }
        else if ("index".equals(fieldName)) {
            layout.index = parser.valueAsInt
        }
        else if ("meta".equals(fieldName)) {
            layout.meta = (JP_ANTENNA_APP_DATA_NODEMETA__JSONOBJECTMAPPER.parse(parser))
        }
        else if ("name".equals(fieldName)) {
            layout.name = parser.valueAsString
        }
        else if ("style".equals(fieldName)) {
            layout.style = (JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.parse(parser))
        }
    }

    override fun serialize(layout: NodeLayout, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        // With false, the caller has already opened the object, so only the fields are written.
        if (writeStartAndEnd) generator.writeStartObject()
        val children = layout.children
        if (children != null) {
            // writes the field name, opens the array and hands back the list's iterator
            val iterator = JsonWriterHelper.startArrayField(generator, "children", children)
            while (iterator.hasNext()) {
                val element = iterator.next() as NodeLayout?
                if (element != null) {
                    JP_ANTENNA_APP_DATA_NODELAYOUT__JSONOBJECTMAPPER.serialize(element, generator, true)
                }
            }
            generator.writeEndArray()
        }
        // index is always written, so a layout read without one is written back with 0.
        generator.writeNumberField("index", layout.index)
        val meta = layout.meta
        if (meta != null) {
            generator.writeFieldName("meta")
            JP_ANTENNA_APP_DATA_NODEMETA__JSONOBJECTMAPPER.serialize(meta, generator, true)
        }
        val name = layout.name
        if (name != null) {
            generator.writeStringField("name", name)
        }
        val style = layout.style
        if (style != null) {
            generator.writeFieldName("style")
            JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.serialize(style, generator, true)
        }
        if (writeStartAndEnd) generator.writeEndObject()
    }
}
