/*
 * Converts Date fields to and from strings in the Tokyo format held by DateFormats. Unparseable or
 * empty strings read as null, and a null Date is written as JSON null, under fieldName when one is
 * given.
 */
package jp.zallelix.app.data

import android.text.TextUtils
import com.bluelinelabs.logansquare.typeconverters.TypeConverter
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import java.io.IOException
import java.text.ParseException
import java.util.Date
import app.view.DateFormats

class DateConverter : TypeConverter<Date> {
  @Throws(IOException::class)
  override fun parse(jsonParser: JsonParser): Date? {
    try {
      val source = jsonParser.getValueAsString()
      if (source != null && !TextUtils.isEmpty(source)) {
        val formats = DateFormats.formats.get()
        return formats.tokyoFormat.parse(source)
      }
    } catch (ignored: ParseException) {}

    return null
  }

  @Throws(IOException::class)
  override fun serialize(`object`: Date?, fieldName: String?, writeFieldName: Boolean, jsonGenerator: JsonGenerator) {
    if (`object` != null) {
      val tokyoString = DateFormats.formatTokyo(`object`)
      if (fieldName != null) {
        jsonGenerator.writeStringField(fieldName, tokyoString)
      } else {
        jsonGenerator.writeString(tokyoString)
      }
      return
    }
    // Without a fieldName, the null is written as a bare value.
    if (fieldName != null) {
      jsonGenerator.writeFieldName(fieldName)
    }
    jsonGenerator.writeNull()
  }
}
