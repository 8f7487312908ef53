package com.daltavia.ui.live.group

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.SensorsTracker
import api.ApiManager
import cache.CacheStore
import api.callback2.ApiResultCallback
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.bean.GiftsPanelNotifyBean
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.model.EnterRoomTimes
import com.daltavia.ui.live.blessed_bag.dialog.MyBestFriendRalnoLinDialog
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelImpl
import com.daltavia.ui.live.group.view.CustomLiveInputView
import com.daltavia.ui.live.group.view.EnterWelcomeView
import com.daltavia.ui.live.group.view.LiveChatListView
import com.daltavia.ui.live.group.view.LiveGroupHotRecommendDialog
import com.daltavia.ui.live.group.view.LiveGroupRedPacketProgressView
import com.daltavia.ui.live.group.view.MicFollowHintDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.CashierWebViewActivity
import com.daltavia.ui.webview.entity.CommonWebEntity
import com.daltavia.ui.webview.view.WebViewContentDialog
import live.group.tag.SyriVelGuideStore
import app.live.view.LiveRoomView
import me.daltavia.R
import app.common3.ResultCode
import app.rtc.SpeakerRole
import app.scheme.SchemeIntentModule
import app.util5.PrefUtils
import utils.logWarning
import app.web.url.H5UrlConfig

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {

    private var applyMicDialog: CustomNoTitleDialog? = null

    private var context: Context? = null

    private var currentMember: CurrentMember? = null

    private var micFollowHintDialog: MicFollowHintDialog? = null

    internal var liveGroupManager: LiveGroupManager? = null

    private var chooseSongHintDialog: CustomNoTitleDialog? = null

    private var giftBoxPopup: GiftBoxPopup? = null

    /**
     * 热度web Dialog
     */
    private var hotRecommendDialog: LiveGroupHotRecommendDialog? = null

    /**
     * 设置角色状态
     */
    private fun setSpeakStatus() {
        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        val videoEncoderConfig = VideoEncoderConfig.fromRtcServer(syriVel?.rtc_server)
        val stLiveMember = syriVel?.getSTLiveMemberWithId(currentMember?.id)

        if (stLiveMember != null) {
            var speakerRole = SpeakerRole.MIC_SPEAKER
            // A non-empty push_url upgrades a member who holds a mic seat from MIC_SPEAKER to
            // PRESENT; the !! is backed by stLiveMember being non-null only when syriVel is
            // non-null.
            if (!StringUtils.isEmptyString(syriVel!!.push_url)) {
                speakerRole = SpeakerRole.PRESENT
            }
            liveGroupManager!!.getRtcService()?.changeRole(speakerRole, videoEncoderConfig)
            // Holding a mic seat is not enough to talk: only members listed in can_speak keep
            // their local audio, everyone else is muted and sees the mic button off.
            if (syriVel.can_speak?.contains(currentMember!!.id) != true) {
                liveGroupManager!!.getRtcService()?.muteLocalAudioStream(true)
                findViewById<CustomLiveInputView>(R.id.customLiveInputView)
                    .setMicButton(false, View.VISIBLE)
            } else {
                findViewById<CustomLiveInputView>(R.id.customLiveInputView)
                    .setMicButton(true, View.VISIBLE)
            }
        } else {
            //把自己设为观众，或者下麦的时候切换 role
            liveGroupManager?.getRtcService()?.changeRole(SpeakerRole.AUDIENCE, videoEncoderConfig)
            liveGroupManager?.getRtcService()?.stopMusic()
            findViewById<CustomLiveInputView>(R.id.customLiveInputView)
                .setMicButton(false, View.INVISIBLE)
            liveGroupManager?.getSyriVelState()?.syriVel?.push_url = ""
        }
        // The compositing layout is refreshed for both branches, so it follows seat changes
        // whether the current member went up or down.
        if (syriVel != null) {
            liveGroupManager?.getRtcService()?.setVideoCompositingLayout(syriVel.sTLiveMemberUids)
        }
    }

    private fun setTrumpTaskButtonMargin() {
        val viewWith = DisplayUtils.dp2px(60f)
        val viewWithout = DisplayUtils.dp2px(16f)
        val iv_group_trump_task =
            findViewById<ImageView>(R.id.iv_group_trump_task).layoutParams as RelativeLayout.LayoutParams
        val iv_group_trump_task_svga =
            findViewById<CustomSVGAImageView>(R.id.iv_group_trump_task_svga).layoutParams as RelativeLayout.LayoutParams
        // The trump task icon and its SVGA overlay share one margin, 60dp when the red packet
        // progress view is visible and 16dp otherwise, so both stay aligned and clear of it.
        if (findViewById<LiveGroupRedPacketProgressView>(R.id.ll_group_red_packet_progress).visibility == View.VISIBLE) {
            iv_group_trump_task.marginEnd = viewWith
            iv_group_trump_task_svga.marginEnd = viewWith
        } else {
            iv_group_trump_task.marginEnd = viewWithout
            iv_group_trump_task_svga.marginEnd = viewWithout
        }
    }

    /**
     * 弹窗申请麦位
     */
    private fun showApplyMicDialog() {
        // The dialog is built once and reused; later calls only show it again and reset its text.
        if (applyMicDialog == null)
            applyMicDialog = CustomNoTitleDialog(
                this,
                CustomNoTitleDialog.defaultType(),
                object : CustomNoTitleDialog.ClickListener {
                    override fun onPositiveClick() {
                        // While an application is already pending, a second tap only shows a toast
                        // instead of sending another request.
                        if (liveGroupManager!!.getSyriVelState().applyStatus == SyriVelImpl.CANCEL_APPLY_MIC) {
                            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_applying_mic)
                        } else {
                            applySTMic(false, false, true)
                        }
                    }

                    override fun onNegativeClick() {
                    }
                })
        applyMicDialog!!.show()
        applyMicDialog!!.setContent(cn.iyidui.R.string.live_group_dialog_play_music)
    }

    private fun showRalnoLin() {
        findViewById<ImageView>(R.id.image_blessed_bag)?.let {
            it.setOnClickListener {
                val myBestFriendRalnoLinDialog = MyBestFriendRalnoLinDialog()
                myBestFriendRalnoLinDialog.setOnData(
                    liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id,
                    source = "2"
                ).show(supportFragmentManager, "MyBestFriendLuckyBagDialog")
                SensorsTracker.instance.trackViewWithTitle(
                    SensorsTracker.instance.currentPageName,
                    "挚友福袋入口浮窗"
                )
            }
        }
    }

    internal class NoTitleDialogListener : CustomNoTitleDialog.ClickListener {
        override fun onPositiveClick() {
        }

        override fun onNegativeClick() {
        }
    }

    internal fun showChooseSongHintDialog(showHint2: Boolean, isOrderSong: Boolean) {
        if (chooseSongHintDialog == null) {
            chooseSongHintDialog = CustomNoTitleDialog(
                context!!,
                CustomNoTitleDialog.hintType(),
                NoTitleDialogListener()
            )
        }
        chooseSongHintDialog!!.show()

        val toastContentString = if (isOrderSong) "点歌" else "进入列表"
        var toastContent = getString(cn.iyidui.R.string.live_group_dialog_choose_song_hint, toastContentString)
        // showHint2 swaps in the second hint string; both take the same "点歌"/"进入列表" argument
        // picked by isOrderSong.
        if (showHint2) {
            toastContent =
                getString(cn.iyidui.R.string.live_group_dialog_choose_song_hint2, toastContentString)
        }
        chooseSongHintDialog!!.setContent(toastContent)
    }

    /**
     * 检测展示咪声提示弹窗
     */
    private fun showDialogWithCheck() {
        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        logWarning("MicFollowHintDialog", "showDialogWithCheck :: role = ${syriVel?.role}")
        // 队长或麦上无成员时，不弹出弹窗
        if (syriVel?.checkRole(SyriVel.LEADER) == true || syriVel?.micMembersMap.isNullOrEmpty()) {
            return
        }
        // 当天只弹一次弹窗
        val localRecord = PrefUtils.getString(this, "mic_follow_today_show")
        logWarning("MicFollowHintDialog", "showDialogWithCheck :: todayShow = $localRecord")
        // The stored record is "<today>_<chat_room_id>", so the hint is limited to once a day per
        // room; a new day or a different room lets it show again.
        if ("${DateUtil.today()}_${syriVel?.chat_room_id}" == localRecord) {
            return
        }
        // 队长在麦上时才弹出弹窗
        if (syriVel != null) {
            // Every leader on the mic other than the current member triggers showDialog, and
            // micFollowHintDialog keeps whichever instance came back last.
            syriVel.micMembersMap?.values?.forEach { leaderFollow ->
                if (leaderFollow.checkRole(STLiveMember.Role.LEADER) && currentMember?.id != leaderFollow.member?.id) {
                    MicFollowHintDialog.showDialog(this, leaderFollow.member, syriVel.chat_room_id) {
                        micFollowHintDialog = it
                    }
                }
            }
        }
    }

    /**
     * 礼物特效引导
     */
    private fun showEffectGiftGuide(force: Boolean) {
        // The guide is shown only when not forced and the store says it should not be shown; in
        // any other case a visible guide is hidden.
        if (!force && !SyriVelGuideStore.instance.shouldShowGuide()) {
            if (!SyriVelGuideStore.instance.shouldShowGuide()) {
                effectGuide()?.visibility = View.VISIBLE
            }
        } else if (effectGuide()?.visibility == View.VISIBLE) {
            effectGuide()?.visibility = View.GONE
        }
    }

    private fun showEnterWelcomeView(
        itemViewHolder: LiveChatListView.ItemViewHolder,
        stLiveMember: STLiveMember?
    ) {
        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        if (syriVel != null && stLiveMember?.member != null) {
            val beforeShowTime = EnterRoomTimes.getTime(context!!, syriVel.small_team_id)
            logWarning(TAG, "showEnterWelcomeView :: beforeShowTime = $beforeShowTime")
            // The welcome shows at most once a minute per team (1 * 60 * 1000 = 60000 ms) and is
            // skipped while "pref_key_show_noble_vip" is true; the time is saved only when it
            // shows.
            if (System.currentTimeMillis() - beforeShowTime > 1 * 60 * 1000 && !CacheStore.getInstance().getBoolean(
                    "pref_key_show_noble_vip", false
                )
            ) {
                findViewById<LiveChatListView>(R.id.liveChatListView).setMeEnterWelcomeNotice(
                    itemViewHolder,
                    stLiveMember
                )
                findViewById<EnterWelcomeView>(R.id.enterWelcomeView).showView(
                    syriVel,
                    stLiveMember.member
                )
                EnterRoomTimes.putTime(
                    context!!,
                    syriVel.small_team_id,
                    System.currentTimeMillis()
                )
            }
        }
        // The row layout is made visible on every path, even when no welcome is shown or the team
        // or member is missing.
        itemViewHolder.getView().findViewById<ConstraintLayout>(R.id.baseLayout).visibility =
            View.VISIBLE
    }

    private fun onH5DialogClick(webEntity: CommonWebEntity) {
        // Layouts 0 and 1 open the URL in an in-page web dialog, 2 routes it through the scheme
        // handler, and any other value does nothing.
        when (webEntity.layout) {
            1, 0 -> {
                WebViewContentDialog(
                    this,
                    webEntity.web_url, webEntity.layout, 0.0, 0.0
                ).show()
            }
            2 -> {
                SchemeIntentModule(this).parseUri(Uri.parse(webEntity.web_url))
            }
        }
    }

    private fun showGiftBoxPopupWithInfo(activity: LiveGroupActivity, bubbleInfo: GiftsPanelNotifyBean.BubbleInfo) {
        activity.apply {
            // A new popup is built on each call and replaces the field; it is registered as a
            // lifecycle observer so it follows this activity's lifecycle.
            giftBoxPopup = GiftBoxPopup(applicationContext, findViewById(R.id.baseLayout), bubbleInfo)
            giftBoxPopup?.addListener(GiftBoxListener(this@LiveGroupActivity))
            giftBoxPopup?.let {
                lifecycle.addObserver(it)
            }
            giftBoxPopup?.show(bubbleInfo, 2)
        }
    }

    private fun showHonorOrLikeRankWeb(source: String? = null, isHonor: Boolean) {
        ApiManager.getApi().getBrandRank(
            currentMember?.id,
            "small_team",
            liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id
        ).enqueue(object :
            ApiResultCallback<GravitationRankBean, Any>(this@LiveGroupActivity) {
            override fun onIResult(bean: GravitationRankBean?, result: ApiResult?, code: Int): Boolean {
                // Only a success code opens the page; rank and rose count fall back to 0 when the
                // matching rank block is missing, e.g. "<url>?rank=0&rose_count=0".
                if (code == ResultCode.SUCCESS_CODE.code) {
                    var webUrl = ""
                    var rank = 0
                    var roseCount = 0
                    if (isHonor) {
                        rank = bean?.honor_rank?.rank ?: 0
                        roseCount = bean?.honor_rank?.rose_count ?: 0
                        webUrl = H5UrlConfig.getGravitationalLiftTeamUrl()
                    } else {
                        rank = bean?.like_rank?.rank ?: 0
                        roseCount = bean?.like_rank?.rose_count ?: 0
                        webUrl = H5UrlConfig.getTeamInstructionsHalf2Url()
                    }
                    Intent(this@LiveGroupActivity.context, CashierWebViewActivity::class.java).apply {
                        putExtra("url", "$webUrl?rank=${rank}&rose_count=${roseCount}")
                    }.let {
                        this@LiveGroupActivity.context?.startActivity(it)
                    }
                }
                // Returning false on every path, success included.
                return false
            }
        })
    }

    private fun showHotRecommendDialog() {
        // A dialog is not opened on an activity that is no longer alive.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        // The dialog is created once with the team id known at that time; later calls reuse it
        // even if the team id has changed since.
        if (hotRecommendDialog == null) {
            hotRecommendDialog =
                LiveGroupHotRecommendDialog(
                    this,
                    liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id
                )
        }
        hotRecommendDialog?.show()
    }

    class GiftBoxListener(private val activity: LiveGroupActivity) : GiftBoxPopup.GiftBoxListener {
    }

    companion object {
        private val TAG: String = LiveGroupActivity::class.java.simpleName
    }
}
