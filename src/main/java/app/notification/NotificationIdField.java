/*
 * Lists the id fields a notification can name, each with the string key that BY_NAME looks it up
 * by.
 */
package app.notification;

import app.view.EnumLookup;

/**
 * Which id of the content the "data-ids" of a notification count; UNKNOWN covers names this code
 * does not recognise.
 */
public enum NotificationIdField
{
    BRAND_ID("brand_id"),
    ARTICLE_ID("article_id"),
    ALBUM_ID("album_id"),
    UNKNOWN("unknown"),
    ;

    /**
     * The lookup key; each constant's value differs, so every key finds exactly one constant.
     */
    public final String value;

    NotificationIdField(String value)
    {
        this.value = value;
    }

    /**
     * Maps the "id-field-name" values to the constants via the value field.
     */
    public static final EnumLookup<NotificationIdField> BY_NAME = new EnumLookup<NotificationIdField>(values())
    {
        @Override
        public String keyOf(NotificationIdField e)
        {
            return e.value;
        }
    };
}
