package com.daltavia.ui.live.group

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.RoomTypeTracker
import analytics.SensorsTracker
import app.obtenix.FriendRelationRepository
import app.live.group.SyriVelMusicLoader
import app.live.view.LiveRoomView
import permissioncallback.PermissionHandler
import app.statistics.SourceTracker
import app.util5.PrefUtils
import util.logWarning
import app.web.url.H5UrlConfig
import api.ApiManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.model.config.ConfigurationAdded
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.playbackground.LivePlayBackgroundObserver
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.view.EnterWelcomeView
import com.daltavia.ui.live.group.view.GroupInviteDialog
import com.daltavia.ui.live.group.view.GroupRankUpgradeDialog
import com.daltavia.ui.live.group.view.GroupRedPacketActionDialog
import com.daltavia.ui.live.group.view.KTVChooseView
import com.daltavia.ui.live.group.view.KTVSelectSongView
import com.daltavia.ui.live.group.view.LiveChatListView
import com.daltavia.ui.live.group.view.LiveGroupButtonsDialog
import com.daltavia.ui.live.group.view.LiveGroupEditView
import com.daltavia.ui.live.group.view.LiveGroupHotRecommendDialog
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.MicFollowHintDialog
import com.daltavia.ui.live.group.view.SyriVelPKResultDialog
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.widget.view.LiveMemberDetailDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.view.RelationInviteDialog
import com.daltavia.ui.pay.CashierWebViewActivity
import com.daltavia.ui.pay.bean.ProductConfig
import live.group.tag.OverlayPermissionChecker
import live.group.tag.SyriVelFloatManager
import me.daltavia.R
import membership.SyriVelMembership
import permission.LivePermissions
import permission2.PermissionModule
import q00.b
import java.util.ArrayList

// Opening members of the activity: its state, the mic application flow, the close and exit handling
// and the chat and welcome callbacks.
// Members used here but declared in other parts of this class:
//   private fun isKtvModeAndOnMic(): Boolean
//   private fun isMusicModeAndOnMic(): Boolean
//   private fun isNeedHideViews(): Boolean
//   private fun setMainTabToMsg()
//   private fun showEnterWelcomeView(holder: LiveChatListView.ItemViewHolder, member: STLiveMember?)
//   private fun showHonorOrLikeRankWeb(rankId: String?, isHonor: Boolean)
//   fun showMemberDetailDialog(userId: String?, type: Int)
//   private fun showPermissionDialog()
//   private fun showSendGiftView(currentSendGiftMember: V2Member?, giftPanelType: Int, sendGiftCallback: SendGiftsView.SendGiftCallback?)
//   fun exitChatRoom(showToast: Boolean, keepMic: Boolean)
//   fun sensorsClick(name: String)
//   fun setLoadingVisibility(visibility: Int)
//   fun showRelationApplyDialog(bosomFriend: BosomFriendBean)
/**
 * 小队直播页
 */
