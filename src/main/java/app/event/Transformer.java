/*
 * Empty interface with input and output type parameters and no methods; TransportFactory.create
 * takes one.
 */
package app.event;

public interface Transformer<T, U> {}
