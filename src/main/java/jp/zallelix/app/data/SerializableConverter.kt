/*
 * Reads and writes a field that holds either plain text or NodeStyledText. parseValue returns
 * scalar values as strings and turns a non-empty JSON object into NodeStyledText by re-serializing
 * the parsed map and parsing it as that type. writeValue mirrors this, writing strings as strings
 * and styled text as a raw nested object.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.typeconverters.TypeConverter
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException
import java.io.Serializable

class SerializableConverter : TypeConverter<Any> {
  @Throws(IOException::class)
  override fun parse(jsonParser: JsonParser): Serializable? {
    return parseValue(jsonParser)
  }

  @Throws(IOException::class)
  override fun serialize(`object`: Any?, fieldName: String?, writeFieldName: Boolean, jsonGenerator: JsonGenerator) {
    writeValue(`object` as Serializable?, fieldName, jsonGenerator)
  }

  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun parseValue(jsonParser: JsonParser): Serializable? {
      val token = jsonParser.getCurrentToken()
      var serializable: Serializable? = null
      // JSON null, an empty object, or styled text that comes out empty all yield null.
      if (token != JsonToken.VALUE_NULL) {
        serializable = jsonParser.getValueAsString()
        // getValueAsString covers scalar tokens; a null result falls through to map parsing.
        if (serializable != null) return serializable

        val translation = LoganSquare.mapperFor(Any::class.java).parseMap(jsonParser)
        if (translation != null && !translation.isEmpty()) {
          // The map round-trips through JSON text. A failure in that step is printed and treated
          // as no styled text, while an IOException from parseMap itself propagates.
          val styledText: NodeStyledText? = try {
            val s = LoganSquare.serialize(translation)
            if (s != null && !s.isEmpty()) LoganSquare.parse(s, NodeStyledText::class.java) else null
          } catch (e: IOException) {
            e.printStackTrace()
            null
          }
          if (styledText != null && !styledText.isEmpty()) {
            serializable = styledText
          }
        }
      }
      return serializable
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeValue(`object`: Serializable?, fieldName: String?, jsonGenerator: JsonGenerator) {
      // Both branches build value the same way and differ only in whether a field name is written
      // first.
      if (fieldName != null) {
        var value: String? = null
        if (`object` is String) {
          value = `object`
        } else if (`object` is NodeStyledText) {
          var s: String? = null
          try {
            s = LoganSquare.serialize(`object`)
          } catch (e: IOException) {
            e.printStackTrace()
          }
          value = s
        }

        // Styled text is written as a nested object, which parseValue reads back as NodeStyledText.
        jsonGenerator.writeFieldName(fieldName)
        // Any type other than String or NodeStyledText, a null object, or styled text that failed
        // to serialize passes null to writeString.
        if (`object` is NodeStyledText && value != null) jsonGenerator.writeRawValue(value) else jsonGenerator.writeString(value)
      } else {
        var value: String? = null
        if (`object` is String) {
          value = `object`
        } else if (`object` is NodeStyledText) {
          var s: String? = null
          try {
            s = LoganSquare.serialize(`object`)
          } catch (e: IOException) {
            e.printStackTrace()
          }
          value = s
        }

        if (`object` is NodeStyledText && value != null) jsonGenerator.writeRawValue(value) else jsonGenerator.writeString(value)
      }
    }
  }
}
