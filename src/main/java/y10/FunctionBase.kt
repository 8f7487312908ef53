package y10

/**
 * arity reports how many parameters the function takes.
 */
public interface FunctionBase<out R> : Function<R> {
    /**
     * Returns the arity of this function.
     */
    val arity: Int
}
