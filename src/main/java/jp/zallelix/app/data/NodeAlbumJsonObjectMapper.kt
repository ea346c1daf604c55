/*
 * Reads and writes NodeAlbum as JSON with Jackson's streaming API for LoganSquare. parse checks
 * for an opening object and feeds each field to parseField. serialize writes the stored fields
 * back, using the raw _title rather than the resolved title.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodeAlbum$$JsonObjectMapper` : JsonMapper<NodeAlbum>() {

    override fun parse(node: JsonParser): NodeAlbum? {
        val instance = NodeAlbum()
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
            // Skips a nested value left unread under an unknown field name.
            node.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodeAlbum, fieldName: String?, jsonParser: JsonParser) {
        if ("article_ids" == fieldName) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                val list = HashSet<Int?>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // JSON nulls are kept as null entries, and duplicate ids collapse into one
                    // because the target is a HashSet.
                    list.add(if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt())
                }
                instance._article_ids = list
            } else {
                instance._article_ids = null
            }
        } else if ("title" == fieldName) {
            instance._title = jsonParser.getValueAsString()
        } else if ("id" == fieldName) {
            instance.id = jsonParser.getValueAsInt()
        }
    }

    /**
     * Null set entries are skipped and a null _title is omitted, but id is always written, even
     * when it is 0.
     */
    override fun serialize(`object`: NodeAlbum, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val set = `object`._article_ids
        if (set != null) {
            jsonGenerator.writeFieldName("article_ids")
            jsonGenerator.writeStartArray()
            for (element in set) {
                if (element != null) {
                    jsonGenerator.writeNumber(element)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (`object`._title != null) {
            jsonGenerator.writeStringField("title", `object`._title)
        }
        jsonGenerator.writeNumberField("id", `object`.id)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
