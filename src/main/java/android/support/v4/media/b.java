package android.support.v4.media;

import java.util.HashMap;

import twitter4j.conf.Configuration;

public final class b {
    /**
     * True only for ordinal 1; 2 through 9 give false, and anything else throws.
     */
    public static boolean a(int ordinal) {
        if (ordinal == 1) {
            return true;
        }
        if (ordinal == 2) {
            return false;
        }
        if (ordinal == 3) {
            return false;
        }
        if (ordinal == 4) {
            return false;
        }
        if (ordinal == 5) {
            return false;
        }
        if (ordinal == 6) {
            return false;
        }
        if (ordinal == 7) {
            return false;
        }
        if (ordinal == 8) {
            return false;
        }
        if (ordinal != 9) {
            throw null;
        }
        return false;
    }

    /**
     * Header keys in the same ordinal order as the URIs that g returns.
     */
    public static String b(int ordinal) {
        if (ordinal == 1) {
            return "menu";
        }
        if (ordinal == 2) {
            return "header_clip";
        }
        if (ordinal == 3) {
            return "header_timeline";
        }
        if (ordinal == 4) {
            return "header_magazine_follow";
        }
        if (ordinal != 5) {
            throw null;
        }
        return "header_push_notifications";
    }

    /**
     * Two-value table: 1 is "up", 2 is "down", and any other value throws.
     */
    public static String c(int ordinal) {
        if (ordinal == 1) {
            return "up";
        }
        if (ordinal != 2) {
            throw null;
        }
        return "down";
    }

    /**
     * Over 1..9 this returns the opposite of a for every ordinal: false for 1, and true for 2
     * through 9.
     */
    public static boolean d(int ordinal) {
        if (ordinal == 1) {
            return false;
        }
        if (ordinal == 2) {
            return true;
        }
        if (ordinal == 3) {
            return true;
        }
        if (ordinal == 4) {
            return true;
        }
        if (ordinal == 5) {
            return true;
        }
        if (ordinal == 6) {
            return true;
        }
        if (ordinal == 7) {
            return true;
        }
        if (ordinal == 8) {
            return true;
        }
        if (ordinal != 9) {
            throw null;
        }
        return true;
    }

    /**
     * False for 1, true for 2, and throws otherwise.
     */
    public static boolean e(int ordinal) {
        if (ordinal == 1) {
            return false;
        }
        if (ordinal != 2) {
            throw null;
        }
        return true;
    }

    /**
     * Lower-case provider keys for ordinals 1..4.
     */
    public static String f(int ordinal) {
        if (ordinal == 1) {
            return "facebook";
        }
        if (ordinal == 2) {
            return "twitter";
        }
        if (ordinal == 3) {
            return "google";
        }
        if (ordinal != 4) {
            throw null;
        }
        return "line";
    }

    public static String g(int ordinal) {
        if (ordinal == 1) {
            return "app://menu";
        }
        if (ordinal == 2) {
            return "app://my_all_clip";
        }
        if (ordinal == 3) {
            return "app://timeline";
        }
        if (ordinal == 4) {
            return "app://my_follow/magazine";
        }
        if (ordinal != 5) {
            throw null;
        }
        return "app://push_notifications";
    }

    /**
     * Plain concatenation, e.g. h("page", 2) gives "page2".
     */
    public static String h(String prefix, int number) {
        StringBuilder builder = new StringBuilder(prefix).append(number);
        return builder.toString();
    }

    /**
     * Unlike a_2.g, returns the whole builder text, including anything the caller put there
     * before.
     */
    public static String i(Configuration configuration, StringBuilder stringBuilder, String path, long id) {
        stringBuilder.append(configuration.getRestBaseURL());
        stringBuilder.append(path);
        stringBuilder.append(id);
        return stringBuilder.toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending, for example
     * through a_2.e.
     */
    public static StringBuilder j(String prefix, int number, String suffix) {
        StringBuilder builder = new StringBuilder(prefix).append(number).append(suffix);
        return builder;
    }

    /**
     * Creates a fresh mutable map with one entry from the class to its handler; callers may add
     * more entries.
     */
    public static HashMap k(Class type, Object serviceHandler) {
        HashMap hashMap = new HashMap();
        hashMap.put(type, serviceHandler);
        return hashMap;
    }

    /**
     * Exact inverse of n for 1..9.
     */
    public static String l(int ordinal) {
        if (ordinal == 1) {
            return "DETAIL_PAGE";
        }
        if (ordinal == 2) {
            return "OPEN_BROWSER";
        }
        if (ordinal == 3) {
            return "WEB_VIEW";
        }
        if (ordinal == 4) {
            return "SYSTEM_NOTIFICATION_SETTINGS";
        }
        if (ordinal == 5) {
            return "INFORMATION_PAGE";
        }
        if (ordinal == 6) {
            return "SOCIAL_LOGIN";
        }
        if (ordinal == 7) {
            return "STATIC_WEB_VIEW";
        }
        if (ordinal == 8) {
            return "NOTIFICATION_SETTING";
        }
        if (ordinal != 9) {
            throw null;
        }
        return "KEYWORD_LIST_PAGE";
    }

    /**
     * Five back-stack modes; falls back to the text "null" rather than throwing.
     */
    public static String m(int ordinal) {
        if (ordinal == 1) {
            return "UNKNOWN";
        }
        if (ordinal == 2) {
            return "PAGE_NO_BACK_STACK";
        }
        if (ordinal == 3) {
            return "PAGE_BACK_STACK";
        }
        if (ordinal == 4) {
            return "POPUP_NO_BACK_STACK";
        }
        if (ordinal == 5) {
            return "POPUP_BACK_STACK";
        }
        return "null";
    }

    /**
     * Case-sensitive match. Null and unknown names throw as in a_2.k, the latter with a message
     * naming the missing constant.
     */
    public static int n(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("DETAIL_PAGE")) {
            return 1;
        }
        if (name.equals("OPEN_BROWSER")) {
            return 2;
        }
        if (name.equals("WEB_VIEW")) {
            return 3;
        }
        if (name.equals("SYSTEM_NOTIFICATION_SETTINGS")) {
            return 4;
        }
        if (name.equals("INFORMATION_PAGE")) {
            return 5;
        }
        if (name.equals("SOCIAL_LOGIN")) {
            return 6;
        }
        if (name.equals("STATIC_WEB_VIEW")) {
            return 7;
        }
        if (name.equals("NOTIFICATION_SETTING")) {
            return 8;
        }
        if (!name.equals("KEYWORD_LIST_PAGE")) {
            throw new IllegalArgumentException("No enum constant jp.zallelix.app.activity.HomeHistory.Type.".concat(name));
        }
        return 9;
    }
}
