/*
 * Function object that defers the fragment's getStopLiveInfo call until it is invoked.
 */
package com.daltavia.ui.live.love_video

/**
 * 获取停播信息.
 */
internal class StopLiveInfoAction(private val fragment: MelveRenFragment) : () -> Unit {

    override fun invoke() {
        fragment.getStopLiveInfo()
    }

}
