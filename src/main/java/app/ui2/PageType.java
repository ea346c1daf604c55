/*
 * Lists the main menu tabs, each with a lower-case key computed once per constant.
 */
package app.ui2;

import java.util.Locale;

/**
 * The footer tabs of the main menu. The name is what routes store (AppRoute.mainType, the
 * "initial_menu" argument); the key is the lower-case form sent to the server.
 */
public enum PageType {
    HOME, CHANNEL, CHANNELS, SEARCH, NOTIFICATION, MY_PAGE;

    public final String key = name().toLowerCase(Locale.ROOT);

    /**
     * Matches the exact, case-sensitive constant name, so a lower-case key such as "home", an
     * unknown name or null all give null.
     */
    public static PageType fromName(String name) {
        for (PageType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
