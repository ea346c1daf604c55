/*
 * Wraps a Java Class as a ClassProvider without full Kotlin reflection. Two references are equal,
 * and hash alike, exactly when they wrap the same Class.
 */
package kotlin.jvm.internal

class ClassReference(private val jClass: Class<*>) : ClassProvider {
    override fun toJavaClass(): Class<*> = jClass

    override fun equals(other: Any?): Boolean {
        return (other is ClassReference &&
                jClass == other.jClass)
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        // The suffix marks the string as coming from this reflection-free wrapper.
        return jClass.toString() + " (Kotlin reflection is not available)"
    }
}
