/*
 * Offers a single block type, NONE; implementers return it or null.
 */
package app.fragment

/**
 * A screen that says how it blocks touches on the screens under it while it is shown; null leaves
 * the host's default.
 */
interface BlockableFragment {
    enum class BlockType { NONE }

    fun getBlockType(): BlockType?
}
