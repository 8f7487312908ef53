package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.live.pk_dalsano.PkLiveFragment
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.single_team.SingleTeamBtnView
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidEntryView
import com.daltavia.ui.me.bean.V2Member
import density.DensityUtils
import app.util5.ImageLoader
import me.daltavia.R
import pklistener.PkAnnouncementClick
import pklistener.VideoRoomListener
import pkroom.getSeatTwoMember
import pkroom.isAudioHallMode
import pkroom.isAudioPkMode
import pkroom.isEvvaNixMode
import pkroom.isVideoHallMode
import app.singleteam2.SingleTeamListener

/**
 * Top bar of a PK live room. It is refreshed repeatedly with the current room, and it keeps the
 * last seat-two member and a first-refresh flag between calls.
 */
class PkLiveTopView : RelativeLayout, View.OnClickListener, SingleTeamListener, PKLiveVideoScoreView.ScoreViewListener {
    private var binding: View? = null
    private var pkMember: V2Member? = null
    private var mContext: Context? = null
    private var listener: VideoRoomListener? = null
    private var videoRoom: PkLiveRoom? = null
    private var isMePresenter: Boolean = false
    private var isClickHot: Boolean = false
    private var topClick: PkAnnouncementClick? = null
    private var initOnce: Boolean = false

