/*
 * Reads and writes NodeComponent as JSON with the Jackson streaming API, using the same parse loop
 * as the other mappers. A non-object input gives null, each field is dispatched to parseField, and
 * anything left over is skipped. Actions become a list and styles a name-keyed map, with each
 * element handled by the companion's NodeAction and NodeStyle mappers. Data goes to the NodeData
 * mapper.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import json.JsonWriterHelper

class `NodeComponent$$JsonObjectMapper` : JsonMapper<NodeComponent>() {

    override public fun parse(jsonParser: JsonParser): NodeComponent? {
        val instance = NodeComponent()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override public fun parseField(instance: NodeComponent, fieldName: String?, jsonParser: JsonParser) {
        when (fieldName) {
            "actions" -> {
                // A JSON null or any other non-array value leaves actions null rather than an
                // empty list.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val collection = ArrayList<NodeAction?>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        // Each element starts on its own token, and whatever the action mapper
                        // returns is added unchecked, so positions match the input.
                        val action = nodeActionMapper.parse(jsonParser)
                        collection.add(action)
                    }
                    instance.actions = collection
                } else {
                    instance.actions = null
                }
            }
            "component_id" -> {
                instance.component_id = jsonParser.valueAsInt
            }
            "data" -> {
                instance.data = nodeDataMapper.parse(jsonParser)
            }
            "panel_component_index" -> {
                instance.panel_component_index = jsonParser.valueAsInt
            }
            "style" -> {
                // Same rule as actions: only an object becomes a map, and anything else sets style
                // to null.
                if (jsonParser.currentToken == JsonToken.START_OBJECT) {
                    val hashMap = HashMap<String, NodeStyle?>()
                    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                        // On a field-name token, text is the name, which is used as the map key.
                        // If a name repeats, the last value is kept.
                        val s = jsonParser.text
                        jsonParser.nextToken()
                        // A JSON null is stored as a null entry, so the name still appears in the
                        // map.
                        if (jsonParser.currentToken == JsonToken.VALUE_NULL) {
                            hashMap.put(s, null)
                        } else {
                            val value = nodeStyleMapper.parse(jsonParser)
                            hashMap.put(s, value)
                        }
                    }
                    instance.style = hashMap
                } else {
                    instance.style = null
                }
            }
        }
    }

    override public fun serialize(`object`: NodeComponent, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jsonGenerator.writeStartObject()
        val actions = `object`.actions
        if (actions != null) {
            // The elements come from iterating the helper's result, and the array is closed here
            // after the loop.
            val r = JsonWriterHelper.startArrayField(jsonGenerator, "actions", actions)
            while(r.hasNext()) {
                val elem = r.next() as NodeAction?
                if (elem != null)
                    nodeActionMapper.serialize(elem, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }
        // component_id and panel_component_index are always written, as 0 when unset.
        jsonGenerator.writeNumberField("component_id", `object`.component_id)
        if (`object`.data != null) {
            jsonGenerator.writeFieldName("data")
            nodeDataMapper.serialize(`object`.data, jsonGenerator, true)
        }
        jsonGenerator.writeNumberField("panel_component_index", `object`.panel_component_index)
        val style = `object`.style
        if (style != null) {
            jsonGenerator.writeFieldName("style")
            jsonGenerator.writeStartObject()
            for (next in style.entries) {
                // For a null style value the name is written followed by a JSON null.
                jsonGenerator.writeFieldName(next.key.toString())
                if (next.value != null) {
                    nodeStyleMapper.serialize(next.value, jsonGenerator, true)
                } else {
                    jsonGenerator.writeNull()
                }
            }
            jsonGenerator.writeEndObject()
        }
        if (writeStartAndEnd) jsonGenerator.writeEndObject()
    }

    companion object {
        private val nodeActionMapper = LoganSquare.mapperFor(NodeAction::class.java)
        private val nodeDataMapper = LoganSquare.mapperFor(NodeData::class.java)
        private val nodeStyleMapper = LoganSquare.mapperFor(NodeStyle::class.java)
    }
}
