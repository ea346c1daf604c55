/*
 * Reads and writes NodeChannel as JSON with the Jackson streaming API. parse walks one object
 * field by field and hands each value to parseField. parseField fills the matching property, or
 * passes nested image, panel and page objects to mappers fetched once in the companion. serialize
 * writes the same names back. Only the raw underscore fields are read or written, so flags held in
 * the session caches never reach the JSON.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodeChannel$$JsonObjectMapper` : JsonMapper<NodeChannel>() {

    override fun parse(jsonParser: JsonParser): NodeChannel? {
        val instance = NodeChannel()
        // A fresh parser has no current token yet, so it is advanced once to reach the object's
        // opening token.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Anything other than an object, such as a JSON null or an array, is skipped whole and
        // yields null.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass starts on a field name, and the value token is then made current for
        // parseField.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skips a nested object or array that parseField left unread, e.g. an unknown field
            // holding {...}. After a scalar, or a sub-mapper parse that ended on its closing
            // brace, it does nothing.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodeChannel, fieldName: String?, jsonParser: JsonParser) {
        // Names not listed here are ignored, and a repeated name overwrites the earlier value.
        when (fieldName) {
            "channel_type" -> {
                instance._channel_type = jsonParser.valueAsString
            }
            "feature_new" -> {
                instance._feature_new = jsonParser.valueAsBoolean
            }
            "visible" -> {
                instance._visible = jsonParser.valueAsBoolean
            }
            "api" -> {
                instance.api = jsonParser.valueAsString
            }
            "blur" -> {
                instance.blur = nodeImageMapper.parse(jsonParser)
            }
            "description" -> {
                instance.description = jsonParser.valueAsString
            }
            "feature_logo" -> {
                instance.feature_logo = nodeImageMapper.parse(jsonParser)
            }
            "featured" -> {
                instance.featured = jsonParser.valueAsString
            }
            "headline" -> {
                instance.headline = nodePanelMapper.parse(jsonParser)
            }
            "id" -> {
                // valueAsInt yields 0 for a value it cannot read as an int, which the
                // session-backed flags in NodeChannel treat as having no usable id.
                instance.id = jsonParser.valueAsInt
            }
            "image" -> {
                instance.image = nodeImageMapper.parse(jsonParser)
            }
            "name" -> {
                instance.name = jsonParser.valueAsString
            }
            "name_alphabet" -> {
                instance.name_alphabet = jsonParser.valueAsString
            }
            "page" -> {
                instance.page = nodePageMapper.parse(jsonParser)
            }
            "recommended" -> {
                instance.recommended = jsonParser.valueAsBoolean
            }
            "short_description" -> {
                instance.short_description = jsonParser.valueAsString
            }
            "title" -> {
                instance.title = jsonParser.valueAsString
            }
        }
    }

    /**
     * Passing writeStartAndEnd as false lets a caller write these fields inside an object it has
     * already opened.
     */
    override fun serialize(`object`: NodeChannel, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jsonGenerator.writeStartObject()
        // Null references are left out, while id, recommended and both flags are always written.
        // Reading the output back therefore gives the same defaults as a missing field would.
        if (`object`._channel_type != null) jsonGenerator.writeStringField("channel_type", `object`._channel_type)
        jsonGenerator.writeBooleanField("feature_new", `object`._feature_new)
        jsonGenerator.writeBooleanField("visible", `object`._visible)
        if (`object`.api != null) jsonGenerator.writeStringField("api", `object`.api)
        if (`object`.blur != null) {
            jsonGenerator.writeFieldName("blur")
            nodeImageMapper.serialize(`object`.blur, jsonGenerator, true)
        }
        if (`object`.description != null) jsonGenerator.writeStringField("description", `object`.description)
        if (`object`.feature_logo != null) {
            jsonGenerator.writeFieldName("feature_logo")
            nodeImageMapper.serialize(`object`.feature_logo, jsonGenerator, true)
        }
        if (`object`.featured != null) jsonGenerator.writeStringField("featured", `object`.featured)
        if (`object`.headline != null) {
            jsonGenerator.writeFieldName("headline")
            nodePanelMapper.serialize(`object`.headline, jsonGenerator, true)
        }
        jsonGenerator.writeNumberField("id", `object`.id)
        if (`object`.image != null) {
            jsonGenerator.writeFieldName("image")
            nodeImageMapper.serialize(`object`.image, jsonGenerator, true)
        }
        if (`object`.name != null) jsonGenerator.writeStringField("name", `object`.name)
        if (`object`.name_alphabet != null) jsonGenerator.writeStringField("name_alphabet", `object`.name_alphabet)
        if (`object`.page != null) {
            jsonGenerator.writeFieldName("page")
            nodePageMapper.serialize(`object`.page, jsonGenerator, true)
        }
        jsonGenerator.writeBooleanField("recommended", `object`.recommended)
        if (`object`.short_description != null) jsonGenerator.writeStringField("short_description", `object`.short_description)
        if (`object`.title != null) jsonGenerator.writeStringField("title", `object`.title)
        if (writeStartAndEnd) jsonGenerator.writeEndObject()
    }

    companion object {
        private val nodePanelMapper = LoganSquare.mapperFor(NodePanel::class.java)
        private val nodeImageMapper = LoganSquare.mapperFor(NodeImage::class.java)
        private val nodePageMapper = LoganSquare.mapperFor(NodePage::class.java)
    }
}
