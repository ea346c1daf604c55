package app.fragment

/** Listener for system low-memory events. */
interface LowMemoryListener {
    /**
     * Sent when the system is low on memory; onRelease frees held resources.
     */
    fun onLowMemory()

    fun onRelease()
}
