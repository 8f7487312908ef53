@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineIntrinsics {

    // 不经调度器分发，直接在当前线程启动协程
    fun <R, T> startCoroutineUndispatched(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        val actualCompletion = probeCoroutineCreated(completion)
        val value = try {

            val context = completion.context
            // 把协程上下文写进当前线程的 threadLocals
            val oldValue = updateThreadContext(context, null)
            try {
                @Suppress("UNCHECKED_CAST")
                (block as (R, Continuation<T>) -> Any?).invoke(receiver, actualCompletion)
            } finally {
                // Runs even when block throws, so the previous value is always put back.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // 如果解析过程出现异常 也要告诉Continuation
            actualCompletion.resumeWith(Result.failure(e))
            // Returns here, so a failed start never also delivers a success result.
            return
        }
        // 如果没有异常 但是结果却在当前线程就直接的知道 就直接的分发结果 告诉Continuation
        if (value !== COROUTINE_SUSPENDED)
            // If block suspended, it resumes actualCompletion itself later. Only results available
            // right away are delivered here.
            actualCompletion.resumeWith(Result.success(value as T))
    }

    // 在 scope 中直接执行 block，能立即得到结果时返回结果，否则返回 COROUTINE_SUSPENDED
    fun <T, R> invokeUndispatched(
        scope: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T
    ) : Any? {
        val result = try {
            @Suppress("UNCHECKED_CAST")
            (block as (R, Continuation<T>) -> Any?).invoke(receiver, scope)
        } catch (e: Throwable) {
            // A throw from block is wrapped in CompletedExceptionally, so it passes through makeCompletingOnce like any other
            // result instead of escaping here.
            CompletedExceptionally(e)
        }

        if (result === COROUTINE_SUSPENDED)  {
            // A suspended block resumes scope itself later, so nothing is handed to makeCompletingOnce now.
            return COROUTINE_SUSPENDED
        }

        // 把结果交给 scope，按返回的状态决定是挂起、抛出异常还是返回结果
        val state = scope.makeCompletingOnce(result)

        // The same check as above, but applied to the state returned by makeCompletingOnce.
        if (state === COMPLETING_WAITING_CHILDREN) {
            return COROUTINE_SUSPENDED
        }

        if (state is CompletedExceptionally) {
            val t = state.cause

            val e = scope.uCont

            // When stack traces are recovered and uCont is a CoroutineStackFrame, the throwable is recovered before
            // being thrown. Otherwise the original is thrown.
            if (RECOVER_STACK_TRACES) {
                val recovered = if (e is CoroutineStackFrame) recoverStackTrace(t, e) else t

                throw recovered
            } else {
                throw t
            }
        }

        // Any other state is unboxed before being returned.
        return state.unboxState()
    }
}
