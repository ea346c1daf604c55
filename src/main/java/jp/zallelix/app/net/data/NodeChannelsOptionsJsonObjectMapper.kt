/*
 * Converts NodeChannelsOptions to and from JSON with a streaming Jackson parser and generator.
 * parse walks one object's fields and hands each to parseField, which acts only on
 * new_mark_interval; serialize writes that field back only when it is set.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

public class `NodeChannelsOptions$$JsonObjectMapper` : JsonMapper<NodeChannelsOptions>() {
    @Throws(IOException::class)
    override fun parse(parser: JsonParser): NodeChannelsOptions? {
        val instance = NodeChannelsOptions()
        // A fresh parser has no current token yet, so it is advanced to the first one.
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips any object or array value that parseField left unread, so an unknown field
            // such as "x":{"y":1} is passed over.
            parser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: NodeChannelsOptions, fieldName: String, parser: JsonParser) {
        if ("new_mark_interval" == fieldName) {
            instance.newMarkInterval = if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsDouble()
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: NodeChannelsOptions, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        // A null interval is left out rather than written as JSON null.
        if (`object`.newMarkInterval != null) {
            generator.writeNumberField("new_mark_interval", `object`.newMarkInterval!!)
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
