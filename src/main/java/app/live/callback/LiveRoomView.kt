/*
 * Interface a live-room screen implements so other classes can drive it. It covers joining and
 * leaving the Agora channel and the NIM chat room, and registering IM observers. It also covers
 * refreshing stage video, mic, heart and rose counts, and showing gift, speaker and error effects.
 * It holds no state or logic of its own, so call order and threading are left to the implementer.
 */
package app.live.callback

import android.app.Dialog
import android.content.Context
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.love_video.bean.MelveRenRoom

/**
 * 直播间通用 UI 操作接口
 */
interface LiveRoomView {
    /**
     * Returns a nullable Context, so callers must cope with the screen having none.
     */
    fun getContext(): Context?

    fun setLayoutListener()

    fun initializeOnce(ftrackData: String)

    fun stopLiveAndResetView()

    fun addToDialogSet(dialog: Dialog?)

    fun refreshMyRoseCounts(login_user_members_id: String?, rose_count: Int)

    fun inviteToVideo(targetId: String?, fromType: String?)

    fun showSpeakerEffect(memberId: String?)

    fun showGiftEffect(msg: CustomMsg?, hasAnim: Boolean)

    fun onRoomInfoUpdate(customMsgLiveRoomData: CustomMsg?)

    fun isReleaseFragment(): Boolean

    fun setLiveTimer(show: Boolean)

    fun onBreakRuleStateChange(breaking: Boolean)

    fun setChannelBreakTheRule(breakTheRoleMsg: BreakTheRoleMsg?)

    fun hideErrorMsgLayout()

    fun showErrorMsgLayout(msg: String?)

    /**
     * Overload that adds an int interval to the single-argument version above.
     */
    fun showErrorMsgLayout(msg: String?, interval: Int)

    fun toVideo()

    fun initSingleRoseBtn(buyRoseGift: Gift?)

    fun joinAgoraChannel()

    fun leaveAgoraChannel()

    fun joinNimChatRoom(isFirstJoin: Boolean)

    fun registerImObserver(register: Boolean)

    fun refreshStageVideoView(melveRenRoom: MelveRenRoom?)

    fun refreshHeartPercent(heartPercent: Int)

    fun refreshMic(melveRenRoom: MelveRenRoom?, mVideoMemberId: String?, micMemberPosition: Int)

    fun setTextLoadingVisibility(melveRenRoom: MelveRenRoom?, mVideoMemberId: String?, visibility: Int)

    fun notifyApplyMicCount(micMemberCount: Int, isMyApply: Boolean)

    fun resetStageItem()

    fun resetStageItem(mVideoMemberId: String?)
}
