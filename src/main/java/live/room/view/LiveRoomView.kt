/*
 * Declares the contract the main live-room screen implements. It covers lifecycle, error layouts,
 * stage and video refreshes, effects, dialogs, joining and leaving the Agora channel and the NIM
 * chat room, IM observer registration, and message handling. Every member is abstract. Several
 * come as pairs: join and leave the channel, resetVideoStageItem with and without a member id, and
 * showErrorMsgLayout with and without a type.
 */
package live.room.view

import android.app.Dialog
import android.content.Context
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.pk_dalsano.bean.StrictLiveMembersModel
import com.daltavia.ui.me.bean.V2Member

interface LiveRoomView {

    /**
     * action defaults to true, so Kotlin callers may call finishActivity() with no argument. Java
     * callers must pass it.
     */
    fun finishActivity(action: Boolean = true)

    fun initializeOnce(from: String)

    fun refreshLyricView(lineTime: Int)

    fun stopLiveAndResetView()

    fun showMagicEmoji(icon: String?, senderId: String?)

    fun addToDialogSet(dialog: Dialog?)

    fun setLayoutListener()

    fun showErrorMsgLayout(roomName: String?)

    /**
     * Overload that adds an integer type to the plain showErrorMsgLayout call.
     */
    fun showErrorMsgLayout(roomName: String?, type: Int)

    fun hideErrorMsgLayout()

    fun refreshStageVideoView(room: PkLiveRoom?)

    /**
     * Resets the stage item for one member id; the no-argument overload below takes no member id.
     */
    fun resetVideoStageItem(memberId: String?)

    fun resetVideoStageItem()

    fun setChannelBreakTheRule(message: BreakTheRoleMsg?)

    /**
     * Nullable, so callers must handle a missing Context.
     */
    fun getContext(): Context?

    fun showRowWheat(outcome: Int)

    fun setTextLoadingVisibility(room: PkLiveRoom?, initiatorId: String?, visibility: Int)

    fun showLockRoom(customMsg: CustomMsg?)

    fun showRelationBindDialog(relationBean: BosomFriendBean)

    fun showRelationFeedBack(relationBean: BosomFriendBean)

    fun showSpeakerEffect(speaker: String?)

    fun refreshKtvView()

    fun isReleaseFragment(): Boolean

    /**
     * Counterpart of leaveAgoraChannel below.
     */
    fun joinAgoraChannel()

    fun leaveAgoraChannel()

    fun refreshAvatarGiftEffect(memberMap: HashMap<String, V2Member>?)

    /**
     * A single method handles both directions: true registers the IM observer and false
     * unregisters it.
     */
    fun registerImObserver(register: Boolean)

    fun refreshStrictVideoMembers(model: StrictLiveMembersModel?)

    fun refreshPkStatus(result: PkLiveStatus?)

    fun refreshManagerView(members: List<V2Member>)

    /**
     * autoJoin is passed to the implementation, which decides how to act on it.
     */
    fun joinNimChatRoom(autoJoin: Boolean)

    /**
     * IM messages and chat-room messages are routed through separate entry points.
     */
    fun doImMsg(customMsg: CustomMsg, im: MessageBean<CustomMsg>)

    fun doChatRoomMsg(customMsg: CustomMsg, im: MessageBean<CustomMsg>)

    fun audioHallMicOp(customMsg: CustomMsg?)

    fun addChatMessage(message: MessageBean<CustomMsg>?)

    fun onRoomInfoUpdate(customMsg: CustomMsg?)

    fun addRelationMessage(customMsg: CustomMsg)

    fun clearContribution()

    fun leaveVideoRoom()

    fun showCustomSuperGiftEffect(gift: Gift?)

    fun showGiftEffect(customMsg: CustomMsg?, isPresenter: Boolean)
}
