/*
 * Declares a zero default constant that only the library group may use.
 */
package app.constants

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RestrictedConstants {
    const val DEFAULT_VALUE = 0
}
