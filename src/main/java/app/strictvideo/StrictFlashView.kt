/*
 * Extends the live room view, so one implementation answers both the shared room calls and these
 * two.
 */
package app.strictvideo

import app.live.callback.LiveRoomView
import com.daltavia.ui.me.bean.V2Member

/**
 * 缘选闪聊页：直播间通用 UI 之外，还有闪聊倒计时与成员资料更新。
 */
interface StrictFlashView : LiveRoomView {

    fun onStartFlashCountDown(duration: Long)

    fun onMemberInfoUpdate(member: V2Member?)
}
