/*
 * Callback contract for a processor's life: creation, visibility, loading, errors, page and focus
 * changes and results. Each call carries the current ProcessorState alongside its own values.
 */
package app.processor

interface StateListener {
    fun onCreate(state: ProcessorState)
    fun onVisibilityChanged(visibility: Boolean, state: ProcessorState)
    fun onLoad(state: ProcessorState)
    fun onError(code: Int, msg: String, state: ProcessorState)
    fun onPageChanged(
        pageId: String,
        pageTitle: String,
        pageUrl: String,
        referPageId: String,
        state: ProcessorState
    )

    fun onFocusChanged(hasFocus: Boolean, state: ProcessorState)
    fun onResult(code: Int, result: String, state: ProcessorState)
}
