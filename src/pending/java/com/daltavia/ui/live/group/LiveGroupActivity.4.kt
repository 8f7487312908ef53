package com.daltavia.ui.live.group

import app.InviteDialogGuard
import app.analytics3.AnalyticsSdk
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import gift.apm.PageNameHolder
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.ConfigurationAdded
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.playbackground.LivePlayBackgroundObserver
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.ChallengeDetail
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.KTVChooseView
import com.daltavia.ui.live.group.view.KTVSelectSongView
import com.daltavia.ui.live.group.view.LiveGroupEditView
import com.daltavia.ui.live.group.view.LiveGroupMusicTitleView
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.live.group.view.PKScoreTipView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.pay.CashierWebViewActivity
import event.ElementClickEvent
import app.live.view.LiveRoomView
import me.daltavia.R
import membership.SyriVelMembership
import mute.RtcMuteController
import app.sensors.AnalyticsService
import app.analytics2.RoomTypeTracker
import stat.SensorsTracker
import text.isNullOrBlankLiteral
import app.web.url.H5UrlConfig
import app.util5.LiveRoomHelper
import util.logWarning

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {
    companion object

    private var context: Context? = null

    // 配置
    private var configurationAdded: ConfigurationAdded? = null

    // 小队直播功能权限
    private var groupEnable: SyriVelMembership? = null

    // 礼物赠送的对象
    private var currentSendGiftMember: V2Member? = null
    private var currentSendRoseUid: String? = null
    private var playBackgroundObserver: LivePlayBackgroundObserver? = null

    private var currentMember: CurrentMember? = null
    internal var liveGroupManager: LiveGroupManager? = null

    private fun setPlaybackgroundObserver() {
        // The observer is built once; later calls do nothing even if the membership or state has
        // changed since.
        if (playBackgroundObserver == null) {
            // Without an RTC service nothing is created and groupEnable stays as it was, so a
            // later call can still set both up.
            val service = liveGroupManager?.getRtcService() ?: return
            val mGroupMemberShip = currentMember?.let {
                SyriVelMembership(
                    liveGroupManager?.syriVelState,
                    it
                )
            }
            this.groupEnable = mGroupMemberShip
            // A background observer exists only when there is a current member, because it needs
            // the membership built from that member.
            val playBackgroundObserver = mGroupMemberShip?.let {
                LivePlayBackgroundObserver(RtcMuteController(service), null, it)
            }
            this.playBackgroundObserver = playBackgroundObserver
            if (playBackgroundObserver != null) {
                lifecycle.addObserver(playBackgroundObserver)
            }
        }
    }

    private fun notifyViewChangedWhenInKTV() {
        // In KTV mode the music buttons are hidden, and the title is refreshed only while the edit
        // panel is not covering it.
        if (liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.KTV_MODE) == true) {
            // 点歌模式
            findViewById<Group>(R.id.musicButtonGroup).visibility = View.GONE
            if (findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).visibility != View.VISIBLE) {
                setMusicTitleView()
            }
        } else {
            // 非点歌模式
            findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).hide()
            // ktv 功能
            if ((configurationAdded?.ktv_switch ?: 0) == 1)
                findViewById<Group>(R.id.musicButtonGroup).visibility = View.VISIBLE
        }
    }

    private fun initTrumpTaskView() {
        findViewById<ImageView>(
            R.id.iv_group_trump_task
        ).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val intent = Intent(context, CashierWebViewActivity::class.java)
                intent.putExtra(
                    "url", H5UrlConfig.getTrumpTaskUrl()
                )
                // A null context means the task page is never opened.
                context?.startActivity(intent)
            }
        })
    }

    private fun isKtvModeAndOnMic(): Boolean {
        if (liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.KTV_MODE) == true) {
            // Being on the mic means having a live-member entry for the current member's id; a
            // null id is passed through unchanged.
            val stLiveMember = liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(
                currentMember?.id
            )
            return (stLiveMember != null)
        } else {
            return false
        }
    }

    /**
     * 是否是Music模式并且在麦上
     */
    private fun isMusicModeAndOnMic(): Boolean {
        if (liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.MUSIC_MODE) == true) {
            val stLiveMember = liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(
                currentMember?.id
            )
            return (stLiveMember != null)
        } else {
            return false
        }
    }

    // 依次关闭当前展示的浮层，没有可关闭的返回 false
    private fun isNeedHideViews(): Boolean {
        if (findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).sendGiftsView.visibility == View.VISIBLE) {
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).sendGiftsView.hide()
        } else if (findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).visibility == View.VISIBLE) {
            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).hideView()
        } else if (findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).visibility == View.VISIBLE) {
            findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).hideView()
        } else if (findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).visibility == View.VISIBLE) {
            findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).hide()
        } else {
            return false
        }
        return true
    }

    private fun openGiftBucket() {
        var target: BaseMemberBean? = currentSendGiftMember
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        // A gift recipient already chosen wins; otherwise the first live member is used as the
        // tracking target, and it stays null when nobody is live.
        if (target == null && syriVel != null && !syriVel.lives.isNullOrEmpty()) {
            target = syriVel.lives!![0].member
        }
        // 统计代码
        RoomTypeTracker
            .setLastValue(RoomTypeTracker.ClickEvent.BOTTOM_GIFT_BOX.value + liveGroupManager?.syriVelState?.syriVel?.getSensorsPayEventRole(
                target?.id
            ))
        PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value)
        showSendGiftView(null, -1)
        SensorsTracker.trackViewWithTitle("小队直播间", "礼物")
    }

    // 送单支玫瑰
    private fun sendSingleRose(gift: Gift?) {
        // The elvis binds tighter than the comparison, so a null gift or a gift_id of 0 or less is
        // rejected here, which is what makes the later gift!! safe.
        if (gift?.gift_id ?: 0 <= 0) {
            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_gift_id)
            return
        }
        var targetId = currentSendRoseUid
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        // With no remembered target, the first live member is used; if that entry has no member
        // the id becomes null and the next check shows the no-target toast.
        if (StringUtils.isEmptyString(targetId) && syriVel != null && !syriVel.lives.isNullOrEmpty()) {
            val member = syriVel.lives!![0].member
            if (member != null) targetId = member.id else targetId = null
        }
        if (StringUtils.isEmptyString(targetId)) {
            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_gift_target)
            return
        }
        PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_1_ROSE.value)
        liveGroupManager?.sendGift(targetId!!, gift!!, currentSendGiftMember)
        // 统计代码
        RoomTypeTracker
            .setLastValue(RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value + liveGroupManager?.syriVelState?.syriVel?.getSensorsPayEventRole(
                targetId
            ))
        // The chosen uid is remembered, so later single roses go to the same member without
        // falling back to the first live member again.
        currentSendRoseUid = targetId
    }

    private fun setMainTabToMsg() {
        val data = Intent()
        data.putExtra("intent_key_push", "msg")
        InviteDialogGuard.findActivity(MainActivity::class.java)
            ?.intentKey(data)
    }

    private fun setMusicTitleView() {
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        // The title shows only for a player in music mode; every other case hides it.
        if (syriVel?.checkMode(SyriVel.MUSIC_MODE) == true && syriVel.isPlayerById(
                currentMember?.id
            )
        ) {
            val musicName: String? = syriVel.music?.name
            var musicSinger: String? = syriVel.music?.singer
            logWarning(
                "LiveGroupMusicView",
                "setMusicTitleView :: musicName = $musicName, musicSinger = $musicSinger"
            )
            if (StringUtils.isEmptyString(musicName)) {
                findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility =
                    View.GONE
                return
            }
            // For example, name "A" with singer "B" shows "A - B"; with an empty singer only "A"
            // is shown.
            if (!StringUtils.isEmptyString(musicSinger)) musicSinger = "$musicName - $musicSinger"
            else musicSinger = musicName
            // Local music replaces the song title with the local-music string, even when name and
            // singer are set.
            if (findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).isLocalMusic) musicSinger =
                getString(
                    cn.iyidui.R.string.live_group_music_local_title,
                    "当前"
                )
            // musicSinger cannot be null here, because an empty music name has already returned
            // above.
            findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).setTitleText(musicSinger!!)
            findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility =
                View.VISIBLE
        } else {
            findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility =
                View.GONE
        }
    }

    private fun realUpdateWreath(memberId: String?, syriVel: SyriVel?) {
        // Blank or "null"-literal ids are skipped, so the memberId!! below never sees null.
        if (isNullOrBlankLiteral(memberId)) return
        // Members are fetched again only if the id is already in the mic or off-mic map, so
        // unknown members are not added by this path.
        if ((syriVel?.micMembersMap?.containsKey(memberId) == true) || (syriVel?.unmicMembersMap?.containsKey(
                memberId
            ) == true)
        ) {
            liveGroupManager?.fetchOnlineMembers(
                null,
                listOf(memberId!!),
                MicMembersUpdateAction(syriVel, this)
            )
        }
    }

    // 挑战：领奖中心
    private fun onChallengeAwardCenterClick(challengeDetail: ChallengeDetail) {
        // A missing award-center URL opens nothing, but the click is still tracked.
        challengeDetail.challenge_award_center?.let {
            QuickPayWebViewActivity.start(this, it)
        }
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.track(ElementClickEvent("领奖中心", SensorsTracker.getCurrentPage()))
    }

    // 挑战：小队挑战入口
    private fun onChallengeEnterClick(challengeDetail: ChallengeDetail) {
        // A missing entry URL opens nothing, but the click is still tracked.
        challengeDetail.challenge_enter_h5_url?.let {
            QuickPayWebViewActivity.start(this, it)
        }
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.track(ElementClickEvent("小队挑战", SensorsTracker.getCurrentPage()))
    }

    // 挑战：进入正在直播的聚会房间，在麦上时先弹确认框
    private fun onChallengePartyRoomClick(challengeDetail: ChallengeDetail) {
        val stLiveMember = liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(
            currentMember?.id
        )
        // A member on the mic is asked to confirm before leaving for the party room; a member not
        // on the mic enters directly. A missing room_id does nothing in both cases.
        if (stLiveMember != null) {
            challengeDetail.room_id?.let {
                showSkipPartyRoomCheckDialog(it)
            }
        } else {
            challengeDetail.room_id?.let {
                LiveRoomHelper.enterVideoRoomById(this, it, null)
            }
        }
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.track(ElementClickEvent("聚会直播中", SensorsTracker.getCurrentPage()))
    }

    private fun hidePkScoreTip() {
        findViewById<PKScoreTipView>(R.id.pk_score_view).visibility = View.GONE
        // Hiding the tip changes which views are visible, so the rest of the layout is told about
        // the change.
        notifyViewChanged()
    }

    private fun onRedPacketDialogDismiss(dialog: DialogInterface) {
        showTrumpTaskSvgaEffect()
    }
}
