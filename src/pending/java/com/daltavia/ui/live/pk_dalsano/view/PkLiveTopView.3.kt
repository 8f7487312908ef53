package com.daltavia.ui.live.pk_dalsano.view

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import analytics.SensorsTracker
import app.live.member.PkFreeGiftManager
import pklive.getCurrentHostId
import pklive.getCurrentMemberId
import pklive.getRoomTitle
import pklive.getSeatTwoMember
import pklive.hasHostOnMic
import pklive.isAudioHallMode
import pklive.isAudioPkMode
import pklive.isBlindDateMode
import app.singleteam2.SingleTeamListener
import app.util5.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.base.view.TriangleView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.pk_dalsano.dialog.GuestsAndTouristsDialog
import com.daltavia.ui.live.video.single_team.SingleTeamBtnView
import com.daltavia.view.stateview.StateRelativeLayout
import me.daltavia.R
import relationship.RelationshipRepository

class PkLiveTopView : RelativeLayout, View.OnClickListener, SingleTeamListener, PKLiveVideoScoreView.StateChangeListener {

    companion object {
        private const val GIFT_NOTICE_SHOW_TIME = 6000L
    }

    var binding: View? = null
    var childFragmentManager: FragmentManager? = null
    var freeGiftPresenter: PkFreeGiftManager? = null
    private var isMePresenter = false
    var lastInviteTime: Long = 0
    private var pkStatus = -2
    private var hideRocketsNotice = false
    var videoRoom: PkLiveRoom? = null
    var v3Configuration : V3Configuration? = null

    private val mHandler = Handler()
    private val relationPresenter = RelationshipRepository()

    private val randomInvitePkRunnable = RandomInvitePkRunnable(this)

    private fun showAudioPkStatusViews(topView: PkLiveTopView) {
        // Status views appear only once pkStatus is 4 or higher. The initial value -2 keeps them
        // hidden until a real status is set.
        if (topView.pkStatus >= 4) {
            topView.binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.visibility = View.VISIBLE
            topView.binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.VISIBLE
        }
    }

    private fun showVideoPkStatusLayout(topView: PkLiveTopView) {
        if (topView.pkStatus >= 4 && topView.videoRoom?.hasHostOnMic() == true) {
            topView.binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.VISIBLE
        }
    }

    fun postFollow() {
        val room = videoRoom ?: return
        SensorsTracker.mutualClickTemplate(
            "mutual_click_template",
            SensorsModel.build().element_content("关注")
                .title(room.getRoomTitle())
                .mutual_click_type("like")
                .mutual_object_ID(room.getCurrentHostId())
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .mutual_object_type("member")
        )
        relationPresenter.follow(room.getCurrentHostId()) {
            // 当点击关注，已不在单推组，触发 refresh 按钮状态
            if (singleTeam?.inSingleGroup() != true) {
                refreshFollowBtnNotInStrict()
            }
        }
    }

    private fun refreshFollowBtnNotInStrict() {
        // 拿不到视图则放弃执行
        val singleTeamBtnView: SingleTeamBtnView = binding?.findViewById(R.id.single_team_btn) ?: return
        // Blind date rooms use refreshFollowBtn instead (see runRefreshRelation), so this path
        // leaves them untouched.
        if (videoRoom?.isBlindDateMode() == true) {
            return
        }
        // 拿不到房间信息则不执行
        val room: PkLiveRoom = videoRoom ?: return
        // 不在单推组 && 不是主持人
        if (singleTeam?.inSingleGroup() != true && !isMePresenter) {
            relationPresenter.getRelationship(room.getCurrentHostId()) { relationshipStatus ->
                if (singleTeam?.inSingleGroup() == true) return@getRelationship
                binding?.findViewById<StateTextView>(R.id.tv_follow)?.let {
                    if (relationshipStatus.showFollow()) {
                        singleTeamBtnView.visibility = View.GONE
                        it.visibility = View.VISIBLE
                        it.setOnClickListener(FollowButtonClickListener(this))
                    } else {
                        singleTeamBtnView.visibility = View.VISIBLE
                        singleTeamBtnView.updateEnforceStatus()
                        // The scale animation plays only when the follow button was visible just
                        // before, i.e. on the change from "follow" to the single team button, not
                        // on every refresh.
                        if (it.visibility == View.VISIBLE && singleTeam?.inSingleGroup() != true) {
                            singleTeamBtnView.showScaleAnim()
                        }
                        it.visibility = View.GONE
                    }
                }
            }
        } else {
            singleTeamBtnView.updateEnforceStatus()
            binding?.findViewById<StateTextView>(R.id.tv_follow)?.visibility = View.GONE
        }
    }

    private fun refreshPKImageStatus() {
        if (videoRoom?.getSeatTwoMember() != null) {
            if (videoRoom?.isAudioPkMode() == true) {
                // Audio hall rooms never show the audio PK status views, even with a second seat
                // taken.
                if (videoRoom?.isAudioHallMode() != true) {
                    binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.visibility = View.VISIBLE
                    binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.VISIBLE
                }
            } else if (videoRoom?.hasHostOnMic() == true) {
                binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.VISIBLE
            }
        }
    }

