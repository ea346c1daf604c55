package app.notification;

import app.view.EnumLookup;

/**
 * String values come from the wire or storage; UNKNOWN is kept so an unrecognised value can still
 * map to a constant.
 */
public enum NotificationContentType
{
    NEWS("news"),
    MAGAZINE_FOLLOW_UPDATE("magazine-follow-update"),
    UNKNOWN("unknown"),
    ;

    public final String value;

    NotificationContentType(String value)
    {
        this.value = value;
    }

    /**
     * Converts between constants and their string values; keyOf must return the field, not
     * name().
     */
    public static final EnumLookup<NotificationContentType> CONVERTER = new EnumLookup<NotificationContentType>(values())
    {
        @Override
        public String keyOf(NotificationContentType e)
        {
            return ((NotificationContentType) e).value;
        }
    };
}
