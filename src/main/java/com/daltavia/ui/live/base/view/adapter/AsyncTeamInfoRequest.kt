/*
 * Configures an asynchronous team-info request so that its response is handled by a
 * TeamInfoResponseCallback built from this object's base URL, target id, adapter and success
 * action.
 */
package com.daltavia.ui.live.base.view.adapter

import com.daltavia.ui.me.bean.SingleTeamInfo
import network.AsyncRequestBuilder

internal class AsyncTeamInfoRequest(
    private val baseUrl: String,
    private val targetId: String,
    private val adapter: LiveMessageAdapter,
    private val onSuccess: () -> Unit
) : (AsyncRequestBuilder<SingleTeamInfo>) -> Unit {
    override fun invoke(asyncRequest: AsyncRequestBuilder<SingleTeamInfo>) {
        requestAsync(asyncRequest)
    }

    private fun requestAsync(asyncRequest: AsyncRequestBuilder<SingleTeamInfo>) {
        // Each invoke builds a new callback, so no response state is shared between requests.
        asyncRequest.onResponse((TeamInfoResponseCallback(baseUrl, targetId, adapter, onSuccess)))
    }

};
