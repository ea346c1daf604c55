/*
 * Reads and writes ActivityStatsModel.Data as a JSON object whose only handled key is sessions, an
 * array of ActivityStats. parse walks the object's fields and passes each one to parseField.
 * serialize writes the array element by element, and the shared ActivityStats mapper handles each
 * entry.
 */
package jp.zallelix.app.model.activity

import json.JsonWriterHelper
import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ActivityStatsModel$Data$$JsonObjectMapper` : JsonMapper<ActivityStatsModel.Data>() {
    companion object {
        /**
         * Looked up once and reused for every element, both when parsing and when writing.
         */
        private val activityStatsMapper = LoganSquare.mapperFor(ActivityStats::class.java)
    }

    override fun parse(parser: JsonParser): ActivityStatsModel.Data? {
        val instance = ActivityStatsModel.Data()
        // A fresh parser has no current token yet, so it is moved forward once before the object
        // check.
        if (parser.getCurrentToken() == null) parser.nextToken()
        // Any value other than an object is skipped whole and yields null instead of an empty
        // Data.
        return if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            null
        } else {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                val fieldName = parser.getCurrentName()
                parser.nextToken()
                parseField(instance, fieldName, parser)
                // Moves past any nested value parseField left unread, such as an unknown field's
                // object or array; after sessions the parser already sits on END_ARRAY.
                parser.skipChildren()
            }
            instance
        }
    }

    override fun parseField(instance: ActivityStatsModel.Data, fieldName: String, parser: JsonParser) {
        if ("sessions" == fieldName) {
            if (parser.getCurrentToken() === JsonToken.START_ARRAY) {
                val list = ArrayList<ActivityStats>()
                while (parser.nextToken() !== JsonToken.END_ARRAY) {
                    val lister = activityStatsMapper.parse(parser)
                    list.add(lister)
                }
                instance.sessions = list
            } else {
                // A JSON null or any other non-array value clears sessions.
                instance.sessions = null
            }
        }
    }

    override fun serialize(`object`: ActivityStatsModel.Data, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        // A caller that nests this inside an outer object passes false, and only the field is
        // written.
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        val lservices = `object`.sessions
        // A null list is left out entirely instead of being written as null; null elements inside
        // it are skipped.
        if (lservices != null) {
            // writes the field name, opens the array and hands back the element iterator
            val iterator = JsonWriterHelper.startArrayField(generator, "sessions", lservices)
            while (iterator.hasNext()) {
                val lservicesElement = iterator.next() as ActivityStats?
                if (lservicesElement != null) {
                    activityStatsMapper.serialize(lservicesElement, generator, true)
                }
            }
            generator.writeEndArray()
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
