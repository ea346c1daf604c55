/*
 * A JSON-mapped background with a color string and an image string, which can be cloned.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeBackground : JsonObjectBase(), Cloneable {

    @JvmField var color: String? = null
    @JvmField var img: String? = null

    /**
     * CloneNotSupportedException is turned into AssertionError because the class implements
     * Cloneable.
     */
    public override fun clone(): NodeBackground {
        try {
            return super.clone() as NodeBackground
        } catch (e: CloneNotSupportedException) {
            throw AssertionError()
        }
    }

    companion object {

        /** シリアライズ用のバージョンID  */
        private const val serialVersionUID = 1L
    }

}
