/*
 * One shared mutable slot holding a cached value and a token, each with its own time.
 */
package app.view

class CacheEntry {
    var cachedTime: Long = 0
    var cachedValue: String? = null
    var token: String? = null
    var tokenTime: Long = 0

    companion object {
        @JvmField
        val instance = CacheEntry()
    }
}
