/*
 * Converts an image between JSON and NodeImage. parse walks the object's fields and parseField
 * copies base_color, image_id, size and url, with size read by the NodeSize mapper. serialize
 * writes them back, leaving out null strings and a null size but always writing image_id.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodeImage$$JsonObjectMapper` : JsonMapper<NodeImage>() {
    companion object {
        private val nodeSizeMapper = LoganSquare.mapperFor(NodeSize::class.java)
    }

    /**
     * Returns null, skipping the value, when it is not an object. Unknown keys are ignored, and
     * their nested values are skipped by the loop's skipChildren.
     */
    override fun parse(jsonParser: JsonParser): NodeImage? {
        val instance = NodeImage()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodeImage, fieldName: String?, jsonParser: JsonParser) {
        if ("base_color".equals(fieldName)) {
            instance.base_color = jsonParser.getValueAsString()
        } else if ("image_id".equals(fieldName)) {
            // A JSON null, or text that is not a number, gives 0 here instead of an error.
            instance.image_id = jsonParser.getValueAsInt()
        } else if ("size".equals(fieldName)) {
            instance.size = nodeSizeMapper.parse(jsonParser)
        } else if ("url".equals(fieldName)) {
            instance.url = jsonParser.getValueAsString()
        }
    }

    override fun serialize(`object`: NodeImage, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.base_color != null) {
            jsonGenerator.writeStringField("base_color", `object`.base_color)
        }
        jsonGenerator.writeNumberField("image_id", `object`.image_id)
        if (`object`.size != null) {
            // Writes "size": {...}, with the nested mapper adding the braces.
            jsonGenerator.writeFieldName("size")
            nodeSizeMapper.serialize(`object`.size!!, jsonGenerator, true)
        }
        if (`object`.url != null) {
            jsonGenerator.writeStringField("url", `object`.url)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
