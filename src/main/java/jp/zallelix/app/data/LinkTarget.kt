/*
 * Link target constants keyed by their string value; CONVERTER finds each constant by that value,
 * e.g. "new_window" for NEW_WINDOW.
 */
package jp.zallelix.app.data

import app.view.EnumLookup

enum class LinkTarget(val value: String) {
  INLINE("inline"),
  NEW_WINDOW("new_window"),
  SEAMLESS("seamless");

  class LinkTargetConverter(values: Array<LinkTarget>) : EnumLookup<LinkTarget>(values) {
    override fun keyOf(e: LinkTarget): String {
      return e.value
    }
  }

  companion object {
    @JvmField
    val CONVERTER = LinkTargetConverter(LinkTarget.values())
  }
}
