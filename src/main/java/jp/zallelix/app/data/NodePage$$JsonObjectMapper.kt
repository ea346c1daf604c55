/*
 * Converts NodePage objects to and from JSON with Jackson's streaming parser and generator,
 * handing each nested type to the LoganSquare mapper looked up for it. parse checks that the
 * current token opens an object, then walks the fields. parseField fills one property per key, and
 * parse skips whatever value parseField leaves unconsumed. serialize writes only the non-null
 * properties, in a fixed order, and calls the nested mappers with writeStartAndEnd true so each
 * child writes its own braces. The empty_page key reuses the NodePage mapper, so pages nest
 * recursively in both directions.
 */
package jp.zallelix.app.data

import json.JsonWriterHelper
import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `NodePage$$JsonObjectMapper` : JsonMapper<NodePage>() {
    companion object {
        /**
         * These mappers are resolved once when the companion is initialised and are shared by
         * every parse and serialize call; the NodePage entry is what lets empty_page recurse into
         * the same logic.
         */
        private val JP_ANTENNA_APP_DATA_NODEPAGEHEADER__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodePageHeader::class.java)
        private val JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeAction::class.java)
        private val JP_ANTENNA_APP_DATA_NODEPANEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodePanel::class.java)
        private val JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeStyle::class.java)
        private val JP_ANTENNA_APP_DATA_NODEPAGEDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodePageData::class.java)
        private val JP_ANTENNA_APP_DATA_NODEPAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodePage::class.java)
        private val JP_ANTENNA_APP_DATA_NODESHARECONTENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeShareContent::class.java)
    }

    /**
     * Returns null, not an empty page, when the input here is not an object, so a JSON null or a
     * string under the empty_page key leaves that property null.
     */
    override fun parse(jsonParser: JsonParser): NodePage? {
        var instance = NodePage()
        // A parser that has not been advanced yet has no current token, so it is moved onto the
        // first one; a caller already positioned on a value keeps its position.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken !== JsonToken.START_OBJECT) {
            // skipChildren passes over a whole rejected array, so the caller's stream stays
            // aligned after the value.
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads a key, steps onto its value and dispatches it. The skipChildren after it
        // passes over object or array values of unknown keys, and does nothing when a handled
        // value has already ended on its closing token.
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    /**
     * Unknown keys are ignored here and skipped by parse. For the list keys, any value other than
     * an array sets the property to null, so "actions": {} clears actions rather than failing.
     */
    override fun parseField(instance: NodePage, fieldName: String?, jsonParser: JsonParser) {
        if ("data".equals(fieldName)) {
            instance._data = JP_ANTENNA_APP_DATA_NODEPAGEDATA__JSONOBJECTMAPPER.parse(jsonParser)
        } else if ("actions".equals(fieldName)) {
            if (jsonParser.currentToken === JsonToken.START_ARRAY) {
                val array = ArrayList<NodeAction>()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    array.add(JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance.actions = array
            } else {
                instance.actions = null
            }
        } else if ("empty_page".equals(fieldName)) {
            // The nested page is parsed by this same mapper, to whatever depth the input nests.
            instance.empty_page = JP_ANTENNA_APP_DATA_NODEPAGE__JSONOBJECTMAPPER.parse(jsonParser)
        } else if ("header".equals(fieldName)) {
            instance.header = JP_ANTENNA_APP_DATA_NODEPAGEHEADER__JSONOBJECTMAPPER.parse(jsonParser)
        } else if ("panels".equals(fieldName)) {
            if (jsonParser.currentToken === JsonToken.START_ARRAY) {
                val array = ArrayList<NodePanel>()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    array.add(JP_ANTENNA_APP_DATA_NODEPANEL__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance.panels = array
            } else {
                instance.panels = null
            }
        } else if ("share".equals(fieldName)) {
            instance.share = JP_ANTENNA_APP_DATA_NODESHARECONTENT__JSONOBJECTMAPPER.parse(jsonParser)
        } else if ("style".equals(fieldName)) {
            // A style value must be a JSON object of named styles, each mapped through the
            // NodeStyle mapper. An explicit null is stored under its key so the key survives a
            // round trip: {"card":null} becomes a map with card mapped to null.
            if (jsonParser.currentToken === JsonToken.START_OBJECT) {
                val map = HashMap<String, NodeStyle?>()
                while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
                    // On a key inside an object, Jackson's getText returns the field name, which
                    // becomes the map key before the parser steps onto the value.
                    val key = jsonParser.text
                    jsonParser.nextToken()
                    if (jsonParser.currentToken === JsonToken.VALUE_NULL) {
                        map.put(key, null)
                    } else {
                        map.put(key, JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.parse(jsonParser))
                    }
                }
                instance.style = map
            } else {
                instance.style = null
            }
        }
    }

    /**
     * With writeStartAndEnd false only the fields are written, so a caller can embed them in an
     * object it opens itself. Null properties are left out entirely, and parsing the output back
     * restores them as null.
     */
    override fun serialize(instance: NodePage, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (instance._data != null) {
            jsonGenerator.writeFieldName("data")
            JP_ANTENNA_APP_DATA_NODEPAGEDATA__JSONOBJECTMAPPER.serialize(instance._data!!, jsonGenerator, true)
        }
        if (instance.actions != null) {
            // The helper's result is iterated for the elements, and writeEndArray after the loop
            // closes the array. Null elements are dropped, so a three-element list with one null
            // is written as two objects.
            for (objectElement in JsonWriterHelper.startArrayField(jsonGenerator, "actions", instance.actions!!)) {
                if (objectElement != null) {
                    JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.serialize(objectElement as NodeAction, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (instance.empty_page != null) {
            jsonGenerator.writeFieldName("empty_page")
            JP_ANTENNA_APP_DATA_NODEPAGE__JSONOBJECTMAPPER.serialize(instance.empty_page!!, jsonGenerator, true)
        }
        if (instance.header != null) {
            jsonGenerator.writeFieldName("header")
            JP_ANTENNA_APP_DATA_NODEPAGEHEADER__JSONOBJECTMAPPER.serialize(instance.header!!, jsonGenerator, true)
        }
        if (instance.panels != null) {
            for (objectElement in JsonWriterHelper.startArrayField(jsonGenerator, "panels", instance.panels!!)) {
                if (objectElement != null) {
                    JP_ANTENNA_APP_DATA_NODEPANEL__JSONOBJECTMAPPER.serialize(objectElement as NodePanel, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (instance.share != null) {
            jsonGenerator.writeFieldName("share")
            JP_ANTENNA_APP_DATA_NODESHARECONTENT__JSONOBJECTMAPPER.serialize(instance.share!!, jsonGenerator, true)
        }
        // Entries are written in the HashMap's iteration order, which need not match the order in
        // which they were parsed.
        if (instance.style != null) {
            jsonGenerator.writeFieldName("style")
            jsonGenerator.writeStartObject()
            for (entry in instance.style!!.entries) {
                jsonGenerator.writeFieldName(entry.key)
                // A null style value writes the key with a JSON null after it.
                if (entry.value != null) {
                    JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.serialize(entry.value!!, jsonGenerator, true)
                } else {
                    jsonGenerator.writeNull()
                }
            }
            jsonGenerator.writeEndObject()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
