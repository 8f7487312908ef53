/*
 * Renders a PK live room's stage: two video tiles and a bottom strip of audio-only guest seats,
 * all driven by the room that the injected PkLiveController currently holds. The host screen
 * injects collaborators through setPresenter and setListener, then pushes updates through the
 * LiveRoomCallbacks overrides. refreshStage is the full pass, relaying layout, RTC mic/video
 * state, guest seats, tile contents and the relation line in that order. The two_presenterView
 * tile is fed from the room's member and the two_maleView tile from its seatTwoMember, and most
 * callbacks pick a tile by comparing a member id against those two. Until a PkLiveController is
 * supplied, videoRoom is null and nearly every refresh returns without touching the views.
 */
package com.daltavia.ui.live.pk_dalsano

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.InviteDialogGuard.getAppContext
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.view.PkLiveVideoView
import com.daltavia.ui.live.pk_dalsano.view.PkSmallAudioMicView
import com.daltavia.ui.live.video.widget.view.VideoAddFriendButton
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationIdsBean
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.V2Member
import app.talnotro.FaceunityBundleManager
import app.obtenix.FriendRelationRepository
import app.live.member.LiveMemberClickHandler
import app.live.member.LiveRtcManager
import app.live.member.PkLiveController
import app.live.member.PkLiveMicPresenter
import live.room.view.LiveRoomCallbacks
import live.room.view.MicView
import app.util5.logVerbose
import app.util5.logWarning
import me.daltavia.R
import app.pklive.room.findLiveMemberEntry
import app.pklive.room.findMember
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getGuestMemberMap
import app.pklive.room.hasMicPermission
import app.pklive.room.isGuestSeatMember
import app.pklive.room.isHostOnMic
import app.pklive.room.isHostSeatMember
import app.pklive.room.isLiveMember
import app.melveren.isProcessing
import app.pklive.room.isSingleOrVideoHallMode
import app.pklive.room.isVideoHallMode
import app.pklive.room.seatTwoMember
import app.relation.config.RelationConfigHelper
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import java.net.URL

/**
 * Acts as a LiveRoomCallbacks sink, so it is driven from outside rather than loading room data
 * itself; setListener and setPresenter return this instance so injection calls can be chained.
 */
open class PkLiveVideoStageFragment : Fragment(), LiveRoomCallbacks {
    /**
     * Filled in init from ExtCurrentMember.mine; compared against seat ids to decide which tile
     * reflects the local user.
     */
    var currentMember: CurrentMember? = null
    /**
     * Guards initOnce so the bottom mic view's permission-based visibility is decided on the first
     * refreshStage only.
     */
    private var hasInit = false
    /**
     * Set once the single-mode layout in refreshViewParams has been applied, so that branch does
     * not reapply it.
     */
    var hasInitPkVideoParams = false

    var liveManager: PkLiveController? = null
    /**
     * Supplies rtcService for binding video surfaces; while it is null, setVideoSurfaceView
     * returns early and no remote video is attached.
     */
    var mAgoraPresenter: LiveRtcManager? = null
    private var mDelayCancelLoadingRunnable: Runnable? = null
    private var mDelayRefreshAddFriendRunnable: Runnable? = null
    private var mRelationPresenter: FriendRelationRepository? = null

    /**
     * Cached root view; onCreateView inflates it only while this is null, and every lookup below
     * goes through it.
     */
    var mView: View? = null
    /**
     * MicView handed to both tiles' showDataView and showEmptyInviteView calls; set through
     * setListener.
     */
    private var onClickListener: MicView? = null
    var pkLiveRequestMicPresenter: PkLiveMicPresenter? = null

    var pkliveInfoCardPresenter: LiveMemberClickHandler? = null
    /**
     * Layout state for video hall mode: 0 before any layout, 1 for a single tile, 2 when seat two
     * is occupied. refreshViewParams relays only when this changes.
     */
    var videoHallViewStatus = 0
    private val TAG = javaClass.simpleName

