/*
 * Adds block layout settings to the text style: alignment, background, margins, padding, size and
 * line limits, all filled by LoganSquare from JSON. The raw alignment code and color string are
 * turned into typed values on first read and then cached. Margins are stored as percentages and
 * scaled to pixels by a unit the caller passes in. Cloning also copies the nested background and
 * padding.
 */
package jp.zallelix.app.data

import app.view.StyleDefaults
import app.view.ViewUtils
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeStyle : NodeTextStyle() {
    companion object {
        private const val serialVersionUID = 1L
    }

    enum class Alignment(val code: Int) {
        LEFT(0),
        CENTER(1),
        RIGHT(2),
        ;

        companion object {
            val codeMapper = object : StyleDefaults<Alignment>(values()) {
                override fun codeOf(e: Alignment): Int = e.code
            }
        }
    }

    @JvmField
    @JsonField(name = ["align"])
    var _align: Int = 0

    @JvmField
    @JsonField(name = ["background_color"])
    var _background_color: String? = null

    @JvmField
    var auto_resize: Boolean = false

    @JvmField
    var background: NodeBackground? = null

    @JvmField
    var background_image: String? = null

    @JvmField
    var height: Int = 0

    @JvmField
    var line_spacing_multiplier: Float = 0.toFloat()

    /**
     * The JSON keys for the margins use hyphens, unlike the property names.
     */
    @JvmField
    @JsonField(name = ["margin-bottom"])
    var margin_bottom: Float = 0.toFloat()

    @JvmField
    @JsonField(name = ["margin-left"])
    var margin_left: Float = 0.toFloat()

    @JvmField
    @JsonField(name = ["margin-right"])
    var margin_right: Float = 0.toFloat()

    @JvmField
    @JsonField(name = ["margin-top"])
    var margin_top: Float = 0.toFloat()

    @JvmField
    var max_lines: Int = 0

    @JvmField
    var padding: NodePadding? = null

    @JvmField
    var remove_default_margins: Boolean = false

    @JvmField
    var width: Int = 0

    private var _alignCached: Alignment? = null

    /**
     * Resolved once: an unknown code falls back to LEFT and the result is cached, so writing
     * _align after the first read does not change it.
     */
    val align: Alignment
        get() {
            var v = _alignCached
            if (v == null) {
                v = Alignment.codeMapper.byCode.get(_align) ?: Alignment.LEFT
                _alignCached = v
            }
            return v
        }

    private var _backgroundColorCached: Int? = null

    /**
     * Cached only when parsing gives a value; when it yields null nothing is stored, so each later
     * read parses again.
     */
    val backgroundColor: Int?
        get() {
            var v = _backgroundColorCached
            if (v == null) {
                v = ViewUtils.parseColorOrNull(_background_color)
                _backgroundColorCached = v
            }
            return v
        }

    val backgroundColorAsString: String?
        get() = _background_color

    /**
     * Margins are percentages of unit, truncated toward zero: margin_top 5 with unit 1080.0 gives
     * 54.
     */
    fun getMarginBottomPx(unit: Double) = (margin_bottom * unit / 100).toInt()
    fun getMarginLeftPx(unit: Double) = (margin_left * unit / 100).toInt()
    fun getMarginRightPx(unit: Double) = (margin_right * unit / 100).toInt()
    fun getMarginTopPx(unit: Double) = (margin_top * unit / 100).toInt()

    /**
     * Replaces background and padding with their own clones so edits to the copy do not reach the
     * original; the other fields are copied as they are.
     */
    override fun clone(): NodeStyle {
        val s = super.clone() as NodeStyle
        s.background = background?.clone()
        s.padding = padding?.clone()
        return s
    }

    fun getBackgroundColor(defaultColor: Int): Int {
        return backgroundColor ?: defaultColor
    }
}
