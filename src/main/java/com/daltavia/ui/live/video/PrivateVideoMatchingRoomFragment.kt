/*
 * Drives a video matching room as a base fragment. Subclasses override its many open hooks, which
 * are empty or only log here. onCreate reads the VideoRoom and VideoRoomExt from the arguments,
 * builds a LiveVideoManager around them and fetches the gift list. The first onCreateView then
 * fetches the room from the server, applies it through refreshData and only then joins the IM chat
 * room, logging in first if needed. The videoRoom field and liveVideoManager.roomState hold the
 * same room, and refreshData keeps them in step. onDestroy leaves the chat room and the video
 * room, cancels the handler's work and dismisses every tracked dialog. The isAttach flag stops
 * asynchronous callbacks from touching the fragment after it has been detached.
 */
package com.daltavia.ui.live.video

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import api.ApiManager
import androidx.fragment.app.Fragment
import app.live.LiveVideoManager
import app.live.VideoRoomRequestModule
import app.callback.Callback
import app.im.ImServiceManager
import app.im.ListEventCallback
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.obtenix.AudienceAudioPresenter
import app.util.ToastUtils
import app.util5.LiveRoomHelper
import app.util5.logInfo
import app.util5.logWarning
import callback.ApiCallback
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.event.EventBusManager
import app.gift.repository.GiftRepository
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.video.bean.ChatRoomMessageBean
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.events.EventGiftConsumeRecord
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.video.mvp.DialogPresenter
import com.daltavia.ui.live.video.mvp.DotPresenter
import com.daltavia.ui.live.video.mvp.IMPresenter
import com.daltavia.ui.live.video.widget.presenterView.VideoPresenterOperationView
import com.daltavia.ui.live.video.widget.presenterView.VideoPresenterView
import com.daltavia.ui.live.video.widget.view.VideoAudienceView
import com.daltavia.ui.live.video.widget.view.LiveMemberDetailDialog
import com.daltavia.ui.live.video.widget.view.VideoMemberManageDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import listener.TeamVideoGiftDialogListener
import live.callback.LiveRoomActionListener
import me.daltavia.R
import retrofit2.Response

/**
 * The video matching room: keeps the room, the member and the room manager, and offers the hooks
 * that the public room specialises.
 */
open class PrivateVideoMatchingRoomFragment : Fragment(), TeamVideoGiftDialogListener, LiveRoomActionListener {
    /**
     * This is the runtime class name, so a subclass logs under its own name.
     */
    val TAG: String = javaClass.simpleName

    /**
     * This caches the inflated root; onCreateView reuses it, so inflation and room joining happen
     * once per fragment instance.
     */
    var self: View? = null
    var mContext: Context? = null
    var handler: ThrottleHandler? = null
    var videoRoom: VideoRoom? = null
    var currentMember: CurrentMember? = null
    var liveVideoManager: LiveVideoManager? = null
    var audiencePresenter: AudienceAudioPresenter? = null
    var mDialogPresenter: DialogPresenter? = null
    var liveMemberDetailDialog: LiveMemberDetailDialog? = null
    var videoMemberManageDialog: VideoMemberManageDialog? = null
    var mDotPresenter: DotPresenter? = null
    var sendGiftListener: SendGiftsView.SendGiftListener? = null
    var fromWhoID: String? = null
    var apmCdnType = ""
    var schemeType = ""
    /**
     * Set in onAttach and cleared in onDetach; the server callbacks in joinRoom check it before
     * touching the fragment.
     */
    var isAttach = false
    var isAdmin = false
    var applyOnline = false
    var closedAllMic = false
    var giftViewIsVisible = false
    var isSendGif = false
    var isShowingBoostCupidDetail = false
    /**
     * Holds the dialogs registered through addToDialogSet or onAddDialog so that onDestroy can
     * dismiss them; as a set, it adds a dialog only once.
     */
    private val dialogSet = HashSet<Dialog>()
    /**
     * Keeps text messages whose text equals the room's chat_room_id, skips those whose description
     * is the current member's id, and hands the rest to addChatMessage.
     */
    private val chatRoomObserver = ListEventCallback<CustomMsg> { messages ->
        messages?.filter { it.text == videoRoom?.chat_room_id && it.msgType == MessageBean.MsgType.TEXT && it.description != currentMember?.id }
            ?.forEach { addChatMessage(it) }
    }

