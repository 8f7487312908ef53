/*
 * Configures an async relationship request so onResult gets true only when the view has not
 * joined, the response succeeded and its body says to show follow; a request failure gives false.
 */
package com.daltavia.ui.live.video.widget.presenterView

import com.daltavia.ui.me.bean.RelationshipStatus
import network.AsyncRequestBuilder

class FollowStatusRequestBlock(
    val onResult: (Boolean) -> Unit,
    val view: VideoPresenterOperationView
) : (AsyncRequestBuilder<RelationshipStatus>) -> Unit {
    override fun invoke(p1: AsyncRequestBuilder<RelationshipStatus>) {
        p1.onSuccess { _, response ->
            onResult(!view.joinStatus && response.isSuccessful && response.body()?.showFollow() == true)
        }
        p1.onFailure { _, _ -> onResult(false) }
    }
}
