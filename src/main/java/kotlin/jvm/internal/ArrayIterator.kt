/*
 * Iterates an array by index; reading past the end turns ArrayIndexOutOfBoundsException into
 * NoSuchElementException.
 */
package kotlin.jvm.internal

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // index++ already ran before the access failed, so this restores the index.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
