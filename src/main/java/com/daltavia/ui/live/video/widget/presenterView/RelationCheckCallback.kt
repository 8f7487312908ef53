package com.daltavia.ui.live.video.widget.presenterView

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.me.bean.RelationshipStatus
import network.AsyncRequestBuilder

/**
 * Handles the presenter's relationship check: callback gets true when the follow button should
 * show, that is when the viewer does not follow the presenter yet. Nothing is called once the
 * view's screen is gone or when the request fails.
 */
class RelationCheckCallback(
    private val callback: (Boolean) -> Unit,
    private val view: VideoPresenterOperationView
) : (AsyncRequestBuilder<RelationshipStatus>) -> Unit {

    override fun invoke(builder: AsyncRequestBuilder<RelationshipStatus>) {
        builder.onResponse { _, response ->
            if (!ActivityUtils.isActivityValid(view.context)) return@onResponse
            val status = response.body()
            if (response.isSuccessful && status != null) {
                callback(status.showFollow())
            }
        }
    }
}
