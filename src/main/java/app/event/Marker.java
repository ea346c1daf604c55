/*
 * Empty generic marker interface that declares no methods, only a type parameter.
 */
package app.event;

public interface Marker<T> {}
