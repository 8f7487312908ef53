package com.daltavia.ui.live.video.widget.view

/**
 * Where a member recommended in a video room comes from. The member-detail dialog takes the two
 * sources in place of its manager status (0 or 1), so their values lie apart from those.
 */
object RecommendVideoView {
    const val ASYNC_RECOMMEND = 2

    const val HOOK_RECOMMEND = 3

    /** The page name added to the friend-request tracks made from a recommended member's detail page. */
    const val MEMBER_DETAIL = "个人详情页"
}
