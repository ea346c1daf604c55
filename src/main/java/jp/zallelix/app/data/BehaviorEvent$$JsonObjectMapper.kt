/*
 * Reads and writes a BehaviorEvent as JSON. Scalar fields are handled here. The nested content,
 * the device_info object and the list of actions are passed to LoganSquare mappers held once in
 * the companion object. Nested values are parsed with the same parser and written with the same
 * generator, so their tokens stay in step with this object's walk.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import json.JsonWriterHelper

class `BehaviorEvent$$JsonObjectMapper` : JsonMapper<BehaviorEvent>() {
    /**
     * The same entry steps as the other mappers: advance a fresh parser once, and return null
     * after skipping any non-object value.
     */
    override fun parse(jsonParser: JsonParser): BehaviorEvent? {
        val instance = BehaviorEvent()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // A nested mapper's parse stops on its own END_OBJECT, so the skipChildren that follows
        // finds nothing to skip and the next pass starts at the following field name.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName: String? = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        behaviorEvent: BehaviorEvent,
        str: String?,
        jsonParser: JsonParser
    ) {
        // An array gives a list with one parsed action per element, and [] gives an empty list.
        // Any other token, JSON null included, sets actions to null.
        if ("actions".equals(str, ignoreCase = false)) {
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val arrayList = ArrayList<NodeAction>()
                // nextToken moves onto each element's first token. The element mapper consumes the
                // element through its closing token, so the loop stops at END_ARRAY.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val action = actionMapper.parse(jsonParser);
                    arrayList.add(action)
                }
                behaviorEvent.actions = arrayList
                return
            }
            behaviorEvent.actions = null
            return
        }
        // The content mapper returns null for a non-object value such as JSON null, so content
        // becomes null.
        if ("content".equals(str, ignoreCase = false)) {
            behaviorEvent.content = contentMapper.parse(jsonParser);
            return
        }
        // The same delegation and null handling as content, applied through deviceMapper.
        if ("device_info".equals(str, ignoreCase = false)) {
            behaviorEvent.device_info = deviceMapper.parse(jsonParser);
            return
        }
        if ("event_type".equals(str, ignoreCase = false)) {
            behaviorEvent.event_type = jsonParser.getValueAsString()
            return
        }
        if ("movie_position".equals(str, ignoreCase = false)) {
            // movie_position is read through getValueAsLong, with JSON null mapped to null.
            behaviorEvent.movie_position = if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsLong()
            return
        }
        // JSON null gives null; any other value is read as an int.
        if ("page_panel_id".equals(str, ignoreCase = false)) {
            behaviorEvent.page_panel_id =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            return
        }
        if ("page_uri".equals(str, ignoreCase = false)) {
            behaviorEvent.page_uri = jsonParser.getValueAsString()
            return
        }
        // ts is a non-null Long. If the field is absent it keeps 0.
        if ("ts".equals(str, ignoreCase = false)) {
            behaviorEvent.ts = jsonParser.getValueAsLong()
        }
    }

    /**
     * Fields are written in a fixed order, and null fields are omitted. ts is always written, even
     * when it is 0.
     */
    override fun serialize(
        behaviorEvent: BehaviorEvent,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // null entries in the list are skipped. For example, [a, null, b] is written as a
        // two-element array. Each element gets its own braces because writeStartAndEnd is true.
        if (behaviorEvent.actions != null) {
            // writes the "actions" field name and opens the array
            val iterator: Iterator<*> =
                JsonWriterHelper.startArrayField(jsonGenerator, "actions", behaviorEvent.actions)
            while (iterator.hasNext()) {
                val nodeAction: NodeAction? = iterator.next() as NodeAction?
                if (nodeAction != null) {
                    actionMapper.serialize(nodeAction, jsonGenerator, true)
                }
            }
            // Closes the array that startArrayField opened.
            jsonGenerator.writeEndArray()
        }
        // The field name is written first. The nested serialize then supplies its own braces
        // because it is passed true.
        if (behaviorEvent.content != null) {
            jsonGenerator.writeFieldName("content")
            contentMapper.serialize(behaviorEvent.content, jsonGenerator, true)
        }
        if (behaviorEvent.device_info != null) {
            jsonGenerator.writeFieldName("device_info")
            deviceMapper.serialize(behaviorEvent.device_info, jsonGenerator, true)
        }
        if (behaviorEvent.event_type != null) {
            jsonGenerator.writeStringField("event_type", behaviorEvent.event_type)
        }
        if (behaviorEvent.movie_position != null) {
            jsonGenerator.writeNumberField("movie_position", behaviorEvent.movie_position as Long)
        }
        if (behaviorEvent.page_panel_id != null) {
            jsonGenerator.writeNumberField("page_panel_id", behaviorEvent.page_panel_id as Int)
        }
        if (behaviorEvent.page_uri != null) {
            jsonGenerator.writeStringField("page_uri", behaviorEvent.page_uri)
        }
        jsonGenerator.writeNumberField("ts", behaviorEvent.ts)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    /**
     * The mappers are looked up once, when this class is initialised, and every instance shares
     * them.
     */
    companion object {
        private val deviceMapper: JsonMapper<BehaviorDevice> =
            LoganSquare.mapperFor(BehaviorDevice::class.java)
        private val contentMapper: JsonMapper<BehaviorContent> =
            LoganSquare.mapperFor(BehaviorContent::class.java)
        private val actionMapper: JsonMapper<NodeAction> =
            LoganSquare.mapperFor(NodeAction::class.java)
    }
}
