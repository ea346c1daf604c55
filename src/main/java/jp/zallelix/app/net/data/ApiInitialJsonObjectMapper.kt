/*
 * Reads and writes ApiInitial as JSON for LoganSquare by streaming tokens through Jackson. parse
 * opens the object and, for each key, moves the parser onto its value and hands it to parseField.
 * parseField fills the matching field, or passes unknown keys to the AntennaJsonBase mapper.
 * serialize writes the ApiInitial fields in alphabetical key order, then lets the base mapper add
 * its own fields inside the same object. Nested channels, actions, notifications, pages and
 * options are delegated to the mappers held in the companion object.
 */
package jp.zallelix.app.net.data

import json.JsonWriterHelper

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeChannel
import jp.zallelix.app.data.NodeNotify
import jp.zallelix.app.data.NodePage

class `ApiInitial$$JsonObjectMapper` : JsonMapper<ApiInitial>() {

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun parse(parser: JsonParser): ApiInitial? {
        // The instance is built before the token check, so its defaults are in place for every
        // field the JSON leaves out.
        val instance = ApiInitial()
        // On a fresh parser no token has been read yet, and one nextToken moves onto the first
        // token. This lets the same method work at top level and when nested inside another
        // mapper's value.
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        // Any value other than an object, such as null, a string or an array, yields null.
        // skipChildren steps over a whole array so the caller's parser stays aligned with the next
        // value.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        // Each round starts on a key token. The loop ends on the END_OBJECT that closes this
        // object and leaves the parser there for the caller.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            // Moves from the key onto its value, which is where parseField expects the parser to
            // be.
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // skipChildren acts only on a START_OBJECT or START_ARRAY still current after
            // parseField, such as an unknown nested value the base mapper left unread. For
            // consumed containers and scalars it does nothing, so the next nextToken lands on the
            // following key.
            parser.skipChildren()
        }
        return instance
    }

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun parseField(instance: ApiInitial, fieldName: String, parser: JsonParser) {
        // Dispatches on the exact, case-sensitive key. A key repeated in the JSON overwrites the
        // value set by its earlier occurrence.
        if ("antenna_user_id" == fieldName) {
            instance.antenna_user_id = parser.getValueAsString()
        } else if ("api_by_page_uri" == fieldName) {
            // For map fields, any value that is not an object, including JSON null, sets the field
            // to null rather than to an empty map.
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                val api_by_page_uri = HashMap<String, String?>()
                // Each round inside the object starts on a key token, so getText gives the key,
                // and the next nextToken moves onto its value. A key repeated inside the object
                // keeps its last value.
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    val key = parser.getText()
                    parser.nextToken()
                    // A JSON null becomes a null entry, so the key is kept. getValueAsString turns
                    // numbers and booleans into their text, e.g. 12 becomes "12".
                    val value =
                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsString()

                    api_by_page_uri[key] = value
                }
                instance.api_by_page_uri = api_by_page_uri
            } else {
                instance.api_by_page_uri = null
            }
        } else if ("channels" == fieldName) {
            // Lists follow the same rule: only an array produces a list, and an empty array gives
            // an empty list rather than null.
            if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                val channels = ArrayList<NodeChannel>()
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    // Relies on the NodeChannel mapper leaving the parser on the element's last
                    // token, so the next nextToken reaches the following element or END_ARRAY.
                    val channel = nodeChannelMapper.parse(parser)
                    channels.add(channel)
                }
                instance.channels = channels
            } else {
                instance.channels = null
            }
        } else if ("current" == fieldName) {
            instance.current = parser.getValueAsString()
        } else if ("force_initial_transitions" == fieldName) {
            // getValueAsBoolean gives true for JSON true or a non-zero integer and false for
            // false, null or unconvertible values. A JSON null therefore resets this flag to
            // false.
            instance.force_initial_transitions = parser.getValueAsBoolean()
        } else if ("force_update" == fieldName) {
            instance.force_update = parser.getValueAsBoolean()
        } else if ("global_actions" == fieldName) {
            if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                val global_actions = ArrayList<NodeAction>()
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    val action = nodeActionMapper.parse(parser)
                    global_actions.add(action)
                }
                instance.global_actions = global_actions
            } else {
                instance.global_actions = null
            }
        } else if ("group_value" == fieldName) {
            // Null is checked first, so a JSON null keeps the field null. Otherwise
            // getValueAsDouble converts numbers and numeric strings and falls back to 0.0 for text
            // it cannot parse.
            instance.group_value =
                if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsDouble()
        } else if ("initial_transitions" == fieldName) {
            if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                val initial_transitions = ArrayList<String>()
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    // Elements are read as strings, so a JSON null element is added as null rather
                    // than skipped.
                    val value = parser.getValueAsString()
                    initial_transitions.add(value)
                }
                instance.initial_transitions = initial_transitions
            } else {
                instance.initial_transitions = null
            }
        } else if ("my_menu" == fieldName) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                // LinkedHashMap keeps the keys in JSON order. serialize walks the map in that
                // order, so entries round-trip in the order received.
                val my_menu = LinkedHashMap<String, NodePage?>()
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    val key = parser.getText()
                    parser.nextToken()
                    // A JSON null keeps its key with a null page. Any other value is parsed by the
                    // NodePage mapper.
                    val value =
                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else nodePageMapper.parse(parser)

                    my_menu[key] = value
                }
                instance.my_menu = my_menu
            } else {
                instance.my_menu = null
            }
        } else if ("my_notifications" == fieldName) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                val my_notifications = LinkedHashMap<String, NodePage?>()
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    val key = parser.getText()
                    parser.nextToken()
                    val value =
                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else nodePageMapper.parse(parser)

                    my_notifications[key] = value
                }
                instance.my_notifications = my_notifications
            } else {
                instance.my_notifications = null
            }
        } else if ("my_search" == fieldName) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                val my_search = LinkedHashMap<String, NodePage?>()
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    val key = parser.getText()
                    parser.nextToken()
                    val value =
                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else nodePageMapper.parse(parser)

                    my_search[key] = value
                }
                instance.my_search = my_search
            } else {
                instance.my_search = null
            }
        } else if ("notifications" == fieldName) {
            if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                val notifications = ArrayList<NodeNotify>()
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    val notify = nodeNotifyMapper.parse(parser)
                    notifications.add(notify)
                }
                instance.notifications = notifications
            } else {
                instance.notifications = null
            }
        } else if ("options" == fieldName) {
            // There is no token check here. The whole value, whatever its type, goes to the
            // NodeOptions mapper, and its result is stored.
            instance.options = nodeOptionsMapper.parse(parser)
        } else if ("preload_pages" == fieldName) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                // This is a plain HashMap, so unlike the my_ maps it loses the JSON key order and
                // is written back in hash order.
                val preload_pages = HashMap<String, NodePage?>()
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    val key = parser.getText()
                    parser.nextToken()
                    val value =
                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else nodePageMapper.parse(parser)

                    preload_pages[key] = value
                }
                instance.preload_pages = preload_pages
            } else {
                instance.preload_pages = null
            }
        } else if ("reset_auto_review" == fieldName) {
            // Null is checked first, so unlike force_update a JSON null leaves this flag null
            // instead of false.
            instance.reset_auto_review = if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsBoolean()
        } else if ("salt" == fieldName) {
            instance.salt = parser.getValueAsString()
        } else if ("secret" == fieldName) {
            instance.secret = parser.getValueAsString()
        } else if ("session_timeout" == fieldName) {
            instance.session_timeout =
                if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsDouble()
        } else if ("transition_to_external" == fieldName) {
            instance.transition_to_external = parser.getValueAsString()
        } else if ("user_properties" == fieldName) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                val user_properties = HashMap<String, String?>()
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    val key = parser.getText()
                    parser.nextToken()
                    val value =
                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) null else parser.getValueAsString()

                    user_properties[key] = value
                }
                instance.user_properties = user_properties
            } else {
                instance.user_properties = null
            }
        } else {
            // Every other key goes to the base mapper. Whatever nested value it leaves unread is
            // skipped by skipChildren in parse.
            parentObjectMapper.parseField(instance, fieldName, parser)
        }
    }

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun serialize(
        instance: ApiInitial,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        // writeStartAndEnd is false when the caller has already opened the object and will close
        // it. The fields are then written into that open object.
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        // Null fields are left out rather than written as JSON null, so parsing the output leaves
        // them at their null defaults.
        val antenna_user_id = instance.antenna_user_id
        if (antenna_user_id != null) {
            generator.writeStringField("antenna_user_id", antenna_user_id)
        }
        val api_by_page_uri = instance.api_by_page_uri
        if (api_by_page_uri != null) {
            generator.writeFieldName("api_by_page_uri")
            generator.writeStartObject()
            // A null value is written as JSON null, so every key written here is followed by a
            // value.
            for ((key, value) in api_by_page_uri) {
                generator.writeFieldName(key)
                if (value != null) {
                    generator.writeString(value)
                } else {
                    generator.writeNull()
                }
            }
            generator.writeEndObject()
        }
        val channels = instance.channels
        if (channels != null) {
            // startArrayField is expected to write the key and open the array, since only
            // writeEndArray follows the loop. It returns the iterator walked here.
            val lstDateIter = JsonWriterHelper.startArrayField(generator, "channels", channels)
            while (true) {
                if (!lstDateIter.hasNext()) {
                    break
                }
                // Null elements are skipped, so a list holding nulls is written shorter; e.g.
                // three entries with one null are written as two channels.
                val channels_element = lstDateIter.next() as NodeChannel?
                if (channels_element != null) {
                    nodeChannelMapper.serialize(channels_element, generator, true)
                }
            }
            generator.writeEndArray()
        }
        val current = instance.current
        if (current != null) {
            generator.writeStringField("current", current)
        }
        // Both non-null flags are always written, false included, because they have no null state
        // to omit.
        generator.writeBooleanField("force_initial_transitions", instance.force_initial_transitions)
        generator.writeBooleanField("force_update", instance.force_update)
        val global_actions = instance.global_actions
        if (global_actions != null) {
            val lstDateIter = JsonWriterHelper.startArrayField(generator, "global_actions", global_actions)
            while (true) {
                if (!lstDateIter.hasNext()) {
                    break
                }
                val global_actions_element = lstDateIter.next() as NodeAction?
                if (global_actions_element != null) {
                    nodeActionMapper.serialize(global_actions_element, generator, true)
                }
            }
            generator.writeEndArray()
        }
        val group_value = instance.group_value
        if (group_value != null) {
            // Written as a double through writeNumberField, so an integer such as 3 read earlier
            // comes back as 3.0.
            generator.writeNumberField("group_value", group_value)
        }
        val initial_transitions = instance.initial_transitions
        if (initial_transitions != null) {
            val lstDateIter = JsonWriterHelper.startArrayField(generator, "initial_transitions", initial_transitions)
            while (true) {
                if (!lstDateIter.hasNext()) {
                    break
                }
                val initial_transitions_element = lstDateIter.next() as String?
                if (initial_transitions_element != null) {
                    // Unlike map values, a null transition is dropped rather than written as null,
                    // so the array can hold fewer entries than the list.
                    generator.writeString(initial_transitions_element)
                }
            }
            generator.writeEndArray()
        }
        val my_menu = instance.my_menu
        if (my_menu != null) {
            generator.writeFieldName("my_menu")
            generator.writeStartObject()
            // Entries with a null page are written as JSON null, so the key survives a round trip
            // through parseField.
            for ((key, value) in my_menu) {
                generator.writeFieldName(key)
                if (value != null) {
                    nodePageMapper.serialize(value, generator, true)
                } else {
                    generator.writeNull()
                }
            }
            generator.writeEndObject()
        }
        val my_notifications = instance.my_notifications
        if (my_notifications != null) {
            generator.writeFieldName("my_notifications")
            generator.writeStartObject()
            for ((key, value) in my_notifications) {
                generator.writeFieldName(key)
                if (value != null) {
                    nodePageMapper.serialize(value, generator, true)
                } else {
                    generator.writeNull()
                }
            }
            generator.writeEndObject()
        }
        val my_search = instance.my_search
        if (my_search != null) {
            generator.writeFieldName("my_search")
            generator.writeStartObject()
            for ((key, value) in my_search) {
                generator.writeFieldName(key)
                if (value != null) {
                    nodePageMapper.serialize(value, generator, true)
                } else {
                    generator.writeNull()
                }
            }
            generator.writeEndObject()
        }
        val notifications = instance.notifications
        if (notifications != null) {
            val lstDateIter = JsonWriterHelper.startArrayField(generator, "notifications", notifications)
            while (true) {
                if (!lstDateIter.hasNext()) {
                    break
                }
                val notifications_element = lstDateIter.next() as NodeNotify?
                if (notifications_element != null) {
                    nodeNotifyMapper.serialize(notifications_element, generator, true)
                }
            }
            generator.writeEndArray()
        }
        val options = instance.options
        if (options != null) {
            // The key is written first, so the nested mapper, called with writeStartAndEnd true,
            // writes its object right after it.
            generator.writeFieldName("options")
            nodeOptionsMapper.serialize(options, generator, true)
        }
        val preload_pages = instance.preload_pages
        if (preload_pages != null) {
            generator.writeFieldName("preload_pages")
            generator.writeStartObject()
            for ((key, value) in preload_pages) {
                generator.writeFieldName(key)
                if (value != null) {
                    nodePageMapper.serialize(value, generator, true)
                } else {
                    generator.writeNull()
                }
            }
            generator.writeEndObject()
        }
        val reset_auto_review = instance.reset_auto_review
        if (reset_auto_review != null) {
            generator.writeBooleanField("reset_auto_review", reset_auto_review)
        }
        val salt = instance.salt
        if (salt != null) {
            generator.writeStringField("salt", salt)
        }
        val secret = instance.secret
        if (secret != null) {
            generator.writeStringField("secret", secret)
        }
        val session_timeout = instance.session_timeout
        if (session_timeout != null) {
            generator.writeNumberField("session_timeout", session_timeout)
        }
        val transition_to_external = instance.transition_to_external
        if (transition_to_external != null) {
            generator.writeStringField("transition_to_external", transition_to_external)
        }
        val user_properties = instance.user_properties
        if (user_properties != null) {
            generator.writeFieldName("user_properties")
            generator.writeStartObject()
            for ((key, value) in user_properties) {
                generator.writeFieldName(key)
                if (value != null) {
                    generator.writeString(value)
                } else {
                    generator.writeNull()
                }
            }
            generator.writeEndObject()
        }
        // Called with writeStartAndEnd false so the base fields join this same object. It must run
        // before the closing writeEndObject below.
        parentObjectMapper.serialize(instance, generator, false)
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }

    private companion object {

        /**
         * Each mapper is fetched from LoganSquare once, when the companion initializes, and reused
         * by every parse and serialize call.
         */
        private val parentObjectMapper = com.bluelinelabs.logansquare.LoganSquare.mapperFor(
            AntennaJsonBase::class.java
        )

        private val nodeChannelMapper = com.bluelinelabs.logansquare.LoganSquare.mapperFor(
            NodeChannel::class.java
        )

        private val nodeActionMapper = com.bluelinelabs.logansquare.LoganSquare.mapperFor(
            NodeAction::class.java
        )

        private val nodeOptionsMapper = com.bluelinelabs.logansquare.LoganSquare.mapperFor(
            NodeOptions::class.java
        )

        private val nodeNotifyMapper = com.bluelinelabs.logansquare.LoganSquare.mapperFor(
            NodeNotify::class.java
        )

        private val nodePageMapper = com.bluelinelabs.logansquare.LoganSquare.mapperFor(
            NodePage::class.java
        )
    }
}
