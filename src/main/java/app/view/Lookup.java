/*
 * Empty marker type with no methods; IntSparseMap implements it.
 */
package app.view;

public interface Lookup<T> {
}
