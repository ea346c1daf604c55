package n4;

import java.util.EnumMap;

/**
 * Encodes contents in a given format.
 */
public interface g_2 {

    /**
     * Implementations may throw h_2 when the contents cannot be encoded.
     */
    com.google.zxing.common.BitMatrix a(String contents,
           com.google.zxing.BarcodeFormat format,
           EnumMap hints) throws h_2;

}
