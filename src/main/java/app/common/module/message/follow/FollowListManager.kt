package app.common.module.message.follow

import com.daltavia.ui.live.group.model.RecomCoverFaceBean

/**
 * The group rooms the member follows.
 */
class FollowListManager {

    /** The tree names no endpoint for this. */
    fun getFollowList(callback: (success: Boolean, list: List<RecomCoverFaceBean>?) -> Unit) {
        callback(true, emptyList())
    }
}
