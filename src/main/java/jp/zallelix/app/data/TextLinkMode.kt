/*
 * converter keys each constant by its wire string through EnumLookup, so lookup and toString share
 * one spelling.
 */
package jp.zallelix.app.data

import app.view.EnumLookup

/**
 * A page's webview_prefetch: which of its web-page actions are fetched ahead (none, only the
 * link_text ones, or all).
 */
enum class TextLinkMode(val value: String) {
  NONE("none"),
  LINK_TEXT("link_text"),
  ALL("all");

  override fun toString(): String {
    return value
  }

  companion object {
    @JvmField
    val converter = object : EnumLookup<TextLinkMode>(values()) {
      override fun keyOf(e: TextLinkMode): String = e.value
    }
  }
}
