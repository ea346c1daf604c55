/*
 * Maps ApiSimple to and from JSON by handing every key to the AntennaJsonBase mapper, since
 * ApiSimple declares no fields. parse keeps the usual token walk, so the result is an ApiSimple
 * instance rather than a base one.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

class `ApiSimple$$JsonObjectMapper` : JsonMapper<ApiSimple>() {

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun parse(parser: JsonParser): ApiSimple? {
        val instance = ApiSimple()
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        // Any non-object value returns null, after skipChildren steps over an array.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips any nested value the base mapper left unread, so the loop lands on the next
            // key.
            parser.skipChildren()
        }
        return instance
    }

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun parseField(instance: ApiSimple, fieldName: String, parser: JsonParser) {
        parentObjectMapper.parseField(instance, fieldName, parser)
    }

    /**
     * {@inheritDoc}
     */
    @Throws(IOException::class)
    override fun serialize(
        instance: ApiSimple,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        // Base fields are written inside the object opened above, which is why false is passed.
        parentObjectMapper.serialize(instance, generator, false)
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }

    private companion object {

        private val parentObjectMapper = com.bluelinelabs.logansquare.LoganSquare.mapperFor(
            AntennaJsonBase::class.java
        )
    }
}
