/*
 * Describes inline text styling read from JSON by LoganSquare. Color, font style and decoration
 * arrive as strings in underscore-prefixed fields and become typed values on first read, which are
 * then cached in private fields. toShortString and toString sum up the set values for logging, and
 * clone makes a shallow copy that NodeStyle builds on.
 */
package jp.zallelix.app.data

import app.view.ViewUtils
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
open class NodeTextStyle : JsonObjectBase(), Cloneable {
    companion object {
        private const val serialVersionUID = 1L
    }

    @JvmField
    @JsonField(name = ["font_color"])
    var _font_color: String? = null

    @JvmField
    @JsonField(name = ["font_style"])
    var _font_style: String? = null

    @JvmField
    @JsonField(name = ["text_decoration"])
    var _text_decoration: String? = null

    @JvmField
    var font_family: Int? = null

    @JvmField
    var font_size: Float = 0f

    @JvmField
    var font_weight: Int = 0

    @JvmField
    var link_action: NodeAction? = null

    private var _fontColorCached: Int? = null

    /**
     * A parse that yields null is not cached, so a missing or unparsable color is parsed again on
     * every read.
     */
    val fontColor: Int?
        get() {
            var v = _fontColorCached
            if (v == null) {
                v = ViewUtils.parseColorOrNull(fontColorAsString)
                _fontColorCached = v
            }
            return v
        }

    val fontColorAsString: String?
        get() = _font_color

    private var _fontStyleCached: FontStyle? = null

    /**
     * Only the exact string italic gives ITALIC, and null or any other spelling gives NORMAL; once
     * cached, later writes to _font_style are ignored.
     */
    val fontStyle: FontStyle
        get() {
            var v = _fontStyleCached
            if (v == null) {
                v = if ("italic" == _font_style) FontStyle.ITALIC else FontStyle.NORMAL
                _fontStyleCached = v
            }
            return v
        }

    private var _textDecorationCached: TextDecoration? = null

    val textDecoration: TextDecoration
        get() {
            var v = _textDecorationCached
            if (v == null) {
                // An unknown or null decoration falls back to NONE.
                v = TextDecoration.codeMapper.find(_text_decoration) ?: TextDecoration.NONE
                _textDecorationCached = v
            }
            return v
        }

    /**
     * Each part starts with a comma and space, and the first two characters are cut at the end;
     * fontStyle and textDecoration are always added, so the result is never empty.
     */
    fun toShortString(): String = buildString {
        if (font_size > 0) {
            append(", fontSize=").append(font_size)
        }
        if (font_weight > 0) {
            append(", fontWeight=").append(font_weight)
        }
        fontColorAsString?.let {
            append(", fontColor=").append(it)
        }
        font_family?.let {
            append(", fontFamily=").append(it)
        }
        append(", fontStyle=").append(fontStyle)
        append(", textDecoration=").append(textDecoration)
        link_action?.let {
            append(", link_action=").append(it)
        }
    }.run {
        if (length > 2) substring(2) else this
    }

    override fun toString(): String = "NodeTextStyle[${toShortString()}]"

    /**
     * Shallow copy: link_action is shared with the original and the cached values are carried
     * over. The class is Cloneable, so super.clone does not throw here.
     */
    override public fun clone(): NodeTextStyle {
        try {
            return super.clone() as NodeTextStyle
        } catch (e: CloneNotSupportedException) {
            throw AssertionError(e)
        }
    }

    fun getFontColor(defaultColor: Int) = fontColor ?: defaultColor
}
