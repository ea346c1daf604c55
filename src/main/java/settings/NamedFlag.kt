/*
 * Holds a boolean flag under a name; two flags are equal, and hash alike, only when both the name
 * and the value match.
 */
package settings

class NamedFlag(val name: String, val value: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedFlag) return false
        return name == other.name && value == other.value
    }

    override fun hashCode(): Int = (name.hashCode() * 31 + if (value) 1 else 0)

    override fun toString(): String = "GateKeeper(name=${name}, value=${value})"
}
