/*
 * Constant lookup data with no behaviour; the names array lists five modes, and costs is a
 * five-by-five grid alongside it.
 */
package app.codec;

/**
 * Mode tables of the Aztec encoder: names, latch costs (bit count in the high 16 bits, code in the
 * low 16 bits) and shift codes (-1 where no shift exists).
 */
public final class CodeTables {
    public static final String[] names = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    /**
     * The diagonal is 0, and entries that chain two codes put the earlier code higher, e.g. (10 <<
     * 16) + (29 << 5) + 30 is 10 bits: a 5-bit 29, then a 5-bit 30.
     */
    public static final int[][] costs = {
            {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
            {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
            {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29, (14 << 16) + (14 << 10) + (29 << 5) + 30},
            {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
            {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30, (10 << 16) + (31 << 5) + 29, 0},
    };

    /**
     * Six rows of six, mostly -1; the last two rows hold no code at all.
     */
    public static final int[][] codes = {
            {-1, -1, -1, -1, 0, -1},
            {28, -1, -1, -1, 0, -1},
            {15, -1, -1, -1, 0, -1},
            {-1, -1, -1, -1, 0, -1},
            {-1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1},
    };
}
