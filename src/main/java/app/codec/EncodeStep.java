/*
 * Base of a backward-linked list of output steps; each writes its own bits from the source bytes.
 */
package app.codec;

import com.google.zxing.common.BitArray;

public abstract class EncodeStep {
    public static final CodeBits ZERO = new CodeBits(null, 0, 0);
    public final EncodeStep prev;

    public abstract void write(BitArray bitOutput, byte[] data);

    public EncodeStep(EncodeStep prev) {
        this.prev = prev;
    }
}
