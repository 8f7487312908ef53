/*
 * Lists what the seven-person room's view must do when room events occur: broadcast messages built
 * from ids and modes, and show effects, stage and list refreshes, and dialogs. Each show…Effect
 * method takes a nullable CustomMsg or Room, so implementations must cope with null.
 */
package com.daltavia.ui.live.audio.seven.view

import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.video.bean.SevenInviteMessage

/**
 * 七人房间页面：聊天室消息的广播与效果展示
 */
interface SevenRoomViewCallback {

    fun applyAudioEvvaNix()

    /**
     * msgHint may be null, while msgType and account are required.
     */
    fun broadCastEnterExitMsg(msgType: CustomMsgType, account: String, msgHint: String?)

    fun broadCastMicSwitchMsg(memberId: String, mode: Int)

    fun broadCastNoSpeaking(customMsg: CustomMsg)

    fun broadCastRoomSync()

    fun broadCastStageOffMsg(memberId: String)

    fun afterLiveEnd()

    fun notifyAudienceListChanged()

    fun refreshLyricView(position: Int)

    fun refreshMicApply(msg: CustomMsg?)

    fun refreshStage()

    fun showEnterEffect(msg: CustomMsg?)

    fun showExitEffect(msg: CustomMsg?)

    fun showKickOutEffect(msg: CustomMsg?)

    fun showMicSwitchEffect(msg: CustomMsg?)

    fun showNoSpeakingEffect(msg: CustomMsg?)

    fun showRoomSyncEffect(room: Room?)

    fun showRosesEffect(msg: CustomMsg?)

    fun showSevenApprenticeTestDialog(masterName: String, masterId: String, testName: String, testType: Int)

    fun showSevenEvvaNixAcceptDialog(sevenInviteMessage: SevenInviteMessage)
}
