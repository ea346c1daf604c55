/*
 * Describes a movie node read from JSON. Its raw auto_play and full_play strings are resolved
 * lazily into LoopMode and LinkTarget values and cached. It also offers a check that combines the
 * long_caution flag with the current network.
 */
package jp.zallelix.app.data

import android.content.Context
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import jp.zallelix.app.application.AppContext

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeMovie : JsonObjectBase() {
    @JsonField(name = ["auto_play"])  @JvmField var _auto_play:  String? = null
    @JsonField(name = ["full_play"])  @JvmField var _full_play:  String? = null
    @JsonField(name = ["long_caution"]) @JvmField var _long_caution: Boolean = false
    @JvmField public  var angle:     String? = null
    @JvmField public  var full_page_panel_component_id: Int = 0
    @JvmField public  var full_page_uri:  String? = null
    @JvmField public  var full_size:      NodeSize? = null
    @JvmField public  var full_url:       String? = null
    @JvmField public  var next_button_text:     String? = null
    @JvmField public  var player_panel_component_id:   Int = 0
    @JvmField public  var short_size:     NodeSize? = null
    @JvmField public  var short_url:      String? = null

    /**
     * Resolved only once. A recognised auto_play value wins; otherwise full_url decides, then
     * short_url. Example: with no auto_play, full_url "" and short_url set, the result is
     * SHORT_LOOP. Later edits to these fields do not refresh the cached value.
     */
    val autoPlay: LoopMode
        get() {
            if (_autoPlay == null) {
                _autoPlay = LoopMode.CONVERTER.find(_auto_play)
                if (_autoPlay == null) {
                    _autoPlay = if (full_url.isNullOrEmpty() == false) LoopMode.FULL_LOOP
                                else if (short_url.isNullOrEmpty() == false) LoopMode.SHORT_LOOP else LoopMode.NONE
                }
            }
            return _autoPlay!!
        }
    /**
     * Private, so the mapper neither reads nor writes it.
     */
    private var _autoPlay: LoopMode? = null

    val fullPlay: LinkTarget
        get() {
            if (_fullPlay == null) {
                // Falls back to SEAMLESS when the converter finds no match, then caches the
                // result.
                _fullPlay = (LinkTarget.CONVERTER.find(_full_play)) ?: LinkTarget.SEAMLESS
            }
            return _fullPlay!!
        }
    private var _fullPlay: LinkTarget? = null

    /**
     * The caution applies only off Wi-Fi, where the video uses mobile data.
     */
    fun isLongCautionRequired(context: Context): Boolean {
        // Because && stops early, the network is queried only when the flag is true.
        return this._long_caution == true && AppContext.network(context).currentNetwork().isWifi() == false
    }

    companion object { private const val serialVersionUID: Long = 1 }
}
