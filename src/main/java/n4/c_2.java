/*
 * Each constant names one encoding option. MIN_SIZE and MAX_SIZE are marked deprecated, and
 * ordinals follow declaration order.
 */
package n4;

/**
 * Options for encoding a barcode.
 */
public enum c_2 {

    ERROR_CORRECTION,

    CHARACTER_SET,

    DATA_MATRIX_SHAPE,

    @Deprecated
    MIN_SIZE,

    @Deprecated
    MAX_SIZE,

    MARGIN,

    PDF417_COMPACT,

    PDF417_COMPACTION,

    PDF417_DIMENSIONS,

    AZTEC_LAYERS,

    QR_VERSION,

    GS1_FORMAT

}
