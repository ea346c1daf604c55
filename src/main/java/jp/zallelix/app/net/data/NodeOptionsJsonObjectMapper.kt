/*
 * Converts NodeOptions to and from JSON by handing each nested object to the mapper of its own
 * type. parse reads the outer object and passes each field to parseField, which gives the value to
 * the matching nested mapper. serialize writes each non-null child under its key. The three nested
 * mappers are looked up once and shared by all calls.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

public class `NodeOptions$$JsonObjectMapper` : JsonMapper<NodeOptions>() {

    @Throws(IOException::class)
    override fun parse(parser: JsonParser): NodeOptions? {
        val instance = NodeOptions()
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
            // After a nested mapper returns, the parser sits on that child's END_OBJECT, so this
            // skip does nothing there; it matters only for unread unknown values.
            parser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: NodeOptions, fieldName: String, parser: JsonParser) {
        if ("channel_header" == fieldName) {
            // The parser already sits on the value token, so a nested null or scalar makes the
            // nested parse return null.
            instance.channel_header = channelHeaderMapper.parse(parser)
        } else if ("channels" == fieldName) {
            instance.channels = channelsMapper.parse(parser)
        } else if ("notification" == fieldName) {
            instance.notification = notificationMapper.parse(parser)
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: NodeOptions, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        if (`object`.channel_header != null) {
            generator.writeFieldName("channel_header")
            // Passing true makes the nested mapper write its own braces, giving for example
            // "channels":{"new_mark_interval":1.5}.
            channelHeaderMapper.serialize(`object`.channel_header!!, generator, true)
        }
        if (`object`.channels != null) {
            generator.writeFieldName("channels")
            channelsMapper.serialize(`object`.channels!!, generator, true)
        }
        if (`object`.notification != null) {
            generator.writeFieldName("notification")
            notificationMapper.serialize(`object`.notification!!, generator, true)
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }

    companion object {
        private val notificationMapper = LoganSquare.mapperFor(NodeNotificationOptions::class.java)
        private val channelsMapper = LoganSquare.mapperFor(NodeChannelsOptions::class.java)
        private val channelHeaderMapper = LoganSquare.mapperFor(NodeChannelHeaderOptions::class.java)
    }
}
