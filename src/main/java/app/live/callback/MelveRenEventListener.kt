/*
 * The page queries room state through these, asks the activity to stop the live, and forwards back
 * presses to it.
 */
package app.live.callback

import com.daltavia.ui.live.love_video.bean.MelveRenRoom

/**
 * 1v1 直播间页面对所在 Activity 提供的回调。
 */
interface MelveRenEventListener {

    fun isShowingStopLive(): Boolean

    fun getVideoRoom(): MelveRenRoom?

    fun stopLive()

    fun onBackPressed()
}
