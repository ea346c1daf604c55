/*
 * Reads and writes the four AntennaJsonBase fields with Jackson streaming. parse moves onto the
 * object, and for each field it advances to the value, lets parseField set a known name, then
 * skips any nested value that was left unread. serialize writes the strings only when they are
 * non-null but always writes both booleans. When writeStartAndEndObject is false, the fields go
 * into an object that another mapper opened.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `AntennaJsonBase$$JsonObjectMapper` : JsonMapper<AntennaJsonBase>() {
    override fun parse(jsonParser: JsonParser): AntennaJsonBase? {
        val instance = AntennaJsonBase()
        // A fresh parser has no current token yet, so it is advanced once.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            // A value that is not an object, such as an array, is skipped whole and gives null.
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName: String = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // After a scalar this does nothing; for an object or array that was not read, it jumps
            // to the value's end so the next token is the next field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: AntennaJsonBase, fieldName: String, jsonParser: JsonParser) {
        // Unknown names change nothing. getValueAsBoolean yields false for values it cannot
        // convert.
        if ("error_message" == fieldName) {
            instance!!.error_message = jsonParser.getValueAsString()
        } else if ("maintenance" == fieldName) {
            instance!!.maintenance = jsonParser.getValueAsBoolean()
        } else if ("message" == fieldName) {
            instance!!.message = jsonParser.getValueAsString()
        } else if ("success" == fieldName) {
            instance!!.success = jsonParser.getValueAsBoolean()
        }
    }

    override fun serialize(
        instance: AntennaJsonBase,
        jsonGenerator: JsonGenerator,
        writeStartAndEndObject: Boolean
    ) {
        if (writeStartAndEndObject) {
            jsonGenerator.writeStartObject()
        }
        // Null strings are left out of the output, so parsing them back leaves those fields null.
        val errorMessage = instance!!.error_message
        if (errorMessage != null) {
            jsonGenerator.writeStringField("error_message", errorMessage)
        }
        jsonGenerator.writeBooleanField("maintenance", instance!!.maintenance)
        val message = instance!!.message
        if (message != null) {
            jsonGenerator.writeStringField("message", message)
        }
        jsonGenerator.writeBooleanField("success", instance!!.success)
        if (writeStartAndEndObject) {
            jsonGenerator.writeEndObject()
        }
    }
}
