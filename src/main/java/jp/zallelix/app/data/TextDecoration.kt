/*
 * codeMapper keys each constant by its wire string through EnumLookup, so lookup and toString use
 * the same text.
 */
package jp.zallelix.app.data

import app.view.EnumLookup

/**
 * The text_decoration of a text style; toString returns the wire value.
 */
enum class TextDecoration(val value: String) {
  NONE("none"),
  UNDERLINE("underline"),
  LINE_THROUGH("line-through");

  override fun toString(): String {
    return value
  }

  companion object {
    @JvmField
    val codeMapper = object : EnumLookup<TextDecoration>(values()) {
      override fun keyOf(e: TextDecoration): String = e.value
    }
  }
}
