/*
 * Maps the header object of a page between JSON and NodePageHeader: parse walks the object's
 * fields and parseField handles each known key. The header_type key is stored raw in _headerType,
 * and NodePageHeader converts it to an enum later. Non-object input yields null, and serialize
 * writes only non-null strings.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodePageHeader$$JsonObjectMapper` : JsonMapper<NodePageHeader>() {
    override fun parse(jsonParser: JsonParser): NodePageHeader? {
        var instance = NodePageHeader()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodePageHeader, fieldName: String?, jsonParser: JsonParser) {
        if ("header_type".equals(fieldName)) {
            // getValueAsString gives null for a JSON null and text for numbers or booleans, so a
            // header_type of 5 is stored as the string 5.
            instance._headerType = jsonParser.valueAsString
        } else if ("page_title".equals(fieldName)) {
            instance.page_title = jsonParser.valueAsString
        }
    }

    override fun serialize(instance: NodePageHeader, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (instance._headerType != null) {
            jsonGenerator.writeStringField("header_type", instance._headerType)
        }
        if (instance.page_title != null) {
            jsonGenerator.writeStringField("page_title", instance.page_title)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