    /**
     * Requires a non-null current id, so a missing member id never matches a missing presenter id
     * and counts as not presenting.
     */
    val isMePresenter: Boolean
        get() = currentMember?.id != null && videoRoom?.member?.member_id == currentMember?.id

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        isAttach = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = ThrottleHandler(Looper.getMainLooper())
        // This works because onAttach runs before onCreate and has already set mContext.
        currentMember = ExtCurrentMember.mine(mContext)
        liveVideoManager = LiveVideoManager()
        // Without arguments, videoRoom stays null and the room fetch in joinRoom gets a null room
        // id.
        arguments?.let {
            videoRoom = it.getSerializable(BaseLiveRoomActivity.getExtraRoom()) as? VideoRoom
            fromWhoID = (it.getSerializable("live_room_ext") as? VideoRoomExt)?.from_who_id
        }
        liveVideoManager?.let {
            it.context = mContext
            it.currentMember = currentMember
            it.videoRequest = VideoRoomRequestModule(mContext)
            it.initRoom()
            it.roomState.currentMember = currentMember
            it.roomState.setVideoRoom(videoRoom)
            // The rose that 送花 sends, fetched as LiveVideoManager2.fetchSingleRoseInfo does
            GiftRepository.getGiftListWithCache(true, "video", "", 0, "", "") { response ->
                response?.let { r -> it.roomState.setGiftResponse(r); initSingleRoseBtn(r.rose) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the view is recreated, the cached root is returned and none of the setup below runs
        // again.
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_video_matching_room, container, false)
            // The hooks first get the room from the arguments; joinRoom later refreshes them with
            // the server's copy.
            initMsgInput(videoRoom)
            refreshBottomView(videoRoom, false)
            setFootprintsAnimation()
            joinRoom()
        }
        return self
    }

    private fun joinRoom() {
        val ext = arguments?.getSerializable("live_room_ext") as? VideoRoomExt
        liveVideoManager?.roomExt = ext
        LiveRoomHelper.fetchVideoRoomInfo(mContext, videoRoom?.room_id, 1, "", ext?.getFromType(), ext?.getFromWho(),
            ext?.getFromSource() ?: 0, object : LiveRoomHelper.RoomInfoCallback {
                override fun onSuccess2(response: Response<VideoRoom>?) {
                    // A response that arrives after detach is dropped, and the chat room is then
                    // never joined.
                    if (!isAttach) return
                    refreshData(response?.body())
                    // This runs after refreshData, so joinChatRoom uses the room as the server
                    // returned it, including its chat_room_id.
                    joinChatRoom()
                }

                override fun onError2(response: Response<VideoRoom>?) {
                    // An error is shown only while the fragment is attached.
                    if (isAttach) ApiManager.showResponseResult(mContext, response)
                }
            })
    }

    override fun onDestroy() {
        // Teardown runs before super.onDestroy(): the listener is removed first, so no message
        // reaches the fragment while it leaves the rooms.
        ImServiceManager.unregisterChatRoomListener(chatRoomObserver)
        // A room without a chat_room_id skips leaving the chat room.
        videoRoom?.chat_room_id?.let { LiveRoomHelper.exitChatRoom2(it) }
        liveVideoManager?.exitVideoRoom(videoRoom)
        handler?.removeCallbacksAndMessages(null)
        // Only dialogs still showing are dismissed, and then the set is emptied.
        dialogSet.forEach { if (it.isShowing) it.dismiss() }
        dialogSet.clear()
        super.onDestroy()
    }

    override fun onDetach() {
        isAttach = false
        super.onDetach()
    }

    fun addToDialogSet(dialog: Dialog?) {
        dialog?.let { dialogSet.add(it) }
    }

    private fun joinChatRoom() {
        // The observer is registered before the join, so it is in place for messages that arrive
        // as soon as the join completes.
        ImServiceManager.registerClassListener(CustomMsg::class.java, chatRoomObserver)
        val imPresenter = IMPresenter(mContext, null, liveVideoManager)
        // If IM is not logged in, the join waits for login; a failed login leaves the chat room
        // unjoined and does not retry.
        if (LiveRoomHelper.isImLoggedIn(true)) {
            imPresenter.joinChatRoom(videoRoom)
        } else {
            LiveRoomHelper.loginImWithCallback(false, object : Callback<ImLoginBean> {
                override fun onSuccess(result: ImLoginBean) {
                    imPresenter.joinChatRoom(videoRoom)
                }

                override fun onFailed(code: Int) {}
            })
        }
    }

    open fun initMsgInput(room: VideoRoom?) {}

    open fun refreshBottomView(room: VideoRoom?, fromSmallWindow: Boolean) {}

    open fun setLiveTimer(fromSmallWindow: Boolean) {}

    open fun initListener() {}

    open fun refreshData(room: VideoRoom?) {
        // A null room is ignored, so the previously shown room stays.
        room ?: return
        videoRoom = room
        liveVideoManager?.roomState?.setVideoRoom(room)
        // The operation view is refreshed first, then the presenter, the audience seats and the
        // bottom bar, all from the same room.
        self?.findViewById<VideoPresenterOperationView>(R.id.presenterOperateView)?.run {
            refreshView(room, null, isMePresenter, this@PrivateVideoMatchingRoomFragment)
            setMatchmakerTitle(isMePresenter, room, 0)
        }
        refreshPresenterView(room)
        refreshAudienceView(room, false)
        refreshBottomView(room, false)
    }

