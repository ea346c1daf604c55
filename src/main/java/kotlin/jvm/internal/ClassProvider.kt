/*
 * A declaration container that can hand back the Java Class it stands for.
 */
package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer

interface ClassProvider : KDeclarationContainer {
    fun toJavaClass(): Class<*>
}
