package com.daltavia.interfaces

/**
 * Reports the start and end of a loading request and its result or error.
 */
interface LoadingCallback<T> {
    fun onStart()

    fun onEnd()

    fun onSuccess(data: T?)

    fun onError(error: String)
}
