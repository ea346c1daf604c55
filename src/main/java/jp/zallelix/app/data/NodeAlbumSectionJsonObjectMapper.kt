/*
 * Reads and writes NodeAlbumSection as JSON with Jackson's streaming API. parse requires an
 * opening object, skips unread nested values after each field, and ignores unknown names.
 * serialize leaves out a null caption but always writes num_of_articles.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodeAlbumSection$$JsonObjectMapper` : JsonMapper<NodeAlbumSection>() {

    override fun parse(node: JsonParser): NodeAlbumSection? {
        val instance = NodeAlbumSection()
        if (node.getCurrentToken() == null) {
            node.nextToken()
        }
        // Input that is not an object is skipped and gives null instead of an empty section.
        if (node.getCurrentToken() != JsonToken.START_OBJECT) {
            node.skipChildren()
            return null
        }
        while (node.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = node.getCurrentName()
            node.nextToken()
            parseField(instance, fieldName, node)
            node.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodeAlbumSection, fieldName: String?, jsonParser: JsonParser) {
        if ("caption" == fieldName) {
            instance.caption = jsonParser.getValueAsString()
        } else if ("num_of_articles" == fieldName) {
            // getValueAsInt gives 0 for values it cannot convert.
            instance.num_of_articles = jsonParser.getValueAsInt()
        }
    }

    /**
     * With writeStartAndEnd false, the fields go into an object the caller has already opened.
     */
    override fun serialize(`object`: NodeAlbumSection, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.caption != null) {
            jsonGenerator.writeStringField("caption", `object`.caption)
        }
        jsonGenerator.writeNumberField("num_of_articles", `object`.num_of_articles)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
