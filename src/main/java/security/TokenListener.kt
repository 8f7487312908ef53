/*
 * Callbacks from a TokenProvider for refreshes, init completions and failures, each with result
 * codes, millisecond costs and the source that triggered it; onError defaults to doing nothing.
 */
package security

interface TokenListener {

    fun onRefresh(
        success: Boolean,
        code: Int,
        errorMsg: String,
        token: String,
        cost: Int,
        source: String
    )

    fun onError(code: Int, msg: String, action: String, source: String) {}

    fun onInitDone(
        success: Boolean,
        resultCode: Int,
        sdkCode: Int,
        errorMsg: String,
        initCount: Int,
        cost: Int,
        sdkCost: Int,
        source: String
    )
}
