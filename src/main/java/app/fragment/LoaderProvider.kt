package app.fragment

import app.header.BaseListController

/** Fragments that expose their [BaseListController]. */
interface LoaderProvider {
    /**
     * Returns null when the fragment has no list view.
     */
    fun getLoadController(): BaseListController<*>?
}
