/*
 * Renders the audio stage of a PK live room: two large seat views (presenter and second seat) and
 * a bottom strip of small mic seats. Collaborators arrive through setPresenter and setListener,
 * and the room is re-read from liveManager on every access rather than stored. refreshStage is the
 * main entry point: it refreshes RTC mic and video, the small-seat strip and the two large seats,
 * then switches the layout between single and double mode. The remaining callbacks add decorations
 * (brand wreaths, speaking effects, magic emoji, relation lines) to whichever view holds a given
 * member id. Until setPresenter supplies a PkLiveController, videoRoom is null and every refresh
 * does nothing.
 */
package com.daltavia.ui.live.pk_dalsano

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.InviteDialogGuard
import app.common2.ToastUtil
import app.live.member.LiveMemberClickHandler
import app.live.member.LiveRtcManager
import app.live.member.PkLiveController
import app.live.member.PkLiveMicPresenter
import app.pklive.room.findLiveMemberEntry
import app.pklive.room.findMember
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getGuestMemberMap
import app.pklive.room.getSeatTwoMember
import app.pklive.room.hasMicPermission
import app.pklive.room.isAudioPkMode
import app.pklive.room.isGuestSeatMember
import app.pklive.room.isLiveMember
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.view.PkLiveAudioView
import com.daltavia.ui.live.pk_dalsano.view.PkSmallAudioMicView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import live.room.view.LiveRoomCallbacks
import live.room.view.MicView
import me.daltavia.R
import text.isNullOrBlankLiteral
import java.net.URL

