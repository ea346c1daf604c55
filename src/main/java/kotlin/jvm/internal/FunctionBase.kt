/*
 * A function type that reports its arity, the number of parameters it takes.
 */
package kotlin.jvm.internal

public interface FunctionBase<out R> : Function<R> {
    public val arity: Int
}
