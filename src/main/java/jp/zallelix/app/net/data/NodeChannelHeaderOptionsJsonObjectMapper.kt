/*
 * Reads and writes NodeChannelHeaderOptions as JSON for LoganSquare, covering five keys: type,
 * clip, magazine_follow, push_notifications and timeline. parse walks the object key by key and
 * calls parseField on each value. serialize writes only the fields that are set. No base mapper is
 * consulted, so fields of the JsonObjectBase parent are neither read nor written here.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

class `NodeChannelHeaderOptions$$JsonObjectMapper` : JsonMapper<NodeChannelHeaderOptions>() {

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun parse(parser: JsonParser): NodeChannelHeaderOptions? {
        val instance = NodeChannelHeaderOptions()
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            // Returns null for any non-object value, such as JSON null or an array.
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // parseField ignores unknown keys, so this call is what steps over an unknown key's
            // nested object or array.
            parser.skipChildren()
        }
        return instance
    }

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun parseField(
        instance: NodeChannelHeaderOptions,
        fieldName: String,
        parser: JsonParser,
    ) {
        // Keys other than these five are dropped without error.
        if ("type" == fieldName) {
            // The raw string is kept rather than resolved to a HeaderDesign, so an unrecognized
            // type still round-trips. The lookup happens later in the type getter.
            instance._type = parser.getValueAsString()
        } else if ("clip" == fieldName) {
            // A JSON null keeps null, meaning unset. Otherwise getValueAsBoolean gives true for
            // true or a non-zero integer, e.g. 1 becomes true and 0 becomes false.
            instance.clip = if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsBoolean()
        } else if ("magazine_follow" == fieldName) {
            instance.magazineFollow = if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsBoolean()
        } else if ("push_notifications" == fieldName) {
            instance.pushNotifications = if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsBoolean()
        } else if ("timeline" == fieldName) {
            instance.timeline = if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsBoolean()
        }
    }

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun serialize(
        instance: NodeChannelHeaderOptions,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        // With writeStartAndEnd false, the fields go into an object the caller has already opened.
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        // Only non-null fields are written, so an unset flag stays absent rather than appearing as
        // false or null in the output.
        val type = instance._type
        if (type != null) {
            generator.writeStringField("type", type)
        }
        val clip = instance.clip
        if (clip != null) {
            generator.writeBooleanField("clip", clip)
        }
        val magazineFollow = instance.magazineFollow
        if (magazineFollow != null) {
            generator.writeBooleanField("magazine_follow", magazineFollow)
        }
        val pushNotifications = instance.pushNotifications
        if (pushNotifications != null) {
            generator.writeBooleanField("push_notifications", pushNotifications)
        }
        val timeline = instance.timeline
        if (timeline != null) {
            generator.writeBooleanField("timeline", timeline)
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
