/*
 * Starts coroutines by resuming them through their context's interceptor on the cancellable path
 * with a Unit result. startCoroutine resumes an existing completion, while
 * startCoroutineCancellable first creates an unintercepted coroutine from block and receiver and
 * passes onCancellation along. Any throw raised while starting is caught and delivered as a
 * failure result rather than propagated.
 */
package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

@OptIn(InternalCoroutinesApi::class)
object CoroutineStarter {

    // 拦截后恢复执行，出错时交给 failure
    fun startCoroutine(
        completion: Continuation<Unit>,
        failure: Continuation<*>
    ) {
        try {
            completion.intercepted().resumeCancellableWith(Result.success(Unit), null)
        } catch (e: Throwable) {
            // The error goes to failure, not to completion.
            failure.resumeWith(Result.failure(e))
        }
    }

    // 创建协程并拦截后开始执行，出错时交给 completion
    fun <R, T> startCoroutineCancellable(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) {
        try {
            block.createCoroutineUnintercepted(receiver, completion)
                .intercepted()
                .resumeCancellableWith(Result.success(Unit), onCancellation)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
        }

    }
}
