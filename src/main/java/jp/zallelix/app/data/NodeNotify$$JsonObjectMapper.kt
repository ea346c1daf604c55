/*
 * Maps NodeNotify to and from JSON, with start_at handled by the Date converter registered with
 * LoganSquare. parse advances onto the object, returns null for any value that is not an object,
 * and passes each field to parseField while skipping unknown nested values. serialize writes
 * content, id, start_at and title. It leaves out null ones but always writes id.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.typeconverters.TypeConverter
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.util.Date

class `NodeNotify$$JsonObjectMapper`
    : JsonMapper<NodeNotify>()
{
    override fun parse(parser: JsonParser): NodeNotify? {
        val notify = NodeNotify()
        val token = parser.getCurrentToken()
        if (token == null) { parser.nextToken() }
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(notify, fieldName, parser)
            parser.skipChildren()
        }
        return notify
    }

    override fun parseField(notify: NodeNotify, fieldName: String, parser: JsonParser) {
        if ("content".equals(fieldName)) {
            notify.content = parser.valueAsString
        }
        else if ("id".equals(fieldName)) {
            notify.id = parser.valueAsInt
        }
        else if ("start_at".equals(fieldName)) {
            // The Date form expected here is whatever the registered converter parses.
            notify.start_at = (getDateTypeConverter().parse(parser))
        }
        else if ("title".equals(fieldName)) {
            notify.title = parser.valueAsString
        }
    }

    override fun serialize(notify: NodeNotify, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) generator.writeStartObject()
        val content = notify.content
        if (content != null) {
            generator.writeStringField("content", content)
        }
        generator.writeNumberField("id", notify.id)
        val start_at = notify.start_at
        if (start_at != null) {
            // Passing true makes the converter write the "start_at" name itself, so no
            // writeFieldName call comes before it.
            getDateTypeConverter().serialize(start_at, "start_at", true, generator)
        }
        val title = notify.title
        if (title != null) {
            generator.writeStringField("title", title)
        }
        if (writeStartAndEnd) generator.writeEndObject()
    }

    companion object
    {
        // Cached after the first lookup and shared by parse and serialize.
        private var dateTypeConverter: TypeConverter<Date>? = null

        private fun getDateTypeConverter(): TypeConverter<Date> {
            // Looked up on first use, so the converter is fetched only once a start_at value is
            // read or written.
            if (dateTypeConverter == null) {
                dateTypeConverter = LoganSquare.typeConverterFor(Date::class.java)
            }
            return dateTypeConverter!!
        }
    }
}
