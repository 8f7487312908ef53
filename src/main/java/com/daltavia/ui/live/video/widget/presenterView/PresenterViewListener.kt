/*
 * Callbacks a presenter view raises to its host: peach-count refreshes, single-team join and
 * member updates, half-rose navigation, dialog registration, empty-play success, the
 * screen-recording lifecycle and relationship changes. A host must implement every method, because
 * none has a default body.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.app.Dialog
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.SingleTeamPeachCountBean

interface PresenterViewListener {
    // 刷新桃花签数量
    fun updateSingleTeamPeachCount(bean: SingleTeamPeachCountBean, isAutoRefresh: Boolean)

    // 加入单身团成功
    fun joinSingleTeamSuccess()

    // 跳转半玫瑰
    fun onJumpToHalfRose()

    // 刷新单身团成员
    fun refreshSingleTeamMember(
        singleTeamInfo: SingleTeamInfo, isMySelf: Boolean, isLeaveRoom: Boolean
    )

    // 添加到弹窗集合
    fun addToDialogSet(dialog: Dialog?)

    fun emptyPlaySuccess()

    // 录屏开始、停止、失败、成功
    fun onScreenRecordStart()

    fun onScreenRecordStop()

    fun onScreenRecordFailed(errorMsg: String)

    fun onScreenRecordSuccess(savePath: String)

    // 关系变化的通知
    fun notifyRelationChanged()
}
