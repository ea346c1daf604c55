package app.codec;

import com.google.zxing.common.BitArray;

/**
 * Writes value in exactly bits bits. For example, toString shows value 5 in 4 bits as <0101>.
 */
public final class CodeBits extends EncodeStep {
    public final short bits;
    public final short value;

    public CodeBits(EncodeStep prev, int value, int bits) {
        super(prev);
        this.value = (short) value;
        this.bits = (short) bits;
    }

    @Override // app.codec.EncodeStep
    public final void write(BitArray bw, byte[] src) {
        bw.appendBits(this.value, this.bits);
    }

    @Override // java.lang.Object
    public final String toString() {
        int nb = this.bits;
        // a leading marker bit keeps the zero padding, then is cut off
        return "<" + Integer.toBinaryString((1 << nb) | ((((1 << nb) - 1) & this.value) | (1 << nb))).substring(1) + ">";
    }
}
