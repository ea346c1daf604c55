/*
 * Callable whose call is redeclared without a checked exception, so callers need no try block.
 */
package app.function;

import java.util.concurrent.Callable;

public interface ResultCallable<R> extends Callable<R> {
    @Override
    R call();
}
