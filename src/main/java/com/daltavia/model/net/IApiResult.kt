package com.daltavia.model.net

/**
 * A server result that can tell its error text, or null when it has none.
 */
interface IApiResult {
    fun getError(): String?
}
