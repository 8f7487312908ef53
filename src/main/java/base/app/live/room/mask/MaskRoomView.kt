/*
 * Callbacks the mask room screen offers its presenter: entering, leaving and reloading the room,
 * member and chat list updates, mic, music and volume state, gift effects and dialogs. The four
 * default methods map onto abstract ones. The two Boolean switches become VISIBLE or GONE for
 * setLoadingVisibility, reloadRoom fetches with isFloat true, and showMusicDialog refreshes the
 * music view with no room.
 */
package base.app.live.room.mask

import android.view.View
import android.widget.TextView
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.mask.bean.GetAvatarResponseBody
import com.daltavia.ui.live.mask.bean.MaskRoom
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.me.bean.V2Member

/**
 * 蒙面房页面
 */
interface MaskRoomView {

    fun enterMaskRoom(isFloat: Boolean)

    /**
     * isMini defaults to false.
     */
    fun exitChatRoom(finish: Boolean, isMini: Boolean = false)

    fun fetchMaskRoom(isFloat: Boolean)

    fun getMaskRoomDetail(): MaskRoomDetail?

    fun getMembersInfo(delayTime: Long = 3000L, uids: List<String?>? = null)

    fun notifyAgoraStatusWithJoin()

    fun notifyApplyCountsChanged(counts: Int)

    fun notifyApplyMicChanged(applyState: Boolean)

    fun notifyAvatarSettingWithData(body: GetAvatarResponseBody?)

    fun notifyBottomRoseButton(response: GiftResponse?)

    fun notifyChatListChanged(imMsg: ChatRoomMessage?)

    fun notifyLiveMemberChanged()

    fun notifyLiveMemberWithOnlineChanged(memberId: String?, isOnline: Boolean)

    fun notifyLoadingTextVisibility(visibility: Int)

    fun notifyMaskRoomWithData(mRoom: MaskRoom?, isLoadMembers: Boolean)

    fun notifyMembersInfoWithData(mMembers: ArrayList<V2Member>?, requestType: Int)

    fun notifyMicStatusChanged(state: Int)

    fun notifyMusicButtonChanged()

    fun notifyMusicStateChanged(state: Int)

    fun notifyMusicViewChanged(newRoom: MaskRoomDetail? = null)

    fun notifyRoomRelationChanged(isFollow: Boolean)

    fun notifyTitleViewChanged(info: String?)

    fun notifyUserSpeakChanged(speakIds: ArrayList<String>)

    fun notifyVolumeChanged(volume: Int)

    fun registerImObserver()

    /**
     * Unlike the other callbacks, it returns the TextView that now shows the text.
     */
    fun setLoadingText(info: String?): TextView

    fun setLoadingVisibility(visibility: Int)

    fun setPermissionResult(isGranted: Boolean)

    fun showConsecutiveGiftEffect(gift: Gift?)

    fun showGiftEffect(msg: CustomMsg?)

    fun showInviteDialog(m: V2Member?)

    fun showWarningDialog(content: String?)

    /**
     * This method and showLoadingDialog both drive setLoadingVisibility, so whichever runs last
     * decides what is shown.
     */
    fun setMaskBlackVisibility(visible: Boolean) = setLoadingVisibility(if (visible) View.VISIBLE else View.GONE)

    fun showLoadingDialog(show: Boolean) = setLoadingVisibility(if (show) View.VISIBLE else View.GONE)

    fun reloadRoom() = fetchMaskRoom(true)

    fun showMusicDialog() = notifyMusicViewChanged()
}
