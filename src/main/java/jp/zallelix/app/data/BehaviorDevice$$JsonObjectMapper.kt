/*
 * Reads a BehaviorDevice from a Jackson token stream and writes one back. It uses the same object
 * walk as the other mappers: position on the object, dispatch each field by exact name, then skip
 * any value that was not read. The five string fields are optional on output. tracking_enabled is
 * a non-null Boolean, so it is always written.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `BehaviorDevice$$JsonObjectMapper` : JsonMapper<BehaviorDevice>() {
    /**
     * Advances a fresh parser once. A non-object value is skipped whole and gives null.
     */
    override fun parse(jsonParser: JsonParser): BehaviorDevice? {
        val instance = BehaviorDevice()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // skipChildren after each field moves past any unread object or array value, so unknown
        // fields with nested values do not shift the walk.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName: String? = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    /**
     * Names are matched case-sensitively and unknown names are ignored. For string fields,
     * getValueAsString returns text for string tokens and its null default for JSON null or
     * non-scalar tokens.
     */
    override fun parseField(
        behaviorDevice: BehaviorDevice,
        str: String?,
        jsonParser: JsonParser
    ) {
        if ("adid".equals(str, ignoreCase = false)) {
            behaviorDevice.adid = jsonParser.getValueAsString()
            return
        }
        if ("device_category".equals(str, ignoreCase = false)) {
            behaviorDevice.device_category = jsonParser.getValueAsString()
            return
        }
        if ("device_model".equals(str, ignoreCase = false)) {
            behaviorDevice.device_model = jsonParser.getValueAsString()
            return
        }
        if ("network".equals(str, ignoreCase = false)) {
            behaviorDevice.network = jsonParser.getValueAsString()
            return
        }
        if ("os_version".equals(str, ignoreCase = false)) {
            behaviorDevice.os_version = jsonParser.getValueAsString()
            return
        }
        // tracking_enabled is read through getValueAsBoolean into a non-null Boolean; if the field is absent it
        // keeps its default of false.
        if ("tracking_enabled".equals(str, ignoreCase = false)) {
            behaviorDevice.tracking_enabled = jsonParser.getValueAsBoolean()
        }
    }

    /**
     * null strings are left out, but tracking_enabled is written unconditionally. Even a freshly
     * constructed device therefore serializes to {"tracking_enabled":false} when braces are
     * requested.
     */
    override fun serialize(
        behaviorDevice: BehaviorDevice,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (behaviorDevice.adid != null) {
            jsonGenerator.writeStringField("adid", behaviorDevice.adid)
        }
        if (behaviorDevice.device_category != null) {
            jsonGenerator.writeStringField("device_category", behaviorDevice.device_category)
        }
        if (behaviorDevice.device_model != null) {
            jsonGenerator.writeStringField("device_model", behaviorDevice.device_model)
        }
        if (behaviorDevice.network != null) {
            jsonGenerator.writeStringField("network", behaviorDevice.network)
        }
        if (behaviorDevice.os_version != null) {
            jsonGenerator.writeStringField("os_version", behaviorDevice.os_version)
        }
        jsonGenerator.writeBooleanField("tracking_enabled", behaviorDevice.tracking_enabled)
        // Closes the object only when this call opened it.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
