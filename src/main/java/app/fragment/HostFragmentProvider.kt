/*
 * Supplies an optional host fragment; NodeListFragment.isHostEnabled follows it in place of the
 * parent fragment.
 */
package app.fragment

fun interface HostFragmentProvider {
    fun getHostFragment(): ManagedFragment?
}
