/*
 * Maps int keys to objects with two parallel arrays that are kept sorted by key and searched by
 * binary search. delete only marks a slot with the DELETED sentinel and sets garbageFlag, and gc
 * later packs the live entries to the front. put reuses a deleted slot at the insertion point and
 * compacts only when the arrays are full. It grows them with the same (2^n - 12) bucket rounding
 * as the constructor. size, valueAt and toString compact first.
 */
package app.view;

import androidx.annotation.Nullable;

public final class IntSparseMap<E> implements Lookup<E> {
    public static final int[] EMPTY_KEYS = new int[0];
    public static final Object[] EMPTY_VALUES = new Object[0];
    public static final Object DELETED = new Object();

    /**
     * True while at least one slot may hold DELETED; gc and clear reset it.
     */
    public boolean garbageFlag;
    /**
     * The first size keys are strictly ascending, which binarySearch relies on.
     */
    public int[] keys;
    public Object[] values;
    public int size;

    public IntSparseMap() {
        this(10);
    }

    public IntSparseMap(int initialCapacity) {
        this.garbageFlag = false;
        if (initialCapacity != 0) {
            // Example: 10 becomes 40 bytes, the first bucket of at least 40 is 2^6 - 12 = 52, and
            // 52 / 4 gives 13 slots.
            initialCapacity *= 4;

            // Round the byte size up to the next (2^n - 12) allocation bucket
            int candidate;
            for (int shift = 4; shift < 32; ++shift) {
                candidate = (1 << shift) - 12;
                if (initialCapacity <= candidate) {
                    initialCapacity = candidate;
                    break;
                }
            }

            initialCapacity /= 4;
            this.keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        } else {
            // Capacity 0 shares the empty arrays, and the first put grows them to one slot.
            this.keys = EMPTY_KEYS;
            this.values = EMPTY_VALUES;
        }

        this.size = 0;
    }

    /**
     * Nulls the used value slots; keys stay because size bounds every read.
     */
    public final void clear() {
        int n = this.size;
        Object[] values = this.values;

        for (int i = 0; i < n; ++i) {
            values[i] = null;
        }

        this.size = 0;
        this.garbageFlag = false;
    }

    /**
     * Returns the index of value among the first length entries, or ~insertionPoint when it is
     * absent. Example: 5 in [2, 4, 8] ends with low = 2 and returns ~2 = -3.
     */
    public static int binarySearch(int[] array, int length, int value) {
        int low = 0;
        int high = length - 1;

        while (low <= high) {
            // Precedence makes this (low + high) >>> 1, and the unsigned shift keeps the midpoint
            // right even if the sum overflows.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }

                high = mid - 1;
            }
        }

        return ~low;
    }

    /**
     * In one pass it slides each live entry left over DELETED ones, keeping key order. For
     * example, [a, DELETED, c] becomes [a, c] with size 2.
     */
    public final void gc() {
        int n = this.size;
        int[] keys = this.keys;
        Object[] values = this.values;
        int target = 0;

        for (int i = 0; i < n; ++i) {
            Object value = values[i];
            if (value != DELETED) {
                if (i != target) {
                    keys[target] = keys[i];
                    values[target] = value;
                    values[i] = null;
                }

                ++target;
            }
        }

        this.garbageFlag = false;
        this.size = target;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        IntSparseMap copy;
        try {
            copy = (IntSparseMap) super.clone();
            copy.keys = this.keys.clone();
            copy.values = this.values.clone();
        } catch (CloneNotSupportedException ignored) {
            copy = null;
        }

        return copy;
    }

    /**
     * Returns null for both an absent key and a DELETED slot, so a stored null looks like a
     * missing key.
     */
    @Nullable
    public final E get(int key) {
        int index = binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            Object value = this.values[index];
            if (value != DELETED) {
                return (E) value;
            }
        }

        return null;
    }

    /**
     * Marks the slot instead of shifting the arrays. An absent or already deleted key returns null
     * and changes nothing.
     */
    public final E delete(int key) {
        int index = binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            Object[] values = this.values;
            Object value = values[index];
            if (value != DELETED) {
                values[index] = DELETED;
                this.garbageFlag = true;
                return (E) value;
            }
        }

        return null;
    }

    public final void put(int key, E value) {
        int index = binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            this.values[index] = value;
        } else {
            index = ~index;
            // A deleted entry sits at the insertion point; reuse it, since the new key still sorts
            // between its neighbours.
            if (index < this.size && this.values[index] == DELETED) {
                this.keys[index] = key;
                this.values[index] = value;
            } else {
                // Compact only when full, then search again, because gc moved the entries.
                if (this.garbageFlag && this.size >= this.keys.length) {
                    this.gc();
                    index = ~binarySearch(this.keys, this.size, key);
                }

                if (this.size >= this.keys.length) {
                    // Example: a full map of 13 needs 56 bytes, the next bucket is 2^7 - 12 = 116,
                    // so the arrays grow to 29 slots.
                    int newCapacity = (this.size + 1) * 4;

                    for (int shift = 4; shift < 32; ++shift) {
                        int candidate = (1 << shift) - 12;
                        if (newCapacity <= candidate) {
                            newCapacity = candidate;
                            break;
                        }
                    }

                    newCapacity /= 4;
                    int[] newKeys = new int[newCapacity];
                    Object[] newValues = new Object[newCapacity];
                    int[] oldKeys = this.keys;
                    System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
                    Object[] oldValues = this.values;
                    System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                    this.keys = newKeys;
                    this.values = newValues;
                }

                // Shift the tail right by one; there is room because size is now below the array
                // length.
                int moveCount = this.size - index;
                if (moveCount != 0) {
                    int[] keys = this.keys;
                    System.arraycopy(keys, index, keys, index + 1, moveCount);
                    Object[] values = this.values;
                    System.arraycopy(values, index, values, index + 1, this.size - index);
                }

                this.keys[index] = key;
                this.values[index] = value;
                ++this.size;
            }
        }
    }

    public final int size() {
        if (this.garbageFlag) {
            this.gc();
        }

        return this.size;
    }

    /**
     * The index counts live entries after compaction and is not checked against size.
     */
    public final E valueAt(int index) {
        if (this.garbageFlag) {
            this.gc();
        }

        return (E) this.values[index];
    }

    /**
     * size() compacts up front; a value that is this map prints as (this Map) instead of
     * recursing.
     */
    @Override
    public final String toString() {
        if (this.size() <= 0) {
            return "{}";
        } else {
            StringBuilder builder = new StringBuilder(this.size * 28);
            builder.append('{');

            for (int i = 0; i < this.size; ++i) {
                if (i > 0) {
                    builder.append(", ");

                }

                if (this.garbageFlag) {
                    this.gc();
                }

                int key = this.keys[i];
                builder.append(key);
                builder.append('=');
                Object value = this.valueAt(i);
                if (value != this) {
                    builder.append(value);
                } else {
                    builder.append("(this Map)");
                }
            }

            builder.append('}');
            return builder.toString();
        }
    }
}
