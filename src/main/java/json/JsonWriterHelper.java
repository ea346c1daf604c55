/*
 * Holds static helpers with no shared state. One starts a named array field on a Jackson
 * generator. One fills a tag-to-id map with four entries. Two check an integer update reason. Each
 * call stands alone, so they may be used in any order.
 */
package json;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Shared by the LoganSquare mappers to write a list field: writes the field name, opens the array
 * and returns the iterator over the elements; the caller writes them and closes the array.
 */
public final class JsonWriterHelper {
  private JsonWriterHelper() {}

  public static <T> Iterator<T> startArrayField(JsonGenerator generator, String fieldName, Collection<T> list)
      throws IOException {
    // An empty collection still yields the field name and an open array, so the caller's closing
    // call produces an empty array such as "tags": [].
    generator.writeFieldName(fieldName);
    generator.writeStartArray();
    return list.iterator();
  }

  /**
   * Puts four tag-to-id entries into map; the first id comes before the map, each later id
   * before its tag.
   */
  public static void putEntries(int firstId, HashMap<String, Integer> map, String firstTag, int secondId,
      String secondTag, int thirdId, String thirdTag, int fourthId, String fourthTag) {
    // Later puts win on a repeated tag: with firstTag and thirdTag both "a", the map ends with "a"
    // mapped to thirdId.
    map.put(firstTag, firstId);
    map.put(secondTag, secondId);
    map.put(thirdTag, thirdId);
    map.put(fourthTag, fourthId);
  }

  /**
   * WidgetUpdater.update's reason (1 refresh, 2 size change, 3 system request, 4 channel switch)
   * must be one of these; 0 names none, which an update may not pass.
   */
  public static void reset(int reason) {
    // Any reason other than 0 passes without a check, including negatives and values above 4.
    if (reason == 0) throw new NullPointerException("reason");
  }

  /** A refresh (1) or a size change (2) makes the widget's list query its rows again. */
  public static boolean hasChanged(int reason) {
    // Reasons 3 and 4, and any other value, return false.
    return reason == 1 || reason == 2;
  }
}
