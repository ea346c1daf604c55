/*
 * Reads and writes the data block of a page, mapping the JSON keys followed and webview_prefetch
 * onto NodePageData. It uses the same object-walking parse loop as the other page mappers. Unknown
 * keys are ignored by parseField, and parse skips their values.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodePageData$$JsonObjectMapper` : JsonMapper<NodePageData>() {
    override fun parse(jsonParser: JsonParser): NodePageData? {
        var instance = NodePageData()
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

    override fun parseField(instance: NodePageData, fieldName: String?, jsonParser: JsonParser) {
        if ("followed".equals(fieldName)) {
            // getValueAsBoolean converts non-boolean values where it can and yields false
            // otherwise, so a JSON null leaves followed false.
            instance.followed = jsonParser.valueAsBoolean
        } else if ("webview_prefetch".equals(fieldName)) {
            instance.webview_prefetch = jsonParser.valueAsString
        }
    }

    /**
     * followed is a plain Boolean and is always written, false included, while webview_prefetch is
     * omitted when null.
     */
    override fun serialize(instance: NodePageData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeBooleanField("followed", instance.followed)
        if (instance.webview_prefetch != null) {
            jsonGenerator.writeStringField("webview_prefetch", instance.webview_prefetch)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