    open fun refreshPresenterView(room: VideoRoom) {
        self?.findViewById<VideoPresenterView>(R.id.presenterView)?.refreshView(room, isMePresenter, this)
    }

    open fun refreshAudienceView(room: VideoRoom, enableCircleAnim: Boolean) {
        // Each seat with an invited member shows that member; otherwise it shows an empty invite
        // typed by seat. For example, a null invite_female shows a FEMALE empty view, and a seat
        // view that is not found is skipped.
        mapOf(R.id.maleView to room.invite_male, R.id.femaleView to room.invite_female).forEach { (id, invite) ->
            val view = self?.findViewById<VideoAudienceView>(id) ?: return@forEach
            if (invite?.member != null) {
                view.showDataView(room, invite, false, false, this)
            } else {
                val type = if (id == R.id.maleView) VideoAudienceView.OperationType.MALE else VideoAudienceView.OperationType.FEMALE
                view.showEmptyInviteView(room, false, type, this)
            }
        }
    }

    open fun refreshMakeFriendLiveMember(size: Int?, now: Int?) {}

    open fun showVoiceDialog(customMsg: CustomMsg) {}

    open fun updateApplyBtn(text: String) {}

    open fun onClickMakeFriendDownMic(room: VideoRoom?, reason: String?) {}

    open fun addChatMessage(message: MessageBean<CustomMsg>) {
        logInfo(TAG, "addChatMessage :: msgType = ${message.msgType}")
    }

    open fun addChatMessage(message: ChatRoomMessageBean) {
        logInfo(TAG, "addChatMessage :: team chat message")
    }

    open fun addRelationMessage(customMsg: CustomMsg) {
        logInfo(TAG, "addRelationMessage :: msgType = ${customMsg.msgType}")
    }

    open fun onClickMoreButtonView(more: Boolean) {}

    open fun notifyDataClickDialogButton(type: DialogButtonType, data: Any?, much: Any?, ext: String?) {
        logInfo(TAG, "notifyDataClickDialogButton :: type = $type, ext = $ext")
    }

    open fun moveUpMsgList(tipsViewHeight: Int) {}

    open fun moveDownMsgList() {}

    open fun refreshAuidioMic(map: HashMap<String, V2Member>?) {}

    open fun refreshAudienceAuidioMic() {}

    open fun showAudioMicSpeakEffect(seat: String, member: V2Member?) {}

    open fun showAudienceAudioMicSpeakEffect(member: V2Member?) {}

    open fun createDetailDialog(currentMemberId: String?, managerStatus: Int, member: V2Member) {
        // Any open card is dismissed first, so only one member card shows at a time.
        liveMemberDetailDialog?.dismissAllowingStateLoss()
        liveMemberDetailDialog = LiveMemberDetailDialog()
        // Only a managerStatus of 1 opens the card as a manager.
        liveMemberDetailDialog?.arguments = LiveMemberDetailDialog.createVideoRoomArgs(videoRoom, member.id, managerStatus == 1)
        liveMemberDetailDialog?.setMember(member.id, "page_live_video_room", member)
        // 送礼物加好友 opens the room's gift panel on the card's member
        liveMemberDetailDialog?.callBack = ActionCallback<Any, Any> { type, _, target, _ ->
            if (type == DialogButtonType.GIVE_GIFT_CHAT) onClickOpenGiftView((target as? V2Member)?.toLiveMember(), true)
        }
        liveMemberDetailDialog?.show(childFragmentManager, "liveDetailDialog")
    }

    open fun updateManager(isManager: Boolean) {
        isAdmin = isManager
    }

    open fun femaleChanged(member: LiveMember?, old: LiveMember?) {
        logInfo(TAG, "femaleChanged :: ${old?.member_id} -> ${member?.member_id}")
    }

    open fun maleChanged(member: LiveMember?, old: LiveMember?) {
        logInfo(TAG, "maleChanged :: ${old?.member_id} -> ${member?.member_id}")
    }

    open fun publicApplyOnMic() {
        applyOnline = true
    }

    open fun setFootprintsAnimation() {}

    override fun onRefreshSingleTeamMember(singleTeamInfo: SingleTeamInfo, needClear: Boolean) {
        liveVideoManager?.singleTeamInfo = singleTeamInfo
    }

    override fun joinSingleTeamSuccess() {}

    open fun showBirthdayIm(customMsg: CustomMsg, member: CurrentMember?) {}

    open fun showHeartSideEffect(customMsg: CustomMsg) {}

