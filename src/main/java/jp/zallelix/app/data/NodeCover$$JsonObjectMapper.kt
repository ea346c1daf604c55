/*
 * Converts a cover between JSON and NodeCover using Jackson streaming calls. parse walks the
 * object's fields in order and hands each value to parseField, which copies known keys into the
 * instance and leaves unknown keys untouched. Nested panels go through the shared NodePanel
 * mapper. serialize writes the fields back in a fixed order: nullable values that are null are
 * left out, but the primitive ones are always written, so a missing publish_count comes back out
 * as 0.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import json.JsonWriterHelper

class `NodeCover$$JsonObjectMapper` : JsonMapper<NodeCover>() {
    companion object {
        private val nodePanelMapper = LoganSquare.mapperFor(NodePanel::class.java)
    }

    /**
     * Returns null, after skipping the value, when the current token is not an object start. The
     * first nextToken call is only needed when the parser has not yet been advanced onto any
     * token.
     */
    override fun parse(jsonParser: JsonParser): NodeCover? {
        val instance = NodeCover()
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
            // Skips whatever nested object or array parseField left unread, such as the value of
            // an unknown key, so the loop resumes at the next field name. After a fully read
            // panels array this does nothing, because the current token is then END_ARRAY.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NodeCover, fieldName: String?, jsonParser: JsonParser) {
        if ("closable".equals(fieldName)) {
            // JSON null keeps null here, unlike footer_no_image below, where getValueAsBoolean
            // turns a JSON null into false.
            instance._closable = if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.getValueAsBoolean() else null
        } else if ("cover_min_duration".equals(fieldName)) {
            instance._cover_min_duration = if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.getValueAsDouble() else null
        } else if ("end_at".equals(fieldName)) {
            instance._end_at = jsonParser.getValueAsString()
        } else if ("footer_no_image".equals(fieldName)) {
            instance._footer_no_image = jsonParser.getValueAsBoolean()
        } else if ("publish_count".equals(fieldName)) {
            instance._publish_count = jsonParser.getValueAsInt()
        } else if ("publish_window".equals(fieldName)) {
            instance._publish_window = jsonParser.getValueAsInt()
        } else if ("start_at".equals(fieldName)) {
            instance._start_at = jsonParser.getValueAsString()
        } else if ("cover_id".equals(fieldName)) {
            instance.cover_id = jsonParser.getValueAsInt()
        } else if ("panels".equals(fieldName)) {
            // Any value that is not an array, including JSON null, sets panels to null rather than
            // leaving an older list in place. Each array element is parsed by the NodePanel mapper
            // in order.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                val list = ArrayList<NodePanel>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(nodePanelMapper.parse(jsonParser))
                }
                instance.panels = list
            } else {
                instance.panels = null
            }
        } else if ("priority".equals(fieldName)) {
            instance.priority = jsonParser.getValueAsInt()
        }
    }

    override fun serialize(`object`: NodeCover, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // Passing false lets a caller write these fields into an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`._closable != null) {
            jsonGenerator.writeBooleanField("closable", `object`._closable!!)
        }
        if (`object`._cover_min_duration != null) {
            jsonGenerator.writeNumberField("cover_min_duration", `object`._cover_min_duration!!)
        }
        if (`object`._end_at != null) {
            jsonGenerator.writeStringField("end_at", `object`._end_at)
        }
        jsonGenerator.writeBooleanField("footer_no_image", `object`._footer_no_image)
        jsonGenerator.writeNumberField("publish_count", `object`._publish_count)
        jsonGenerator.writeNumberField("publish_window", `object`._publish_window)
        if (`object`._start_at != null) {
            jsonGenerator.writeStringField("start_at", `object`._start_at)
        }
        jsonGenerator.writeNumberField("cover_id", `object`.cover_id)
        if (`object`.panels != null) {
            // JsonWriterHelper.startArrayField is given the "panels" name and list and returns the
            // iterator walked below. The array is closed here with writeEndArray.
            val lappanelsIter = JsonWriterHelper.startArrayField(jsonGenerator, "panels", `object`.panels)
            while (lappanelsIter.hasNext()) {
                val lappanels = lappanelsIter.next() as NodePanel?
                if (lappanels != null) {
                    nodePanelMapper.serialize(lappanels, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        jsonGenerator.writeNumberField("priority", `object`.priority)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
