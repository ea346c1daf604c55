/*
 * Content kinds keyed by their string value; toString returns that value, and CONVERTER resolves
 * constants by it, e.g. "article" for ARTICLE.
 */
package jp.zallelix.app.data

import app.view.EnumLookup

enum class ContentType(val value: String) {
  NORMAL("normal"),
  ARTICLE("article"),
  MAGAZINE("magazine");

  class ContentTypeConverter(values: Array<ContentType>) : EnumLookup<ContentType>(values) {
    override fun keyOf(e: ContentType): String {
      return e.value
    }
  }

  override fun toString(): String {
    return value
  }

  companion object {
    @JvmField
    val CONVERTER = ContentTypeConverter(ContentType.values())
  }
}
