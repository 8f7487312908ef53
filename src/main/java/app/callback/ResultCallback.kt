/*
 * Adapts the SDK's RequestCallback so implementers override only the outcomes they care about,
 * since all three default to doing nothing.
 */
package app.callback

import com.netease.nimlib.sdk.RequestCallback

interface ResultCallback<T> : RequestCallback<T> {
    override fun onException(exception: Throwable?) {}
    override fun onFailed(code: Int) {}
    override fun onSuccess(result: T) {}
}
