/*
 * Provides a shared request configurator that leaves the given CallbackHolder unchanged; invoke
 * delegates to handleRequest, which sets nothing.
 */
package com.daltavia.ui.live.base.view.adapter

import api.callback.CallbackHolder

object NoopRequestLambda : (CallbackHolder<Unit>) -> Unit {
    fun handleRequest(request: CallbackHolder<Unit>) {
        // No request options are set
    }

    override fun invoke(request: CallbackHolder<Unit>) {
        handleRequest(request)
    }
}
