/*
 * Reads a BehaviorContent from a Jackson token stream and writes one back as JSON. parse positions
 * the parser on an object, walks it one field at a time, and hands each value to parseField.
 * parseField matches the name and stores the value on the instance. serialize writes only the
 * fields that are non-null, in a fixed order, and can either emit the surrounding braces itself or
 * add its fields to an object the caller has already opened.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Works only on BehaviorContent's public fields and keeps no state between calls, so one instance
 * can serve any number of parses.
 */
class `BehaviorContent$$JsonObjectMapper` : JsonMapper<BehaviorContent>() {
    /**
     * A fresh parser has no current token yet, so it is advanced once. A value that is not an
     * object, such as an array or a number, is consumed whole by skipChildren and the method
     * returns null instead of a partly filled instance.
     */
    override fun parse(jsonParser: JsonParser): BehaviorContent? {
        val instance = BehaviorContent()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass starts on a FIELD_NAME, steps onto its value and dispatches it. skipChildren
        // afterwards passes over any object or array value that parseField did not read. For
        // example, an unknown "extra": {"a": 1} is skipped whole, so the next pass lands on the
        // following field name; for a scalar value it does nothing.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName: String? = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    /**
     * Field names are compared case-sensitively, and the first match stores its value and returns.
     * A name that matches nothing, such as "Album_ID", leaves the instance unchanged. A value that
     * Jackson cannot convert to an int yields its default of 0 rather than an error.
     */
    override fun parseField(
        behaviorContent: BehaviorContent,
        str: String?,
        jsonParser: JsonParser
    ) {
        // JSON null clears the id; any other token is read through getValueAsInt.
        if ("album_id".equals(str, ignoreCase = false)) {
            behaviorContent.album_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("article_id".equals(str, ignoreCase = false)) {
            behaviorContent.article_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("brand_id".equals(str, ignoreCase = false)) {
            behaviorContent.brand_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("channel_id".equals(str, ignoreCase = false)) {
            behaviorContent.channel_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("cover_id".equals(str, ignoreCase = false)) {
            behaviorContent.cover_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("image_id".equals(str, ignoreCase = false)) {
            behaviorContent.image_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("keyword".equals(str, ignoreCase = false)) {
            // String fields are read through getValueAsString with no null check of their own,
            // unlike the numeric fields.
            behaviorContent.keyword = jsonParser.getValueAsString()
            return
        }
        if ("magazine_id".equals(str, ignoreCase = false)) {
            behaviorContent.magazine_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("origin_page_uri".equals(str, ignoreCase = false)) {
            behaviorContent.origin_page_uri = jsonParser.getValueAsString()
            return
        }
        if ("panel_component_id".equals(str, ignoreCase = false)) {
            behaviorContent.panel_component_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("paragraph_id".equals(str, ignoreCase = false)) {
            behaviorContent.paragraph_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("tutorial_name".equals(str, ignoreCase = false)) {
            // As the last branch it needs no return. It has the same getValueAsString reading as
            // the other string fields.
            behaviorContent.tutorial_name = jsonParser.getValueAsString()
        }
    }

    /**
     * A null field is omitted rather than written as JSON null, so after a round trip it is still
     * null. With writeStartAndEnd false, the caller must have opened the object and must close it.
     */
    override fun serialize(
        behaviorContent: BehaviorContent,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Each id is read once into a local, so the value that passed the null check is the one
        // written.
        val album_id: Int? = behaviorContent.album_id
        if (album_id != null) {
            jsonGenerator.writeNumberField("album_id", album_id.toInt())
        }
        val article_id: Int? = behaviorContent.article_id
        if (article_id != null) {
            jsonGenerator.writeNumberField("article_id", article_id.toInt())
        }
        val brand_id: Int? = behaviorContent.brand_id
        if (brand_id != null) {
            jsonGenerator.writeNumberField("brand_id", brand_id.toInt())
        }
        val channel_id: Int? = behaviorContent.channel_id
        if (channel_id != null) {
            jsonGenerator.writeNumberField("channel_id", channel_id.toInt())
        }
        val cover_id: Int? = behaviorContent.cover_id
        if (cover_id != null) {
            jsonGenerator.writeNumberField("cover_id", cover_id.toInt())
        }
        val image_id: Int? = behaviorContent.image_id
        if (image_id != null) {
            jsonGenerator.writeNumberField("image_id", image_id.toInt())
        }
        if (behaviorContent.keyword != null) {
            jsonGenerator.writeStringField("keyword", behaviorContent.keyword)
        }
        val magazine_id: Int? = behaviorContent.magazine_id
        if (magazine_id != null) {
            jsonGenerator.writeNumberField("magazine_id", magazine_id.toInt())
        }
        if (behaviorContent.origin_page_uri != null) {
            jsonGenerator.writeStringField(
                "origin_page_uri",
                behaviorContent.origin_page_uri
            )
        }
        val panel_component_id: Int? = behaviorContent.panel_component_id
        if (panel_component_id != null) {
            jsonGenerator.writeNumberField("panel_component_id", panel_component_id.toInt())
        }
        val paragraph_id: Int? = behaviorContent.paragraph_id
        if (paragraph_id != null) {
            jsonGenerator.writeNumberField("paragraph_id", paragraph_id.toInt())
        }
        if (behaviorContent.tutorial_name != null) {
            jsonGenerator.writeStringField(
                "tutorial_name",
                behaviorContent.tutorial_name
            )
        }
        // Closes the object only if this call opened it, keeping the braces balanced.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
