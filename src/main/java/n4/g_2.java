package n4;

import java.util.EnumMap;

/**
 * Encodes contents in a given format.
 */
public interface g_2 {

    /**
     * Implementations may throw h_2 when the contents cannot be encoded.
     */
    p4.b a(String contents,
           a_2 format,
           EnumMap hints) throws h_2;

}