    open fun showPopTxt(txt: String?, isDraw: Boolean = false) {}

    open fun initSingleRoseBtn(gift: Gift?) {}

    open fun setSideVideoView(room: VideoRoom) {}

    open fun setSlideVideoRoom(room: VideoRoom) {}

    override fun showCupidTopicAnim(count: Int, uids: List<String?>, isSelfCall: Boolean) {}

    override fun onClickUpgradeSingleTeam(type: Int) {}

    override fun onClickListUpgradeSingleTeam(type: Int) {
        // The list's upgrade button acts like the single upgrade button.
        onClickUpgradeSingleTeam(type)
    }

    override fun onClickOpenInviteDialog(type: Int) {
        mDialogPresenter?.showVideoInviteDialog(videoRoom, type)
    }

    override fun onClicksingleTeamMember(id: String?) {
        // Both member taps lead to the same detail card through onclickAvatar.
        onclickAvatar(id)
    }

    override fun onClickShowDetailDialog(id: String?, type: Int) {
        onclickAvatar(id)
    }

    override fun onClickApplyAudioMic(id: String?) {
        liveVideoManager?.applyAudioMic(id)
    }

    override fun onAddDialog(dialog: Dialog) {
        addToDialogSet(dialog)
    }

    override fun onClickBirthdayGif(gift: Gift?, member: LiveMember?) {}

    override fun onClickMoreButton() {}

    override fun showRalnoLinDialog() {}

    override fun showRelationApplyDialog(bosomFriendBean: BosomFriendBean) {}

    override fun onShowApplyToPrivateDialog(action: String, flag: Boolean) {}

    override fun onTrafficCardCountdownComplete() {}

    override fun showOpenDataCardView(member: LiveMember?) {}

    override fun showTrafficCardCountdownDesc() {}

    override fun shareMiniProgram() {}

    override fun onclickLaughter() {}

    fun onclickAvatar(id: String?) {
        // Without a manager, nothing opens.
        val manager = liveVideoManager ?: return
        // The lookup searches the mic members, then the audience audio members, then the audio
        // live members and takes the first id match. It then falls back to the room's own member
        // data, and if nothing matches, no card opens.
        val member = listOf(manager.micMembers, manager.audienceAudioMembers, manager.audioLiveMembers)
            .flatMap { it?.values ?: emptyList() }
            .firstOrNull { it.id == id } ?: videoRoom?.inVideoRoom(id)?.toV2Member() ?: return
        // An admin opens the card with managerStatus 1; anyone else opens it with 0.
        createDetailDialog(currentMember?.id, if (isAdmin) 1 else 0, member)
    }

    open fun openPanelWithClickBottomGiftIcon(member: LiveMember?) {
        // The bottom gift icon opens the panel with the flag false; the member card's gift button
        // passes true.
        onClickOpenGiftView(member, false)
    }

    override fun onClickOpenGiftView(member: LiveMember?, flag: Boolean) {
        giftViewIsVisible = true
        // The gift view is looked up inside add_root_layout and gets the video room scene and room
        // id before sendGift; if either view is missing, nothing opens.
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            ?.apply { sendGiftsView.setViewType(SendGiftsView.PageScene.VIDEO_ROOM, videoRoom?.room_id) }
            ?.sendGift(flag, member?.toV2Member(), videoRoom, GiftPageType.VIDEO, true, sendGiftListener)
    }

    /**
     * Follows a single gift sent to a member from the room: a sent gift goes out as an
     * EventGiftConsumeRecord for the room's gift effects, then to onSent.
     */
    class GiftConsumeRecordCallback(
        private val target: LiveMember?,
        private val onSent: ((GiftConsumeRecord) -> Unit)?
    ) : ApiCallback<GiftConsumeRecord?> {
        override fun onStart() {}

        override fun onSuccess(result: GiftConsumeRecord?) {
            // A null record posts no event and skips onSent.
            result ?: return
            EventBusManager.post(EventGiftConsumeRecord(result))
            onSent?.invoke(result)
        }

        override fun onError(error: String?) {
            // The warning names the member the gift was for.
            logWarning("GiftConsumeRecordCallback", "onError :: target = ${target?.member_id}, error = $error")
        }

        override fun onFinish() {}
    }

    class VideoRoomCallback(private val successMsg: String? = null) : ApiCallback<Any?> {
        override fun onStart() {}

        override fun onSuccess(result: Any?) {
            // A success toast appears only when successMsg is non-empty; errors are always logged
            // and shown as a toast.
            if (!successMsg.isNullOrEmpty()) ToastUtils.showToast(successMsg)
        }

        override fun onError(error: String?) {
            logWarning("VideoRoomCallback", "onError :: $error")
            ToastUtils.showToast(error)
        }

        override fun onFinish() {}
    }
}
