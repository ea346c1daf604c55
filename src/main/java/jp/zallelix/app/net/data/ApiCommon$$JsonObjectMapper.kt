/*
 * Reads and writes ApiCommon as JSON. parse uses the same field loop as the base mapper.
 * parseField handles ApiCommon's own keys and passes every other name to the AntennaJsonBase
 * mapper, which fills the status fields. Nested nodes go to LoganSquare mappers that the companion
 * looks up once. Arrays become ArrayLists and objects become maps keyed by field name, with JSON
 * null values kept as null entries; a value of the wrong shape sets the field to null. serialize
 * writes ApiCommon's fields, then has the parent write the base fields into the same object.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import jp.zallelix.app.data.NodeAlbum
import jp.zallelix.app.data.NodeCover
import jp.zallelix.app.data.NodeData
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.NodePanel

class `ApiCommon$$JsonObjectMapper` : JsonMapper<ApiCommon>() {

    override fun parse(jsonParser: JsonParser): ApiCommon? {
        // The instance is created before the token check but is returned only when the input is an
        // object.
        val instance = ApiCommon()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName: String = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // The collection branches leave the parser on their END token, where skipChildren does
            // nothing, so the loop moves on to the next field.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: ApiCommon, fieldName: String, jsonParser: JsonParser) {
        // The singular "panel" key fills _panelPreview; the plural "panels" key fills the panels
        // list.
        if ("panel" == fieldName) {
            instance!!._panelPreview = nodePanelMapper.parse(jsonParser)
        } else if ("albums" == fieldName) {
            // Any value other than an array, JSON null included, leaves albums null rather than an
            // empty list; each element is parsed starting from its first token.
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val albums: ArrayList<NodeAlbum> = ArrayList()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    albums.add(nodeAlbumMapper.parse(jsonParser))
                }
                instance!!.albums = albums
            } else {
                instance!!.albums = null
            }
        } else if ("antenna_user_id" == fieldName) {
            // getValueAsString also returns the text of numbers and booleans, so a numeric id
            // becomes a string.
            instance!!.antenna_user_id = jsonParser.getValueAsString()
        } else if ("api_by_page_uri" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_OBJECT) {
                // Built with nullable values, so a JSON null is stored as a null entry under its
                // key.
                val apiByPageUri: HashMap<String, String?> = HashMap()
                while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
                    // The parser sits on a FIELD_NAME token here, so getText gives the key.
                    val key = jsonParser.getText()
                    jsonParser.nextToken()
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        apiByPageUri.put(key, null)
                    } else {
                        apiByPageUri.put(key, jsonParser.getValueAsString())
                    }
                }
                // The cast is not checked at runtime, so null entries read from JSON stay in the
                // stored map.
                instance!!.api_by_page_uri = apiByPageUri as HashMap<String, String>
            } else {
                instance!!.api_by_page_uri = null
            }
        } else if ("covers" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val covers: ArrayList<NodeCover> = ArrayList()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    covers.add(nodeCoverMapper.parse(jsonParser))
                }
                instance!!.covers = covers
            } else {
                instance!!.covers = null
            }
        } else if ("data" == fieldName) {
            // data and page are single nested objects, and their mappers parse them from the
            // current token.
            instance!!.data = nodeDataMapper.parse(jsonParser)
        } else if ("favorites" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_OBJECT) {
                // favorites uses a plain HashMap, so key order is not kept, unlike pages and
                // searches.
                val favorites: HashMap<String, NodePage?> = HashMap()
                while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
                    val key = jsonParser.getText()
                    jsonParser.nextToken()
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        favorites.put(key, null)
                    } else {
                        // The page mapper reads the whole nested object and leaves the parser on
                        // its END_OBJECT, so the next nextToken reaches the next key.
                        favorites.put(key, nodePageMapper.parse(jsonParser))
                    }
                }
                instance!!.favorites = favorites as HashMap<String, NodePage>
            } else {
                instance!!.favorites = null
            }
        } else if ("page" == fieldName) {
            instance!!.page = nodePageMapper.parse(jsonParser)
        } else if ("pages" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_OBJECT) {
                // A LinkedHashMap keeps keys in the order they appear in the JSON, and serialize
                // writes them back in that order.
                val pages: LinkedHashMap<String, NodePage?> = LinkedHashMap()
                while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
                    val key = jsonParser.getText()
                    jsonParser.nextToken()
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        pages.put(key, null)
                    } else {
                        pages.put(key, nodePageMapper.parse(jsonParser))
                    }
                }
                instance!!.pages = pages as LinkedHashMap<String, NodePage>
            } else {
                instance!!.pages = null
            }
        } else if ("panels" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val panels: ArrayList<NodePanel> = ArrayList()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    panels.add(nodePanelMapper.parse(jsonParser))
                }
                instance!!.panels = panels
            } else {
                instance!!.panels = null
            }
        } else if ("searches" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_OBJECT) {
                // searches follows the same rules as pages: insertion order is kept and JSON nulls
                // become null entries.
                val searches: LinkedHashMap<String, NodePage?> = LinkedHashMap()
                while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
                    val key = jsonParser.getText()
                    jsonParser.nextToken()
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        searches.put(key, null)
                    } else {
                        searches.put(key, nodePageMapper.parse(jsonParser))
                    }
                }
                instance!!.searches = searches as LinkedHashMap<String, NodePage>
            } else {
                instance!!.searches = null
            }
        } else if ("secret" == fieldName) {
            // Only "secret" and the keys above are handled here.
            instance!!.secret = jsonParser.getValueAsString()
        } else {
            // Base fields are filled by the parent mapper; names it does not know either are
            // ignored.
            parentObjectMapper.parseField(instance, fieldName, jsonParser)
        }
    }

    /**
     * Output order is panel, albums, antenna_user_id, api_by_page_uri, covers, data, favorites,
     * page, pages, panels, searches, secret, then the base fields.
     */
    override fun serialize(instance: ApiCommon, jsonGenerator: JsonGenerator, writeStartAndEndObject: Boolean) {
        if (writeStartAndEndObject) {
            jsonGenerator.writeStartObject()
        }
        // A null field is left out entirely, not written as JSON null, and parsing that output
        // leaves the field null.
        if (instance._panelPreview != null) {
            jsonGenerator.writeFieldName("panel")
            // Nested objects are written with their own braces, which is why true is passed.
            nodePanelMapper.serialize(instance._panelPreview, jsonGenerator, true)
        }
        val albums = instance.albums
        if (albums != null) {
            jsonGenerator.writeFieldName("albums")
            jsonGenerator.writeStartArray()
            val albumIterator = albums.iterator()
            while (albumIterator.hasNext()) {
                val album = albumIterator.next() as NodeAlbum
                if (album != null) {
                    nodeAlbumMapper.serialize(album, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        val antennaUserId = instance.antenna_user_id
        if (antennaUserId != null) {
            jsonGenerator.writeStringField("antenna_user_id", antennaUserId)
        }
        val apiByPageUri = instance.api_by_page_uri
        if (apiByPageUri != null) {
            jsonGenerator.writeFieldName("api_by_page_uri")
            jsonGenerator.writeStartObject()
            // Each key is written with its value, so a null value appears as key: null and parses
            // back as a null entry.
            for ((key, value) in apiByPageUri) {
                jsonGenerator.writeFieldName(key!!.toString())
                // For a null value the key is written with a JSON null after it.
                if (value != null) {
                    jsonGenerator.writeString(value)
                } else {
                    jsonGenerator.writeNull()
                }
            }
            jsonGenerator.writeEndObject()
        }
        val covers = instance.covers
        if (covers != null) {
            jsonGenerator.writeFieldName("covers")
            jsonGenerator.writeStartArray()
            val coverIterator = covers.iterator()
            while (coverIterator.hasNext()) {
                val cover = coverIterator.next() as NodeCover
                if (cover != null) {
                    nodeCoverMapper.serialize(cover, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        // data and page are written only when present, each as a full nested object.
        if (instance.data != null) {
            jsonGenerator.writeFieldName("data")
            nodeDataMapper.serialize(instance.data, jsonGenerator, true)
        }
        val favs = instance.favorites
        if (favs != null) {
            jsonGenerator.writeFieldName("favorites")
            jsonGenerator.writeStartObject()
            // Favorites keep HashMap order here, so their output order can differ from the input.
            for ((key, value) in favs) {
                jsonGenerator.writeFieldName(key!!.toString())
                // A null page writes its key with a JSON null after it.
                if (value != null) {
                    nodePageMapper.serialize(value, jsonGenerator, true)
                } else {
                    jsonGenerator.writeNull()
                }
            }
            jsonGenerator.writeEndObject()
        }
        if (instance.page != null) {
            jsonGenerator.writeFieldName("page")
            nodePageMapper.serialize(instance.page, jsonGenerator, true)
        }
        val pages = instance.pages
        if (pages != null) {
            jsonGenerator.writeFieldName("pages")
            jsonGenerator.writeStartObject()
            // pages is written in the map's insertion order, which matches the order it was read
            // in when it came from parse.
            for ((key, value) in pages) {
                jsonGenerator.writeFieldName(key!!.toString())
                if (value != null) {
                    nodePageMapper.serialize(value, jsonGenerator, true)
                } else {
                    jsonGenerator.writeNull()
                }
            }
            jsonGenerator.writeEndObject()
        }
        val panels = instance.panels
        if (panels != null) {
            jsonGenerator.writeFieldName("panels")
            jsonGenerator.writeStartArray()
            val panelIterator = panels.iterator()
            while (panelIterator.hasNext()) {
                val panel = panelIterator.next() as NodePanel
                if (panel != null) {
                    nodePanelMapper.serialize(panel, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        val searches = instance.searches
        if (searches != null) {
            jsonGenerator.writeFieldName("searches")
            jsonGenerator.writeStartObject()
            // searches is written in its insertion order as well, with null entries written as
            // JSON null.
            for ((key, value) in searches) {
                jsonGenerator.writeFieldName(key!!.toString())
                if (value != null) {
                    nodePageMapper.serialize(value, jsonGenerator, true)
                } else {
                    jsonGenerator.writeNull()
                }
            }
            jsonGenerator.writeEndObject()
        }
        val secret = instance.secret
        if (secret != null) {
            jsonGenerator.writeStringField("secret", secret)
        }
        // false makes the parent add its fields without braces, inside the object that was opened
        // above.
        parentObjectMapper!!.serialize(instance, jsonGenerator, false)
        if (writeStartAndEndObject) {
            jsonGenerator.writeEndObject()
        }
    }

    /**
     * Each mapper is looked up once, when the companion is initialised, and reused for every call.
     */
    companion object {
        /**
         * The parent mapper is used both as the parseField fallback and for writing the base
         * fields.
         */
        private val parentObjectMapper = LoganSquare.mapperFor(
                AntennaJsonBase::class.java)
        private val nodePanelMapper = LoganSquare.mapperFor(
                NodePanel::class.java)
        private val nodeDataMapper = LoganSquare.mapperFor(
                NodeData::class.java)
        private val nodeAlbumMapper = LoganSquare.mapperFor(
                NodeAlbum::class.java)
        private val nodeCoverMapper = LoganSquare.mapperFor(
                NodeCover::class.java)
        private val nodePageMapper = LoganSquare.mapperFor(
                NodePage::class.java)
    }
}