    private fun refreshPkRocketsStatus(status: PkLiveStatus) {
        // The free gift feature is off unless the config sets isOpenFreeGift to true; a null
        // configuration also turns it off.
        if (v3Configuration?.pk_v2_setting?.isOpenFreeGift != true) {
            return
        }
        // Any status other than 1 starts a fresh round for the free gift: the notice may show
        // again, the cooldown is cleared and the rocket views are reset. Status 1 keeps the
        // current round's state.
        if (status.status != 1) {
            hideRocketsNotice = false
            freeGiftPresenter?.setCooldownMillis(0)
            freeGiftPresenter?.setDisplaySeconds(-1)
            resetPkRockets()
        }
        // Only statuses 0 and 1 can show the rocket gift; every other status hides it.
        if (status.status != 0 && status.status != 1) {
            hideRocketsNotice()
        } else {
            // A missing or null score for the current member counts as 0 here, but isValidScore
            // below still requires the member's key to be present, so an absent entry shows
            // nothing.
            val memberScore = status.score?.get(videoRoom?.member?.member_id)?.score ?: 0
            val isValidScore = status.score?.containsKey(videoRoom?.member?.member_id) == true && memberScore >= 0
            if (isValidScore) {
                // The gift stays visible only while the member's score is below free_max_addtion.
                // With free_max_addtion 3, scores 0 to 2 show it and a score of 3 hides it. A
                // missing setting counts as 0, so the gift is then always hidden.
                if ((v3Configuration?.pk_v2_setting?.pk_free_gift_setting?.free_max_addtion ?: 0) > memberScore) {
                    binding?.findViewById<RelativeLayout>(R.id.layout_rockets_gift)?.visibility = View.VISIBLE
                    // 首次显示
                    if (freeGiftPresenter?.shouldShowNotice() == true && !hideRocketsNotice) {
                        binding?.findViewById<StateRelativeLayout>(R.id.layout_rockets_notice)?.visibility = View.VISIBLE
                        binding?.findViewById<TriangleView>(R.id.triang_rockets)?.visibility = View.VISIBLE
                        // 设置本轮pk不再显示提示
                        freeGiftPresenter?.markNoticeShown()
                        // The notice auto-hides after GIFT_NOTICE_SHOW_TIME (6 s). The close
                        // button below hides it sooner, and the delayed hide then runs again.
                        mHandler.postDelayed({
                            hideRocketsNotice(false)
                        }, GIFT_NOTICE_SHOW_TIME)
                        binding?.findViewById<ImageView>(R.id.image_rockets_close)?.setOnClickListener { it ->
                            hideRocketsNotice(false)
                        }
                    }
                } else {
                    hideRocketsNotice()
                }
            }
        }
    }

    private fun runRefreshRelation(topView: PkLiveTopView) {
        topView.videoRoom?.run {
            if (isBlindDateMode()) {
                topView.refreshFollowBtn(this)
            } else {
                topView.refreshFollowBtnNotInStrict()
            }
        }
    }

    private fun openGuestsAndTouristsDialog(topView: PkLiveTopView, view: View) {
        topView.context?.let { context ->
            topView.childFragmentManager?.also { fm ->
                GuestsAndTouristsDialog(context, topView.videoRoom?.getCurrentMemberId(), DetailDialogCallback(topView)).show(fm, "GuestsAndTouristsDialog")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun resetPkBtn() {
        binding?.findViewById<ImageView>(R.id.image_pk)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_pk)
        // Removing the pending random invite keeps it from firing after the reset, and
        // lastInviteTime 0 lets a new invite start at once.
        mHandler.removeCallbacks(randomInvitePkRunnable)
        lastInviteTime = 0
    }

    private fun runResetPkResult(topView: PkLiveTopView) {
        topView.refreshPKImageStatus()
        topView.resetPkScoreView()
    }

    fun resetPkRockets() {
        binding?.findViewById<StateTextView>(R.id.text_rockets_time)?.visibility = View.GONE
        ImageLoader.getInstance().loadCircle(context, binding?.findViewById<ImageView>(R.id.image_rockets), v3Configuration?.pk_v2_setting?.pk_free_gift?.icon_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        binding?.findViewById<StateTextView>(R.id.text_rockets_num)?.visibility = View.VISIBLE
    }

    private fun resetPkScoreView() {
        pkScoreView?.visibility = View.GONE
        pkScoreView?.updateScore(0, 0, true)
        binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.setView(null)
        binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.setView(null)
        binding?.findViewById<ImageView>(R.id.image_left_rank)?.visibility = View.GONE
        binding?.findViewById<ImageView>(R.id.image_right_rank)?.visibility = View.GONE
        // Clearing the score also hides the rocket notice, so a reset never leaves the gift tip
        // from the last round on screen.
        hideRocketsNotice()
    }

    private fun setPKRankImage(view: ImageView?, index: Int, rankName: String?) {
        var imageRes = cn.iyidui.R.drawable.icon_pk_rank_0
        // Names not listed, and null, keep the default icon_pk_rank_0. "挑战达人" and "挑战精英" share one
        // icon.
        when (rankName) {
            "挑战明星" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_2
            "挑战大师" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_3
            "挑战王者" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_4
            "挑战萌新" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_0
            "挑战达人" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_1
            "挑战精英" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_1
        }
        view?.setImageResource(imageRes)
    }
}
