package coroutine.intrinsics

import j20.k0_2
import j20.t1_2
import j20.v_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import n20.s_2
import n20.t_2
import n20.y_2
import r10.e_2
import r10.h_2

object CoroutineIntrinsics {

    // 不经调度器分发，直接在当前线程启动协程
    fun <R, T> startCoroutineUndispatched(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        val actualCompletion = h_2.a(completion)
        val value = try {

            val context = completion.context
            // 把协程上下文写进当前线程的 threadLocals
            val oldValue = y_2.c(context, null)
            try {
                @Suppress("UNCHECKED_CAST")
                (block as (R, Continuation<T>) -> Any?).invoke(receiver, actualCompletion)
            } finally {
                // Runs even when block throws, so the previous value is always put back.
                y_2.a(context, oldValue)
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
        scope: s_2<T>,
        receiver: R,
        block: suspend R.() -> T
    ) : Any? {
        scope.x0()

        val result = try {
            @Suppress("UNCHECKED_CAST")
            (block as (R, Continuation<T>) -> Any?).invoke(receiver, scope)
        } catch (e: Throwable) {
            // A throw from block is wrapped in v_2, so it passes through scope.Z like any other
            // result instead of escaping here.
            v_2(e)
        }

        if (result === COROUTINE_SUSPENDED)  {
            // A suspended block resumes scope itself later, so nothing is handed to scope.Z now.
            return COROUTINE_SUSPENDED
        }

        // 把结果交给 scope，按返回的状态决定是挂起、抛出异常还是返回结果
        val state = scope.Z(result)

        // The same check as above, but applied to the state returned by scope.Z.
        if (state === t1_2.b) {
            return COROUTINE_SUSPENDED
        }

        if (state is v_2) {
            val t = state.a

            val e = scope.e

            // When k0_2.d() is true and scope.e is an e_2, the throwable goes through t_2.a before
            // being thrown. Otherwise the original is thrown.
            if (k0_2.d()) {
                val recovered = if (e is e_2) t_2.a(t, e) else t

                throw recovered
            } else {
                throw t
            }
        }

        // Any other state is passed through t1_2.h before being returned.
        return t1_2.h(state)
    }
}
