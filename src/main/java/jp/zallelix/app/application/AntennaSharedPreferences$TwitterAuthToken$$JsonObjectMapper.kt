/*
 * Reads and writes the stored token object with a streaming JSON parser and generator. parse walks
 * one object field by field and hands each value to parseField, which fills token, tokenSecret and
 * userId and ignores any other key. serialize writes the fields back, and writeStartAndEnd chooses
 * whether the braces are written, so the fields can also go into an object that is already open.
 */
package jp.zallelix.app.application

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import jp.zallelix.app.application.AntennaSharedPreferences.TwitterAuthToken

/**
 * Maps the stored Twitter token ("twitter_auth_token") with the keys "token", "tokenSecret" and
 * "userId"; null fields are left out.
 */
class `AntennaSharedPreferences$TwitterAuthToken$$JsonObjectMapper` : JsonMapper<TwitterAuthToken>() {

    override fun parse(jp: JsonParser): TwitterAuthToken? {
        val `object` = TwitterAuthToken()
        // A fresh parser has no current token yet, so it is advanced once to the first one.
        if (jp.currentToken == null) {
            jp.nextToken()
        }
        // Input that is not an object, such as a null or an array, is skipped whole and gives null
        // rather than an empty token.
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(`object`, fieldName, jp)
            // After parseField has read a scalar this does nothing; for an object or array value
            // it moves past the nested value, so the loop stays at field level.
            jp.skipChildren()
        }
        return `object`
    }

    override fun parseField(`object`: TwitterAuthToken, field_name: String?, parser: JsonParser) {
        if ("token" == field_name) {
            `object`.token = parser.getValueAsString(null)
        } else if ("tokenSecret" == field_name) {
            `object`.tokenSecret = parser.getValueAsString(null)
        } else if ("userId" == field_name) {
            // A JSON null gives null; any other value goes through valueAsLong, so a string "42"
            // also gives 42.
            `object`.userId = if (parser.currentToken == JsonToken.VALUE_NULL) null else parser.valueAsLong
        }
    }

    override fun serialize(`object`: TwitterAuthToken, jgen: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jgen.writeStartObject()
        }
        `object`.token?.let { jgen.writeStringField("token", it) }
        `object`.tokenSecret?.let { jgen.writeStringField("tokenSecret", it) }
        `object`.userId?.let { jgen.writeNumberField("userId", it) }
        if (writeStartAndEnd) {
            jgen.writeEndObject()
        }
    }
}
