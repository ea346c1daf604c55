/*
 * Describes one hint: up to three text lines, a position, an indicator direction, a button label,
 * an action and urls, plus an optional follow-up hint. The raw position and direction strings are
 * turned into enums on demand and cached. isValid combines those enums with the other fields to
 * decide whether the hint is complete. equals and hashCode compare the same nine fields and leave
 * out the text lines and button_text.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import app.view.UrlCodec
import java.io.Serializable

/**
 * ヒント
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeHint : JsonObjectBase() {
    /**
     * 指標の向き 上向き（ ▲ ）
     * 下向き（ ▼ ）
     * なし
     * @Value enum('up','down','none')
     */
    @JsonField(name = ["indicator_direction"])
    @JvmField
    var _indicator_direction: String? = null
    /**
     * Each label is the exact, case-sensitive string matched against _indicator_direction.
     */
    enum class IndicatorDirection(val label: String) {
        Up("up"), Down("down"), None("none")
    }

    /**
     * Lineテキスト
     */
    @JsonField(name = ["line1"], typeConverter = SerializableConverter::class)
    @JvmField
    var _line1: Serializable? = null

    /**
     * Lineテキスト
     */
    @JsonField(name = ["line2"], typeConverter = SerializableConverter::class)
    @JvmField
    var _line2: Serializable? = null

    /**
     * Lineテキスト
     */
    @JsonField(name = ["line3"], typeConverter = SerializableConverter::class)
    @JvmField
    var _line3: Serializable? = null

    /**
     * 表示位置
     * @Value enum('top','bottom')
     */
    @JsonField(name = ["position"])
    @JvmField
    var _position: String? = null
    /**
     * Labels are matched exactly against _position, so "TOP" matches no entry.
     */
    enum class Position(val label: String) {
        Top("top"), Bottom("bottom")
    }

    @JvmField
    var button_text: String? = null
    @JvmField
    var close_url: String? = null
    @JvmField
    var execute_action: NodeAction? = null
    @JvmField
    var execute_url: String? = null
    @JvmField
    var hide_url: String? = null
    @JvmField
    var hint_id: String? = null
    @JvmField
    var post_hint: NodeHint? = null
    @JvmField
    var view_url: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return when (other) {
            is NodeHint -> {
                // Two hints that differ only in line text or button_text count as equal. Nested
                // post_hint values are compared recursively.
                hint_id == other.hint_id
                        && _position == other._position
                        && _indicator_direction == other._indicator_direction
                        && view_url == other.view_url
                        && close_url == other.close_url
                        && hide_url == other.hide_url
                        && execute_url == other.execute_url
                        && execute_action == other.execute_action
                        && post_hint == other.post_hint
            }
            else -> false
        }
    }

    /**
     * Holds the enum once a lookup has succeeded.
     */
    private var indicatorDirectionCache: IndicatorDirection? = null
    val indicatorDirection: IndicatorDirection?
        get() = indicatorDirectionCache.let { cache ->
            when (cache) {
                // A string with no matching label caches nothing, so the search runs again on
                // every access. Once a match is cached it is returned even if _indicator_direction
                // is later reassigned.
                null -> _indicator_direction?.let { text ->
                    IndicatorDirection.values().find { it.label == text }.also {
                        indicatorDirectionCache = it
                    }
                }
                else -> cache
            }
        }

    fun getLineText(): ArrayList<Serializable> {
        val list = ArrayList<Serializable>()
        // Each line is kept only when it is a NodeStyledText or a String, so a null or any other
        // type is skipped. The order stays line1, line2, line3; for example, only line1 and line3
        // qualifying gives two entries.
        _line1.let { it as? NodeStyledText ?: (it as? String) }?.let { list.add(it) }
        _line2.let { it as? NodeStyledText ?: (it as? String) }?.let { list.add(it) }
        _line3.let { it as? NodeStyledText ?: (it as? String) }?.let { list.add(it) }

        return list
    }

    private var positionCache: Position? = null
    val position: Position?
        get() = positionCache.let { cache ->
            when (cache) {
                // Same caching as indicatorDirection: unmatched strings are retried on every read,
                // and a cached value is not refreshed when _position changes.
                null -> _position?.let { text ->
                    Position.values().find { it.label == text }.also {
                        positionCache = it
                    }
                }
                else -> cache
            }
        }

    override fun hashCode(): Int {
        // Combines the fields that equals compares, in the same order, as h = 31 * h + fieldHash,
        // with 0 for null. With only hint_id set, the result is its hash multiplied by 31 eight
        // times, wrapping on Int overflow.
        var hashCode = hint_id?.hashCode() ?: 0
        hashCode *= 31
        hashCode += _position?.hashCode() ?: 0
        hashCode *= 31
        hashCode += _indicator_direction?.hashCode() ?: 0
        hashCode *= 31
        hashCode += view_url?.hashCode() ?: 0
        hashCode *= 31
        hashCode += close_url?.hashCode() ?: 0
        hashCode *= 31
        hashCode += hide_url?.hashCode() ?: 0
        hashCode *= 31
        hashCode += execute_url?.hashCode() ?: 0
        hashCode *= 31
        hashCode += execute_action?.hashCode() ?: 0
        hashCode *= 31
        hashCode += post_hint?.hashCode() ?: 0
        return hashCode
    }

    fun isValid() : Boolean {
        // Requires hint_id, a recognised position and direction, a button_text that
        // UrlCodec.isNullOrEmpty does not reject, an execute_action and at least one usable line.
        return (hint_id != null
                && position != null
                && indicatorDirection != null
                && !UrlCodec.isNullOrEmpty(button_text)
                && execute_action != null
                && when(position) {
            // A top hint may not point down and a bottom hint may not point up; None fits either.
            // So top with down fails, while top with none passes.
            Position.Top -> indicatorDirection != IndicatorDirection.Down
            Position.Bottom -> indicatorDirection != IndicatorDirection.Up
            else -> false
        }
                && getLineText().isNotEmpty())
    }
}
