/*
 * Maps NodeMovie to and from JSON, including the raw auto_play, full_play and long_caution values.
 * NodeMovie keeps these in underscore-prefixed fields and interprets them later. parse walks the
 * object's fields and sends each one to parseField, skipping unknown or leftover nested values.
 * serialize writes the fields back under the same JSON keys. Both full_size and short_size go
 * through one NodeSize mapper, fetched from LoganSquare and kept in the companion.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodeMovie$$JsonObjectMapper`
    : JsonMapper<NodeMovie>()
{
    companion object {
        /**
         * Shared by full_size and short_size, and fetched once when the companion is initialised.
         */
        private val JP_ANTENNA_APP_DATA_NODESIZE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeSize::class.java)
    }

    override fun parse(parser: JsonParser): NodeMovie? {
        val movie = NodeMovie()
        val token = parser.getCurrentToken()
        // Advances a fresh parser onto its first token. A parser already on the object is left in
        // place.
        if (token == null) { parser.nextToken() }
        // A null or a scalar in place of a movie object yields null.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(movie, fieldName, parser)
            // Skips any object or array value that parseField did not consume, such as an unknown
            // nested field.
            parser.skipChildren()
        }
        return movie
    }

    override fun parseField(movie: NodeMovie, fieldName: String, parser: JsonParser) {
        if ("auto_play".equals(fieldName)) {
            // Stored as raw text. NodeMovie.autoPlay turns it into a LoopMode on first use.
            movie._auto_play = parser.valueAsString
        }
        else if ("full_play".equals(fieldName)) {
            movie._full_play = parser.valueAsString
        }
        else if ("long_caution".equals(fieldName)) {
            // Jackson gives false for values it cannot read as a boolean, including null.
            movie._long_caution = parser.valueAsBoolean
        }
        else if ("angle".equals(fieldName)) {
            movie.angle = parser.valueAsString
        }
        else if ("full_page_panel_component_id".equals(fieldName)) {
            movie.full_page_panel_component_id = parser.valueAsInt
        }
        else if ("full_page_uri".equals(fieldName)) {
            movie.full_page_uri = parser.valueAsString
        }
        else if ("full_size".equals(fieldName)) {
            movie.full_size = (JP_ANTENNA_APP_DATA_NODESIZE__JSONOBJECTMAPPER.parse(parser))
        }
        else if ("full_url".equals(fieldName)) {
            movie.full_url = parser.valueAsString
        }
        else if ("next_button_text".equals(fieldName)) {
            movie.next_button_text = parser.valueAsString
        }
        else if ("player_panel_component_id".equals(fieldName)) {
            movie.player_panel_component_id = parser.valueAsInt
        }
        else if ("short_size".equals(fieldName)) {
            movie.short_size = (JP_ANTENNA_APP_DATA_NODESIZE__JSONOBJECTMAPPER.parse(parser))
        }
        else if ("short_url".equals(fieldName)) {
            movie.short_url = parser.valueAsString
        }
    }

    override fun serialize(movie: NodeMovie, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        // With false, only the fields are written, for a caller that has already opened the
        // object.
        if (writeStartAndEnd) generator.writeStartObject()
        val _auto_play = movie._auto_play
        if (_auto_play != null) {
            generator.writeStringField("auto_play", _auto_play)
        }
        val _full_play = movie._full_play
        if (_full_play != null) {
            generator.writeStringField("full_play", _full_play)
        }
        // long_caution and both panel component ids are always written. Their defaults of false
        // and 0 therefore appear in the output even when the input lacked them.
        generator.writeBooleanField("long_caution", movie._long_caution)
        val angle = movie.angle
        if (angle != null) {
            generator.writeStringField("angle", angle)
        }
        generator.writeNumberField("full_page_panel_component_id", movie.full_page_panel_component_id)
        val full_page_uri = movie.full_page_uri
        if (full_page_uri != null) {
            generator.writeStringField("full_page_uri", full_page_uri)
        }
        val full_size = movie.full_size
        if (full_size != null) {
            // The field name is written here. The nested mapper adds its own braces because it is
            // passed true.
            generator.writeFieldName("full_size")
            JP_ANTENNA_APP_DATA_NODESIZE__JSONOBJECTMAPPER.serialize(full_size, generator, true)
        }
        val full_url = movie.full_url
        if (full_url != null) {
            generator.writeStringField("full_url", full_url)
        }
        val next_button_text = movie.next_button_text
        if (next_button_text != null) {
            generator.writeStringField("next_button_text", next_button_text)
        }
        generator.writeNumberField("player_panel_component_id", movie.player_panel_component_id)
        val short_size = movie.short_size
        if (short_size != null) {
            generator.writeFieldName("short_size")
            JP_ANTENNA_APP_DATA_NODESIZE__JSONOBJECTMAPPER.serialize(short_size, generator, true)
        }
        val short_url = movie.short_url
        if (short_url != null) {
            generator.writeStringField("short_url", short_url)
        }
        if (writeStartAndEnd) generator.writeEndObject()
    }
}