class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {
    var liveGroupManager: LiveGroupManager? = null
    var bosom: BosomFriendBean? = null
    private var context: Context? = null
    /**
     * Main-looper handler, used for delayed UI work: resetting the exit-click flag and hiding the
     * welcome view.
     */
    private var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    private var inputMethodManager: InputMethodManager? = null
    private var lastMySyriVelId: String? = null
    private var hasExitChatRoom = false
    private var hotRecommendDialog: LiveGroupHotRecommendDialog? = null
    private var pkResultDialog: SyriVelPKResultDialog? = null
    private var relationInviteDialog: RelationInviteDialog? = null
    private var groupRankUpgradeDialog: GroupRankUpgradeDialog? = null
    private var musicManager: SyriVelMusicLoader? = null
    private var showedTrumpTaskSvga = false
    private var actionButtonShowBeforeInputVisible = false
    private var viewPagerShowBeforeInputVisible = false
    private var ktvViewShowBeforeInputVisible = false
    private var musicFloatShowBeforeInputVisible = false
    private var musicTitleShowBeforeInputVisible = false
    private var warningDialog: CustomNoTitleDialog? = null
    private var topJoinViewInitHeight = 0
    private var chatListInitHeight = 0
    private var chatListChangedHeight = 0
    private var relationPresenter: FriendRelationRepository? = null
    private var mCountdownDisposable: b? = null
    private var ksongApplyDialog: CustomTextHintDialog? = null
    private var chooseSongHintDialog: CustomNoTitleDialog? = null
    private var isPostDot = false
    private var giftBoxPopup: GiftBoxPopup? = null
    private var isError = false
    private var beforeBackTime: Long = 0
    private var clickedExitButton = false
    private var buttonsDialog: LiveGroupButtonsDialog? = null
    /**
     * Window in ms for the second exit press that leaves while on mic. It is also how long
     * clickedExitButton stays set after confirming.
     */
    private val DOUBLE_BACK_MILLIS = 2000L
    private var inviteDialog: GroupInviteDialog? = null
    private var micFollowHintDialog: MicFollowHintDialog? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    private var redPacketActionDialog: GroupRedPacketActionDialog? = null
    private var playBackgroundObserver: LivePlayBackgroundObserver? = null
    private var applyMicDialog: CustomNoTitleDialog? = null
    private val mBannerModelList: ArrayList<VideoBannerModel.DataBean> = ArrayList()
    private var firstPayConfig: ProductConfig? = null
    private var currentMember: CurrentMember? = null
    /**
     * Defaults to true before anything else assigns it.
     */
    private var joinChanel = true
    private var meEnterHolder: LiveChatListView.ItemViewHolder? = null
    private var liveMemberDetailDialog: LiveMemberDetailDialog? = null
    private var groupEnable: SyriVelMembership? = null
    private var setMeEnterWelcomeNotice = false
    private var currentEnterTime: Long = 0
    private var configurationAdded: ConfigurationAdded? = null
    private var currentSendGiftMember: V2Member? = null
    private var currentSendRoseUid: String? = null
    private var v3Config: V3Configuration? = null
    var memberArrayList: ArrayList<Member> = ArrayList()

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }

    /**
     * Does the same tracking and apply call as the apply button's listener in initApplyView. It
     * also returns early while the loading text is showing.
     */
    private fun applyMicClick(activity: LiveGroupActivity) {
        val loadingText = activity.findViewById<TextView>(R.id.loadingText)
        if (loadingText?.visibility == View.VISIBLE) {
            return
        }
        SensorsTracker.trackViewWithTitle("小队直播间", "申请上麦")
        SourceTracker.getInstance().entry = SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK
        sensorsClick("上麦")
        applySTMic(false, false, false)
    }

    /**
     * Applies for a mic seat once RECORD_AUDIO is granted. auto, withChooseSong and
     * withClickedMusic are passed unchanged to LiveGroupApplyMicCallback.
     */
    private fun applySTMic(auto: Boolean, withChooseSong: Boolean, withClickedMusic: Boolean) {
        logWarning(TAG, "applySTMic :: auto = $auto, withChooseSong = $withChooseSong, withClickedMusic = $withClickedMusic")
        val permissions = arrayOf<LivePermissions.IPermissionItem>(LivePermissions.IPermissionItem.RECORD_AUDIO)
        PermissionHandler.getInstance()
        PermissionModule.getLogger().request(this, permissions, object : PermissionHandler.PermissionCallback() {
            override fun onGranted(showingDialog: MutableList<String>?): Boolean {
                val team = liveGroupManager?.syriVelState?.syriVel
                // A missing small team id stops the request before the loading view shows and
                // before the apply button is disabled, so the UI is left untouched.
                if (StringUtils.isEmptyString(team?.small_team_id)) {
                    liveGroupManager!!.showToastRes(cn.iyidui.R.string.live_group_toast_no_id)
                    return super.onGranted(showingDialog)
                }
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CLICK_APPLY_MIC.value
                // The loading view and the disabled apply button guard against repeated requests.
                // applyMicClick returns early while the loading text is visible. Undoing both is
                // left to LiveGroupApplyMicCallback.
                setLoadingVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.applyButton).isClickable = false
                // The current applyStatus goes to both the API call and the callback, so the
                // callback reads the same status that was sent.
                val applyStatus = liveGroupManager!!.syriVelState.applyStatus
                logWarning(TAG, "applySTMic :: applyStatus = $applyStatus")
                ApiManager.getApi().applyMic(team!!.small_team_id, applyStatus).h(
                        LiveGroupApplyMicCallback(this@LiveGroupActivity, applyStatus, withClickedMusic, team, auto, withChooseSong, context))
                return super.onGranted(showingDialog)
            }
        })
    }

    private fun checkCanBeMinimized(mainTabToMsg: Boolean = false, checkIfPossible: Boolean = true) {
        if (isNeedHideViews()) {
            return
        }
        // With overlay permission the room is minimized into a float. Without it, the permission
        // dialog is offered at most once per day, tracked by the
        // "apply_float_permission_timestamp" preference. Otherwise the room closes with no float.
        // If checkIfPossible is false, nothing happens without the permission.
        if (OverlayPermissionChecker.canDrawOverlays(this)) {
            closeLiveGroupRoom(true)
            if (mainTabToMsg) {
                setMainTabToMsg()
            }
        } else {
            if (!checkIfPossible) {
                return
            }
            if (PrefUtils.isNotToday(this, "apply_float_permission_timestamp")) {
                showPermissionDialog()
            } else {
                closeLiveGroupRoom(false)
                if (mainTabToMsg) {
                    setMainTabToMsg()
                }
            }
        }
    }

    private fun closeLiveGroupRoom(showFloat: Boolean) {
        if (isNeedHideViews()) {
            return
        }
        // Music and KTV modes count as "on mic" whether or not a float is wanted. Holding a
        // regular mic seat counts only when the room closes without a float, so minimizing with a
        // float never opens the exit-mic confirmation for a plain seat.
        val onMic = isKtvModeAndOnMic() || isMusicModeAndOnMic() || if (!showFloat) liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(currentMember?.id) != null else false

        // Open panels are dismissed one per back press, in this order, before any exit or mic
        // handling runs. The room is left only when no panel is visible and the user is not
        // counted as on mic.
        if (findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).sendGiftsView.visibility == View.VISIBLE) {
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).sendGiftsView.hide()
        } else if (findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).visibility == View.VISIBLE) {
            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).hideView()
        } else if (findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).visibility == View.VISIBLE) {
            findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).hideView()
        } else if (findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).visibility == View.VISIBLE) {
            findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).hide()
        } else if (onMic) {
            if (clickedExitButton) {
                val nowTime = System.currentTimeMillis()
                // A second exit request within DOUBLE_BACK_MILLIS (2000 ms) of the last one leaves
                // the room while keeping the mic. Any later request only shows the hint and
                // restarts the window from now.
                if (nowTime - beforeBackTime <= DOUBLE_BACK_MILLIS) {
                    exitChatRoom(true, true)
                } else {
                    liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_back_group)
                    beforeBackTime = nowTime
                }
            } else {
                CustomTextHintDialog(this).setTitleText(getString(cn.iyidui.R.string.live_group_dialog_exit_mic_content3))
                        .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                            override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                                liveGroupManager?.exitSyriVelMic()
                                // Confirming the dialog marks the exit button as clicked for
                                // DOUBLE_BACK_MILLIS. A back press inside that window takes the
                                // double-press branch above instead of showing the dialog again.
                                clickedExitButton = true
                                handler?.postDelayed({
                                    clickedExitButton = false
                                }, DOUBLE_BACK_MILLIS)
                            }

                            override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                            }
                        }).show()
            }
        } else {
            // With a float the chat room is left without keeping the mic, and the float takes
            // over. Without a float the mic is kept and an exit message is sent instead.
            // super.onBackPressed() is called directly, which skips this activity's own back
            // handling.
            exitChatRoom(false, !showFloat)
            if (showFloat) {
                SyriVelFloatManager.showFloat(applicationContext, liveGroupManager)
            } else {
                liveGroupManager?.sendExitChatRoomMsg()
            }
            super.onBackPressed()
            SensorsTracker.trackDefaultEvent()
        }
    }

    /**
     * Tries the overlay-permission screen first. If no activity can handle that intent, it falls
     * back to the app details settings page. Only when both fail is a warning logged.
     */
    private fun gotoOpenPermission() {
        // 直接跳入『显示其他应用上层』权限页面
        try {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
            return
        } catch (ignored: Exception) {
        }

        try {
            // 无法直接跳转到权限页，跳转到应用详情设置页面
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
            return
        } catch (ignored: Exception) {
        }
        logWarning(TAG, "open permission failed")
    }

    private fun gotoPkRulesH5() {
        val intent = Intent(context, CashierWebViewActivity::class.java)
        intent.putExtra("url", H5UrlConfig.getTeamPkUrl())
        context?.startActivity(intent)
    }

    private fun initApplyView() {
        findViewById<LinearLayout>(R.id.applyButton).setOnClickListener {
            SensorsTracker.trackViewWithTitle("小队直播间", "申请上麦")
            SourceTracker.getInstance().entry = SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK
            sensorsClick("上麦")
            applySTMic(false, false, false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<RelativeLayout>(R.id.rl_relation_apply)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = View.GONE
            // The panel is hidden before the dialog opens. When bosom is null the click just hides
            // it.
            bosom?.let {
                showRelationApplyDialog(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(R.id.iv_relation_apply_close)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = View.GONE
            // Cancels the relation-apply countdown only if it exists and is not already disposed.
            if (mCountdownDisposable != null && !mCountdownDisposable!!.f()) {
                mCountdownDisposable!!.a()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initChatView() {
        findViewById<LiveChatListView>(R.id.liveChatListView).setOnClickViewListener(object : LiveChatListView.ChatListener {
            override fun onUserClick(profileId: String?, member: V2Member?) {
                // Type 2 is passed through to showMemberDetailDialog for taps on a user in the
                // chat list.
                showMemberDetailDialog(profileId, 2)
                SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击").mutual_object_type("member").mutual_click_refer_page(SensorsTracker.currentReferPage).mutual_object_ID(profileId).mutual_object_status(member?.onlineState).element_content("观众头像").title("小队直播间"))
            }

            override fun onEncourageSingerClick(v2Member: V2Member?) {
                showSendGiftView(v2Member, 0, null)
            }

            // Touching the chat list closes the edit panel and the KTV chooser, whichever of them
            // are visible.
            override fun onChatListTouch() {
                if (findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).visibility == View.VISIBLE) {
                    findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).hideView()
                }
                if (findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).visibility == View.VISIBLE) {
                    findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).hideView()
                }
            }

            override fun onHonorRankClick(rankId: String?) {
                sensorsClick("荣誉等级标识")
                showHonorOrLikeRankWeb(rankId, true)
            }

            override fun onLikeRankClick(rankId: String?) {
                sensorsClick("喜爱等级标识")
                showHonorOrLikeRankWeb(rankId, false)
            }

            override fun onMeEnterWelcome(holder: LiveChatListView.ItemViewHolder) {
                logWarning(TAG, "initChatView :: onMeEnterRoom :: setMeEnterWelcomeNotice = $setMeEnterWelcomeNotice")
                // The welcome row is hidden only the first time this callback runs. Later holders
                // keep their visibility.
                if (meEnterHolder == null) {
                    holder.view.findViewById<ConstraintLayout>(R.id.baseLayout).visibility = View.GONE
                }
                // setMeEnterWelcomeNotice makes the welcome view show once per activity, even when
                // the callback fires again for a newer holder. meEnterHolder always ends up as the
                // latest holder.
                if (!setMeEnterWelcomeNotice) {
                    var onMicSTLiveMember: STLiveMember? = findViewById<LiveGroupMicView>(R.id.liveGroupMicView).meEnterWelcomeMember
                    showEnterWelcomeView(holder, onMicSTLiveMember)
                    setMeEnterWelcomeNotice = true
                }
                meEnterHolder = holder
            }

            override fun onClickSaveEmoji(emoji: String?) {
                this@LiveGroupActivity.findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).saveEmoji(emoji)
            }
        })
        findViewById<EnterWelcomeView>(R.id.enterWelcomeView).setEnterWelcomeViewListener(object : EnterWelcomeView.WelcomeListener {
            override fun onWelcomeStart() {
            }

            override fun onWelcomeEnd() {
                // The welcome view stays up for 5000 ms after it ends. If handler is null it is
                // hidden at once through the elvis branch.
                handler?.postDelayed({
                    findViewById<EnterWelcomeView>(R.id.enterWelcomeView).hideView()
                }, 5000) ?: findViewById<EnterWelcomeView>(R.id.enterWelcomeView).hideView()
            }
        })
    }
}