    /**
     * Runs on the main looper, so runnables posted through it may touch views directly.
     */
    var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())

    /**
     * Re-read from the controller on every access, so two reads within one method can see
     * different rooms if the controller's state changes in between.
     */
    val videoRoom: PkLiveRoom?
        get() = liveManager?.roomState?.currentRoom

    /**
     * Must run before any relation or seat lookup, since currentMember and mRelationPresenter
     * start out null.
     */
    private fun init() {
        currentMember = ExtCurrentMember.mine(getAppContext())
        mRelationPresenter = FriendRelationRepository(context)
    }

    /**
     * Runs as the last step of refreshStage, so on the first pass its visibility choice overrides
     * the one refreshSmallAuidioMic just made.
     */
    private fun initOnce() {
        // Stays false, hiding the bottom mic view, unless the room exists, has a permission
        // object, and that object's audio_mic is true.
        var z = false
        if (!hasInit) {
            hasInit = true
            val view: PkSmallAudioMicView? = mView?.findViewById(R.id.bottom_audio_mic_view)
            if (view != null) {
                val videoRoom = videoRoom
                val privilege = videoRoom?.permission
                if (videoRoom != null && privilege != null && privilege.audio_mic) {
                    z = true
                }
                view.visibility = if (z) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Binds a tile's mic icon to toggle that member's mic through liveManager. The member is
     * captured at bind time, and each call replaces the icon's earlier listener.
     */
    private fun onClickMic(micImg: View?, v2Member: V2Member?) {
        if (micImg == null || v2Member == null) {
            return
        }
        micImg.setOnClickListener { v: View? ->
            liveManager?.switchMic(v2Member.id)
        }
    }

    /**
     * Fills both tiles from the room: an empty seat gets the invite view, an occupied one gets the
     * member's data. Mic icons become clickable only when the caller passes presenter as true,
     * which refreshStage takes from isMePresenter.
     */
    private fun refreshAudienceView(videoRoom: PkLiveRoom, presenter: Boolean) {
        val presenterMember = videoRoom.member
        if (presenterMember == null) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.showEmptyInviteView(videoRoom, presenter, onClickListener)
        } else {
            val member = videoRoom.member
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.showDataView(videoRoom, videoRoom.member, presenter, onClickListener)
            // The first tile binds both micImg and micImgBig, while the second tile binds only
            // micImg.
            if (presenter) {
                onClickMic(mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.binding?.findViewById(R.id.micImg), member)
                onClickMic(mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.binding?.findViewById(R.id.micImgBig), member)
            }
        }
        val maleMember = videoRoom.seatTwoMember
        if (maleMember == null) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.showEmptyInviteView(videoRoom, presenter, onClickListener)
        } else {
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.showDataView(videoRoom, videoRoom.seatTwoMember, presenter, onClickListener)
            if (presenter) {
                onClickMic(mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.binding?.findViewById(R.id.micImg), maleMember)
            }
        }
    }

    /**
     * Shows a relation line between the two stage members when both seats are filled and the
     * relation config yields an image for their relationship.
     */
    private fun refreshGuestRelationLine() {
        val videoRoom = videoRoom
        if (videoRoom?.member == null || videoRoom?.seatTwoMember == null) {
            mView?.findViewById<ImageView>(R.id.iv_relation_line)?.visibility = View.GONE
            return
        }
        val idsList = ArrayList<String>()
        // Sends both ids as one comma-joined entry, e.g. member "a" and seat-two member "b" become
        // the single string "a,b".
        idsList.add(videoRoom.member?.member_id.toString() + "," + videoRoom.seatTwoMember?.member_id)
        val relationIdsBean = FriendRelationIdsBean().apply { ids = idsList }
        val friendRelationRepository: FriendRelationRepository? = mRelationPresenter
        if (friendRelationRepository != null) {
            // The callback hides the line when the config returns null, which covers a null
            // relationBean because category and level are then passed as null.
            friendRelationRepository.requestFriendRelation(relationIdsBean) { relationBean: FriendRelationshipBean? ->
                RelationConfigHelper.getRelationLineImgConfig(relationBean?.category, relationBean?.is_high_friend_level)?.let {
                    mView?.findViewById<ImageView>(R.id.iv_relation_line)?.visibility = View.VISIBLE
                    mView?.findViewById<ImageView>(R.id.iv_relation_line)?.setImageResource(it.relationCompleteLeftLine)
                } ?: run {
                    mView?.findViewById<ImageView>(R.id.iv_relation_line)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Seat numbers here are inverted relative to the view ids: 1 targets two_maleView and 2
     * targets two_presenterView. Any other value does nothing.
     */
    private fun refreshMic(videoRoom: PkLiveRoom, memberId: String?, seat: Int) {
        if (seat == 1) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.refreshVideoControlView(videoRoom, memberId)
        } else if (seat == 2) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.refreshVideoControlView(videoRoom, memberId)
        }
    }

    /**
     * First clears a tile's video when its seat is empty or the tile's isBeforeMember check fails
     * for the seat's member, then lets the RTC manager refresh, then rebinds each occupied seat's
     * control view and surface.
     */
    private fun refreshMicAndVideo(videoRoom: PkLiveRoom?, presenter: Boolean) {
        videoRoom ?: return
        val presenterMember: V2Member? = videoRoom.member
        if (presenterMember == null || mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.isBeforeMember(videoRoom.member?.toLiveMember()) == false) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.clearVideoViews()
        }
        val maleMember = videoRoom.seatTwoMember
        if (maleMember == null || mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.isBeforeMember(maleMember.toLiveMember()) == false) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.clearVideoViews()
        }
        // RTC state is refreshed before surfaces are bound, so setVideoSurfaceView works against
        // the manager's updated engine state.
        mAgoraPresenter?.refreshAgoraMicAndVideo(videoRoom, presenter)
        refreshMic(videoRoom, videoRoom.member?.id, 2)
        setVideoSurfaceView(videoRoom, IdUtils.toUid(videoRoom.member?.id, IdUtils.IdType.MEMBER))
        // With seat two empty, only the second tile's loading indicator is hidden; its video was
        // already cleared by the check above.
        if (maleMember != null) {
            // Seat 1 maps to the second tile in refreshMic, so its control view is refreshed
            // before the video surface below is bound.
            refreshMic(videoRoom, maleMember.id, 1)
            setVideoSurfaceView(videoRoom, IdUtils.toUid(videoRoom.seatTwoMember?.id, IdUtils.IdType.MEMBER))
        } else {
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.hideLoading()
        }
    }

    /**
     * Takes the guest map from the caller; initView passes null, which renders the strip before
     * any guest data exists.
     */
    private fun refreshSmallAuidioMic(guestMap: Map<String, V2Member>?) {
        if (videoRoom?.let { it.hasMicPermission() } == true) {
            mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.visibility = View.VISIBLE
            // The seat click handler reads videoRoom when the tap happens, not when the view is
            // bound, so it sees the room that is current at that moment.
            mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.refreshView(guestMap, videoRoom?.can_speak) { memberId: String?, seat: String ->
                if (!memberId.isNullOrEmpty()) {
                    // Tapping an occupied seat opens that member's info card.
                    pkliveInfoCardPresenter?.requestMemberInfo(videoRoom, memberId)
                } else if (videoRoom?.let { it.findMember(currentMember?.id) } == null) {
                    // An empty seat is requested as an audio mic only when the local user is not
                    // already found among the room's members.
                    requestMic("audio", seat)
                } else if (!isMePresenter) {
                    // A non-presenter who is already seated gets a toast instead of a seat change;
                    // a seated presenter's tap does nothing.
                    ToastUtil.showText("无法切换麦位~")
                }
            }
        } else {
            mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.visibility = View.GONE
        }
    }

    /**
     * Maps an RTC uid back to a member id and binds that member's video into the matching tile.
     * Nothing is bound unless the engine exists, the id converts, and the room reports
     * isProcessing.
     */
    private fun setVideoSurfaceView(videoCallLayout: PkLiveRoom?, uid: Int) {
        logWarning(TAG, "setVideoLayout :: uid = $uid")
        val engine = mAgoraPresenter?.rtcService ?: return
        // Reverses the IdUtils.toUid conversion used by refreshMicAndVideo; a uid matches a tile
        // only if the round trip yields the seat member's exact id string.
        val memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
        if (memberId.isNullOrEmpty() || videoCallLayout == null || !videoCallLayout.isProcessing()) {
            return
        }
        val maleSeatMemberEntry = videoCallLayout.seatTwoMember
        val videoCallMemberEntry = videoCallLayout.member
        // The room's member is checked first, so if both seats hold the same id, only the first
        // tile is bound.
        if (memberId == videoCallMemberEntry?.id) {
            if (videoCallMemberEntry != null) {
                logWarning(TAG, "setVideoSurfaceView :: uid = $uid")
                mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.refreshVideo(false, videoCallMemberEntry.toLiveMember(), engine)
            }
        } else if (maleSeatMemberEntry != null && memberId == maleSeatMemberEntry.id) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.refreshVideo(false, maleSeatMemberEntry.toLiveMember(), engine)
        }
    }

    /**
     * Acts only on relation-apply messages with apply_type 2; other types and apply types are
     * ignored after the default handling in super.
     */
    override fun doChatRoomMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        super.doChatRoomMsg(customMsg, message)
        when (customMsg.msgType) {
            CustomMsgType.VIDEO_ROOM_RELATION_APPLY -> {
                if (customMsg.apply_type == 2) {
                    // Both sender and target must sit in guest seats before the bottom strip
                    // redraws its relation lines.
                    if (videoRoom?.let { it.isGuestSeatMember(customMsg.member.id) } == true) {
                        val isRoomGuination = videoRoom?.let { it.isGuestSeatMember(customMsg.target.id) } == true
                        if (isRoomGuination) {
                            mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.refreshRelationLine()
                        }
                    }
                    // This check is separate from the guest check above, so a message whose
                    // members hold both kinds of seat triggers both redraws.
                    if (videoRoom?.let { it.isHostSeatMember(customMsg.member.id) } == true) {
                        val isRoomHost = videoRoom?.let { it.isHostSeatMember(customMsg.target.id) } == true
                        if (isRoomHost) {
                            refreshGuestRelationLine()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Open so subclasses can extend the setup; onCreateView calls it once, right after init, on
     * first inflation.
     */
    open fun initView() {
        refreshSmallAuidioMic(null)
        refreshViewParams()
        // The camera-switch event is wired on the first tile only, and the loading overlay shows
        // the local user's avatar while the camera switches.
        mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.setOnVideoEventListener(object : PkLiveVideoView.VideoEventListener {
            override fun onVideoEvent() {
                mAgoraPresenter?.switchCamera()
                mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.showLoading(currentMember?.avatar_url, "正在切换摄像头")
            }
        })
    }

    /**
     * True only when the room's getCurrentMemberId is non-empty and equals the local user's id; a
     * missing room or user therefore yields false.
     */
    val isMePresenter: Boolean
        get() {
            val presenterId = videoRoom?.let { it.getCurrentMemberId() }
            return !presenterId.isNullOrEmpty() && videoRoom?.let { it.getCurrentMemberId() } == currentMember?.id
        }

    /**
     * Applies the break-rule flag only in single or video hall mode. The flag goes to the tile the
     * local user occupies; if the user holds neither seat, both tiles are reset to false.
     */
    override fun onBreakRuleStateChange(isBreakRule: Boolean) {
        // Returns before any view work when the hosting activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        try {
            if (videoRoom != null) {
                if (currentMember?.id != null) {
                    if (videoRoom != null && videoRoom?.let { it.isSingleOrVideoHallMode() } == true) {
                        // When the local user holds the first seat, only that tile is updated and
                        // the second tile keeps its previous flag.
                        if (currentMember?.id == videoRoom?.member?.id) {
                            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.setBreakRule(isBreakRule)
                        } else if (videoRoom != null && videoRoom?.seatTwoMember != null) {
                            if (currentMember?.id == videoRoom?.seatTwoMember?.id) {
                                mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.setBreakRule(isBreakRule)
                            } else {
                                mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.setBreakRule(false)
                                mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.setBreakRule(false)
                            }
                        } else {
                            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.setBreakRule(false)
                            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.setBreakRule(false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the tile updates is logged and swallowed, so a break-rule change
            // never propagates a crash to the caller.
            logVerbose(TAG, "onBreakRuleStateChange : isBreakRule = $isBreakRule")
            e.printStackTrace()
        }
    }

    /**
     * Inflates and initializes only on the first call; later calls return the cached view without
     * running init or initView again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(cn.iyidui.R.layout.fragment_pk_dalsano_video, container, false)
            init()
            initView()
        }
        return mView
    }

    /**
     * Cancels the pending loading runnable, if one is set, so it cannot run after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDelayCancelLoadingRunnable?.let {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * Refreshes the add-friend button on the second tile after a 2500 ms delay, but only for the
     * seat-two member and only when isHostOnMic is false for that id.
     */
    override fun refreshAddFriendBtn(memberId: String?) {
        // If the room is null, the seat-two id reads as null, so only a null memberId passes this
        // check.
        if (memberId == videoRoom?.seatTwoMember?.id && (videoRoom == null || videoRoom?.let { it.isHostOnMic(memberId) } == false)) {
            // Resets the button's relationship state and then fetches it again. The runnable
            // clears its own field reference once it has run.
            val runnable = Runnable {
                mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.binding?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.setInitRelationship(true)
                mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.binding?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.getRelationship(true)
                mDelayRefreshAddFriendRunnable = null
            }
            mDelayRefreshAddFriendRunnable = runnable
            // The runnable is kept in mDelayRefreshAddFriendRunnable and handed to the throttled
            // handler rather than posted directly.
            handler?.postDelayedThrottled(runnable, 2500L)
        }
    }

    /**
     * Applies brand decorations from infoMap: a wreath on the second tile in single or video hall
     * mode, and the brand on each guest seat whose id appears in the map.
     */
    override fun refreshAvatarEffect(infoMap: HashMap<String, V2Member>?) {
        if (videoRoom != null && videoRoom?.let { it.isSingleOrVideoHallMode() } == true && infoMap != null) {
            infoMap[videoRoom?.seatTwoMember?.id]?.brand?.let { brandInfo ->
                mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.showWreath(brandInfo.svga_name, brandInfo.decorate)
            }
        }
        videoRoom?.let { room ->
            room.getGuestMemberMap()?.entries?.forEach { entry ->
                val seat = entry.key
                val guestMember = entry.value
                if (infoMap != null) {
                    infoMap[guestMember?.id]?.brand?.let { brandInfo ->
                        if (guestMember != null) {
                            // Writes the brand onto the guest object taken from the room's guest
                            // map, so the room data itself carries the new brand afterwards.
                            guestMember.brand = brandInfo
                        }
                        // Only seats whose guest has an entry in infoMap are redrawn; the others
                        // are left as they are.
                        mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.refreshSeatView(seat, guestMember, true)
                    }
                }
            }
        }
    }

    override fun refreshManager(managerMembers: List<V2Member>) {
        mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.refreshManagerView(managerMembers)
    }

    override fun refreshRequestStatus(resultType: Int, requestMicMode: String) {
        mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.refreshRequestMicBtn(resultType, requestMicMode)
    }

    /**
     * Entry point for a full redraw, and a no-op while no room is available. Layout runs first
     * because refreshViewParams may clear the first tile's video, which refreshMicAndVideo then
     * rebinds.
     */
    override fun refreshStage() {
        videoRoom?.let { room ->
            logWarning(TAG, "refreshStage ::    ")
            refreshViewParams()
            // isMePresenter is evaluated fresh for each step, so mic-click binding follows the
            // current presenter.
            refreshMicAndVideo(room, isMePresenter)
            refreshSmallAuidioMic(videoRoom?.let { it.getGuestMemberMap() })
            refreshAudienceView(room, isMePresenter)
            refreshGuestRelationLine()
            // Repeats the first tile's clear check after the tiles are refilled, covering a member
            // change that happened during the steps above.
            if (videoRoom?.member == null || mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.isBeforeMember(room.member?.toLiveMember()) == false) {
                mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.clearVideoViews()
            }
            initOnce()
        }
    }

    /**
     * In video hall mode, relays the stage only when it moves between one tile (status 1) and two
     * tiles (status 2). Example: seat two empty gives status 1, which hides the second tile, sets
     * the first tile to 1:1 and the mic icon to 48dp; a guest joining gives status 2, which shows
     * both tiles at 180:240 with a 24dp icon.
     */
    open fun refreshViewParams() {
        if (videoRoom != null && videoRoom?.let { it.isVideoHallMode() } == true) {
            val newStatus = if (videoRoom?.seatTwoMember != null) 2 else 1
            // Returning before the status is stored means a call made while the fragment is not
            // added is retried on the next refresh.
            if (videoHallViewStatus == newStatus || !isAdded) {
                return
            }
            videoHallViewStatus = newStatus
            // Each layout change also updates the RTC live mode and encoder config, so the video
            // stream follows the one- or two-tile arrangement.
            mAgoraPresenter?.updateLiveMode()
            mAgoraPresenter?.updateVideoEncoderConfig()
            // When the FaceunityBundleManager bundle is ready, the first tile's video views are
            // cleared on each layout change.
            if (FaceunityBundleManager.isBundleReady()) {
                mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.clearVideoViews()
            }
            when (videoHallViewStatus) {
                2 -> {
                    (mView?.findViewById<ConstraintLayout>(R.id.two_live_layout)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = PkLiveFragment.PK_VIDEO_TOP_MARGIN
                    mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.visibility = View.VISIBLE
                    (mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "180:240"
                    (mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "180:240"
                    mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.binding?.findViewById<ImageView>(R.id.micImg)?.layoutParams?.width = DensityUtils.dpToPx(24)
                    mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.binding?.findViewById<ImageView>(R.id.micImg)?.layoutParams?.height = DensityUtils.dpToPx(24)
                }
                1 -> {
                    (mView?.findViewById<ConstraintLayout>(R.id.two_live_layout)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = PkLiveFragment.VIDEO_HALL_TOP_MARGIN
                    mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.visibility = View.GONE
                    (mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "1:1"
                    mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.binding?.findViewById<ImageView>(R.id.micImg)?.layoutParams?.width = DensityUtils.dpToPx(48)
                    mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.binding?.findViewById<ImageView>(R.id.micImg)?.layoutParams?.height = DensityUtils.dpToPx(48)
                }
            }
        } else if (videoRoom != null && videoRoom?.let { it.isSingleOrVideoHallMode() } == true && !hasInitPkVideoParams && isAdded) {
            // Outside video hall mode but still within isSingleOrVideoHallMode, the two-tile
            // layout is applied just once, guarded by hasInitPkVideoParams.
            hasInitPkVideoParams = true
            (mView?.findViewById<ConstraintLayout>(R.id.two_live_layout)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = PkLiveFragment.PK_VIDEO_TOP_MARGIN
            (mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "180:240"
            (mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "180:240"
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.binding?.findViewById<ImageView>(R.id.micImg)?.layoutParams?.width = DensityUtils.dpToPx(24)
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.binding?.findViewById<ImageView>(R.id.micImg)?.layoutParams?.height = DensityUtils.dpToPx(24)
        }
    }

    /**
     * Used by the empty-seat click, e.g. mode "audio" with the tapped seat's key; does nothing
     * when no mic presenter has been injected.
     */
    fun requestMic(mode: String, seat: String) {
        if (pkLiveRequestMicPresenter != null) {
            pkLiveRequestMicPresenter?.handleMicRequest(mode, seat)
        }
    }

    /**
     * A null or empty id clears both tiles. Otherwise, a seat member's tile is cleared only when
     * its isBeforeMember check fails, and an id matching neither seat changes nothing.
     */
    override fun resetVideoStageItem(memberId: String?) {
        if (memberId.isNullOrEmpty()) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.clearVideoViews()
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.clearVideoViews()
            return
        }
        val maleEntry: V2Member? = videoRoom?.seatTwoMember
        val videoCallMemberEntry: V2Member? = videoRoom?.member
        if (memberId == videoCallMemberEntry?.id) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.let { view ->
                if (view.isBeforeMember(videoRoom?.member?.toLiveMember())) {
                    return
                }
            }
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.clearVideoViews()
        } else if (maleEntry != null && memberId == maleEntry.id) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.let { view ->
                if (view.isBeforeMember(maleEntry.toLiveMember())) {
                    return
                }
            }
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.clearVideoViews()
            // Only the second tile shows an offline loading text after being cleared; the first
            // tile is just cleared.
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.showLoading("嘉宾离线")
        }
    }

    /**
     * Dispatches each argument by runtime type. Arguments of unlisted types are ignored, and a
     * later argument of the same type overwrites an earlier one.
     */
    override fun <T> setListener(vararg t: T): LiveRoomCallbacks = apply {
        t.forEach { item ->
            when (item) {
                is MicView -> onClickListener = item
            }
        }
    }

    /**
     * The same type dispatch injects the four collaborators; liveManager must be set here before
     * videoRoom can return anything.
     */
    override fun <T> setPresenter(vararg t: T): LiveRoomCallbacks = apply {
        t.forEach { item ->
            when (item) {
                is LiveMemberClickHandler -> pkliveInfoCardPresenter = item
                is PkLiveMicPresenter -> pkLiveRequestMicPresenter = item
                is PkLiveController -> liveManager = item
                is LiveRtcManager -> mAgoraPresenter = item
            }
        }
    }

    /**
     * Compares ids with ==, so a null memberId matches a room whose member is null and toggles the
     * first tile.
     */
    override fun setTextLoadingVisibility(videoRoom: PkLiveRoom?, memberId: String?, visibility: Int) {
        videoRoom ?: return
        if (memberId == videoRoom.member?.id) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.toggleLoading(visibility, videoRoom.member)
        } else if (memberId == videoRoom.seatTwoMember?.id) {
            mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.toggleLoading(visibility, videoRoom.seatTwoMember)
        }
    }

    /**
     * Plays the effect only for a member that findLiveMemberEntry can place in the bottom strip,
     * using the entry's first value as the seat index. Members who are not live get no effect.
     */
    override fun showMagicEmoji(effectUrl: String?, memberId: String?) {
        if (!isNullOrBlankLiteral(effectUrl) && !isNullOrBlankLiteral(memberId)) {
            var svgImageView: CustomSVGAImageView? = null
            if (videoRoom?.let { it.isLiveMember(memberId) } == true) {
                val currentIndex = videoRoom?.let { it.findLiveMemberEntry(memberId) }
                if (currentIndex != null) {
                    val index = currentIndex.first
                    svgImageView = mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.getAvatarSvgaView(index)
                }
            }
            svgImageView?.let { svgImageViews ->
                svgImageViews.visibility = View.VISIBLE
                svgImageViews.stopEffect()
                // Stops any running effect before starting the new one. URL throws
                // MalformedURLException when effectUrl is not a valid URL.
                svgImageViews.showEffect(URL(effectUrl!!), null)
            }
        }
    }

    /**
     * Routes the speaking indicator to the first tile, the second tile, or the member's slot in
     * the bottom strip, in that order of checks.
     */
    override fun showSpeakerEffect(memberId: String?) {
        if (!memberId.isNullOrEmpty()) {
            // Matches against getCurrentMemberId but passes videoRoom.member to the tile, so the
            // two values are assumed to refer to the same seat.
            if (memberId == videoRoom?.let { it.getCurrentMemberId() }) {
                mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.showSpeakEffect(videoRoom?.member)
            } else if (memberId == videoRoom?.seatTwoMember?.id) {
                mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.showSpeakEffect(videoRoom?.seatTwoMember)
            } else {
                videoRoom?.let { room ->
                    val currentIndex = room.findLiveMemberEntry(memberId)
                    currentIndex?.let { index ->
                        index.first?.let {
                            // Runs only when the entry's first value is non-null, and passes both
                            // the first and second values to the strip.
                            mView?.findViewById<PkSmallAudioMicView>(R.id.bottom_audio_mic_view)?.showSpeakEffect(index.first, index.second)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears both tiles through the null-id path of resetVideoStageItem, then hides the text
     * loading view on both.
     */
    override fun stopLiveAndResetView() {
        resetVideoStageItem(null)
        mView?.findViewById<PkLiveVideoView>(R.id.two_presenterView)?.setTextLoadingView(View.GONE)
        mView?.findViewById<PkLiveVideoView>(R.id.two_maleView)?.setTextLoadingView(View.GONE)
    }

    /**
     * Left empty, so IM messages routed here have no effect; room events are handled in
     * doChatRoomMsg.
     */
    override fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
    }
}
