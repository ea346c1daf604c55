/*
 * Writes count source bytes from start, 8 bits each, behind headers of the 5-bit value 31 plus a
 * length. A run of up to 62 gets a 5-bit length min(count,31) before byte 0 and, past 31 bytes,
 * another header before byte 31 with the rest, e.g. 40 bytes give 31,31 then 31,9; a longer run
 * gets one 16-bit length count-31, e.g. 100 gives 69.
 */
package app.codec;

import com.google.zxing.common.BitArray;

public final class LiteralRun extends EncodeStep {
    public final short count;
    public final short start;

    public LiteralRun(EncodeStep prev, int start, int length) {
        super(prev);
        this.start = (short) start;
        this.count = (short) length;
    }

    @Override // app.codec.EncodeStep
    public final void write(BitArray out, byte[] data) {
        int start = this.start;
        int end = this.count;
        for (int i = 0; i < end; i++) {
            // a run header is written at the start and again after the first 31 bytes of a short run
            if (i == 0 || (i == 31 && end <= 62)) {
                out.appendBits(31, 5);
                if (end > 62) {
                    out.appendBits(end - 31, 16);
                } else if (i == 0) {
                    out.appendBits(Math.min(end, 31), 5);
                } else {
                    out.appendBits(end - 31, 5);
                }
            }
            out.appendBits(data[start + i], 8);
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        short start = this.start;
        return "<" + ((int) start) + "::" + ((start + this.count) - 1) + ">";
    }
}
