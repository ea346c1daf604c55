/*
 * Font style constants whose toString gives their value, e.g. "italic".
 */
package jp.zallelix.app.data

enum class FontStyle(val value: String) {
  NORMAL("normal") {},
  ITALIC("italic");

  override fun toString(): String {
    return value
  }
}
