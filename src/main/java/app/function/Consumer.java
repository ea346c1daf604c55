/*
 * Callback that receives one value and returns nothing.
 */
package app.function;

public interface Consumer<T> {
    void accept(T value);
}
