/*
 * Wires a completion-only handler into a CallbackHolder of untyped results; the response callback
 * ignores the call and payload and runs onDone when one is given.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import api.callback.CallbackHolder

/**
 * 操作请求
 */
internal class ActionRequest(
    private val onDone: (() -> Unit)?
) : (CallbackHolder<Any>) -> Unit {

    override fun invoke(request: CallbackHolder<Any>) = request.requestAction()

    private fun CallbackHolder<Any>.requestAction() {
        // Only the response slot is set, so onDone does not run through the error or failure slots
        // from here.
        onResponse = ActionCallback(onDone)
    }

    /**
     * callback
     */
    private class ActionCallback(
        private val onDone: (() -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<Any>>, Any?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<Any>>, obj: Any?) = onActionDone(call, obj)

        private fun onActionDone(
            call: retrofit2.Call<ResponseBaseBean<Any>>,
            obj: Any?
        ) {
            onDone?.invoke()
        }

    }

}