    /**
     * Updates the title, avatars, buttons and PK layout of the top bar for a PK live room.
     */
    fun refreshView(videoRoom: PkLiveRoom?, data: Any?, isPresenterRn: Boolean, is_mi_video_room_presenter: Boolean?, listener: VideoRoomListener?, topClick: PkAnnouncementClick?) {
        // A null room returns before any field is touched, so the previous room, listener and
        // flags stay as they were.
        if (videoRoom == null) return
        this.videoRoom = videoRoom
        this.listener = listener
        isMePresenter = isPresenterRn
        this.topClick = topClick
        if (videoRoom.isEvvaNixMode()) {
            val logo = binding?.findViewById<TextView>(R.id.logo)
            // The logo shows the host member id, or the room id when that id is empty. toString()
            // turns a null room_id into the text "null".
            logo?.text = (if (!StringUtils.isEmptyString(videoRoom.member?.member_id)) {
                videoRoom.member?.member_id
            } else {
                videoRoom.room_id
            }).toString()
        }
        if (videoRoom.isEvvaNixMode()) {
            binding?.findViewById<ConstraintLayout>(R.id.layout_operation)?.visibility = View.GONE
        }
        if (videoRoom.isAudioHallMode()) {
            if (videoRoom.owner_member != null) {
                ImageLoader.getInstance().loadCircle(mContext, binding?.findViewById<ImageView>(R.id.image_matchmaker_avatar), videoRoom.owner_member?.avatar_url,
                        cn.iyidui.R.drawable.daltavia_img_avatar_bg)
            }
            val nickname = videoRoom.owner_member?.nickname
            // Nicknames longer than 5 characters are cut to 5 and followed by "...", so "abcdefgh"
            // becomes "abcde...". A null nickname shows as an empty title.
            binding?.findViewById<TextView>(R.id.title)?.text = if ((nickname?.length ?: 0) > 5) {
                StringBuilder().append(nickname?.substring(0, 5)).append("...").toString()
            } else nickname ?: ""
        } else {
            if (videoRoom.member != null) {
                ImageLoader.getInstance().loadCircle(mContext, binding?.findViewById<ImageView>(R.id.image_matchmaker_avatar), videoRoom.member?.avatar_url,
                        cn.iyidui.R.drawable.daltavia_img_avatar_bg)
            }
            val nickname = videoRoom.member?.nickname
            // Blind-date rooms always show a fixed title instead of the host nickname.
            binding?.findViewById<TextView>(R.id.title)?.text = if (videoRoom.isEvvaNixMode()) {
                "\u7f18\u9009\u5927\u5385  "
            } else {
                if ((nickname?.length ?: 0) > 5) {
                    StringBuilder().append(nickname?.substring(0, 5)).append("...").toString()
                } else nickname ?: ""
            }
        }
        binding?.findViewById<ConstraintLayout>(R.id.layout_title)?.visibility = View.VISIBLE
        getSingleTeamInfo()
        binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.setListener(this)
        binding?.findViewById<ImageView>(R.id.image_laughter)?.visibility = if (isPresenterRn && videoRoom.isEvvaNixMode().not()) View.VISIBLE else View.INVISIBLE
        // The button area shows in audio hall rooms for everyone, and in other rooms only for the
        // presenter, but never in blind-date rooms. Audio hall rooms use the hold icon, and the
        // rest use the invite icon.
        if ((videoRoom.isAudioHallMode() || isPresenterRn) && !videoRoom.isEvvaNixMode()) {
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.visibility = View.VISIBLE
            val resId = if (videoRoom.isAudioHallMode()) cn.iyidui.R.drawable.icon_pk_dalsano_hold_btn else cn.iyidui.R.drawable.icon_pk_dalsano_invite_btn
            binding?.findViewById<ImageView>(R.id.image_invite)?.setImageResource(resId)
            binding?.findViewById<ImageView>(R.id.image_invite)?.visibility = View.VISIBLE
        } else {
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.visibility = View.INVISIBLE
            binding?.findViewById<ImageView>(R.id.image_invite)?.visibility = View.INVISIBLE
        }
        // These visibilities are provisional. image_hot is overridden by the show_top_btn branch
        // below, and image_pk is overridden again by the permission check further down.
        binding?.findViewById<ImageView>(R.id.image_pk)?.visibility = if (isMePresenter) View.VISIBLE else View.INVISIBLE
        binding?.findViewById<ImageView>(R.id.image_hot)?.visibility = if (isMePresenter) View.VISIBLE else View.INVISIBLE
        if (videoRoom.show_top_btn) {
            binding?.findViewById<ImageView>(R.id.image_hot)?.visibility = View.VISIBLE
            // While isClickHot is true, the hot icon shows its "hot" state and is disabled, so it
            // cannot be tapped again.
            if (!isClickHot) {
                binding?.findViewById<ImageView>(R.id.image_hot)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_not_hot)
                binding?.findViewById<ImageView>(R.id.image_hot)?.isEnabled = true
            } else {
                binding?.findViewById<ImageView>(R.id.image_hot)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_hot)
                binding?.findViewById<ImageView>(R.id.image_hot)?.isEnabled = false
            }
        } else {
            binding?.findViewById<ImageView>(R.id.image_hot)?.visibility = View.GONE
        }


        // The seat-two member is compared by id before pkMember is overwritten, so
        // onPkMemberChanged runs only when the id differs. Null to null does not trigger it, but a
        // member leaving (id to null) does.
        val memberNew = videoRoom.getSeatTwoMember()
        if (memberNew?.id != pkMember?.id) {
            onPkMemberChanged(memberNew)
        }
        pkMember = videoRoom.getSeatTwoMember()
        // One-time layout setup depending on the room mode
        if (!initOnce) {
            if (videoRoom.isAudioPkMode()) {
                val layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.topMargin = DensityUtils.dp2px(87)
                binding?.findViewById<LinearLayout>(R.id.layout_rockets)?.layoutParams = layoutParams

                (binding?.findViewById<RelativeLayout>(R.id.layout_video_place)?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "360:162"
                (binding?.findViewById<RelativeLayout>(R.id.layout_video_place)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = PkLiveFragment.audioPkVideoTopMargin()
                (binding?.findViewById<LinearLayout>(R.id.layout_rockets)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(50)
                (binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<ImageView>(R.id.image_left_rank)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<ImageView>(R.id.image_left_rank)?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<ImageView>(R.id.image_right_rank)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<ImageView>(R.id.image_right_rank)?.layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = DensityUtils.dp2px(5)
            } else {
                (binding?.findViewById<RelativeLayout>(R.id.layout_video_place)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = PkLiveFragment.videoTopMargin()
            }
            binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.getWeekAndMonth(videoRoom)
            initOnce = true
        }
        // A video hall room with no seat-two member gets a shorter button area (89dp instead of
        // 108dp), black loop backgrounds and a larger day/week top margin (17dp instead of 10dp).
        // Both branches set every value, so switching back fully restores the other look.
        if (videoRoom.isVideoHallMode() && videoRoom.getSeatTwoMember() == null) {
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.layoutParams?.height = DensityUtils.dp2px(89)
            binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.binding?.layoutRedEnvelope?.setBackgroundResource(cn.iyidui.R.drawable.shape_day_or_week_loop_black)
            binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.setBackgroundResource(cn.iyidui.R.drawable.shape_day_or_week_loop_black)
            (binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(17)
        } else {
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.layoutParams?.height = DensityUtils.dp2px(108)
            binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.binding?.layoutRedEnvelope?.setBackgroundResource(cn.iyidui.R.drawable.shape_day_or_week_loop)
            binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.setBackgroundResource(cn.iyidui.R.drawable.shape_day_or_week_loop)
            (binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(10)
        }

        // The PK entry needs the room's pk permission and is always hidden in audio hall rooms,
        // whatever the presenter check above decided.
        binding?.findViewById<ImageView>(R.id.image_pk)?.visibility = if ((videoRoom.permission?.pk == true) && !videoRoom.isAudioHallMode()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Audio hall rooms show the list and announcement buttons and reset the day/week view. All
        // other modes show the boost-cupid entry from data instead.
        if (videoRoom.isAudioHallMode()) {
            binding?.findViewById<StateTextView>(R.id.pk_top_contribution_list_tv)?.visibility = View.VISIBLE
            binding?.findViewById<StateTextView>(R.id.pk_top_charm_list_tv)?.visibility = View.VISIBLE
            binding?.findViewById<StateTextView>(R.id.ll_pk_announcement)?.visibility = View.VISIBLE
            binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.reset()
        } else {
            showBoostCupidEntryView(data)
        }

        // The lock badge is shown only when is_lock is exactly true. A null value hides it.
        if (videoRoom.is_lock == true) {
            binding?.findViewById<StateTextView>(R.id.ll_pk_lock)?.visibility = View.VISIBLE
        } else {
            binding?.findViewById<StateTextView>(R.id.ll_pk_lock)?.visibility = View.GONE
        }
        if (isMePresenter && videoRoom.isAudioHallMode().not()) {
            // Unlike the other lookups, this one searches this view directly rather than binding.
            findViewById<ImageView>(R.id.image_blessed_bag)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.image_blessed_bag)?.visibility = View.GONE
        }
        refreshFollowBtn(videoRoom)
    }
}
