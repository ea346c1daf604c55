package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Maps NodeAlbum to and from JSON using the keys "article_ids", "title" and "id".
 */
class `NodeAlbum$$JsonObjectMapper` : JsonMapper<NodeAlbum>() {

    override fun parse(node: JsonParser): NodeAlbum? {
        val instance = NodeAlbum()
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
            // Skips any unread value so unknown fields do not break the loop.
            node.B()
        }
        return instance
    }

    override fun parseField(instance: NodeAlbum, fieldName: String?, jsonParser: JsonParser) {
        if ("article_ids" == fieldName) {
            if (jsonParser.i() == JsonToken.START_ARRAY) {
                val list = HashSet<Int?>()
                while (jsonParser.A() != JsonToken.END_ARRAY) {
                    // JSON nulls are kept as null entries; as a set, duplicate ids collapse into
                    // one.
                    list.add(if (jsonParser.i() == JsonToken.VALUE_NULL) null else jsonParser.u())
                }
                instance._article_ids = list
            } else {
                instance._article_ids = null
            }
        } else if ("title" == fieldName) {
            instance._title = jsonParser.y()
        } else if ("id" == fieldName) {
            instance.id = jsonParser.u()
        }
    }

    override fun serialize(`object`: NodeAlbum, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.z()
        }
        val set = `object`._article_ids
        if (set != null) {
            jsonGenerator.k("article_ids")
            jsonGenerator.y()
            for (element in set) {
                // Null ids are not written, so they are lost on a round trip.
                if (element != null) {
                    jsonGenerator.q(element)
                }
            }
            jsonGenerator.i()
        }
        if (`object`._title != null) {
            jsonGenerator.B("title", `object`._title)
        }
        // The id is always written, even when 0.
        jsonGenerator.s(`object`.id, "id")
        if (writeStartAndEnd) {
            jsonGenerator.j()
        }
    }
}
