/*
 * Notification kinds, each tied to a lowercase string value.
 */
package app.notification;

import app.view.EnumLookup;

public enum NotificationKind
{
    ALERT("alert"),
    MESSAGE("message"),
    UNKNOWN("unknown"),
    ;

    public final String value;

    NotificationKind(String value)
    {
        this.value = value;
    }

    /**
     * A lookup keyed by each constant's value string, such as "alert", rather than by its name().
     */
    public static final EnumLookup<NotificationKind> CONVERTER = new EnumLookup<NotificationKind>(values())
    {
        @Override
        public String keyOf(NotificationKind e)
        {
            return ((NotificationKind) e).value;
        }
    };
}
