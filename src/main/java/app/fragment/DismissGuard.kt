/*
 * Single-method check that answers whether something may be dismissed right now.
 */
package app.fragment

fun interface DismissGuard {
    fun isDismissable(): Boolean
}
