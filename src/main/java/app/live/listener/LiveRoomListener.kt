/*
 * Declares the callbacks a live video room exchanges with its hosting screen: room exit and reset,
 * back presses, activity results, new messages and status notices, plus getters for the invite
 * dialog, RTC service, room and single team info. Only apiLeaveLiveRoom, releaseFragment, stopLive
 * and onBackPressed must be implemented. Every other member has an empty body or returns null or
 * false, so an implementer overrides only what it handles.
 */
package app.live.listener

import android.content.Intent
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.video.bean.CommentResult
import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.message.bussiness.ChatMessage

/**
 * 视频房间内部回调
 */
interface LiveRoomListener {

    /**
     * 购买成功回调
     */
    fun buyRoseSuccess() {}

    /**
     * 开始退出房间方法
     */
    fun apiLeaveLiveRoom()

    /**
     * 关闭房间, 数据重置方法
     */
    fun releaseFragment()

    /**
     * 停止切换房间数据刷新
     */
    fun stopLive()

    /**
     * Activity 结束时调用
     */
    fun activityFinished() {}

    /**
     * 返回键调用
     */
    fun onBackPressed(back: Boolean = false)

    /**
     * 邀请视频弹窗
     */
    fun getAcceptDialog(): CustomAcceptVideoDialog? {
        return null
    }

    /**
     * The default ignores dialogClass and reports that no dialog is showing. The type parameter is
     * unconstrained, so callers may pass a class or an instance.
     */
    fun <T> isShowingDialog(dialogClass: T): Boolean {
        return false
    }

    /**
     * rtcService 操作接口
     */
    fun getRtcService(): IRtcService? {
        return null
    }

    /**
     * 房间信息
     */
    fun getLiveRoom(): LiveRoom? {
        return null
    }

    /**
     * 单人小队信息
     */
    fun getSingleTeamInfo(): SingleTeamInfo? {
        return null
    }

    /**
     * 页面重启通知
     */
    fun onNewIntent(intent: Intent?) {}

    /**
     * Activity 返回结果回调
     */
    fun startActivityBackResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * 新消息回调
     */
    fun onNewMsg(msg: ChatMessage) {}

    /**
     * 实名认证成功回调
     */
    fun onRealNameAuthed() {}

    /**
     * 评论成功回调
     */
    fun onCommentSuccess(result: CommentResult?) {}

    /**
     * 展示体验卡提示
     */
    fun onShowExperienceCardTips(msg: CustomMsg?) {}
}
