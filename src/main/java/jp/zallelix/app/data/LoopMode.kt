/*
 * Loop mode constants keyed by their string value; CONVERTER finds each one by that key, e.g.
 * "full_once" for FULL_ONCE.
 */
package jp.zallelix.app.data

import app.view.EnumLookup

enum class LoopMode(val value: String) {
  NONE("none"),
  SHORT_LOOP("short_loop"),
  FULL_ONCE("full_once"),
  FULL_LOOP("full_loop");

  class LoopModeConverter(values: Array<LoopMode>) : EnumLookup<LoopMode>(values) {
    override fun keyOf(e: LoopMode): String {
      return e.value
    }
  }

  companion object {
    @JvmField
    val CONVERTER = LoopModeConverter(LoopMode.values())
  }
}
