/*
 * Orders EncodeState objects by ascending bits, so cheaper partial encodings sort first; mode and
 * open bytes are ignored.
 */
package app.codec;

import java.util.Comparator;

public final class CostComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object ocX, Object ocY) {
        EncodeState a = (EncodeState) ocX;
        EncodeState b = (EncodeState) ocY;
        return a.bits - b.bits;
    }
}
