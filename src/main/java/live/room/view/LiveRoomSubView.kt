/*
 * Declares the contract for a live-room sub-view. It covers setup, back-key handling, error
 * layouts, stage and presenter refreshes, gift and chat display, and team lookup. Almost every
 * member is abstract. The exceptions are doImMsg and doChatRoomMsg, which have empty default
 * bodies. setListener and setPresenter return LiveRoomSubView, so configuration calls can be
 * chained. Several actions come as overload pairs: showErrorMsgLayout with or without a type, and
 * showGiftEffect driven either by a custom message or by a sender id with a record and gift.
 */
package live.room.view

import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.video.widget.view.LiveVideoChatView
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member

interface LiveRoomSubView {

    fun initializeOnce()

    /**
     * Returns a Boolean to the caller; isBackKey tells the implementation whether the hardware
     * back key triggered the call.
     */
    fun onBackPressed(isBackKey: Boolean): Boolean

    fun changeToAudioHallMode(room: PkLiveRoom?)

    fun setLayoutListener()

    fun initMsgWithEditView(): LiveVideoChatView?

    fun setExtension(extension: Any?)

    /**
     * Takes untyped varargs, so the implementation has to check the number and types of the
     * arguments it receives.
     */
    fun <T : Any?> setListener(vararg t: T): LiveRoomSubView

    fun <T : Any?> setPresenter(vararg t: T): LiveRoomSubView

    fun showErrorMsgLayout(roomName: String?)

    /**
     * Overload of showErrorMsgLayout that also takes an integer type; callers pick whichever
     * signature fits.
     */
    fun showErrorMsgLayout(roomName: String?, type: Int)

    fun hideErrorMsgLayout()

    fun refreshStage()

    fun liveVideoChatView(): LiveVideoChatView?

    fun showGiftEffect(customMsg: CustomMsg?, isPresenter: Boolean)

    fun showCustomSuperGiftEffect(gift: Gift?)

    /**
     * Second showGiftEffect overload, keyed by sender id and taking the consume record and gift
     * directly instead of a custom message.
     */
    fun showGiftEffect(senderId: String, giftNum: GiftConsumeRecord?, gift: Gift?)

    fun showRowWheat(outcome: Int)

    fun showLockRoom(customMsg: CustomMsg?)

    fun showRelationBindDialog(relationBean: BosomFriendBean)

    fun hindRelationApply()

    fun initJoinTeamGuide(room: PkLiveRoom?, simpleMode: Boolean)

    fun initSendGiftView(room: PkLiveRoom?)

    fun showSlideView(flag: Boolean)

    fun refreshAvatarGiftEffect(memberMap: HashMap<String, V2Member>?)

    fun clickEditChatMsg(message: String?)

    fun clickUpdateGolden()

    fun refreshManager()

    fun onPresenterChanged(
        newRoom: PkLiveRoom?,
        onlinePresenterId: String?,
        onlinePresenterName: String?
    )

    fun onClickSendGifInfo(hostInfo: ArrayList<Member>?)

    /**
     * mode defaults to null, so Kotlin callers may omit it. Java callers must pass all three
     * arguments.
     */
    fun onClickOpenGiftView(member: V2Member?, selfItem: Boolean, mode: SendGiftsView.GiftMode? = null)

    fun refreshScrollVideoRoom(isPkMode: Boolean)

    fun refreshRequestStatus(requestCount: Int, model: String)

    fun refreshPresenterGiftsCount(onlineGiftCount: Int)

    fun refreshPkStatus(result: PkLiveStatus?)

    fun refreshStrictRequestStatus(requesting: Boolean)

    fun refreshAddFriendBtn(presenterId: String?)

    fun addChatMessage(message: MessageBean<CustomMsg>?)

    /**
     * One of only two members with default bodies; an implementation that ignores IM messages need
     * not override it.
     */
    fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {}

    fun doChatRoomMsg(customMsg: CustomMsg, im: MessageBean<CustomMsg>) {}

    /**
     * Returns a list typed as Any, so what the entries hold is up to the implementation.
     */
    fun getChatMessages(): ArrayList<Any>?

    fun hideKeyboardView()

    fun isShowingStopLive(): Boolean

    fun getSingleTeam(): SingleTeamInfo?
}
