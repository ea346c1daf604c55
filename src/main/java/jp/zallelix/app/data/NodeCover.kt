/*
 * Holds one cover's display settings and its panels, filled in by the mapper. model finds the
 * first panel that carries the component with id COMPONENT_ID. isValid accepts the cover only if
 * that component has an image url.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * カバー
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeCover : JsonObjectBase() {
    companion object {
        protected const val COMPONENT_ID = 810

        private const val serialVersionUID = 1L
    }

    @JsonField(name = ["closable"])
    @JvmField
    var _closable: Boolean? = null

    /**
     * カバー最低表示時間
     */
    @JsonField(name = ["cover_min_duration"])
    @JvmField
    var _cover_min_duration: Double? = null

    /**
     * 表示終了日時
     */
    @JsonField(name = ["end_at"])
    @JvmField
    var _end_at: String? = null

    @JsonField(name = ["footer_no_image"])
    @JvmField
    var _footer_no_image = false

    @JsonField(name = ["publish_count"])
    @JvmField
    var _publish_count = 0

    @JsonField(name = ["publish_window"])
    @JvmField
    var _publish_window = 0

    /**
     * 表示開始日時
     */
    @JsonField(name = ["start_at"])
    @JvmField
    var _start_at: String? = null

    /**
     * カバーID
     */
    @JvmField
    var cover_id = 0

    @JvmField
    var panels: ArrayList<NodePanel>? = null

    /**
     * 表示の優先度
     */
    @JvmField
    var priority = 0

    /**
     * カバーのコンポーネントを持つ最初のパネルとそのコンポーネント
     */
    val model: PanelComponent?
        get() = panels?.takeIf { it.isNotEmpty() }?.firstNotNullOfOrNull {
            // Panels are checked in list order and the first non-null component wins. A null or
            // empty list, or one with no matching component, yields null, and each access repeats
            // the search.
            it.getComponentByComponentId(COMPONENT_ID)?.let { component ->
                PanelComponent(it, component)
            }
        }

    /**
     * カバーの画像URLがある場合のみ有効
     */
    fun isValid() : Boolean {
        // Only the first matching component is inspected, so an image url on a later panel does
        // not make the cover valid.
        val model = model
        val url = model?.component?.data?.image?.url
        return (url != null)
    }

    /**
     * Declared inner, so each instance also keeps a reference to the NodeCover that created it.
     */
    inner class PanelComponent(@JvmField val panel: NodePanel, @JvmField val component: NodeComponent)
}
