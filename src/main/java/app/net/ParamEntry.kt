/*
 * Keeps a named string value that the add methods rewrite in place through StringUtils.replace.
 * addIntParam supplies the number for its delimiter text. addParam supplies a URL-encoded value
 * for its key text, or an empty string when the value is null or empty.
 */
package app.net

import app.view.StringUtils
import app.view.UrlCodec

class ParamEntry(val key: String, var value: String?) {

    fun addIntParam(key: Int, delimiter: String) {
        value = StringUtils.replace(value, delimiter, key.toString())
    }

    fun addParam(key: String, value: String?) {
        this.value = StringUtils.replace(this.value, key, (if (value.isNullOrEmpty()) null else UrlCodec.urlEncode(value, true)) ?: "")
    }

    override fun toString(): String {
        return "${key}:${value}"
    }
}
