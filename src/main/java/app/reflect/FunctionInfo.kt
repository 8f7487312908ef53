/*
 * Adds function modifier flags to Invocable and restates isSuspend as an override of Invocable's.
 */
package app.reflect

interface FunctionInfo<R> : Invocable<R>, Function<R> {
    val isInfix: Boolean
    val isInline: Boolean
    val isOperator: Boolean
    val isExternal: Boolean
    override val isSuspend: Boolean
}
