/*
 * One-argument mapping from a value of type T to a result of type R.
 */
package app.function;

public interface Transformer<T, R> {
    R apply(T value);
}
