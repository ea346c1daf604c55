/*
 * Converts a hint between JSON and NodeHint with Jackson streaming calls. parse steps through the
 * object's fields and parseField stores each known key. The three text lines go through
 * SerializableConverter, execute_action through the NodeAction mapper and post_hint through a
 * NodeHint mapper, so hints can nest one inside another. serialize writes the same keys back and
 * leaves out any that are null, except the three lines, whose output is left to the converter.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodeHint$$JsonObjectMapper` : JsonMapper<NodeHint>() {
    companion object {
        private val stringOrStyledTextTypeConverter = SerializableConverter()
        private val nodeHintMapper = LoganSquare.mapperFor(NodeHint::class.java)
        private val nodeActionMapper = LoganSquare.mapperFor(NodeAction::class.java)
    }

    /**
     * Returns null, after skipping the value, when the current token is not the start of an
     * object. A parser that is not yet positioned is first advanced once.
     */
    override fun parse(jsonParser: JsonParser): NodeHint? {
        val instance = NodeHint()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Discards any nested structure that parseField did not consume, for example an object
            // under an unknown key, so the next iteration lands on a field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodeHint, fieldName: String?, jsonParser: JsonParser) {
        if ("indicator_direction".equals(fieldName)) {
            instance._indicator_direction = jsonParser.getValueAsString()
        } else if ("line1".equals(fieldName)) {
            // The converter reads the value at the current token and decides what type it
            // produces. NodeHint.getLineText later keeps only NodeStyledText or String results.
            instance._line1 = stringOrStyledTextTypeConverter.parse(jsonParser)
        } else if ("line2".equals(fieldName)) {
            instance._line2 = stringOrStyledTextTypeConverter.parse(jsonParser)
        } else if ("line3".equals(fieldName)) {
            instance._line3 = stringOrStyledTextTypeConverter.parse(jsonParser)
        } else if ("position".equals(fieldName)) {
            instance._position = jsonParser.getValueAsString()
        } else if ("button_text".equals(fieldName)) {
            instance.button_text = jsonParser.getValueAsString()
        } else if ("close_url".equals(fieldName)) {
            instance.close_url = jsonParser.getValueAsString()
        } else if ("execute_action".equals(fieldName)) {
            instance.execute_action = nodeActionMapper.parse(jsonParser)
        } else if ("execute_url".equals(fieldName)) {
            instance.execute_url = jsonParser.getValueAsString()
        } else if ("hide_url".equals(fieldName)) {
            instance.hide_url = jsonParser.getValueAsString()
        } else if ("hint_id".equals(fieldName)) {
            instance.hint_id = jsonParser.getValueAsString()
        } else if ("post_hint".equals(fieldName)) {
            // A nested hint is parsed by a NodeHint mapper, so a chain of post_hint objects is
            // read to its full depth.
            instance.post_hint = nodeHintMapper.parse(jsonParser)
        } else if ("view_url".equals(fieldName)) {
            instance.view_url = jsonParser.getValueAsString()
        }
    }

    override fun serialize(`object`: NodeHint, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`._indicator_direction != null) {
            jsonGenerator.writeStringField("indicator_direction", `object`._indicator_direction)
        }
        // These three calls run even when the line is null. The converter receives the field name
        // and the true flag and decides what to emit.
        stringOrStyledTextTypeConverter.serialize(`object`._line1, "line1", true, jsonGenerator)
        stringOrStyledTextTypeConverter.serialize(`object`._line2, "line2", true, jsonGenerator)
        stringOrStyledTextTypeConverter.serialize(`object`._line3, "line3", true, jsonGenerator)
        if (`object`._position != null) {
            jsonGenerator.writeStringField("position", `object`._position)
        }
        if (`object`.button_text != null) {
            jsonGenerator.writeStringField("button_text", `object`.button_text)
        }
        if (`object`.close_url != null) {
            jsonGenerator.writeStringField("close_url", `object`.close_url)
        }
        if (`object`.execute_action != null) {
            // The field name is written here and the nested mapper is told to write its own
            // braces, producing "execute_action": {...}.
            jsonGenerator.writeFieldName("execute_action")
            nodeActionMapper.serialize(`object`.execute_action!!, jsonGenerator, true)
        }
        if (`object`.execute_url != null) {
            jsonGenerator.writeStringField("execute_url", `object`.execute_url)
        }
        if (`object`.hide_url != null) {
            jsonGenerator.writeStringField("hide_url", `object`.hide_url)
        }
        if (`object`.hint_id != null) {
            jsonGenerator.writeStringField("hint_id", `object`.hint_id)
        }
        if (`object`.post_hint != null) {
            jsonGenerator.writeFieldName("post_hint")
            // The recursion ends at the first hint whose post_hint is null.
            nodeHintMapper.serialize(`object`.post_hint!!, jsonGenerator, true)
        }
        if (`object`.view_url != null) {
            jsonGenerator.writeStringField("view_url", `object`.view_url)
        }
        // Closes the object only when this call opened it above.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
