package util;

import java.util.HashMap;

/**
 * Shared helpers for filling lookup tables.
 */
public final class JsonWriterHelper {
    private JsonWriterHelper() {
    }

    /**
     * Puts four tag-to-id entries into map; the first id comes before the map, each later id
     * before its tag.
     */
    public static void putEntries(int firstId, HashMap<String, Integer> map, String firstTag, int secondId,
            String secondTag, int thirdId, String thirdTag, int fourthId, String fourthTag) {
        map.put(firstTag, firstId);
        map.put(secondTag, secondId);
        map.put(thirdTag, thirdId);
        map.put(fourthTag, fourthId);
    }
}
