/*
 * Deferred action whose member is fixed at construction; invoking it with a non-null member does
 * nothing.
 */
package com.daltavia.ui.live.love_video

import com.daltavia.ui.me.bean.V2Member

/**
 * member 为 null 检查停播信息
 */
internal class StopLiveInfoCheck(
    private val member: V2Member?,
    private val fragment: MelveRenFragment,
) : () -> Unit {
    override operator fun invoke() {
        if (member == null) {
            fragment.getStopLiveInfo()
        }
    }
}
