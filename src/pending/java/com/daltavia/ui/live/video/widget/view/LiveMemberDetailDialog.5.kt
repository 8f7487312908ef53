package com.daltavia.ui.live.video.widget.view

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import density.DensityUtils
import imageloader.ImageLoader
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import tracker.EventTracker

class LiveMemberDetailDialog : BottomSheetDialogFragment() {
    private var mBinding: DialogLiveMemberDetailBinding? = null
    var currentMember: CurrentMember? = null
    var mLiveInfo: LiveMemberDetailUI? = null
    var mTargetId: String? = null
    var mTargetMember: V2Member? = null
    var v3Config: V3Configuration? = null
    private var mSource = ""
    private var isMePresenter = false
    private var mPageFrom: String? = null
    private var mSevenRoom: Room? = null
    private var syriVel: SyriVel? = null
    private var isMeManager = false

    private fun initOperationView() {
        val binding = mBinding ?: return
        if (currentMember?.isMatchmaker == true) {
            binding.operationLayout.visibility = View.VISIBLE
            binding.normalActionsLayout.visibility = View.GONE
            binding.normalActionsView.visibility = View.GONE
        } else {
            binding.operationLayout.visibility = View.GONE
            binding.normalActionsLayout.visibility = View.VISIBLE
            binding.normalActionsView.visibility = View.VISIBLE
            // Non-matchmakers see the normal actions row, so the manage row gets an extra 10dp top
            // gap.
            val layoutParams = binding.manageActionsLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = DensityUtils.dp(10)
        }
        val hasInvite =
            (mLiveInfo?.inVideoInvite == true || mLiveInfo?.inAudioMicAudienceFalse == true) && isMePresenter
        val stateAudienceFalseAndMe =
            mLiveInfo?.inAudioMicAudienceFalse == true && currentMember?.id == mTargetId
        // A presenter can link someone else who is in the video room and not a PK member. Anyone
        // else can only act on themselves, and only while on the small audio mic.
        val stateLink = if (isMePresenter) {
            currentMember?.id != mTargetId && mLiveInfo?.inVideoRoom == true && mLiveInfo?.isPkMember() != true
        } else {
            currentMember?.id == mTargetId && mLiveInfo?.inSmallAudioMic == true
        }
        // Without a small team, stMember is null, so stateST is false.
        val stMember = syriVel?.getSTLiveMemberWithId(currentMember!!.id)
        val stateST = currentMember?.id == mTargetId && stMember != null
        val stageMember = mSevenRoom?.getStageMember(mTargetId)
        // In a seven room only the presenter gets link actions, and only for a member who is on
        // stage.
        val seven = stageMember != null && isMePresenter
        // && binds tighter than ||, so each source string is paired only with its own condition. A
        // true stateST has no effect outside "small_team", for example.
        val liveLink =
            (hasInvite || stateAudienceFalseAndMe) && mSource == "video_room" || stateLink && mSource == "pk_room" || stateST && mSource == "small_team" || seven && mSource == "seven_room"
        if (liveLink) {
            binding.liveLinkButton.visibility = View.VISIBLE
            // Both blind-date modes show the same button. Nothing here hides it, so it keeps its
            // layout visibility otherwise.
            if (mSevenRoom?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true) {
                binding.evvaNixButton.visibility = View.VISIBLE
            } else if (mSevenRoom?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true) {
                binding.evvaNixButton.visibility = View.VISIBLE
            }
            if (mSevenRoom?.isMoreVideoMode() == true) {
                binding.stageButton.visibility = View.VISIBLE
            }
        }
        // The stage button can turn on here even when liveLink was false.
        val canStageLink =
            (mLiveInfo?.inVideoInvite == true || mLiveInfo?.inAudioMicAudienceTrue == true) && mSource == "video_room" && isMePresenter || (isMePresenter && !(mTargetId == currentMember?.id) && mLiveInfo?.inVideoRoom == true && mSource == "pk_room")
        if (canStageLink) {
            binding.stageButton.visibility = View.VISIBLE
        }
        val audioMicAudienceFalse = mLiveInfo?.inAudioMicAudienceFalse == true
        val audioMic =
            (mLiveInfo?.inSmallAudioMic == true || mLiveInfo?.inBossMic == true) && mSource == "pk_room"
        // A leader may act on anyone who is not a leader. A sub-leader may only act on members who
        // are neither leader nor manager. Both only apply when the source is "small_team".
        val stateCommon =
            (syriVel?.checkRole(SyriVel.LEADER) == true && mTargetMember?.checkRole(RoomRole.Role.LEADER) != true || syriVel?.checkRole(
                SyriVel.SUB_LEADER
            ) == true && mTargetMember?.checkRole(RoomRole.Role.LEADER) != true && mTargetMember?.checkRole(
                RoomRole.Role.MANAGER
            ) != true) && mSource == "small_team"
        if (audioMicAudienceFalse && mSource == "video_room" || audioMic || stateCommon) {
            val mic = syriVel?.getSTLiveMemberWithId(mTargetMember?.id) != null
            var canSpeak = false
            if (isMePresenter) {
                canSpeak = mLiveInfo?.memberCanSpeak == true
                binding.presenterMicButton.text = if (canSpeak) "关麦" else "开麦"
                binding.presenterMicButton.visibility = View.VISIBLE
            } else {
                if (mTargetId == currentMember?.id) {
                    canSpeak = mLiveInfo?.memberCanSpeak == true
                    binding.memberMicButton.text = if (canSpeak) "关麦" else "开麦"
                    binding.memberMicButton.visibility = View.VISIBLE
                } else if (syriVel?.checkRole(SyriVel.LEADER) == true && mTargetMember?.checkRole(
                        RoomRole.Role.LEADER
                    ) != true && mic
                ) {
                    // A leader acting on another member reads the team's can_speak list rather
                    // than memberCanSpeak, and labels the button "闭麦" instead of "关麦".
                    canSpeak = syriVel?.can_speak?.contains(mTargetMember?.id) == true
                    binding.memberMicButton.text = if (canSpeak) "闭麦" else "开麦"
                    binding.memberMicButton.visibility = View.VISIBLE
                } else {
                    binding.presenterMicButton.visibility = View.GONE
                    binding.memberMicButton.visibility = View.GONE
                }
            }
            // A small-team source forces the operation layout on and the normal actions off, even
            // for non-matchmakers who got the opposite at the top of this method.
            if (mSource == "small_team") {
                binding.teamMicButton.setText(if (mic) R.string.live_group_dialog_exit_mic else R.string.live_group_dialog_invite)
                binding.teamMicButton.visibility = View.VISIBLE
                binding.operationLayout.visibility = View.VISIBLE
                binding.normalActionsLayout.visibility = View.GONE
                binding.normalActionsView.visibility = View.GONE
            }
        } else {
            // These branches are checked in order. The first covers the audience audio mic, where
            // a presenter, a manager or the member themselves may toggle. The later two are
            // limited to the member themselves.
            if (mLiveInfo?.hasAudienceAudioMicPermission == true && mLiveInfo?.inAudienceAudioMic == true && (isMePresenter || isMeManager || mTargetId == currentMember?.id)) {
                val canSpeak = mLiveInfo?.memberCanSpeak == true
                binding.memberMicButton.text = if (canSpeak) "关麦" else "开麦"
                binding.memberMicButton.visibility = View.VISIBLE
            } else if (mLiveInfo?.hasAudienceAudioMicPermission == true && mLiveInfo?.inAudienceNormalMic == true && mTargetId == currentMember?.id) {
                val canSpeak = mLiveInfo?.memberCanSpeak == true
                binding.memberMicButton.text = if (canSpeak) "关麦" else "开麦"
                binding.memberMicButton.visibility = View.VISIBLE
            } else if (mLiveInfo?.hasAudienceAudioMicPermission == true && mTargetId == currentMember?.id && mLiveInfo?.inVideoRoom != true) {//是自己才显示
                val canSpeak = mLiveInfo?.memberCanSpeak == true
                binding.memberMicButton.text = if (canSpeak) "关麦" else "开麦"
                binding.memberMicButton.visibility = View.VISIBLE
            } else {
                binding.presenterMicButton.visibility = View.GONE
                binding.memberMicButton.visibility = View.GONE
            }
        }
        // This block runs after the mic logic and deliberately overrides earlier visibility. When
        // the target is the current member, management, report and team-mic controls are hidden
        // whatever was set above.
        if (mTargetId == currentMember?.id) {
            binding.manageIcon.visibility = View.GONE
            binding.reportButton.visibility = View.GONE
            binding.moreActionButton.visibility = View.GONE
            binding.teamMicButton.visibility = View.GONE
            binding.manageActionsLayout.visibility = View.GONE
            binding.extraActionsLayout.visibility = View.GONE
            if (mSource == "video_room") {
                // In a video room the member keeps the link button only while
                // inAudioMicAudienceFalse is set, so the invite set up above stays usable.
                if (!audioMicAudienceFalse) {
                    binding.liveLinkButton.visibility = View.GONE
                }
            }
            if (mSource == "seven_room") {
                binding.liveLinkButton.visibility = View.GONE
                binding.stageButton.visibility = View.GONE
                binding.evvaNixButton.visibility = View.GONE
            }
            binding.garlandButton.visibility = View.VISIBLE
            binding.garlandText.visibility = View.VISIBLE
            binding.operationDivider.visibility = View.VISIBLE
            binding.operationLayout.visibility = View.VISIBLE
            EventTracker.instance.trackAppEvent("购买花环")
        } else {
            if (isMePresenter || isMeManager || mSource == "small_team") {
                binding.reportButton.visibility = View.GONE
                binding.manageIcon.visibility = View.VISIBLE
            } else {
                binding.reportButton.text = "举报"
                binding.reportButton.visibility = View.VISIBLE
                binding.manageIcon.visibility = View.GONE
            }
            // The size is set in both branches because the report button can become visible in
            // either path.
            binding.reportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // A PK member belongs to another room. A viewer gets a button to go there, while the
            // presenter loses the operation row entirely. The divider uses INVISIBLE, so it still
            // keeps its space.
            if (mLiveInfo?.isPkMember() == true) {
                if (!isMePresenter) {
                    binding.operationLayout.visibility = View.VISIBLE
                    binding.operationDivider.visibility = View.VISIBLE
                    binding.goLiveRoomButton.visibility = View.VISIBLE
                    binding.goLiveRoomButton.text = "去TA直播间"
                    binding.moreActionButton.visibility = View.GONE
                    binding.teamMicButton.visibility = View.GONE
                } else {
                    binding.operationLayout.visibility = View.GONE
                    binding.operationDivider.visibility = View.INVISIBLE
                }
                binding.extraActionsLayout.visibility = View.GONE
                binding.manageActionsLayout.visibility = View.GONE
            }
            if (mSource == "pk_room") {
                binding.teamMicButton.visibility = View.GONE
            }
        }
        // This runs last, so in a seven room it decides manageIcon regardless of the self/other
        // branch above. A presenter sees it even on their own card, but an admin only sees it on
        // others.
        if (mSource == "seven_room") {
            val show =
                isMePresenter || currentMember?.is_room_admin == true && currentMember?.id != mTargetId
            if (show) {
                binding.manageIcon.visibility = View.VISIBLE
            } else {
                binding.manageIcon.visibility = View.GONE
            }
        }

        // The medal needs both a non-empty URL and the new-year-challenge flag. Otherwise the
        // image keeps its layout default.
        if (!StringUtils.isEmpty(mTargetMember?.extend_brand?.medal) && v3Config?.new_year_challenge?.medal == true) {
            binding.medalImage.visibility = View.VISIBLE
            ImageLoader.loadUrlIntoViewWithDefaults(
                binding.medalImage, mTargetMember?.extend_brand?.medal
            )
        }
        binding.avatarView.setAvatarBackground(R.drawable.video_room_avatar_circle_ring)
    }

    private fun initView() {
        // This must run first, because initDetail and the later calls rely on the view state it
        // sets up.
        initOperationView()
        initDetail(mTargetMember, mPageFrom)
        setFollowButton(getString(R.string.daltavia_detail_send_gift_add_friend), null)
        getRelationship()
        initElopeBtn()
        refreshABButton()
    }

}