class PkLiveAudioStageFragment : Fragment(), LiveRoomCallbacks {
    private val TAG = PkLiveAudioStageFragment::class.java.simpleName
    /**
     * Cached root view; onCreateView inflates it only once, so init and initView run once per
     * fragment instance even if the view is requested again.
     */
    var mView: View? = null // fragment的view
    var mAgoraPresenter: LiveRtcManager? = null
    var pkLiveRequestMicPresenter: PkLiveMicPresenter? = null
    var pkliveInfoCardPresenter: LiveMemberClickHandler? = null
    var currentMember: CurrentMember? = null // 当前用户信息
    private var onClickListener: MicView? = null // 点击麦位连麦
    /**
     * Starts at 0, which matches neither 1 nor 2, so the first setAudioViewParams call in audio PK
     * mode always applies a layout.
     */
    private var audioViewStatus: Int = 0 // 当前是单人模式还是双人模式，1是单人，2是双人
    var liveManager: PkLiveController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A second onCreateView returns the same view without inflating again or repeating setup.
        if (mView == null) {
            mView =
                inflater.inflate(
                    cn.iyidui.R.layout.fragment_pk_dalsano_audio,
                    container,
                    false
                )
            init()
            initView()
        }
        return mView
    }

    /**
     * 初始化当前用户
     */
    private fun init() {
        currentMember =
            ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
    }

    /**
     * initView
     */
    private fun initView() {
        // Runs with a null map at creation; if no room is available yet or it lacks mic
        // permission, the bottom strip is simply hidden until refreshStage runs.
        refreshSmallAuidioMic(null)
        (mView?.findViewById<ConstraintLayout>(R.id.two_live_layout)?.layoutParams as? ConstraintLayout.LayoutParams)
            ?.apply {
                topMargin = PkLiveFragment.PK_AUDIO_TOP_MARGIN
            }
        setAudioViewParams()
    }

    /**
     * 刷新视频流
     */
    private fun refreshMicAndVideo(
        videoRoom: PkLiveRoom?,
        mePresenter: Boolean
    ) {
        mAgoraPresenter?.refreshAgoraMicAndVideo(videoRoom, mePresenter)
    }

    /**
     * 刷新上下麦按钮
     */
    private fun refreshAudienceView(
        videoRoom: PkLiveRoom,
        mePresenter: Boolean
    ) {
        // The presenter seat is driven by videoRoom.member; when it is null the seat shows an
        // invite placeholder wired to the same MicView listener.
        if (videoRoom.member
            == null
        ) {
            mView?.findViewById<PkLiveAudioView>(R.id.two_presenterView)?.showEmptyInviteView(
                videoRoom,
                mePresenter,
                onClickListener
            )
        } else {
            mView?.findViewById<PkLiveAudioView>(R.id.two_presenterView)?.showDataView(
                videoRoom,
                videoRoom.member,
                mePresenter,
                onClickListener
            )
        }

        // The second large seat follows the same rule but reads getSeatTwoMember.
        if (videoRoom.getSeatTwoMember()
            == null
        ) {
            mView?.findViewById<PkLiveAudioView>(R.id.two_maleView)?.showEmptyInviteView(
                videoRoom,
                mePresenter,
                onClickListener
            )
        } else {
            mView?.findViewById<PkLiveAudioView>(R.id.two_maleView)?.showDataView(
                videoRoom,
                videoRoom.getSeatTwoMember(),
                mePresenter,
                onClickListener
            )
        }
    }

    /**
     * map holds the guest seats as refreshStage passes them from getGuestMemberMap; the strip is
     * shown only when the room grants mic permission.
     */
    private fun refreshSmallAuidioMic(map: Map<String, V2Member>?) {
        val videoRoom = videoRoom
        if (videoRoom != null && videoRoom.hasMicPermission()) {
            mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)
                ?.visibility = View.VISIBLE
            // 多人
            mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)
                ?.apply {
                    // The room's can_speak value is passed along with the seat map; the click
                    // callback receives a member id and a seat position.
                    refreshView(
                        map, this@PkLiveAudioStageFragment.videoRoom?.can_speak, onClick = { id, pos ->
                            if (!TextUtils.isEmpty(id)) {
                                // 打开成员资料卡
                                pkliveInfoCardPresenter?.requestMemberInfo(this@PkLiveAudioStageFragment.videoRoom, id)
                            } else {
                                // An empty id means an empty seat was tapped. A user on no seat
                                // requests the mic for that position in "audio" mode; a seated
                                // non-presenter gets a toast; a presenter's tap does nothing.
                                if (this@PkLiveAudioStageFragment.videoRoom?.findMember(currentMember?.id) == null) {
                                    pkLiveRequestMicPresenter?.handleMicRequest("audio", pos)
                                } else {
                                    if (!isMePresenter()) {
                                        ToastUtil.showText("无法切换麦位~")
                                    }
                                }
                            }
                        }
                    )
                }
        } else {
            mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)
                ?.visibility = View.GONE
        }
    }

    /**
     * 设置麦位参数
     */
    private fun setAudioViewParams() {
        val videoRoom = videoRoom

        if (videoRoom != null && videoRoom.isAudioPkMode()) {
            // 1 means single mode (no second-seat member), 2 means double mode.
            val status = if (videoRoom?.getSeatTwoMember() == null) 1 else 2

            // The layout is redone only when the mode changes and the fragment is attached;
            // because audioViewStatus is updated only here, a change skipped while detached is
            // applied on the next refresh.
            if (audioViewStatus != status && isAdded) {
                audioViewStatus = status
                // double
                if (videoRoom?.getSeatTwoMember() != null) {
                    mView?.findViewById<PkLiveAudioView>(R.id.two_maleView)?.visibility =
                        View.VISIBLE
                    mView?.findViewById<PkLiveAudioView>(R.id.two_maleView)?.setLayoutInfoVisibility(
                        View.VISIBLE
                    )
                    // Double mode shrinks the presenter seat (118dp layout, 85dp background, 80dp
                    // avatar) so both large seats fit.
                    mView?.findViewById<PkLiveAudioView>(R.id.two_presenterView)
                        ?.setLayoutAvatarsize(DisplayUtils.dp2px(118F))
                        ?.setLayoutAvatarBgsize(DisplayUtils.dp2px(85F))
                        ?.setLayoutInfoVisibility(View.VISIBLE)
                        ?.setImageAvatarsize(DisplayUtils.dp2px(80F))
                        ?.setMicMargin(DisplayUtils.dp2px(15f), DisplayUtils.dp2px(17f))
                } else {
                    mView?.findViewById<PkLiveAudioView>(R.id.two_maleView)?.visibility =
                        View.GONE
                    mView?.findViewById<PkLiveAudioView>(R.id.two_maleView)
                        ?.setLayoutInfoVisibility(View.GONE)
                    // Single mode hides the second seat and enlarges the presenter seat to 160dp
                    // layout, 113dp background and a 108dp avatar with wider mic margins.
                    mView?.findViewById<PkLiveAudioView>(R.id.two_presenterView)
                        ?.setLayoutAvatarsize(DisplayUtils.dp2px(160F))
                        ?.setLayoutAvatarBgsize(DisplayUtils.dp2px(113F))
                        ?.setLayoutInfoVisibility(View.VISIBLE)
                        ?.setImageAvatarsize(DisplayUtils.dp2px(108F))
                        ?.setMicMargin(DisplayUtils.dp2px(22f), DisplayUtils.dp2px(28f))
                }
            }
        }
    }

    /**
     * 返回当前直播间
     */
    val videoRoom: PkLiveRoom?
        get() = liveManager?.roomState?.currentRoom

    /**
     * 是否是主播
     */
    fun isMePresenter(): Boolean {
        val videoRoom = videoRoom
        // False when the room is null or its current member id is empty; otherwise true only when
        // that id equals the logged-in user's id.
        return !TextUtils.isEmpty(videoRoom?.getCurrentMemberId()) && videoRoom?.getCurrentMemberId() == currentMember?.id
    }


    /**
     * Each argument is routed to a field by its runtime type; arguments of other types are
     * ignored, and a later argument of the same type replaces an earlier one. Returns this so
     * calls can be chained.
     */
    override fun <T> setPresenter(vararg t: T): LiveRoomCallbacks {
        for (item in t) {
            when (item) {
                is LiveMemberClickHandler -> {
                    pkliveInfoCardPresenter =
                        item
                }
                is PkLiveMicPresenter -> {
                    pkLiveRequestMicPresenter = item
                }
                is PkLiveController -> {
                    liveManager = item
                }
                is LiveRtcManager -> {
                    mAgoraPresenter = item
                }
            }
        }
        return this
    }

    /**
     * Only a MicView is taken; it becomes the click listener for both large seats.
     */
    override fun <T : Any?> setListener(vararg t: T): LiveRoomCallbacks {
        for (item in t) {
            when (item) {
                is MicView -> {
                    onClickListener =
                        item
                }
            }
        }
        return this
    }

    private fun initOnce() {
    }

    /**
     * For each guest seat whose member has a non-null brand in bransMembers, the brand is written
     * onto that seat's member object and only that seat is redrawn. The two large seats then get
     * wreaths from their own members' brands.
     */
    override fun refreshAvatarEffect(bransMembers: HashMap<String, V2Member>?) {
        val lastMic = videoRoom?.getGuestMemberMap()
        lastMic?.entries?.forEach {
            val key = it.key
            var value = it.value

            val member = bransMembers?.get(value?.id)
            val brand = member?.brand
            if (brand != null) {
                value?.brand = brand
                mView
                    ?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)
                    ?.refreshSeatView(
                        key,
                        value, true
                    )
            }
        }
        // The presenter wreath is looked up by videoRoom.member's id; a missing entry or null
        // brand leaves the current wreath unchanged.
        val myBrand = bransMembers?.get(videoRoom?.member?.id)?.brand
        if (myBrand != null) {
            mView?.findViewById<PkLiveAudioView>(R.id.two_presenterView)?.showWreath(
                myBrand.svga_name,
                myBrand.decorate
            )
        }
        val taBrand = bransMembers?.get(videoRoom?.getSeatTwoMember()?.id)?.brand
        if (taBrand != null)
            mView?.findViewById<PkLiveAudioView>(R.id.two_maleView)?.showWreath(
                taBrand.svga_name,
                taBrand.decorate
            )
    }

    /**
     * 刷新管理员麦位
     */
    override fun refreshManager(managerMembers: List<V2Member>) {
        mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.refreshManagerView(managerMembers)
    }

    /**
     * 刷新所有麦位的状态
     */
    override fun refreshStage() {
        // The room is read once so all steps see the same value; the large-seat layout is adjusted
        // last, after the seat contents are refreshed.
        val videoRoom = videoRoom
        if (videoRoom != null) {
            // isMePresenter is evaluated separately for each step.
            refreshMicAndVideo(videoRoom, isMePresenter())
            refreshSmallAuidioMic(this.videoRoom?.getGuestMemberMap())
            refreshAudienceView(videoRoom, isMePresenter())
            initOnce()
            setAudioViewParams()
        }
    }

    override fun doChatRoomMsg(
        customMsg: CustomMsg,
        message: MessageBean<CustomMsg>
    ) {
        super.doChatRoomMsg(customMsg, message)
        when (customMsg.msgType) {
            CustomMsgType.VIDEO_ROOM_RELATION_APPLY -> {
                // Only apply_type 2 matters here, and only when both the sender and the target sit
                // on guest seats. For example, two guests on the bottom strip trigger a redraw of
                // its relation lines; if either one is the presenter, nothing is redrawn.
                if (customMsg.apply_type == 2 && videoRoom?.isGuestSeatMember(customMsg.member.id) == true && videoRoom?.isGuestSeatMember(
                        customMsg.target.id
                    ) == true
                ) {
                    mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.refreshRelationLine()
                }
            }
            else -> {
            }
        }
    }

    /**
     * IM messages are not handled on this stage.
     */
    override fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
    }

    override fun showMagicEmoji(memberID: String?, receiverId: String?) {
        // Both ids must be non-blank before any view is looked up.
        if (!isNullOrBlankLiteral(memberID) && !isNullOrBlankLiteral(receiverId)) {
            // The receiver is matched first against the presenter seat and then against the bottom
            // seats, using the seat id from findLiveMemberEntry; any other receiver, the second
            // large seat included, yields null and no effect is shown.
            val emojiSvgaView = when {
                videoRoom?.member?.id == receiverId -> {
                    mView?.findViewById<PkLiveAudioView>(R.id.two_presenterView)?.getEmojiSvgaView()
                }
                videoRoom?.isLiveMember(receiverId) == true -> {
                    videoRoom?.findLiveMemberEntry(receiverId)?.let {
                        mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)
                            ?.getAvatarSvgaView(it.first)
                    }
                }
                else -> {
                    null
                }
            }

            // The view is made visible and any running effect is stopped before the new one
            // starts, so repeated emojis do not overlap.
            emojiSvgaView?.apply {
                visibility = View.VISIBLE
                stopEffect()
                showEffect(URL(memberID!!), null)
            }
        }
    }

    override fun showSpeakerEffect(memberId: String?) {
        if (!TextUtils.isEmpty(memberId)) {
            // The presenter seat is matched on getCurrentMemberId, while the second seat is
            // matched on getSeatTwoMember's id.
            if (memberId == videoRoom?.getCurrentMemberId()) {
                mView?.findViewById<PkLiveAudioView>(R.id.two_presenterView)?.showSpeakEffect()
            } else if (memberId == videoRoom?.getSeatTwoMember()?.id) {
                mView?.findViewById<PkLiveAudioView>(R.id.two_maleView)?.showSpeakEffect()
            } else {
                // A bottom seat is animated only when the entry has a seat id; the entry's second
                // value goes to showSpeakEffect along with that id.
                videoRoom?.findLiveMemberEntry(memberId)?.let {
                    it.first?.let { seatId ->
                        mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)
                            ?.showSpeakEffect(seatId, it.second)
                    }
                }
            }
        }
    }
}
