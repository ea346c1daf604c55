/*
 * A wrapper over String.replace that accepts a null text; the replace swaps every literal
 * occurrence and does not read the search string as a pattern.
 */
package app.view;

/**
 * String replacement for the endpoint templates; a null text stays null.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String replace(String text, String search, String replacement) {
        return text == null ? null : text.replace(search, replacement);
    }
}
