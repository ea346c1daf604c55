/*
 * Each base URL is read from the system properties on every access, so a value set while running
 * applies to the next call, and an empty value falls back just as a missing one does.
 */
package jp.zallelix.app.application

/**
 * Where the app's own API lives. The base URL is a setting: the system property
 * "app.api.base_url" (tests and the start command on a development machine set it to the local
 * stand-in), else the production host.
 */
object AppEnv {
    private const val DEFAULT_API_BASE_URL = "https://api.newsreader.example/"

    @JvmStatic
    val apiBaseUrl: String
        get() = System.getProperty("app.api.base_url")?.takeIf { it.isNotEmpty() }
            ?: DEFAULT_API_BASE_URL

    /** Base URL of the search suggestions ("app.suggest.base_url"), else Google. */
    @JvmStatic
    val suggestBaseUrl: String
        get() = System.getProperty("app.suggest.base_url")?.takeIf { it.isNotEmpty() }
            ?: "https://www.google.com/"
}
