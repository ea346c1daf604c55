/*
 * Immutable node in a search over encodings: it holds the current mode (type), the bits spent so
 * far, the number of bytes in an open literal run, and the tail of an EncodeStep chain. advance,
 * withCode and withDistance each return a new state with steps and bits added, and flushRun closes
 * the open run into a LiteralRun. isCheaperThan lets a caller drop a state that another dominates.
 */
package app.codec;

public final class EncodeState {
    public static final EncodeState EMPTY = new EncodeState(EncodeStep.ZERO, 0, 0, 0);
    public final int bits;
    public final int bytes;
    public final EncodeStep prev;
    public final int type;

    public EncodeState(EncodeStep prev, int type, int len, int bits) {
        this.prev = prev;
        this.type = type;
        this.bytes = len;
        this.bits = bits;
    }

    /**
     * Adds one byte to the open run. Modes 4 and 2 first emit the packed costs[type][0] code (high
     * 16 bits length, low 16 value) and fall back to mode 0. Byte costs match LiteralRun: the 1st
     * and 32nd bytes pay 10 header bits plus 8, the 63rd one extra bit, others 8; so 63 bytes cost
     * 18+240+18+240+9 = 525 = 5+16+63*8.
     */
    public final EncodeState advance(int value) {
        int len;
        EncodeStep step;
        EncodeStep step2 = this.prev;
        int newCode = this.type;
        int bits = this.bits;
        if (newCode == 4 || newCode == 2) {
            int dc = CodeTables.costs[newCode][0];
            int bitCount = dc >> 16;
            step = new CodeBits(step2, dc & 65535, bitCount);
            bits += bitCount;
            newCode = 0;
        } else {
            step = step2;
        }
        int i = this.bytes;
        if (i == 0 || i == 31) {
            len = 18;
        } else {
            len = i == 62 ? 9 : 8;
        }
        EncodeState newState = new EncodeState(step, newCode, i + 1, bits + len);
        // At 2078 bytes the run is closed at once; value + 1 is the position just past the current
        // byte.
        return newState.bytes == 2078 ? newState.flushRun(value + 1) : newState;
    }

    public final EncodeState flushRun(int position) {
        int i = this.bytes;
        if (i == 0) {
            return this;
        }
        // The run began bytes positions earlier, e.g. position 10 with 4 open bytes gives start 6.
        return new EncodeState(new LiteralRun(this.prev, position - i, i), this.type, 0, this.bits);
    }

    /**
     * Dominance test: this state plus the latch into other's mode costs no more than other. When
     * other has an open run and this has none, or a longer one, 10 header bits are charged.
     */
    public final boolean isCheaperThan(EncodeState other) {
        int bits = this.bits + (CodeTables.costs[this.type][other.type] >> 16);
        int i = other.bytes;
        if (i > 0 && (this.bytes == 0 || this.bytes > i)) {
            bits += 10;
        }
        return bits <= other.bits;
    }

    public final EncodeState withCode(int code, int value) {
        EncodeStep step;
        int nb;
        int bits = this.bits;
        EncodeStep step2 = this.prev;
        int i = this.type;
        if (code != i) {
            int dc = CodeTables.costs[i][code];
            int nb2 = dc >> 16;
            step = new CodeBits(step2, dc & 65535, nb2);
            bits += nb2;
        } else {
            step = step2;
        }
        if (code == 2) {
            nb = 4;
        } else {
            nb = 5;
        }
        EncodeStep step3 = new CodeBits(step, value, nb);
        return new EncodeState(step3, code, 0, bits + nb);
    }

    public final EncodeState withDistance(int distSlot, int extra) {
        int distBits = this.type == 2 ? 4 : 5;
        CodeBits slotStep = new CodeBits(this.prev, CodeTables.codes[this.type][distSlot], distBits);
        CodeBits extraStep = new CodeBits(slotStep, extra, 5);
        return new EncodeState(extraStep, this.type, 0, this.bits + distBits + 5);
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", CodeTables.names[this.type], Integer.valueOf(this.bits), Integer.valueOf(this.bytes));
    }
}
