package app.fragment

import app.header.RecyclerHost

/** Fragments that expose their [RecyclerHost]. */
interface LoaderProvider {
    /**
     * Returns null when the fragment has no list view.
     */
    fun getLoadController(): RecyclerHost<*>?
}
