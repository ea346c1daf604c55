/*
 * Exposes two read-only properties; the panel list may be null.
 */
package app.fragment

import app.header.BaseListController

/** Fragments that show a panel list and say whether one of its panels is active. */
interface PanelStateProvider {
    val panelList: BaseListController<*>?
    val isPanelActive: Boolean
}
