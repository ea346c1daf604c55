/*
 * Namespace object holding only the empty LinkClickListener marker interface.
 */
package app.link

/**
 * Link handling in text views: a LinkClickListener owns the views whose links it handles.
 */
object LinkSupport {
    interface LinkClickListener
}
