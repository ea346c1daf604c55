package app.fragment

/**
 * Popup implementations report true from isPopup.
 */
interface VisibilityAware {
    fun onAttached()

    fun isPopup(): Boolean

    /** Callback for visibility changes of child fragments. */
    interface VisibilityListener {
        fun onHidden()

        fun onShown()
    }
}
