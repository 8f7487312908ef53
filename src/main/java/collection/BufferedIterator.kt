/*
 * Abstract iterator that computes one element ahead. hasNext triggers calcNext, which must report
 * a value through setNext or the end through done. next hands out the buffered value and clears
 * the ready state.
 */
package collection

internal abstract class BufferedIterator<T> : Iterator<T> {

    private var nextValue : T? = null

    private var state = State.NotReady

    protected fun done() {
        state = State.Done
    }

    protected fun setNext(value: T) {
        nextValue = value
        state = State.Ready
    }

    internal abstract fun calcNext()

    /**
     * Marks Failed first. If calcNext neither sets a value nor ends, or if it throws, the state
     * stays Failed, and the next hasNext fails its require.
     */
    private fun tryToCompute(): Boolean {
        state = State.Failed
        calcNext()
        return state == State.Ready
    }

    override fun hasNext(): Boolean {
        require(state != State.Failed)
        return when (state) {
            State.Done -> false
            State.Ready -> true
            else -> tryToCompute()
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        // Back to NotReady, so the following hasNext computes a fresh element.
        state = State.NotReady
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }
}
