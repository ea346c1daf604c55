/*
 * Converts NodeNotificationOptions to and from JSON with a streaming Jackson parser and generator.
 * parse walks one object's fields and passes each to parseField, which reads only setting_visible;
 * serialize writes that flag back only when it is set.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

public class `NodeNotificationOptions$$JsonObjectMapper` : JsonMapper<NodeNotificationOptions>() {
    @Throws(IOException::class)
    override fun parse(parser: JsonParser): NodeNotificationOptions? {
        val instance = NodeNotificationOptions()
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        // Anything but an object, such as a bare true or null, is skipped whole and yields null
        // instead of an instance.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(instance, fieldName, parser)
            parser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: NodeNotificationOptions, fieldName: String, parser: JsonParser) {
        // JSON null keeps the flag null; any other token goes through getValueAsBoolean, so the
        // string "true" gives true.
        if ("setting_visible" == fieldName) {
            instance.settingVisible = if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsBoolean()
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: NodeNotificationOptions, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        if (`object`.settingVisible != null) {
            generator.writeBooleanField("setting_visible", `object`.settingVisible!!)
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
