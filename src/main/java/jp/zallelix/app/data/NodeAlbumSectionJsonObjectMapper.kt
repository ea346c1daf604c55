package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Maps NodeAlbumSection to and from JSON; keys other than "caption" and "num_of_articles" are
 * ignored.
 */
class `NodeAlbumSection$$JsonObjectMapper` : JsonMapper<NodeAlbumSection>() {

    override fun parse(node: JsonParser): NodeAlbumSection? {
        val instance = NodeAlbumSection()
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

    override fun parseField(instance: NodeAlbumSection, fieldName: String?, jsonParser: JsonParser) {
        if ("caption" == fieldName) {
            instance.caption = jsonParser.y()
        } else if ("num_of_articles" == fieldName) {
            instance.num_of_articles = jsonParser.u()
        }
    }

    override fun serialize(`object`: NodeAlbumSection, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.z()
        }
        if (`object`.caption != null) {
            jsonGenerator.B("caption", `object`.caption)
        }
        // The count is always written, even when 0, while a null caption is left out.
        jsonGenerator.s(`object`.num_of_articles, "num_of_articles")
        if (writeStartAndEnd) {
            jsonGenerator.j()
        }
    }
}
