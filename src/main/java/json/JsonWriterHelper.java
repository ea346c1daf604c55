package json;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Shared by the LoganSquare mappers to write a list field: writes the field name, opens the array
 * and returns the iterator over the elements; the caller writes them and closes the array.
 */
public final class JsonWriterHelper {
  private JsonWriterHelper() {}

  public static <T> Iterator<T> startArrayField(JsonGenerator generator, String fieldName, Collection<T> list)
      throws IOException {
    generator.writeFieldName(fieldName);
    generator.writeStartArray();
    return list.iterator();
  }
}
