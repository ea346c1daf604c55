/*
 * Generic two-argument function whose combine returns one result from both inputs.
 */
package app.function;

public interface BiFunction<T1, T2, R> {
    R combine(T1 first, T2 second);
}
