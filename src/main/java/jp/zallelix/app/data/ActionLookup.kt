/*
 * Declares one lookup from base URL, protocol and host to a nullable NodeAction.
 */
package jp.zallelix.app.data

interface ActionLookup {
    fun getAction(baseUrl: String?, protocol: String?, host: String?): NodeAction?
}
