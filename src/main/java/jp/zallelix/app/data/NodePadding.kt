/*
 * Holds four integer edge insets and can be copied with clone.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodePadding : JsonObjectBase(), Cloneable {
    @JvmField var bottom:     Int = 0
    @JvmField var left:       Int = 0
    @JvmField var right:      Int = 0
    @JvmField var top:        Int = 0
    /**
     * Object.clone copies all four Int fields, so the copy is independent. The catch cannot be
     * reached while the class implements Cloneable.
     */
    public override fun clone(): NodePadding = try { super.clone() as NodePadding } catch (e: CloneNotSupportedException) { throw AssertionError() }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
