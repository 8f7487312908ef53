/*
 * Runs a small-team live room screen. onCreate reads the team id and options from the intent. It
 * reuses the LiveGroupManager held by SyriVelFloatManager when that manager belongs to the same
 * team, which skips a new channel join, or else creates a new one; it then wires every child
 * view's listener and asks the manager to fetch the room. The manager owns the shared syriVelState
 * (team model, applyStatus, red packet and title messages) and calls the LiveRoomView overrides
 * here, which read that state and redraw the stage, KTV, music, PK, banner and chat views. Leaving
 * flows from onBackPressed through checkCanBeMinimized and closeLiveGroupRoom into exitChatRoom
 * and finish, and onDestroy repeats the exit when finish did not run.
 */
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
import app.obtenix.FriendRelationRepository
import app.live.group.SyriVelMusicLoader
import app.live.view.LiveRoomView
import app.net.result.PermissionCallback as PermissionHandler
import app.statistics.SourceTracker
import app.util5.PrefUtils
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
import permission.RecordAudioPermission
import permission2.PermissionRequester
import permission2.PermissionModule
import java.util.ArrayList
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import cache.CacheStore
import com.daltavia.common.utils.DateUtil
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.group.model.GroupChatMessage
import com.daltavia.ui.live.group.model.GroupChatMessageBody
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.CustomLiveInputView
import com.daltavia.ui.live.video.bean.LuckieBoxData
import live.group.tag.SyriVelGuideStore
import app.util5.logVerbose
import app.util5.logWarning
import pay.FirstPayManager
import app.common2.ToastUtil
import android.os.Bundle
import androidx.constraintlayout.widget.Group
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.group.fragment.LiveGroupBottomDialogFragment
import com.daltavia.ui.live.group.model.SyriVelImpl
import com.daltavia.ui.live.group.view.LiveGroupKTVView
import com.daltavia.ui.live.group.view.LiveGroupMusicTitleView
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.common.utils.DisplayUtils
import app.InviteDialogGuard
import app.analytics3.AnalyticsSdk
import android.content.DialogInterface
import gift.apm.PageNameHolder
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.group.model.ChallengeDetail
import com.daltavia.ui.live.group.view.PKScoreTipView
import app.event2.ClickEvent as ElementClickEvent
import mute.RtcMuteController
import app.sensors.AnalyticsService
import app.analytics2.SensorsTracker
import text.isNullOrBlankLiteral
import app.util5.LiveRoomHelper
import api.callback2.ApiResultCallback
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.bean.GiftsPanelNotifyBean
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean
import com.daltavia.ui.live.base.model.EnterRoomTimes
import com.daltavia.ui.live.blessed_bag.dialog.MyBestFriendRalnoLinDialog
import com.daltavia.ui.webview.entity.CommonWebEntity
import com.daltavia.ui.webview.view.WebViewContentDialog
import app.common3.ResultCode
import app.rtc.SpeakerRole
import app.scheme.SchemeIntentModule
import analytics.event.PopupExposeEvent
import app.event2.ElementExposeEvent
import app.util5.ViewUtils
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.group.model.SyriVelUserInfo
import brirovia.cache.BriroViaCache
import app.moment.core.EventTracker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import track.mutual.MutualClickTemplate
import com.daltavia.ui.live.group.fragment.LiveGroupMusicTagFragment
import com.daltavia.ui.live.group.model.SyriVelMusicTag
import com.daltavia.business.moment.bean.Song
import com.daltavia.ui.live.group.view.SingerEnterView
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.room.RoomMode
import app.gift3.GiftResFlag
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView
import com.daltavia.ui.live.group.model.PrivateSyriVel
import com.daltavia.ui.live.love_video.event.EventGravityGif
import com.daltavia.ui.pay.EventBuyRoseSuccess
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.daltavia.ui.gift.bean.EventOpenGiftView
import com.daltavia.ui.gift.bean.EventOpenLuckieBox
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.video.EditTextActivity
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.core.im.bean.MessageBean
import app.image.GlideImageLoader
import app.util5.ImageLoader
import app.AppDelegate
import app.event2.ClickEvent
import app.live.syrivel.SyriVelPKUtil
import app.util5.logDebug
import com.daltavia.ui.live.group.model.KaraokeMatch
import com.daltavia.ui.live.group.view.KtvSetupView
import com.daltavia.ui.live.group.view.LiveGroupRedPacketView_2
import com.daltavia.ui.live.group.view.LiveGroupTitleView
import com.daltavia.ui.live.group.view.PKReadyTipView
import android.app.Activity
import android.view.WindowManager
import app.analytics.Analytics
import app.util.CurrentPageHolder
import app.util5.GlobalConfigHolder
import analytics.event.BaseEvent
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.EventH5OpenGiftView
import com.daltavia.ui.gift.bean.EventSendGiftH5
import com.daltavia.ui.gift.widget.GiftSendListener
import app.AppUtils
import event.RalnoLinOpenedEvent as BlessedBag
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.ui.live.base.view.LiveTopFloatView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.widget.view.GravityLevelDialog
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.event.EventNotifyList
import com.daltavia.view.common.Loading
import app.lyrics.GiftEffectHelper
import app.relation.config.RelationConfigHelper
import app.analytics2.PageTracker
import com.daltavia.model.live.custom.BlindBoxImBean
import com.daltavia.ui.gift.widget.LuckyBoxGiftCrossView
import com.daltavia.ui.live.base.model.LiveMusicInfo
import com.daltavia.ui.live.group.event.EventSkipPartyRoomWithCheck
import com.daltavia.ui.live.group.model.RoleEnterMessage
import com.daltavia.ui.live.video.events.EventSendSingleTeamGift
import com.daltavia.ui.login.bean.KickoutEvent
import app.live2.LiveLoggerHolder
import app.room.RoomKind
import app.util5.ThreadUtils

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
    /**
     * Holds the room's shared state and services; onCreate either takes it over from
     * SyriVelFloatManager or builds a new one. Several listeners dereference it with !!, so they
     * assume onCreate has already set it before any view can be tapped.
     */
    var liveGroupManager: LiveGroupManager? = null
    /**
     * The relation bean last delivered through showRelationBindDialog; tapping the relation apply
     * bar reopens the invite dialog for this bean, and nothing happens there while it is still
     * null.
     */
    var bosom: BosomFriendBean? = null
    /**
     * Set to the activity itself in onCreate and null before that; dialogs built with context!!
     * must therefore only be created after onCreate has run.
     */
    private var context: Context? = null
    /**
     * Main-looper handler for delayed UI work such as hiding tips and auto-dismissing dialogs.
     * onDestroy clears its queue and sets it to null, so later calls written as handler?.post...
     * simply do nothing.
     */
    private var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Taken from the "last_small_team_id" intent extra; onCreate picks a tracking label from it,
     * and the PK opponent jump uses it to decide which last id to pass on.
     */
    private var lastMySyriVelId: String? = null
    /**
     * Set by finish(); onDestroy runs the exit and view clean-up itself only while this is still
     * false, so the room is not left twice.
     */
    private var hasExitChatRoom = false
    private var hotRecommendDialog: LiveGroupHotRecommendDialog? = null
    private var pkResultDialog: SyriVelPKResultDialog? = null
    internal var relationInviteDialog: RelationInviteDialog? = null
    private var groupRankUpgradeDialog: GroupRankUpgradeDialog? = null
    private var musicManager: SyriVelMusicLoader? = null
    /**
     * One-shot guard for showTrumpTaskSvgaEffect: once the task animation has played, later calls
     * return at once for the rest of this activity's life.
     */
    private var showedTrumpTaskSvga = false
    /**
     * These flags record which views were visible just before the input bar opened, so
     * adaptInputViewVisible can put them back when it closes. The action button, banner and music
     * float flags are captured only while false and reset after restoring; the KTV and music title
     * flags are re-read on every opening.
     */
    private var actionButtonShowBeforeInputVisible = false
    private var viewPagerShowBeforeInputVisible = false
    private var ktvViewShowBeforeInputVisible = false
    private var musicFloatShowBeforeInputVisible = false
    private var musicTitleShowBeforeInputVisible = false
    private var warningDialog: CustomNoTitleDialog? = null
    /**
     * Stage view height taken once, the first time the input bar or an @ mention opens;
     * adaptInputViewVisible writes it back so the stage keeps its size while the keyboard moves
     * the layout.
     */
    private var topJoinViewInitHeight = 0
    /**
     * Chat area height measured right before the input bar opens; it is the base for both the
     * shrunken height while typing and the restored height afterwards.
     */
    private var chatListInitHeight = 0
    /**
     * Chat area height computed while the keyboard is up; zero means no shrink has been computed
     * yet, and the emoji match window only adjusts the layout when it is above zero.
     */
    private var chatListChangedHeight = 0
    private var relationPresenter: FriendRelationRepository? = null
    /**
     * Subscription of the relation invite countdown; disposed when a new countdown starts, when
     * the close icon is tapped and in onDestroy.
     */
    private var mCountdownDisposable: Disposable? = null
    private var partyAvatarAnimator: ObjectAnimator? = null
    private var ksongApplyDialog: CustomTextHintDialog? = null
    private var chooseSongHintDialog: CustomNoTitleDialog? = null
    /**
     * False until the first onResume, which records its start and returns early; later resumes go
     * on to end the group chat tracking and reopen the keep-giving gift dialog.
     */
    private var isPostDot = false
    internal var giftBoxPopup: GiftBoxPopup? = null
    /**
     * Set by setLoadingText; while true, a back press exits the room at once without the minimize
     * or mic checks.
     */
    private var isError = false
    /**
     * Time of the last back press that only showed the "press again" toast; a second press within
     * DOUBLE_BACK_MILLIS of it leaves the room.
     */
    private var beforeBackTime: Long = 0
    /**
     * Set for DOUBLE_BACK_MILLIS after the member confirms leaving the mic; while set, back
     * presses follow the double-press rule instead of reopening the confirm dialog.
     */
    private var clickedExitButton = false
    private var buttonsDialog: LiveGroupButtonsDialog? = null
    /**
     * Window in milliseconds for both the double back press and the automatic reset of
     * clickedExitButton.
     */
    private val DOUBLE_BACK_MILLIS = 2000L
    var inviteDialog: GroupInviteDialog? = null
    private var micFollowHintDialog: MicFollowHintDialog? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    private var redPacketActionDialog: GroupRedPacketActionDialog? = null
    private var playBackgroundObserver: LivePlayBackgroundObserver? = null
    private var applyMicDialog: CustomNoTitleDialog? = null
    private val mBannerModelList: ArrayList<VideoBannerModel.DataBean> = ArrayList()
    private var firstPayConfig: ProductConfig? = null
    private var currentMember: CurrentMember? = null
    /**
     * False when the manager was taken over from the float window for the same team, because its
     * channel is still joined; passed to fetchSyriVelRoom to decide whether to join again.
     */
    private var joinChanel = true
    /**
     * Chat row that shows the member's own entry message; kept so the welcome can be attached once
     * the stage reports who should greet. exitChatRoom clears it.
     */
    private var meEnterHolder: LiveChatListView.ItemViewHolder? = null
    private var liveMemberDetailDialog: LiveMemberDetailDialog? = null
    private var groupEnable: SyriVelMembership? = null
    /**
     * Guards the own-entry welcome so it is shown once per entry, whichever of the chat list or
     * the stage view calls first; exitChatRoom resets it.
     */
    private var setMeEnterWelcomeNotice = false
    private var currentEnterTime: Long = 0
    private var configurationAdded: ConfigurationAdded? = null
    /**
     * Member last passed explicitly to the gift panel; used as the default target when the panel
     * is opened without one.
     */
    private var currentSendGiftMember: V2Member? = null
    /**
     * Target id of the single rose button; set when a profile card opens and after a rose is sent,
     * so later roses go to the same member.
     */
    private var currentSendRoseUid: String? = null
    private var v3Config: V3Configuration? = null
    var memberArrayList: ArrayList<Member> = ArrayList()

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }

    /**
     * Ignores the tap while the loading text is shown (the room is still loading or failed), then
     * tracks the click and starts a plain apply with no song or music follow-up.
     */
    private fun applyMicClick(activity: LiveGroupActivity) {
        val loadingText = activity.findViewById<TextView>(R.id.loadingText)
        if (loadingText?.visibility == View.VISIBLE) {
            return
        }
        SensorsTracker.trackViewWithTitle("小队直播间", "申请上麦")
        SourceTracker.instance.setEntry(SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK)
        sensorsClick("上麦")
        applySTMic(false, false, false)
    }

    /**
     * Asks for the record-audio permission first, since a seat needs the microphone; the apply
     * request is only sent from onGranted. The three flags are carried unchanged into
     * LiveGroupApplyMicCallback, which handles the server answer.
     */
    private fun applySTMic(auto: Boolean, withChooseSong: Boolean, withClickedMusic: Boolean) {
        logWarning(TAG, "applySTMic :: auto = $auto, withChooseSong = $withChooseSong, withClickedMusic = $withClickedMusic")
        val permissions = arrayOf<PermissionRequester>(RecordAudioPermission.RecordAudioLivePermission)
        PermissionHandler.getInstance()
        PermissionModule.getLogger().request(this, permissions, object : app.permission5.PermissionCallback() {
            override fun onGranted(showingDialog: MutableList<String>?): Boolean {
                val team = liveGroupManager?.syriVelState?.syriVel
                // No team id yet means the room has not loaded, so the request is not sent and the
                // loading state is never entered.
                if (StringUtils.isEmptyString(team?.small_team_id)) {
                    liveGroupManager!!.showToastRes(cn.iyidui.R.string.live_group_toast_no_id)
                    return super.onGranted(showingDialog)
                }
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CLICK_APPLY_MIC.value
                // Shows the loading indicator and makes the apply button unclickable to stop
                // repeat requests; notifyApplyMicChanged and adaptInputViewVisible make it
                // clickable again when the member still holds no seat.
                setLoadingVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.applyButton).isClickable = false
                // The current applyStatus goes unchanged into both the request and the callback,
                // so both see the state the button showed when it was tapped.
                val applyStatus = liveGroupManager!!.syriVelState.applyStatus
                logWarning(TAG, "applySTMic :: applyStatus = $applyStatus")
                ApiManager.getInstance().applyMic(team!!.small_team_id, applyStatus).enqueue(
                        LiveGroupApplyMicCallback(this@LiveGroupActivity, applyStatus, withClickedMusic, team, auto, withChooseSong, context))
                return super.onGranted(showingDialog)
            }
        })
    }

    /**
     * Runs on a back press. If an overlay is open, isNeedHideViews closes one and nothing else
     * happens. With the overlay permission the room is closed into a float window; without it, the
     * permission prompt is shown at most once per day, and on other presses that day the room
     * closes without a float. mainTabToMsg also switches the main screen to its message tab.
     */
    private fun checkCanBeMinimized(mainTabToMsg: Boolean = false, checkIfPossible: Boolean = true) {
        if (isNeedHideViews()) {
            return
        }
        if (OverlayPermissionChecker.canDrawOverlays(this)) {
            closeLiveGroupRoom(true)
            if (mainTabToMsg) {
                setMainTabToMsg()
            }
        } else {
            // checkIfPossible false means: without the overlay permission, neither prompt nor
            // close; the back press is simply consumed.
            if (!checkIfPossible) {
                return
            }
            // This key is the timestamp that showPermissionDialog saves when it shows, so the
            // prompt appears on the first back press of a day and later presses that day close the
            // room directly.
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

    /**
     * Closes the room either into a float window (showFloat true) or fully. A member seated in KTV
     * or music mode, or when no float is wanted any seated member, must first leave the mic
     * through a confirm dialog. Example: seated in chat mode with the overlay permission,
     * showFloat is true, onMic is false, so the room closes keeping the RTC channel and shows the
     * float.
     */
    private fun closeLiveGroupRoom(showFloat: Boolean) {
        if (isNeedHideViews()) {
            return
        }
        // With a float, only KTV or music seats block closing, because other seats can keep
        // talking from the float; without a float, any seat held by the current member blocks it.
        val onMic = isKtvModeAndOnMic() || isMusicModeAndOnMic() || if (!showFloat) liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(currentMember?.id) != null else false

        if (findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).sendGiftsView.visibility == View.VISIBLE) {
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).sendGiftsView.hide()
        } else if (findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).visibility == View.VISIBLE) {
            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).hideView()
        } else if (findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).visibility == View.VISIBLE) {
            findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).hideView()
        } else if (findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).visibility == View.VISIBLE) {
            findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).hide()
        } else if (onMic) {
            // After the member confirmed leaving the mic, a second back press within 2000 ms of
            // the previous one leaves the room and its channel. Example: first press at t=10,000
            // with beforeBackTime 0 only toasts and stores 10,000; a press at 11,500 exits.
            if (clickedExitButton) {
                val nowTime = System.currentTimeMillis()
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
                                // Leaves the seat, then opens the double back press window for
                                // DOUBLE_BACK_MILLIS; the delayed reset closes it again so a much
                                // later back press shows the confirm dialog anew.
                                liveGroupManager?.exitSyriVelMic()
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
            // exitMic is the opposite of showFloat: going to the float keeps the RTC channel so
            // audio continues there, while a full close leaves it and tells the chat room the
            // member left.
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
     * Each attempt returns on success; startActivity throws when no screen handles the intent,
     * which the catch turns into falling back to the next attempt and finally a log line.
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

    /**
     * Opens the PK rules page; with a null context the start is skipped.
     */
    private fun gotoPkRulesH5() {
        val intent = Intent(context, CashierWebViewActivity::class.java)
        intent.putExtra("url", H5UrlConfig.teamPkUrl)
        context?.startActivity(intent)
    }

    /**
     * Wires the apply button, the relation apply bar and its close icon. The apply button here has
     * no loading check; its isClickable state, set in applySTMic and notifyApplyMicChanged, stops
     * repeat taps instead.
     */
    private fun initApplyView() {
        findViewById<LinearLayout>(R.id.applyButton).setOnClickListener {
            SensorsTracker.trackViewWithTitle("小队直播间", "申请上麦")
            SourceTracker.instance.setEntry(SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK)
            sensorsClick("上麦")
            applySTMic(false, false, false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Tapping the bar hides it and reopens the invite dialog for the stored bean; the
        // countdown keeps running and its completion simply hides the already hidden bar.
        findViewById<RelativeLayout>(R.id.rl_relation_apply)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = View.GONE
            bosom?.let {
                showRelationApplyDialog(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Closing the bar also disposes of the countdown, so its tick and completion work stops.
        findViewById<ImageView>(R.id.iv_relation_apply_close)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = View.GONE
            if (mCountdownDisposable != null && !mCountdownDisposable!!.isDisposed) {
                mCountdownDisposable!!.dispose()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Connects the chat list and the welcome banner: avatar taps open the profile card in position
     * 2 (chat), rank badges open the rank pages, touching the list closes the edit bar and KTV
     * chooser, and the own-entry row triggers the entry welcome.
     */
    private fun initChatView() {
        findViewById<LiveChatListView>(R.id.liveChatListView).setOnClickViewListener(object : LiveChatListView.ChatListener {
            override fun onUserClick(profileId: String?, member: V2Member?) {
                showMemberDetailDialog(profileId, 2)
                SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击").mutual_object_type("member").mutual_click_refer_page(SensorsTracker.currentReferPage).mutual_object_ID(profileId).mutual_object_status(member?.onlineState).element_content("观众头像").title("小队直播间"))
            }

            override fun onEncourageSingerClick(v2Member: V2Member?) {
                showSendGiftView(v2Member, 0, null)
            }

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

            // The first time, the own-entry row is hidden until showEnterWelcomeView makes it
            // visible again. The welcome runs once per entry with the greeter the stage already
            // knows; if it is null, onWelcomeMemberChanged in initStageView finishes the job when
            // the stage learns it.
            override fun onMeEnterWelcome(holder: LiveChatListView.ItemViewHolder) {
                logWarning(TAG, "initChatView :: onMeEnterRoom :: setMeEnterWelcomeNotice = $setMeEnterWelcomeNotice")
                if (meEnterHolder == null) {
                    holder.view.findViewById<ConstraintLayout>(R.id.baseLayout).visibility = View.GONE
                }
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

            // Hides the banner 5000 ms after its animation ends; when the handler is already gone
            // (after onDestroy) the elvis branch hides it at once instead.
            override fun onWelcomeEnd() {
                handler?.postDelayed({
                    findViewById<EnterWelcomeView>(R.id.enterWelcomeView).hideView()
                }, 5000) ?: findViewById<EnterWelcomeView>(R.id.enterWelcomeView).hideView()
            }
        })
    }

    /** 初始化特效礼物引导 */
    private fun initEffectGiftGuide() {
        // The bubble text is shown when shouldShowGuide() returns false; onGiftClick later calls
        // markGuideShown under the same condition and hides it.
        SyriVelGuideStore.let { store ->
            //判断是否有引导过，没引导过就显示
            if (store.shouldShowGuide().not()) {
                effectGuide()?.visibility = View.VISIBLE
                effectGuide()?.text = store.getBubbleMessage()
            }
        }
    }

    /** 初始化首次购买玫瑰引导 */
    private fun initFirstBuyRoseGuide() {
        // Tapping the first-buy SVGA icon opens the gift panel and removes the gift box bubble;
        // the view may be absent from the layout, hence the safe call.
        findViewById<CustomSVGAImageView?>(R.id.buyRoseGuideSVGAImageView)?.let { buyRoseGuideSVGAImageView ->
            buyRoseGuideSVGAImageView.setOnClickListener {
                //跳转到送礼面板
                openGiftBucket()
                //关闭新手引导
                giftBoxPopup?.removeBubbleView()
            }
        }
    }

    /** 初始化输入框 */
    private fun initInputView() {
        // Picks at most one hint bubble per day above the input bar, in priority order: the
        // first-pay button banner for matching groups, the product config first-pay text, the
        // lottery box text (at most five times overall), then the lottery text. Both first-pay
        // branches need the member not to have paid yet. The date and counter keys are the ones
        // showPopTxt writes.
        val firstChangeAir: String? = CacheStore.cache.getString("first_change_air ")
        val firstAirCount: Long = CacheStore.cache.getLong("first_change_air_data")
        //新人首冲大按钮提示
        if (v3Config?.first_pay_button_banner?.isGroup(v3Config?.first_pay_button_banner?.group, context) == true &&
            !StringUtils.isEmpty(v3Config?.first_pay_button_banner?.first_pay_air) && !FirstPayManager.hasFirstPaid() && !DateUtil.isToday(
                firstChangeAir
            )
        ) {
            showPopTxt(v3Config?.first_pay_button_banner?.first_pay_air)
        } else {
            if (!StringUtils.isEmpty(firstPayConfig?.first_pay_v2?.first_pay_air) && !FirstPayManager.hasFirstPaid() && !DateUtil.isToday(
                    firstChangeAir
                )
            ) {
                showPopTxt(firstPayConfig?.first_pay_v2?.first_pay_air)
            } else {
                // Once the lottery box is open this branch is taken even when the counter has
                // reached 5, so the lottery text branch below is not tried that day either.
                if (v3Config?.lotteries_box_setting?.open() == true && !DateUtil.isToday(firstChangeAir)) {
                    if (firstAirCount < 5L) {
                        showPopTxt(v3Config?.lotteries_box_setting?.air_text, true)
                    }
                } else if (v3Config?.lotteries_setting?.valid(this@LiveGroupActivity) == true && !DateUtil.isToday(
                        firstChangeAir
                    )
                ) {
                    // The lottery text waits for the box info: a first draw (first_lottery == 1)
                    // replaces the text with a fixed label, and a failure or error still shows the
                    // configured text.
                    TacitGameManager.getLuckieBoxInfo(context, object : EmptyNetCallback<LuckieBoxData>() {
                        override fun onFail(e: Throwable?) {
                            super.onFail(e)
                            showPopTxt(v3Config?.lotteries_setting?.air_text)
                        }

                        override fun onError(response: Response<LuckieBoxData>) {
                            super.onError(response)
                            showPopTxt(v3Config?.lotteries_setting?.air_text)
                        }

                        override fun onResponse(data: LuckieBoxData?) {
                            super.onResponse(data)
                            showPopTxt(
                                if (data?.first_lottery == 1) "首抽必赚"
                                else v3Config?.lotteries_setting?.air_text
                            )
                        }
                    })
                }
            }
        }

        findViewById<CustomLiveInputView>(R.id.customLiveInputView).let { mInputView ->
            mInputView.setOnClickViewListener(object : CustomLiveInputView.ClickViewListener {
                // Opens the gift panel; the first time (the guide still pending) it records the
                // guide as shown, hides its text and starts the first-rose flow, so these steps
                // happen once.
                override fun onGiftClick() {
                    logVerbose(TAG, " onClickGift() :: ")
                    // 跳转到送礼面板
                    openGiftBucket()

                    //移除新手引导，并记录
                    SyriVelGuideStore.let { store ->
                        //未引导过时记录引导状态
                        if (store.shouldShowGuide().not()) {
                            //记录新手引导状态
                            store.markGuideShown()
                            //隐藏引导文案
                            effectGuide()?.visibility = View.GONE
                            liveGroupManager?.firstBuyRoseManager?.initialize() //初始化首次送玫瑰
                        }
                    }
                    //关闭新手引导
                    giftBoxPopup?.removeBubbleView()
                    FirstPayVBean.showFirstDialog(this@LiveGroupActivity, currentMember)
                }

                // The chat height is measured before the edit bar opens, because
                // adaptInputViewVisible derives the typing height from it; the empty conversation
                // id clears any earlier @ target.
                override fun onBlankClick() {
                    chatListInitHeight = findViewById<RelativeLayout>(R.id.rl_group_chat_layout).height
                    if (topJoinViewInitHeight == 0) {
                        topJoinViewInitHeight = findViewById<LiveGroupMicView>(R.id.liveGroupMicView).height
                    }

                    liveGroupManager?.setConversationId("")
                    findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout)
                        .showView(null, LiveGroupEditView.keyboardModel)

                    SensorsTracker
                        .trackViewWithTitle(
                            "小队直播间",
                            "评论框"
                        )
                }

                // Same preparation as a blank tap, but the edit bar opens in emoji mode instead of
                // keyboard mode.
                override fun onEmojiClick() {
                    chatListInitHeight = findViewById<RelativeLayout>(R.id.rl_group_chat_layout).height
                    if (topJoinViewInitHeight == 0) {
                        topJoinViewInitHeight = findViewById<LiveGroupMicView>(R.id.liveGroupMicView).height
                    }

                    SensorsTracker.trackViewWithTitle("小队直播间", "表情")

                    liveGroupManager?.setConversationId("")
                    findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout)
                        .showView(null, LiveGroupEditView.emojiModel)
                }

                override fun onMoreClick() {
                    showMoreButtonsDialog()
                }

                //点击上麦按钮事件
                override fun onMicClick(onMic: Boolean) {

                    //根据isSinging, isMeSinger, isLiveMember, isLeader, isPlayer判断是否可以开麦
                    val syriVel: SyriVel? = liveGroupManager?.roomModel?.syriVel
                    // A song is playing when the KTV program has an id; together with singer,
                    // seat, leader and player checks this decides whether the mic switch is
                    // allowed.
                    val isSinging: Boolean =
                        !StringUtils.isEmpty(syriVel?.ktv?.program?.id)
                    val isMeSinger: Boolean = syriVel?.isSingerById(currentMember?.id) ?: false
                    val meLiveMember: STLiveMember? =
                        syriVel?.getSTLiveMemberWithId(currentMember?.id)
                    val isLiveMember: Boolean = (meLiveMember != null)
                    val isLeader: Boolean =
                        syriVel?.checkRole(SyriVel.LEADER) ?: false
                    val isPlayer: Boolean =
                        syriVel?.isPlayerById(currentMember?.id) ?: false

                    logWarning(
                        TAG, "initInputView :: onClickMic ::"
                                + " isSinging = " + isSinging
                                + ", isMeSinger = " + isMeSinger
                                + ", isLiveMember = " + isLiveMember
                                + ", isLeader = " + isLeader
                                + ", isPlayer = " + isPlayer
                    )

                    // onMic is the mic state before the tap, so the tap asks for the opposite.
                    // Opening is refused for a seated non-leader while someone else sings; closing
                    // is refused for a player in music mode; otherwise 1 opens and 0 closes.
                    // Example: seated, program "x" playing, not singer, not leader, mic off: a
                    // toast and no switch.
                    val isOpenMic: Boolean = !onMic
                    if (isOpenMic && isSinging && !isMeSinger && isLiveMember && !isLeader) {
                        //开麦时，正在唱歌，自己不是歌手，是麦上成员，不是队长，不能开麦
                        ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_limit_open_mic)
                    } else if (isOpenMic.not() && syriVel?.checkMode(SyriVel.MUSIC_MODE) == true && isPlayer
                    ) {
                        //关麦时，音乐模式下，是玩家，不能关麦
                        ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_limit_close_mic)
                    } else {
                        liveGroupManager?.switchSyriVelMic(if (isOpenMic) 1 else 0)
                    }
                }

                // Sends one rose to the current rose target, then tracks the tap.
                override fun onRoseClick(gift: Gift?) {
                    sendSingleRose(gift)

                    SensorsTracker.trackViewWithTitle("小队直播间", "玫瑰")
                }
            })
        }

        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout)
            .setView(true, 40, object : LiveGroupEditView.EditListenerAdapter() {
                override fun onEditBarVisibilityChanged(visible: Boolean, animated: Boolean) {
                    adaptInputViewVisible(visible, animated)
                }

                override fun onTextSent(content: String) {
                    liveGroupManager?.sendTextMessage(content)
                }

                // While the emoji match window is up, the chat area gives up that window's height
                // so its bottom rows are not covered, and is scrolled to the first position. Both
                // changes need a computed typing height (above zero); hiding the window gives the
                // height back.
                override fun onWindowVisibilityChanged(show: Boolean) {
                    logWarning(TAG, "initInputView :: onMatchingEmojiVisible :: show = $show")
                    if (show) {
                        if (chatListChangedHeight > 0) { //调整高度
                            val mHeight =
                                resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_matching_emoji_height)
                            val mParams = findViewById<RelativeLayout>(R.id.rl_group_chat_layout).layoutParams
                            mParams.height = (chatListChangedHeight - mHeight) //让出遮挡显示不了的部分
                        }
                        findViewById<LiveChatListView>(R.id.liveChatListView).scrollToPosition(
                            0,
                            0
                        )
                    } else {
                        if (chatListChangedHeight > 0) { //调整高度
                            findViewById<RelativeLayout>(R.id.rl_group_chat_layout).layoutParams.height =
                                chatListChangedHeight
                        }
                    }
                }

                // A GIF emoji goes out as an "image" chat message whose body meta carries only the
                // URL.
                override fun onEmojiGifSent(url: String) {
                    logWarning(TAG, "initInputView :: onClickEmoji :: url = $url")
                    val newMessageBody = GroupChatMessageBody()
                    val meta = GroupChatMessage()
                    meta.url = url
                    newMessageBody.meta = meta
                    liveGroupManager?.sendChatMessage("image", newMessageBody)
                }
            })
    }

    /**
     * KTV view and music title share the container rl_group_ktv_and_music: it is shown when either
     * becomes visible and hidden only when the other is not visible either. Song requests open the
     * song list for a seated member, or else ask for a seat first.
     */
    private fun initKTVView() {
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setOnClickViewListener(object :
            LiveGroupKTVView.OnKtvActionListener {
            override fun onVisibilityChanged(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music).visibility =
                        View.VISIBLE
                } else if (findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility != View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music).visibility =
                        View.GONE
                }
            }

            override fun getLiveMembers(): List<STLiveMember>? {
                return liveGroupManager?.syriVelState?.syriVel?.membersList
            }

            // Seated members open the song list on tab 0. Others with an apply already pending get
            // the hint dialog; otherwise a seat is requested with auto and withChooseSong set so
            // the song step can follow.
            override fun onSingRequested() {
                val applyStatus = liveGroupManager!!.syriVelState.applyStatus
                val isOnMic = liveGroupManager?.let {
                    it.syriVelState?.syriVel?.getSTLiveMemberWithId(currentMember?.id)
                } != null
                // 申请上麦并且点歌
                if (isOnMic) {
                    findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).open(
                        this@LiveGroupActivity,
                        liveGroupManager?.syriVelState?.syriVel,
                        0
                    )
                } else {
                    if (applyStatus == SyriVelImpl.CANCEL_APPLY_MIC) {
                        showChooseSongHintDialog(true, true)
                    } else {
                        applySTMic(true, true, false)
                    }
                }
            }

            // Copies the KTV data, mode, seat list and can_speak list from the loaded team into
            // the shared model, switches the manager's mode, then redraws the KTV view from that
            // model.
            override fun onKtvInitialized(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.ktv = it.ktv
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    liveGroupManager?.syriVelState?.syriVel?.parseMembersInfo(it.lives, 1)
                    liveGroupManager?.syriVelState?.syriVel?.can_speak = it.can_speak
                    notifyKTVViewChanged()
                }
            }

            // Same as a song request, but opens the list on tab 2 and requests the seat without
            // the song follow-up.
            override fun onSelectedSongsClicked() {
                val applyStatus = liveGroupManager!!.syriVelState.applyStatus
                val isOnMic = liveGroupManager?.let {
                    it.syriVelState?.syriVel?.getSTLiveMemberWithId(currentMember?.id)
                } != null
                // 申请上麦并且点歌
                if (isOnMic) {
                    findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view).open(
                        this@LiveGroupActivity,
                        liveGroupManager?.syriVelState?.syriVel,
                        2
                    )
                } else {
                    if (applyStatus == SyriVelImpl.CANCEL_APPLY_MIC) {
                        showChooseSongHintDialog(true, false)
                    } else {
                        applySTMic(true, false, false)
                    }
                }
            }

            // After a song cut, the same fields as on initialisation are copied from the returned
            // team so the KTV view redraws the new song.
            override fun onCutSongSucceeded(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.ktv = it.ktv
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    liveGroupManager?.syriVelState?.syriVel?.parseMembersInfo(it.lives, 1)
                    liveGroupManager?.syriVelState?.syriVel?.can_speak = it.can_speak
                    notifyKTVViewChanged()
                }
            }
        })
        // On tablets the KTV and music container is fixed to 360 dp wide.
        if (DensityUtils.isTablet(this)) {
            findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music)?.layoutParams?.also { layoutParams ->
                layoutParams.width = DisplayUtils.dp2px(360)
            }
        }
    }

    /**
     * The music title shares the KTV container rule: the container hides only when the KTV view is
     * not visible. Loaded or cut music copies music and mode into the shared model before
     * redrawing.
     */
    private fun initMusicView() {
        findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).setOnClickViewListener(
            object : LiveGroupMusicTitleView.VisibilityListener {
                override fun onVisibilityChanged(visibility: Int) {
                    if (visibility == View.VISIBLE) {
                        findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music).visibility =
                            View.VISIBLE
                    } else if (findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).visibility != View.VISIBLE) {
                        findViewById<RelativeLayout>(R.id.rl_group_ktv_and_music).visibility =
                            View.GONE
                    }
                }

            })
        findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).setOnClickViewListener(object :
            LiveGroupMusicView.MusicViewListener {

            override fun onTeamLoaded(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.music = it.music
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    notifyMusicViewChanged(false)
                }
            }

            override fun onLogoClick() {
                startGroupMusicTagFragment(false)
            }

            override fun getStageMemberIds(): List<String>? {
                return findViewById<LiveGroupMicView>(R.id.liveGroupMicView).getStageOnlineUids()
            }

            override fun onTeamCut(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.music = it.music
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    notifyMusicViewChanged(false)
                }
            }
        })
    }

    /**
     * The member count opens the bottom sheet with the serialized team, on the "mike_apply" tab or
     * the "online" tab. Avatar taps open the profile card in position 1 (seated) or 0 (not
     * seated).
     */
    private fun initStageView() {
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).setOnClickViewListener(object :
            LiveGroupMicView.MicViewListener {
            override fun onMemberCountsToggled(isMikeApply: Boolean) {
                val fragment = LiveGroupBottomDialogFragment()
                val item = if (isMikeApply) "mike_apply" else "online"
                val bundle = Bundle()
                bundle.putSerializable("small_team", liveGroupManager?.syriVelState?.syriVel)
                bundle.putString("small_team_select_item", item)
                fragment.arguments = bundle
                fragment.show(supportFragmentManager, "bottom_dialog")
            }

            // Finishes a welcome the chat list could not show earlier because the greeter was
            // unknown: the saved row must exist and the welcome must not have run yet.
            override fun onWelcomeMemberChanged(member: STLiveMember?) {
                if (meEnterHolder != null && !setMeEnterWelcomeNotice) {
                    showEnterWelcomeView(meEnterHolder!!, member)
                    setMeEnterWelcomeNotice = true
                }
            }

            override fun onAvatarDecorateClick(member: V2Member?) {
                showHonorOrLikeRankWeb(member?.id, false)
                sensorsClick("喜爱等级标识")
            }

            override fun onAvatarClick(member: V2Member?, isOnMic: Boolean) {
                showMemberDetailDialog(member?.id, if (isOnMic) 1 else 0)
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_object_ID(member?.id)
                        .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                        .mutual_object_status(member?.onlineState)
                        .element_content(
                            if (isOnMic) {
                                "头像_麦上"
                            } else {
                                "头像_麦下"
                            }
                        )
                        .title("小队直播间")
                )
            }
        })
    }

    /**
     * With ktv_switch missing or 0 the music button group stays hidden. A seated KTV or music
     * member pressing back closes directly (no float); others go through checkCanBeMinimized. The
     * quit button never goes to the float. The group detail screen starts with request code 218,
     * which onActivityResult checks.
     */
    private fun initTopView() {
        if ((configurationAdded?.ktv_switch ?: 0) == 0) {
            findViewById<Group>(R.id.musicButtonGroup).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            if (isKtvModeAndOnMic() || isMusicModeAndOnMic()) {
                closeLiveGroupRoom(false)
            } else {
                checkCanBeMinimized()
            }
        }
        findViewById<LinearLayout>(R.id.joinGroupLayout).setOnClickListener {
            val syriVelId = liveGroupManager?.syriVelState?.syriVel?.small_team_id
            if (StringUtils.isEmptyString(syriVelId)) {
                liveGroupManager!!.showToastRes(cn.iyidui.R.string.live_group_toast_no_id)
            } else {
                val intent = Intent(context, GroupDetailActivity::class.java).apply {
                    putExtra("small_team_id", syriVelId)
                    putExtra("small_team_name", liveGroupManager?.syriVelState?.syriVel?.nickname)
                }
                startActivityForResult(intent, 218)
            }
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "小队头像")
        }
        findViewById<ImageView>(R.id.musicButton).setOnClickListener {
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "KTV")
            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).setView(liveGroupManager?.syriVelState, true)
        }
        findViewById<ImageView>(R.id.quitButton).setOnClickListener {
            closeLiveGroupRoom(false)
        }
        // A team loaded by the KTV chooser copies only KTV data and mode into the shared model
        // before the KTV view redraws.
        findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).setOnClickViewListener(object :
            KTVChooseView.OnChooseListener {
            override fun onSyriVelLoaded(team: SyriVel?) {
                team?.let {
                    liveGroupManager?.syriVelState?.syriVel?.ktv = it.ktv
                    liveGroupManager?.syriVelState?.syriVel?.mode = it.mode
                    liveGroupManager?.changeMode(it.mode)
                    notifyKTVViewChanged()
                }
            }

            override fun onMusicClick() {
                startGroupMusicTagFragment(false)
            }
        })
    }

    /**
     * Built once and kept as a lifecycle observer that controls RTC muting through the activity's
     * lifecycle. It needs both the RTC service and the current member; if the service is not
     * available yet, it returns and leaves the observer null, so a later call can try again.
     */
    private fun setPlaybackgroundObserver() {
        if (playBackgroundObserver == null) {
            val service = liveGroupManager?.getRtcService() ?: return
            val mGroupMemberShip = currentMember?.let {
                SyriVelMembership(
                    liveGroupManager?.syriVelState,
                    it
                )
            }
            this.groupEnable = mGroupMemberShip
            val playBackgroundObserver = mGroupMemberShip?.let {
                LivePlayBackgroundObserver(RtcMuteController(service), null, it)
            }
            this.playBackgroundObserver = playBackgroundObserver
            if (playBackgroundObserver != null) {
                lifecycle.addObserver(playBackgroundObserver)
            }
        }
    }

    /**
     * KTV mode hides the music button group and refreshes the music title unless the edit bar is
     * open. Other modes close the song list and show the music buttons when ktv_switch is 1.
     */
    private fun notifyViewChangedWhenInKTV() {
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

    /**
     * NoDoubleClickListener filters fast repeated taps so the task page opens once per tap burst.
     */
    private fun initTrumpTaskView() {
        findViewById<ImageView>(
            R.id.iv_group_trump_task
        ).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val intent = Intent(context, CashierWebViewActivity::class.java)
                intent.putExtra(
                    "url", H5UrlConfig.trumpTaskUrl
                )
                context?.startActivity(intent)
            }
        })
    }

    private fun isKtvModeAndOnMic(): Boolean {
        // True only when the team is in KTV mode and the current member holds a seat; any null
        // along the chain gives false. Back presses and the back button use this to skip the float
        // path.
        if (liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.KTV_MODE) == true) {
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
        // Same as isKtvModeAndOnMic but for MUSIC_MODE; together they decide when leaving needs
        // the mic confirm flow.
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
        // Priority order is gift panel, KTV chooser, edit bar, then song list; one overlay closes
        // per call, so each back press peels off only the topmost one.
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
        // The resolved target is only used for the tracking value; the panel itself opens with no
        // member, so showSendGiftView falls back to currentSendGiftMember or the first seat.
        var target: BaseMemberBean? = currentSendGiftMember
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        if (target == null && syriVel != null && !syriVel.lives.isNullOrEmpty()) {
            target = syriVel.lives!![0].member
        }
        // 统计代码
        RoomTypeTracker
            .setLastValue(RoomTypeTracker.ClickEvent.BOTTOM_GIFT_BOX.value + liveGroupManager?.syriVelState?.syriVel?.getSensorsPayEventRole(
                target?.id
            ))
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value
        // A tab index of -1 opens the panel without choosing a tab.
        showSendGiftView(null, -1)
        SensorsTracker.trackViewWithTitle("小队直播间", "礼物")
    }

    // 送单支玫瑰
    private fun sendSingleRose(gift: Gift?) {
        // Elvis binds tighter than <=, so this reads (gift_id or 0) <= 0: a null gift or an id of
        // 0 or less toasts and stops.
        if (gift?.gift_id ?: 0 <= 0) {
            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_gift_id)
            return
        }
        // The target is the remembered rose id, else the first seat's member. Example: no earlier
        // target and lives[0] is member "123": the rose goes to "123" and currentSendRoseUid
        // becomes "123".
        var targetId = currentSendRoseUid
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        if (StringUtils.isEmptyString(targetId) && syriVel != null && !syriVel.lives.isNullOrEmpty()) {
            val member = syriVel.lives!![0].member
            if (member != null) targetId = member.id else targetId = null
        }
        if (StringUtils.isEmptyString(targetId)) {
            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_gift_target)
            return
        }
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.BOTTOM_1_ROSE.value
        liveGroupManager?.sendGift(targetId!!, gift!!, currentSendGiftMember)
        // 统计代码
        RoomTypeTracker
            .setLastValue(RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value + liveGroupManager?.syriVelState?.syriVel?.getSensorsPayEventRole(
                targetId
            ))
        currentSendRoseUid = targetId
    }

    /**
     * Sends the "msg" push key to MainActivity when InviteDialogGuard finds it, so it opens its
     * message tab; if it is not found, nothing happens.
     */
    private fun setMainTabToMsg() {
        val data = Intent()
        data.putExtra("intent_key_push", "msg")
        InviteDialogGuard.findActivity(MainActivity::class.java)
            ?.intentKey(data)
    }

    private fun setMusicTitleView() {
        // The title shows only for a player in music mode. Example: name "A" and singer "B" show
        // "A - B"; an empty singer shows just "A"; an empty name hides the title; local music
        // replaces it with the local-title string.
        val syriVel = liveGroupManager?.syriVelState?.syriVel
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
            if (!StringUtils.isEmptyString(musicSinger)) musicSinger = "$musicName - $musicSinger"
            else musicSinger = musicName
            if (findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).isLocalMusic) musicSinger =
                getString(
                    cn.iyidui.R.string.live_group_music_local_title,
                    "当前"
                )
            findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).setTitleText(musicSinger!!)
            findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility =
                View.VISIBLE
        } else {
            findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility =
                View.GONE
        }
    }

    private fun realUpdateWreath(memberId: String?, syriVel: SyriVel?) {
        // Blank ids are skipped. Only members in the seated or unseated maps are fetched again;
        // MicMembersUpdateAction receives the fresh data together with the team.
        if (isNullOrBlankLiteral(memberId)) return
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
        // Opens the award center page only when its URL is set; the click is tracked either way.
        challengeDetail.challenge_award_center?.let {
            QuickPayWebViewActivity.launch(this, it)
        }
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.track(ElementClickEvent("领奖中心", SensorsTracker.getCurrentPage()))
    }

    // 挑战：小队挑战入口
    private fun onChallengeEnterClick(challengeDetail: ChallengeDetail) {
        // Opens the challenge page when its URL is set; the click is tracked even without one.
        challengeDetail.challenge_enter_h5_url?.let {
            QuickPayWebViewActivity.launch(this, it)
        }
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.track(ElementClickEvent("小队挑战", SensorsTracker.getCurrentPage()))
    }

    // 挑战：进入正在直播的聚会房间，在麦上时先弹确认框
    private fun onChallengePartyRoomClick(challengeDetail: ChallengeDetail) {
        // A null room_id does nothing but still records the click.
        val stLiveMember = liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(
            currentMember?.id
        )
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
        // Hiding the PK score tip also re-applies the KTV-mode visibility rules for the music
        // buttons and title.
        findViewById<PKScoreTipView>(R.id.pk_score_view).visibility = View.GONE
        notifyViewChangedWhenInKTV()
    }

    private fun onRedPacketDialogDismiss(dialog: DialogInterface) {
        // Used as a dismiss listener; once the red packet dialog closes, the task animation may
        // play.
        showTrumpTaskSvgaEffect()
    }

    /**
     * 设置角色状态
     */
    private fun setSpeakStatus() {
        // Sets the RTC role from the member's seat. A seated member is a speaker, whose local
        // audio is muted and mic button shown off unless their id is in can_speak. A member
        // without a seat becomes audience, stops music, has the mic button made invisible (keeping
        // its space) and the push URL cleared. The compositing layout then lists every seat uid.
        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        val videoEncoderConfig = VideoEncoderConfig.from(syriVel?.rtc_server)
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
            // A null can_speak list counts as not allowed, so the member is muted.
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
        if (syriVel != null) {
            liveGroupManager?.getRtcService()?.setVideoCompositingLayout(syriVel.getSTLiveMemberUids())
        }
    }

    private fun setTrumpTaskButtonMargin() {
        // The task button and its SVGA move 60 dp from the edge while the red packet progress is
        // visible, and sit 16 dp away otherwise; the layout params are changed in place.
        val viewWith = DisplayUtils.dp2px(60f)
        val viewWithout = DisplayUtils.dp2px(16f)
        val iv_group_trump_task =
            findViewById<ImageView>(R.id.iv_group_trump_task).layoutParams as RelativeLayout.LayoutParams
        val iv_group_trump_task_svga =
            findViewById<CustomSVGAImageView>(R.id.iv_group_trump_task_svga).layoutParams as RelativeLayout.LayoutParams
        if (findViewById<LiveGroupRedPacketView_2>(R.id.ll_group_red_packet_progress).visibility == View.VISIBLE) {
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
        // Built once and reused. A pending apply only toasts; otherwise confirming applies with
        // withClickedMusic set. The content is set after show().
        if (applyMicDialog == null)
            applyMicDialog = CustomNoTitleDialog(
                this,
                CustomNoTitleDialog.DOUBLE_BUTTON_MODE,
                object : CustomNoTitleDialog.ClickListener {
                    override fun onPositiveClick() {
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
        // The bag icon opens the friend bag dialog for this team with room_type "2"; the view may
        // be absent, so nothing is wired then.
        findViewById<ImageView>(R.id.image_blessed_bag)?.let {
            it.setOnClickListener {
                val myBestFriendRalnoLinDialog = MyBestFriendRalnoLinDialog()
                myBestFriendRalnoLinDialog.setOnData(
                    liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id,
                    room_type = "2"
                ).show(supportFragmentManager, "MyBestFriendLuckyBagDialog")
                SensorsTracker.instance.trackViewWithTitle(
                    SensorsTracker.instance.currentPageName,
                    "挚友福袋入口浮窗"
                )
            }
        }
    }

    /**
     * Both buttons do nothing, so the choose-song hint only informs and triggers no action.
     */
    internal class NoTitleDialogListener : CustomNoTitleDialog.ClickListener {
        override fun onPositiveClick() {
        }

        override fun onNegativeClick() {
        }
    }

    /**
     * Built once and reused. isOrderSong picks one of two fixed labels formatted into the text,
     * and showHint2 switches to the second hint string.
     */
    internal fun showChooseSongHintDialog(showHint2: Boolean, isOrderSong: Boolean) {
        if (chooseSongHintDialog == null) {
            chooseSongHintDialog = CustomNoTitleDialog(
                context!!,
                CustomNoTitleDialog.DOUBLE_BUTTON_MODE,
                NoTitleDialogListener()
            )
        }
        chooseSongHintDialog!!.show()

        val toastContentString = if (isOrderSong) "点歌" else "进入列表"
        var toastContent = getString(cn.iyidui.R.string.live_group_dialog_choose_song_hint, toastContentString)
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
        // Returns when the member is the leader or no one is seated, and when today's key
        // "date_chatroomid" matches the stored record. Otherwise it shows a hint for every seated
        // leader other than the member. This method only reads that key; it never writes it.
        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        logWarning("MicFollowHintDialog", "showDialogWithCheck :: role = ${syriVel?.role}")
        // 队长或麦上无成员时，不弹出弹窗
        if (syriVel?.checkRole(SyriVel.LEADER) == true || syriVel?.micMembersMap.isNullOrEmpty()) {
            return
        }
        // 当天只弹一次弹窗
        val localRecord = PrefUtils.getString(this, "mic_follow_today_show")
        logWarning("MicFollowHintDialog", "showDialogWithCheck :: todayShow = $localRecord")
        if ("${DateUtil.today()}_${syriVel?.chat_room_id}" == localRecord) {
            return
        }
        // 队长在麦上时才弹出弹窗
        if (syriVel != null) {
            syriVel.micMembersMap?.values?.forEach { leaderFollow ->
                if (leaderFollow.checkRole(STLiveMember.Role.LEADER) && currentMember?.id != leaderFollow.member?.id) {
                    MicFollowHintDialog.show(this, leaderFollow.member, syriVel.chat_room_id) {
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
        // Called with force true while the input bar opens, which hides the guide; with force
        // false it shows the guide again while it is still pending (shouldShowGuide false), and
        // hides it otherwise.
        if (!force && !SyriVelGuideStore.shouldShowGuide()) {
            if (!SyriVelGuideStore.shouldShowGuide()) {
                effectGuide()?.visibility = View.VISIBLE
            }
        } else if (effectGuide()?.visibility == View.VISIBLE) {
            effectGuide()?.visibility = View.GONE
        }
    }

    /**
     * The welcome banner shows at most once per minute per team and not when
     * "pref_key_show_noble_vip" is true. The entry row becomes visible in every case. Example:
     * last shown 30 s ago: only the row shows.
     */
    private fun showEnterWelcomeView(
        itemViewHolder: LiveChatListView.ItemViewHolder,
        stLiveMember: STLiveMember?
    ) {
        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        if (syriVel != null && stLiveMember?.member != null) {
            val beforeShowTime = EnterRoomTimes.getTime(context!!, syriVel.small_team_id)
            logWarning(TAG, "showEnterWelcomeView :: beforeShowTime = $beforeShowTime")
            if (System.currentTimeMillis() - beforeShowTime > 1 * 60 * 1000 && !CacheStore.cache.getBoolean(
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
        itemViewHolder.view.findViewById<ConstraintLayout>(R.id.baseLayout).visibility =
            View.VISIBLE
    }

    private fun onH5DialogClick(webEntity: CommonWebEntity) {
        // Layouts 0 and 1 open the page in a web dialog, layout 2 is handled as an app scheme
        // link, and any other value is ignored.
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
        // Each call builds a new popup and stores it in giftBoxPopup, registers it as a lifecycle
        // observer, then shows the bubble.
        activity.apply {
            giftBoxPopup = GiftBoxPopup(applicationContext, findViewById(R.id.baseLayout), bubbleInfo)
            giftBoxPopup?.addListener(GiftBoxListener(this@LiveGroupActivity))
            giftBoxPopup?.let {
                lifecycle.addObserver(it)
            }
            giftBoxPopup?.show(bubbleInfo, 2)
        }
    }

    private fun showHonorOrLikeRankWeb(source: String? = null, isHonor: Boolean) {
        // Fetches this member's rank in the team; on success, honor picks honor_rank and the lift
        // page, otherwise like_rank and the instructions page. Missing values default to 0.
        // Example: honor rank 3 with 120 roses opens the page with "?rank=3&rose_count=120".
        ApiManager.getInstance().getBrandRank(
            currentMember?.id,
            "small_team",
            liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id
        ).enqueue(object :
            ApiResultCallback<GravitationRankBean, Any>(this@LiveGroupActivity) {
            override fun onIResult(bean: GravitationRankBean?, result: ApiResult?, code: Int): Boolean {
                if (code == ResultCode.SUCCESS_CODE.code) {
                    var webUrl = ""
                    var rank = 0
                    var roseCount = 0
                    if (isHonor) {
                        rank = bean?.honor_rank?.rank ?: 0
                        roseCount = bean?.honor_rank?.rose_count ?: 0
                        webUrl = H5UrlConfig.gravitationalLiftTeamUrl
                    } else {
                        rank = bean?.like_rank?.rank ?: 0
                        roseCount = bean?.like_rank?.rose_count ?: 0
                        webUrl = H5UrlConfig.teamInstructionsHalf2Url
                    }
                    Intent(this@LiveGroupActivity.context, CashierWebViewActivity::class.java).apply {
                        putExtra("url", "$webUrl?rank=${rank}&rose_count=${roseCount}")
                    }.let {
                        this@LiveGroupActivity.context?.startActivity(it)
                    }
                }
                return false
            }
        })
    }

    private fun showHotRecommendDialog() {
        // Built once with the team id of that moment and reused afterwards.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (hotRecommendDialog == null) {
            hotRecommendDialog =
                LiveGroupHotRecommendDialog(
                    this,
                    liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id
                )
        }
        hotRecommendDialog?.show()
    }

    fun showKsongApplyDialog(userInfo: SyriVelUserInfo?) {
        // A null context returns before anything shows. The dialog is built once; confirming sends
        // the apply with the team id as a string, cancelling dismisses it and tracks the cancel.
        // The exposure event is tracked on every call.
        context?.let {
            if (ksongApplyDialog == null) {
                ksongApplyDialog = CustomTextHintDialog(it)
            }
        } ?: return
        ksongApplyDialog?.setNegativeText("我再想想")?.setPositiveText("确定")?.setContentText("即将代表${userInfo?.small_team_nickname}小队参加比赛，确定后本届比赛不可更改，是否确定？")
            ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    ksongApplyDialog?.dismiss()
                    EventTracker.track(
                        MutualClickTemplate(
                            objectType = "member",
                            clickType = "点击",
                            elementContent = "小队pk_取消报名",
                        ).apply {
                            put("mutual_click_is_success", true)
                        }
                    )
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    liveGroupManager?.requestKsongApply(userInfo?.small_team_id?.toString())
                }
            })?.show()
        EventTracker.track(PopupExposeEvent().setPopupType("小队pk_报名").setPositionName("center"))
    }

    fun showMemberDetailDialog(uid: String?, position: Int) {
        // Blank ids only toast. The page tag is cached before the request, and responses are
        // dropped when the activity is no longer valid. Success opens the card, an HTTP error
        // shows the server result, and a failure shows a network error.
        if (StringUtils.isEmptyString(uid)) {
            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_uid)
            return
        }
        BriroViaCache.instance.cacheBriroVia("/members/info", BriroViaModel().page("small_team"))
        ApiManager.getInstance().getMemberInfo(
            uid,
            "small_team",
            liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id,
            "gravity",
            1
        ).enqueue(object : Callback<V2Member> {
            override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                if (!ActivityUtils.isValid(context)) {
                    return
                }

                if (response.isSuccessful) {
                    showMemberDetailDialogWrapper(uid, position, response.body()!!)

                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }

            override fun onFailure(call: Call<V2Member>, t: Throwable) {
                if (!ActivityUtils.isValid(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    private fun showMemberDetailDialogWrapper(uid: String?, position: Int, member: V2Member) {
        // A new card is built only when none is showing, so taps while a card is open are ignored.
        // position is passed to the card and on to the gift panel. Opening a card also makes that
        // member the rose target.
        if (liveMemberDetailDialog?.isDialogShowing() != true) {
            liveMemberDetailDialog = LiveMemberDetailDialog()
            liveMemberDetailDialog?.setMember(uid, "", member)
            liveMemberDetailDialog?.mGiftPanelH5Bean =
                GiftPanelH5Bean(
                    mSceneViewType = SendGiftsView.PageScene.SMALL_TEAM,
                    mBoxCategory = GiftPageType.SMALL_TEAM,
                    mSceneId = getSyriVelId() ?: "",
                    scene = liveGroupManager?.getSyriVelState()?.syriVel
                )

            liveMemberDetailDialog?.setSyriVelInfo(liveGroupManager?.getSyriVelState()?.syriVel, position)
            liveMemberDetailDialog?.onClickSyriVelListener = object :
                LiveMemberDetailDialog.MemberActionListener {
                override fun onClickGift(
                    member: V2Member?,
                    from: String?,
                    mode: SendGiftsView.GiftMode?
                ) {
                    if (StringUtils.isEmptyString(member?.id)) {
                        liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_uid)
                        return
                    }
                    showSendGiftView(member, position, mode)
                }

                override fun onClickMember(member: V2Member?) {
                    //显示键盘、@功能
                    findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).postDelayed({
                        val isShowKeyboard =
                            findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).visibility == View.VISIBLE
                        if (isShowKeyboard && chatListInitHeight != 0) {
                            //do nothing , already adjust
                        } else {
                            chatListInitHeight =
                                findViewById<RelativeLayout>(R.id.rl_group_chat_layout).height
                        }
                        if (topJoinViewInitHeight == 0) {
                            topJoinViewInitHeight =
                                findViewById<LiveGroupMicView>(R.id.liveGroupMicView).height
                        }
                        liveGroupManager?.setConversationId(member?.id)
                        val value = if (!StringUtils.isEmptyString(member?.nickname)) {
                            " @${member!!.nickname} "
                        } else {
                            ""
                        }
                        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).setEditTextWithShow(
                            value
                        )
                    }, 100)

                }

                override fun onClickAddFriend(member: V2Member?, isAddFriend: Boolean) {
                    SensorsTracker.doNothing("小队直播间","小队直播间")
                }

                override fun onClickFollow(member: V2Member?, isFollow: Boolean) {
                    SensorsTracker.doNothing("小队直播间","小队直播间")
                }

                override fun onClickSyriVelExit(syriVel: SyriVel?) {
                }

                override fun onSyriVelClick(syriVel: SyriVel?) {
                }
            }

            liveMemberDetailDialog?.show(supportFragmentManager, "liveMemberDetailDialog")
            currentSendRoseUid = uid
        }
    }

    private fun showMoreButtonsDialog() {
        // Built once and reused. Each show refreshes the team data and the "noticed" state, which
        // is on while the manager reports remaining minutes above 0. Sending a notice also becomes
        // the team slogan when it had none.
        if (!ActivityUtils.isValid(this)) {
            return
        }
        if (buttonsDialog == null) {
            buttonsDialog = LiveGroupButtonsDialog(this, object : LiveGroupButtonsDialog.ButtonsListener {
                override fun onNoticePartnerClick() {
                    liveGroupManager?.sendNoticeToFriends(getSyriVelId())
                }

                override fun onSendNotice(noticeText: String?) {
                    liveGroupManager?.sendTextMessage(noticeText)
                    val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
                    if (StringUtils.isEmptyString(syriVel?.slogan) && !StringUtils.isEmptyString(noticeText)) {
                        syriVel?.slogan = noticeText
                    }
                }

                override fun onHotClick() {
                    this@LiveGroupActivity.showHotRecommendDialog()
                }
            })
        }

        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        buttonsDialog?.setData(
            syriVel
        )

        buttonsDialog?.show()
        val remainTime = liveGroupManager?.getNoticeRemainMinutes() ?: 0
        buttonsDialog?.setIfNoticedMembers(remainTime > 0)
    }

    private fun showPKResultDialog(result: Int) {
        // Reuses one dialog, sets the result code and team, and dismisses it 3 seconds later
        // through the throttled post.
        if (!ActivityUtils.isValid(context)) {
            return
        }

        if (pkResultDialog == null) {
            pkResultDialog = SyriVelPKResultDialog(context!!)
        }
        pkResultDialog?.setResult(result, liveGroupManager?.getSyriVelState()?.syriVel)

        pkResultDialog?.show()
        handler?.postDelayedThrottled({
            pkResultDialog?.dismiss()
        }, 3 * 1000)
    }

    private fun showPermissionDialog() {
        // The timestamp is saved when the prompt shows, whatever the member picks, so further back
        // presses that day close the room without a float.
        val hintDialog = CustomTextHintDialog(this)

        hintDialog.setTitleText(getString(cn.iyidui.R.string.live_group_permission_dialog_title))
            .setContentText(getString(cn.iyidui.R.string.live_group_permission_dialog_content))
            .setNegativeText(getString(cn.iyidui.R.string.live_group_permission_dialog_negative))
            .setPositiveText(getString(cn.iyidui.R.string.live_group_permission_dialog_positive))
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    gotoOpenPermission()
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            }).show()
        PrefUtils.saveLong("apply_float_permission_timestamp", System.currentTimeMillis())
    }

    private fun showPkStartSvga(
        avatarUrl1: String,
        avatarUrl2: String,
        avatarUrl3: String,
        avatarUrl4: String,
        round: Int
    ) {
        // Rounds 1 to 4 map to fixed round labels; any other value shows an empty label.
        val roundStr = when (round) {
            1 -> "第一局"
            2 -> "第二局"
            3 -> "第三局"
            4 -> "第四局"
            else -> ""
        }

        // dynamicImageKeys, dynamicValues and setupTypes are matched by index, so all three must keep the same
        // length and order: two image slots for the first avatars, then three text slots.
        findViewById<CustomSVGAImageView>(R.id.svga_pk).showEffectTo(
            assetsName = "live_group_pk_start.svga",
            dynamicImageKeys = arrayOf("touxiang1", "touxiang2", "img_72", "img_71", "img_70"),
            dynamicValues = arrayOf(avatarUrl1, avatarUrl2, avatarUrl3, avatarUrl4, "$roundStr,#B15D33"),
            circleCrop = true,
            setupTypes = intArrayOf(CustomSVGAImageView.getImageType(), CustomSVGAImageView.getImageType(), CustomSVGAImageView.getTextType(), CustomSVGAImageView.getTextType(), CustomSVGAImageView.getTextType()),
            callback = SvgaLoadCallback()
        )
        // At its call site the third and fourth values are the team nicknames, which matches their
        // text slot types.
        EventTracker.track(ElementExposeEvent("小队pk碰撞"))
    }

    private fun showPopTxt(pkTipBanner: String?, isNewMember: Boolean = false) {
        // Blank text does nothing. The bubble appears after 60,000 ms for a new-member text (30 ×
        // 2000) or 2000 ms otherwise, and hides again after 10 s or 5 s; tapping it also hides it.
        if (StringUtils.isEmptyString(pkTipBanner)) {
            return
        }
        handler?.postDelayed({
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.text = pkTipBanner
            // It is made INVISIBLE first so it has a measured width; x then puts its right edge
            // about 36 dp to the right of the GIF's left edge. Example: GIF at 300 px, 36 dp = 108
            // px, text 200 px wide: x = 208.
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.visibility = View.INVISIBLE
            val inputView: CustomLiveInputView? = findViewById(R.id.customLiveInputView)
            val gif: ImageView? = inputView?.findViewById(R.id.ivFirstGif)
            val x1 = if (inputView != null && gif != null) {
                val x11 = gif.x
                x11
            } else {
                0f
            }
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.x =
                x1 + DisplayUtils.dp2px(36.0f) - (findViewById<TextView>(R.id.tvEffectGiftGuideFirst)
                    ?.let { ViewUtils.measureTextWidth(it) }
                    ?: 0)
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.visibility = View.VISIBLE
            // Stores today's date and increases the display count; initInputView reads both to
            // limit hints to one per day and lottery box hints to five.
            CacheStore.cache
                .putString("first_change_air ", DateUtil.today())
            var temp = CacheStore.cache.getLong("first_change_air_data", 0)
            CacheStore.cache
                .putLong("first_change_air_data", ++temp)
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.setOnClickListener {
                findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.visibility = View.GONE
            }
            handler?.postDelayed({
                findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.visibility = View.GONE
            }, (if (isNewMember) 10 else 5) * 1000L)
        }, (if (isNewMember) 30 else 1) * 2000L)
    }

    /**
     * 显示小队红包活动弹窗
     */
    private fun showRedPacketActionDialog(): Boolean {
        // Shows only for the team leader of a live activity, and only when more than 3 × 24 × 60 ×
        // 60 × 1000 = 259,200,000 ms have passed since the last show. Returns true when it showed,
        // so the caller can chain the task animation to its dismissal.
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        val role = syriVel?.role
        logWarning(TAG, "showRedPacketActionDialog :: role = $role")

        // 页面有效且当前用户为队长时才继续
        if (!ActivityUtils.isActivityAlive(this) || syriVel?.checkRole(SyriVel.LEADER) != true) {
            return false
        }

        // 限制每3天提示一次
        val key = "show_group_packet_dialog_time"
        val showRedPacketDialogTime = PrefUtils.getLongWithDefault(this, key, 0L)
        val currentTimeMillis = System.currentTimeMillis()
        logWarning(TAG, "showRedPacketActionDialog :: showRedPacketDialogTime = $showRedPacketDialogTime, currentTimeMillis = $currentTimeMillis")
        if ((currentTimeMillis - showRedPacketDialogTime) > (3 * 24 * 60 * 60 * 1000)) {
            if (redPacketActionDialog == null) {
                redPacketActionDialog = GroupRedPacketActionDialog(this)
            }
            redPacketActionDialog?.show()
            redPacketActionDialog?.setContent(syriVel?.chakra_bubble)
            PrefUtils.saveLong(key, currentTimeMillis)
            return true
        }

        return false
    }

    private fun showRelationApply(bean: BosomFriendBean) {
        // Shows the apply bar with the relation's category name and starts a countdown of the
        // bean's length; an invitation flag goes to the countdown action.
        findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = View.VISIBLE
        val categoryView = findViewById<TextView>(R.id.tv_category)
        categoryView?.text = "${bean.category_name}邀请"
        startCountdown(bean.countdown_length, bean.isInvitation())
    }

    /**
     * 绑定挚友邀请弹窗
     */
    private fun showRelationInviteDialog(bean: BosomFriendBean) {
        // The dialog is kept in relationInviteDialog so showRelationFeedBack can dismiss it; its
        // callback shows the apply bar for the same bean.
        val dialog = RelationInviteDialog(this, true, bean.isInvitation(), bean.target?.toMember(), bean) {
            showRelationApply(bean)
        }
        relationInviteDialog = dialog
        dialog.show()
        SensorsTracker.trackLiveSpecificElementExpose("绑挚友", null, getSyriVelId(), "小队")
    }

    private fun showSendGiftView(member: V2Member?, tab_index: Int, giftMode: SendGiftsView.GiftMode? = null) {
        // The passed member gets activity and brand copied from the seated map, then the unseated
        // map, so the unseated values win when both hold the id. The target is the member, else
        // the last gift member, else the first seat; none toasts. The target's seat decides onMic.
        // An explicit member becomes the default for later openings.
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        syriVel?.micMembersMap?.get(member?.id)?.let {
            member?.activity = it.member?.activity
            member?.brand = it.member?.brand
        }
        syriVel?.unmicMembersMap?.get(member?.id)?.let {
            member?.activity = it.member?.activity
            member?.brand = it.member?.brand
        }
        val target = member ?: currentSendGiftMember ?: if (syriVel?.lives.isNullOrEmpty()) {
            null
        } else {
            syriVel?.lives?.get(0)?.member
        }

        if (target == null) {
            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_gift_target)
            return
        }

        // The edit bar and KTV chooser close before the panel opens, so they are not left over it.
        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).hideView()
        findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).hideView()

        val pageType = GiftPageType.SMALL_TEAM
        val onMic = syriVel?.micMembersMap?.get(target.id) != null
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).sendGift(onMic, target, syriVel, pageType, true, SendGiftsListener(member, this, tab_index, syriVel), giftMode)
        liveGroupManager?.setGroupStarted(true)
        member?.let {
            currentSendGiftMember = it
        }
        SensorsTracker.run {
            trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_click_refer_page(currentReferPage)
                            .mutual_object_type("member")
                            .mutual_object_ID(target.id)
                            .mutual_object_status(target.onlineState)
                            .element_content("礼物盒子")
                            .title("小队直播间")
            )
        }
    }

    /**
     * 歌手进房
     */
    private fun showSingerEnterView(mode: Int, name: String?, avatar: String?, tag: String?) {
        // mode is the singer's ksong rank from the entry message, with 0 when missing.
        val view = findViewById<SingerEnterView>(R.id.singerEnterView)
        view?.show(mode, name, avatar, null, tag)
    }

    private fun showSkipPartyRoomCheckDialog(roomId: String?) {
        // Confirming leaves the mic and jumps to the video room; cancelling does nothing.
        CustomTextHintDialog(this)
                .setTitleText("确定下麦并跳转直播房吗？")
                .setPositiveText("确认")
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        skipVideoPartRoom(roomId)
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    }
                }).show()
    }

    /**
     * 显示任务 SVGA 特效，只显示一次
     */
    private fun showTrumpTaskSvgaEffect() {
        // The previous run is stopped before the animation plays 5 loops.
        logWarning(TAG, "showTrumpTaskSvgaEffect :: showedTrumpTaskSvga = $showedTrumpTaskSvga")

        if (showedTrumpTaskSvga) {
            return
        }

        stopTrumpTaskSvgaEffect()
        findViewById<CustomSVGAImageView>(R.id.iv_group_trump_task_svga)?.setmLoops(5)
        findViewById<CustomSVGAImageView>(R.id.iv_group_trump_task_svga)?.showEffect("small_team_trump_task.svga")

        showedTrumpTaskSvga = true
    }

    /**
     * 下麦并跳转视频直播房间
     */
    private fun skipVideoPartRoom(roomId: String?) {
        // Fetches the target video room; on success with a body it leaves every other room type,
        // starts the video room and then leaves this room and its channel. An empty body does
        // nothing; errors and exceptions only show messages.
        val callback = object : LiveRoomHelper.VideoRoomCallback {
            override fun onSuccess2(response2: Response<VideoRoom>?) {
                response2?.body()?.let { videoRoom ->
                    LiveRoomHelper.exitVideoRoomIfNeeded(this@LiveGroupActivity)
                    LiveRoomHelper.exitSyriVelRoom(this@LiveGroupActivity)
                    LiveRoomHelper.stopMelveRen(this@LiveGroupActivity)
                    LiveRoomHelper.finishLiveRoom(this@LiveGroupActivity)
                    LiveRoomHelper.finishSevenRoom(this@LiveGroupActivity)
                    LiveRoomHelper.finishStrictVideo(this@LiveGroupActivity)
                    LiveRoomHelper.startVideoRoomActivity(this@LiveGroupActivity, videoRoom, VideoRoomExt.build().setFromType(context!!.resources.getString(cn.iyidui.R.string.system_invite)))
                    exitChatRoom(true, true)
                }
            }

            override fun onError2(response2: Response<VideoRoom>?) {
                ApiManager.handleResponseWithTarget(
                        context,
                        roomId,
                        response2,
                        true
                )
            }

            override fun onException2(throwable: Throwable) {
                ApiManager.showNetworkError(
                        context,
                        "请求失败",
                        throwable
                )
            }
        }
        LiveRoomHelper.fetchVideoRoomInfo(this, roomId, 1, "", "推荐", "", 0, callback)
    }

    /**
     * Maps the team mode to the label sensorsClick sends with each click; an unknown mode gives an
     * empty label.
     */
    private fun small_team_situation_type() = when {
        liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.KTV_MODE) == true -> "KTV"
        liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.MUSIC_MODE) == true -> "听歌"
        liveGroupManager?.syriVelState?.syriVel?.checkMode(SyriVel.DEFAULT_MODE) == true -> "聊天"
        else -> ""
    }

    /**
     * 绑挚友，开始倒计时
     */
    private fun startCountdown(countdownLength: Long, invitation: Boolean) {
        // Emits 0 up to countdownLength - 1, one per second, starting at once; for 10 it emits
        // 0..9 and completes after about 9 seconds. A length of 0 completes at once and hides the
        // layout. Starting a new countdown disposes of the previous one first.
        mCountdownDisposable?.dispose()
        // Each tick goes to BosomCountdownAction on the main thread, which gets the invitation
        // flag and the full length to update the bar.
        mCountdownDisposable = Observable.intervalRange(0, countdownLength, 0, 1, TimeUnit.SECONDS)
                .share()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .run {
                    // 倒计时更新
                    val updateCountdown = BosomCountdownAction(invitation, this@LiveGroupActivity, countdownLength)

                    doOnNext { updateCountdown(it) }
                            .doOnComplete {
                                // 倒计时完成，关闭布局
                                findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = View.GONE
                            }.subscribe()
                }
    }

    /**
     * 打开小队音乐标签页
     */
    internal fun startGroupMusicTagFragment(skipMicCheck: Boolean) {
        // Unless skipMicCheck is set, a member without a seat is asked to apply instead. The
        // fragment gets the team id, room type and team, shares the music loader, and is added
        // without a container.
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        // 检查上麦状态
        if (!skipMicCheck) {
            val stLiveMember = syriVel?.getSTLiveMemberWithId(currentMember?.id)
            if (stLiveMember == null) {
                showApplyMicDialog()
                return
            }
        }

        // 打开音乐标签页
        val liveGroupMusicTagFragment = LiveGroupMusicTagFragment()
        val bundle = Bundle()
        bundle.putString("room_id", syriVel?.small_team_id)
        bundle.putSerializable("room_type", RoomMode.SMALL_TEAM)
        bundle.putSerializable("small_team", liveGroupManager?.syriVelState?.syriVel)
        liveGroupMusicTagFragment.arguments = bundle
        liveGroupMusicTagFragment.setMusicMamager(musicManager)
        liveGroupMusicTagFragment.listener = object : LiveGroupMusicTagFragment.MusicTagListener {
            override fun onVolumeClick() {
            }

            // A cut copies music and mode into the shared model, switches the manager's mode and
            // loads the new list and index into the music view before redrawing.
            override fun onMusicCut(syriVel: SyriVel, songList: List<Song>, index: Int, musicTag: SyriVelMusicTag?, send: Boolean) {
                liveGroupManager?.syriVelState?.syriVel?.music = syriVel.music
                liveGroupManager?.syriVelState?.syriVel?.mode = syriVel.mode
                liveGroupManager?.changeMode(syriVel.mode)
                findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).setMusicList(songList, index, musicTag, send)
                notifyMusicViewChanged(false)
            }
        }
        supportFragmentManager.beginTransaction().add(liveGroupMusicTagFragment, "music_tags_fragment").commit()
    }

    /**
     * Stops the task animation; used before a replay and in onDestroy.
     */
    private fun stopTrumpTaskSvgaEffect() {
        logWarning(TAG, "stopTrumpTaskSvgaEffect ::")
        findViewById<CustomSVGAImageView>(R.id.iv_group_trump_task_svga)?.stopEffect()
    }

    /**
     * Shown: stores which views were visible, hides them and the input bar, and shrinks the chat
     * area to init height − keyboard + top join height + KTV window height. Example: 900 − 700 +
     * 100 + 0 = 300. Hidden: restores the views and sets init height plus the KTV and music title
     * height changes.
     */
    fun adaptInputViewVisible(show: Boolean, keyboardShow: Boolean) {
        logWarning(TAG, "adaptInputViewVisible :: onInputViewVisible :: show = $show, keyboardShow = $keyboardShow, chatListInitHeight = $chatListInitHeight")
        if (!ActivityUtils.isActivityValid(this)) {
            return
        }

        // The stored stage height is written back so the keyboard's relayout does not resize the
        // stage.
        if (topJoinViewInitHeight > 0) {
            findViewById<LiveGroupMicView>(R.id.liveGroupMicView).layoutParams.height = topJoinViewInitHeight
        }

        val binder = findViewById<RelativeLayout>(R.id.rl_group_chat_layout)
        // 这个表示和聊天相关的视图的聊天列表
        val layoutParams = binder.layoutParams as LinearLayout.LayoutParams
        if (show) {
            ktvViewShowBeforeInputVisible = findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).visibility == View.VISIBLE
            musicTitleShowBeforeInputVisible = findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility == View.VISIBLE

            if (!musicFloatShowBeforeInputVisible) {
                musicFloatShowBeforeInputVisible = findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).visibility == View.VISIBLE
            }
            if (!actionButtonShowBeforeInputVisible) {
                actionButtonShowBeforeInputVisible = findViewById<ImageView>(R.id.iv_h5_dialog).visibility == View.VISIBLE
            }
            if (!viewPagerShowBeforeInputVisible) {
                viewPagerShowBeforeInputVisible = findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).visibility == View.VISIBLE
            }

            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).hideView()
            // A visible KTV window is folded away while typing; its height plus 7 dp is returned
            // to the chat area.
            var ktvWindowChangedHeight = 0
            if (ktvViewShowBeforeInputVisible) {
                ktvWindowChangedHeight = findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).getKTVWindowHeight() + DisplayUtils.dp2px(7f)
                findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setKTVWindowVisibility(View.GONE)
            }

            findViewById<Group>(R.id.group).visibility = View.GONE
            findViewById<Group>(R.id.musicButtonGroup).visibility = View.GONE
            findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_h5_dialog).visibility = View.GONE
            findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_open_challenge_team)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_party_room_state)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.applyButton).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.image_blessed_bag).visibility = View.INVISIBLE
            findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga).visibility = View.INVISIBLE
            findViewById<CustomLiveInputView>(R.id.customLiveInputView).visibility = View.GONE
            setGiftButtonSVGA(true)

            layoutParams.bottomMargin = resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_chat_list_margin)

            // Without a measured init height the chat height is left as is; a missing stored
            // keyboard height uses the default dimen.
            if (chatListInitHeight > 0) {
                val topJoinViewHeight = resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_top_join_height)
                // 取不到键盘高度时使用默认值
                val keyboardDefHeight = resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_keyboard_default_height)
                val keyboardHeight = PrefUtils.getIntWithDefault(context, "key_board_height", keyboardDefHeight)
                logWarning(TAG, "adaptInputViewVisible :: onInputViewVisible :: topJoinViewHeight = $topJoinViewHeight, keyboardDefHeight = $keyboardDefHeight, keyboardHeight = $keyboardHeight")
                chatListChangedHeight = chatListInitHeight - keyboardHeight + topJoinViewHeight + ktvWindowChangedHeight
                layoutParams.height = chatListChangedHeight
            }
        } else {
            // The music buttons come back only outside KTV mode with ktv_switch 1, matching
            // notifyViewChangedWhenInKTV.
            findViewById<Group>(R.id.group).visibility = View.VISIBLE
            val syriVel = liveGroupManager?.syriVelState?.syriVel
            if (syriVel?.checkMode(SyriVel.KTV_MODE) == false && configurationAdded?.ktv_switch == 1) {
                findViewById<Group>(R.id.musicButtonGroup).visibility = View.VISIBLE
            }
            if (musicFloatShowBeforeInputVisible) {
                findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).visibility = View.VISIBLE
                musicFloatShowBeforeInputVisible = false
            }
            if (actionButtonShowBeforeInputVisible) {
                findViewById<ImageView>(R.id.iv_h5_dialog).visibility = View.VISIBLE
                actionButtonShowBeforeInputVisible = false
            }
            if (viewPagerShowBeforeInputVisible) {
                findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).visibility = View.VISIBLE
                viewPagerShowBeforeInputVisible = false
            }
            if (liveGroupManager?.challengeDetail?.isShowChallengeCenter() == true || liveGroupManager?.challengeDetail?.isChallengeBegan == true) {
                findViewById<ImageView>(R.id.iv_open_challenge_team)?.visibility = View.VISIBLE
            }
            if (liveGroupManager?.challengeDetail?.status == 1) {
                findViewById<RelativeLayout>(R.id.rl_party_room_state)?.visibility = View.VISIBLE
            }
            // The apply button returns only for a member who still has no seat.
            val member = syriVel?.getSTLiveMemberWithId(currentMember?.id)
            if (member == null) {
                findViewById<LinearLayout>(R.id.applyButton).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.applyButton).isClickable = true
            }

            findViewById<CustomLiveInputView>(R.id.customLiveInputView).visibility = View.VISIBLE
            findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_blessed_bag).visibility = View.VISIBLE
            setGiftButtonSVGA(false)

            // 重新设置 KTV 的数据
            findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setView(syriVel, liveGroupManager?.rtcService)
            // 重新设置音乐的数据
            notifyMusicViewChanged(false)

            layoutParams.bottomMargin = resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_chat_list_margin2)

            val ktvWindowVisible = findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).visibility == View.VISIBLE
            // The chat area absorbs visibility changes made while typing: a KTV view that was
            // shown before and is gone now gives back its height, and a newly shown one takes it.
            // Example: KTV 200 px shown before, gone now: +200.
            val ktvWindowChangedHeight = if (ktvViewShowBeforeInputVisible && !ktvWindowVisible) {
                findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).getKTVViewHeight()
            } else if (!ktvViewShowBeforeInputVisible && ktvWindowVisible) {
                -findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).getKTVViewHeight()
            } else {
                0
            }
            val musicTitleVisible = findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).visibility == View.VISIBLE
            // The music title gets the same treatment; both changes are added to the init height.
            val musicTitleChangedHeight = if (musicTitleShowBeforeInputVisible && !musicTitleVisible) {
                findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).viewHeight
            } else if (!musicTitleShowBeforeInputVisible && musicTitleVisible) {
                -findViewById<LiveGroupMusicTitleView>(R.id.cl_group_music_title).viewHeight
            } else {
                0
            }

            logWarning(TAG, "adaptInputViewVisible :: ktvWindowChangedHeight = $ktvWindowChangedHeight, musicTitleChangedHeight = $musicTitleChangedHeight")

            layoutParams.height = chatListInitHeight + ktvWindowChangedHeight + musicTitleChangedHeight
        }

        // Opening the input hides the effect guide; closing shows it again while still pending.
        // The new params are applied and the list scrolls to the first position.
        showEffectGiftGuide(show)
        binder.layoutParams = layoutParams
        findViewById<LiveChatListView>(R.id.liveChatListView).scrollToPosition(0, 0)
        InviteDialogGuard.setSoftKeyboardShowing(show)
    }

    /**
     * Public entry that runs applyMicClick on the UI thread, so it can be called from any thread.
     */
    fun applyMic() {
        runOnUiThread { applyMicClick(this) }
    }

    /**
     * Returns the guide text view shown above the gift button.
     */
    override fun effectGuide(): TextView {
        return findViewById<TextView>(R.id.tvEffectGiftGuide)
    }

    /**
     * After a rose purchase the first-buy SVGA entry is refreshed, its timers are switched, and
     * the top banner is hidden; it does nothing for an invalid activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buyRoseSuccess(event: EventBuyRoseSuccess) {
        if (!ActivityUtils.isActivityValid(this@LiveGroupActivity)) {
            return
        }
        setGiftButtonSVGA(false)
        // 关掉首冲无操作弹窗倒计时
        liveGroupManager?.firstBuyRoseManager?.stopNoBuyTimer()
        // 告知隐掉提示Hint
        liveGroupManager?.firstBuyRoseManager?.startHasBuyTimer()
        // 隐掉 TopBanner
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)?.hideTopBanner()
    }

    /**
     * A big-card private team starts the minimize path without the message tab switch; any other
     * value does nothing.
     */
    override fun enterPrivateChatRoom(syriVel: PrivateSyriVel?) {
        when (syriVel?.isBigCard) {
            true -> {
                checkCanBeMinimized(false)
            }
            else -> {}
        }
    }

    /**
     * Shows the singer entry view from the entry message; a missing rank gives mode 0.
     */
    override fun enterChatRoom(customMsg: CustomMsg?) {
        // 显示歌手进场视图
        showSingerEnterView(
            customMsg?.member?.activity?.ksong?.rank ?: 0,
            customMsg?.member?.nickname,
            customMsg?.member?.avatar_url,
            customMsg?.member?.brand?.decorate
        )
    }

    /**
     * Acts only when this activity is on top. GiftResFlag is a one-shot flag: it is cleared before
     * the keep-giving dialog opens, so the dialog opens once per set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun eventGif(event: EventGravityGif) {
        val activity = InviteDialogGuard.getTopActivity()
        if (activity is LiveGroupActivity) {
            val instance: GiftResFlag = GiftResFlag
            if (instance.enabled) {
                instance.enabled = false
                findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)?.sendGiftsView?.setDialogKeepGiving(
                    this@LiveGroupActivity
                )
            }
        }
    }

    /**
     * 退出房间
     *
     * @param finish 是否结束当前 activity
     * @param exitMic 是否退出 rtc 频道
     */
    override fun exitChatRoom(finish: Boolean, exitMic: Boolean) {
        // Leaving order: log the online count, save the music mixing position, leave the seat when
        // exitMic, stop effects, then (with exitMic) leave the RTC channel, set the IM channel,
        // report the seats without the current member and unregister the RTC handler. Finally
        // reset the welcome state, report "leave" and finish if asked and not already finishing.
        logWarning(TAG, "exitChatRoom :: finish = $finish, exitMic = $exitMic")
        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        LiveRoomHelper.logRoomOnlineCount(
            2,
            syriVel?.chat_room_id,
            syriVel?.small_team_id,
            1
        )
        liveGroupManager?.saveOfflineMixingPosition()
        if (exitMic) {
            // 下麦
            liveGroupManager?.getSyriVelState()?.syriVel?.getSTLiveMemberWithId(currentMember?.id)?.let {
                liveGroupManager?.exitSyriVelMic()
            }
        }
        // 停止一些动画或关闭一些 view
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).stopGiftEffect()
        findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView).stopAnimation()

        findViewById<EnterWelcomeView>(R.id.enterWelcomeView).hideView()
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).clean()
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).resetStreamId()
        findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).clean()

        // 退出 rtc channel
        if (exitMic) {
            liveGroupManager?.registerObservers()
            liveGroupManager?.getRtcService()?.leaveChannel()
            // 设置 IM 渠道
            val room = liveGroupManager?.getSyriVelState()?.syriVel
            if (!StringUtils.isEmptyString(room?.chat_room_id)) {
                LiveRoomHelper.setImChannel(room?.chat_room_id)
            }
            // 上报麦序状态
            room?.let {
                // The reported size is the stage member count minus one, for the departing member,
                // and both id lists drop the current member.
                val size = findViewById<LiveGroupMicView>(R.id.liveGroupMicView).getMembersCount() - 1
                val micMemberIds = ArrayList<String?>(it.micMembersMap.keys)
                val currentMemberId = currentMember?.id
                if (micMemberIds.contains(currentMemberId)) {
                    micMemberIds.remove(currentMemberId)
                }
                val unMicMemberIds = ArrayList<String?>(it.unmicMembersMap.keys)
                if (unMicMemberIds.contains(currentMemberId)) {
                    unMicMemberIds.remove(currentMemberId)
                }
                liveGroupManager?.reportSyriVelMembers(size, micMemberIds, unMicMemberIds)
            }
            // 注销 rtc 的一些回调
            liveGroupManager?.unregisterRtcHandler()
        }
        meEnterHolder = null
        setMeEnterWelcomeNotice = false
        // 清空自己的欢迎信息 UI
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).cleanMeEnterWelcomeMember()
        findViewById<LiveChatListView>(R.id.liveChatListView).cleanMeEnterWelcomeMessage()
        // 上报离开状态
        liveGroupManager?.run {
            reportTeamStatus(
                syriVelState?.syriVel?.session_id,
                "leave",
                syriVelState?.syriVel
            )
        }
        // 结束 activity
        if (finish && !isFinishing) {
            finish()
        }
    }

    public override fun finish() {
        // Marks the room as left so onDestroy skips a second exit, cleans the main views, and
        // closes the text input and message dialog activities if present.
        super.finish()
        hasExitChatRoom = true
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).clean()
        findViewById<LiveChatListView>(R.id.liveChatListView).clean()
        findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).clean()
        InviteDialogGuard.findActivity(EditTextActivity::class.java)?.finish()
        InviteDialogGuard.findActivity(MessageDialogUI::class.java)?.finish()
        InviteDialogGuard.setSoftKeyboardShowing(false)
    }

    /**
     * Exposes the view group that adaptInputViewVisible hides while typing.
     */
    fun getGroup() = findViewById<Group>(R.id.group)

    /**
     * Current team id from the shared state; null before the room loads.
     */
    fun getSyriVelId() = liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id

    override fun getLiveRoom(): LiveRoom? = liveGroupManager?.getSyriVelState()?.syriVel

    /**
     * The gift icon inside the input bar; null when the bar has none.
     */
    override fun giftIcon(): View? = findViewById<CustomLiveInputView>(R.id.customLiveInputView).giftIcon

    /**
     * An event asking for the gift panel opens it only while the activity is alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpSendGiftView(luckieBoxEvent: EventOpenGiftView) {
        logVerbose(TAG, "jumpToLuckieBox::luckieBoxEvent=$luckieBoxEvent")
        if (ActivityUtils.isActivityAlive(context)) {
            openGiftBucket()
        }
    }

    /**
     * Opens the lucky box dialog with product id 8, the same scene id used by the lottery box
     * URLs; context is this activity, hence the cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToLuckieBox(luckieBoxEvent: EventOpenLuckieBox) {
        logVerbose(TAG, "jumpToLuckieBox::luckieBoxEvent=$luckieBoxEvent")
        if (ActivityUtils.isActivityAlive(context)) {
            context?.let {
                val productId = 8
                val dialog = LuckyBoxDialog(it, productId)
                val fragmentManager: FragmentManager =
                    (context as AppCompatActivity).supportFragmentManager
                dialog.show(fragmentManager, "LuckyBoxDialog")
            }
        }
    }

    /**
     * Returns the stage view for callers that need it directly.
     */
    override fun micView(): LiveGroupMicView = findViewById(R.id.liveGroupMicView)

    /**
     * 申请上麦的列表改变的时候，通知UI更新
     */
    override fun notifyApplyCountsChanged(count: Int) {
        // Only the leader or sub-leader see the apply count on the stage.
        liveGroupManager?.getSyriVelState()?.syriVel?.run {
            if (checkRole(SyriVel.LEADER) || checkRole(SyriVel.SUB_LEADER)) {
                findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifyApplyCountsChanged(count)
            }
        }
    }

    override fun notifyApplyMicChanged(applyMic: Boolean) {
        // applyMic true means an apply is pending: the button offers cancelling and the icon is
        // hidden; false offers applying. The chosen status is written into the shared state, where
        // applySTMic and the dialogs read it. The button is visible and clickable only for a
        // member without a seat.
        logWarning(TAG, "notifyApplyMicChanged :: applied = $applyMic")

        val applyStatus: Int
        val text: Int
        val textColor: Int
        val bgColor: Int

        val notHaveMe = liveGroupManager?.getSyriVelState()?.syriVel?.getSTLiveMemberWithId(currentMember?.id) == null

        // 申请按钮是否显示
        if (notHaveMe) {
            findViewById<LinearLayout>(R.id.applyButton).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.applyButton).isClickable = true
        } else {
            findViewById<LinearLayout>(R.id.applyButton).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.applyButton).isClickable = false
        }

        if (applyMic) {
            // 已申请上麦
            applyStatus = SyriVelImpl.CANCEL_APPLY_MIC
            text = cn.iyidui.R.string.live_group_cancel_apply
            textColor = cn.iyidui.R.color.live_group_apply_text
            bgColor = cn.iyidui.R.drawable.daltavia_selector_radius_white2
            findViewById<ImageView>(R.id.applyIcon).visibility = View.GONE
        } else {
            // 申请上麦
            applyStatus = SyriVelImpl.APPLY_MIC
            text = cn.iyidui.R.string.live_group_apply_button
            textColor = cn.iyidui.R.color.mi_text_white_color
            bgColor = cn.iyidui.R.drawable.daltavia_selector_radius_blue
            findViewById<ImageView>(R.id.applyIcon).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.applyText).setText(text)
        findViewById<TextView>(R.id.applyText).setTextColor(ContextCompat.getColor(this, textColor))
        findViewById<LinearLayout>(R.id.applyButton).setBackgroundResource(bgColor)
        liveGroupManager?.getSyriVelState()?.applyStatus = applyStatus
    }

    /**
     * 背景改变时刷新 UI
     *
     * @param url 新背景地址
     */
    override fun notifyBackgroundChanged(url: String?, bitmap: Bitmap?) {
        // A bitmap becomes the layout background and hides the image view; otherwise a URL loads
        // into the image view with a placeholder. With both null nothing changes.
        logWarning(TAG, "notifyBackgroundChanged :: url = $url, bitmap = ${bitmap != null}")
        if (bitmap != null) {
            findViewById<ConstraintLayout>(R.id.baseLayout).background = BitmapDrawable(resources, bitmap)
            findViewById<ImageView>(R.id.iv_group_bg).visibility = View.GONE
        } else if (url != null) {
            ImageLoader.getInstance().loadPlaceholder(
                this,
                findViewById(R.id.iv_group_bg),
                url,
                cn.iyidui.R.drawable.img_live_group_load_bg
            )
            findViewById<ImageView>(R.id.iv_group_bg).visibility = View.VISIBLE
        }
    }

    /**
     * 开启挑战x团UI的改变刷新
     */
    override fun notifyChallengeSteamViewsChanged(detail: ChallengeDetail?) {
        // A started challenge turns the button into the award center entry; otherwise it opens the
        // challenge page and shows only when the center should. A live party shows the party room
        // entry with its avatar, and otherwise that entry is hidden.
        detail?.run {
            val openChallengeTeamBtn = findViewById<ImageView?>(R.id.iv_open_challenge_team)
            if (isChallengeBegan) {
                openChallengeTeamBtn?.run {
                    visibility = View.VISIBLE
                    setImageResource(cn.iyidui.R.drawable.icon_get_gift_challenge_team)
                    setOnClickListener {
                        onChallengeAwardCenterClick(detail)
                    }
                }

            } else {
                openChallengeTeamBtn?.run {
                    visibility = if (isShowChallengeCenter()) View.VISIBLE else View.GONE
                    setImageResource(cn.iyidui.R.drawable.icon_open_challenge_team)
                    setOnClickListener {
                        onChallengeEnterClick(detail)
                    }
                }
            }

            if (isPartyInLive()) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<ImageView>(R.id.iv_party_room_avatar), room_avatar_url
                )
                findViewById<RelativeLayout?>(R.id.rl_party_room_state)?.run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        onChallengePartyRoomClick(detail)
                    }
                }
                findViewById<ImageView?>(R.id.iv_party_room_avatar)?.let {
                    // A new animator is started on every call while a party is live; the previous
                    // one is cancelled first, so animators do not stack on the same view.
                    partyAvatarAnimator?.cancel()
                    val valueAnimator =
                        ObjectAnimator.ofFloat(it, "rotation", 0f, 3600f * 360f)
                    valueAnimator.duration = 50L * 360000 // 每圈 5 秒
                    valueAnimator.repeatCount = ValueAnimator.INFINITE // 动画无限次数播放
                    valueAnimator.interpolator = LinearInterpolator() // 线性播放效果
                    valueAnimator.start()
                    partyAvatarAnimator = valueAnimator
                }
            } else {
                findViewById<RelativeLayout?>(R.id.rl_party_room_state)?.visibility = View.GONE
            }
        }
    }

    /**
     * 聊天列表改变时刷新 UI
     */
    override fun notifyChatListChanged(msg: MessageBean<CustomMsg>?) {
        // A null message is ignored; otherwise the chat list adds it.
        msg?.let {
            findViewById<LiveChatListView>(R.id.liveChatListView).notifyChatListChanged(it)
        }
    }

    /**
     * 荣誉升级通知 UI 刷新
     */
    override fun notifyGroupHonorRankUpgrade(memberId: String?, rank: Int?) {
        // The stage always shows the upgrade; the dialog opens only when the upgraded member is
        // the current member, and confirming opens the honor rank page.
        if (!ActivityUtils.isActivityAlive(this)) return
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifyHonorRankUpgrade(memberId, rank)

        memberId?.let {
            if (it == currentMember?.id) {
                if (groupRankUpgradeDialog == null) {
                    groupRankUpgradeDialog = GroupRankUpgradeDialog(this)
                }
                groupRankUpgradeDialog?.setRank(rank?: 0)
                groupRankUpgradeDialog?.show()
                groupRankUpgradeDialog?.listener = object : GroupRankUpgradeDialog.UpgradeListener {
                    override fun onConfirm(rank: Int) {
                        sensorsClick("荣誉等级标识")
                        showHonorOrLikeRankWeb(currentMember?.id, true)
                    }
                }
            }
        }
    }

    /**
     * 魅力等级升级通知 UI 刷新
     */
    override fun notifyGroupLikeRankUpgrade(memberId: String?, rank: Int?) {
        // Only the stage is updated for a like rank upgrade; no dialog is shown.
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifyLikeRankUpgrade(memberId, rank)
    }

    override fun notifyPKScoreViewChanged() {
        // Runs only with PK enabled and a match: the ready tip is stopped and hidden and the score
        // tip shown. The team whose red id equals this team's id is "mine". runtime_status 0 plays
        // the start animation, 1 and 2 start the countdown in states 0 and 1, 3 shows a round
        // result, and 4 shows the final result and runs this method again 3 s later.
        val config = liveGroupManager?.syriVelState?.syriVel?.karaoke_match
        if (SyriVelPKUtil.isEnabled(this@LiveGroupActivity) && config != null) {
            val myPkTeam: KaraokeMatch.TeamScore?
            val otherPkTeam: KaraokeMatch.TeamScore?
            findViewById<PKReadyTipView>(R.id.pk_ready_view).visibility = View.GONE
            findViewById<PKReadyTipView>(R.id.pk_ready_view).stopTimeCount()
            findViewById<PKScoreTipView>(R.id.pk_score_view).visibility = View.VISIBLE
            val syriVelId = liveGroupManager?.syriVelState?.syriVel?.small_team_id
            val isRedTeamMine = syriVelId == config.red_team?.id?.toString()
            myPkTeam = if (isRedTeamMine) config.red_team else config.blue_team
            otherPkTeam = if (isRedTeamMine) config.blue_team else config.red_team
            when (config.runtime_status) {
                0 -> {
                    showPkStartSvga(liveGroupManager?.syriVelState?.syriVel?.avatar_url?: "", otherPkTeam?.avatar_url ?: "", liveGroupManager?.syriVelState?.syriVel?.nickname?: "", otherPkTeam?.nickname ?: "", config.round ?: 1)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setData(config.count_down_in_second ?: 0, null)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).updateScore(0, 0)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(0)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).startTimeCount()
                    liveGroupManager?.setPkRound(1)
                }
                1 -> {
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(0)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setData(config.count_down_in_second ?: 0, null)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).startTimeCount()
                    liveGroupManager?.setPkRound(config.round)
                }
                2 -> {
                    findViewById<PKScoreTipView>(R.id.pk_score_view).updateScore(0, 0)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setData(config.count_down_in_second ?: 0, null)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(1)
                    findViewById<PKScoreTipView>(R.id.pk_score_view).startTimeCount()
                    liveGroupManager?.setPkRound(-1)
                }
                3 -> {
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(-1)
                    // Result codes: 0 this team won, 1 the opponent won, 2 neither; status 4 uses
                    // 3, 4 and 5 in the same order.
                    if (config.winner_id == myPkTeam?.id)
                        showPKResultDialog(0)
                    else if (config.winner_id == otherPkTeam?.id)
                        showPKResultDialog(1)
                    else
                        showPKResultDialog(2)
                    liveGroupManager?.setPkRound(-1)
                }
                4 -> {
                    findViewById<PKScoreTipView>(R.id.pk_score_view).stopTimeCount()
                    findViewById<PKScoreTipView>(R.id.pk_score_view).setPkState(-1)
                    if (config.winner_id == myPkTeam?.id)
                        showPKResultDialog(3)
                    else if (config.winner_id == otherPkTeam?.id)
                        showPKResultDialog(4)
                    else
                        showPKResultDialog(5)

                    handler?.postDelayedThrottled({
                        notifyPKScoreViewChanged()
                    }, 3000L)
                    liveGroupManager?.setPkRound(-1)
                }
            }
            // Scores from the match overwrite the zeros set above. Each round winner becomes 1
            // (this team), 0 (opponent) or 2 (draw). Example: winners [red, blue, other] with this
            // team red gives [1, 0, 2].
            findViewById<PKScoreTipView>(R.id.pk_score_view).updateScore(myPkTeam?.score ?: 0, otherPkTeam?.score ?: 0)
            findViewById<PKScoreTipView>(R.id.pk_score_view).updateOtherTeamId(otherPkTeam?.id)
            val roundResult = arrayListOf<Int>()
            config.winners?.forEach { round ->
                if (myPkTeam?.id == round) {
                    roundResult.add(1)
                } else if (otherPkTeam?.id == round) {
                    roundResult.add(0)
                } else {
                    // 平局
                    roundResult.add(2)
                }
            }
            findViewById<PKScoreTipView>(R.id.pk_score_view).updateRoundResult(roundResult)
            findViewById<PKScoreTipView>(R.id.pk_score_view).setOnClickViewListener(object : PKScoreTipView.OnClickViewListener {
                override fun onOtherTeamClick(otherPkTeamId: Int?) {
                    // Tapping the opponent leaves this room and its channel, then opens the
                    // opponent's room with this team's id, or "0" when lastMySyriVelId holds a
                    // real id.
                    exitChatRoom(true,true)
                    var lastSyriVelId = liveGroupManager?.syriVelState?.syriVel?.small_team_id
                    // When lastMySyriVelId holds a real id (non-empty and not "0"), the room's
                    // id is replaced with "0" before switching to the other team's room.
                    if (!StringUtils.isEmptyString(lastMySyriVelId) && lastMySyriVelId != "0") {
                        lastSyriVelId = "0"
                    }
                    LiveRoomHelper.startSyriVelWithLastId(AppDelegate.requireApplication(), otherPkTeamId?.toString(), lastSyriVelId, liveGroupManager?.syriVelState?.syriVel?.recom_id)
                    logDebug(TAG, "pk_score_view onClickPkRules")
                }

                override fun onRuleClick() {
                    gotoPkRulesH5()
                    EventTracker.track(ClickEvent("小队pk规则"))
                    logDebug(TAG, "pk_score_view onClickPkRules")
                }
            })
        }
    }

    override fun notifyRedPacketViewChanged() {
        // setView returns whether the red packet bar shows; the margins follow either way. When
        // the leader's red packet dialog has just opened, the task animation waits for its
        // dismissal; otherwise it plays right away if the task is on and no red packet dialog is
        // showing.
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        val redPacketState = liveGroupManager?.syriVelState?.redPacketMsg

        logDebug("LiveGroupRedPacketView_2", "notifyRedPacketViewChanged :: leader_cupid = ${syriVel?.leader_cupid}")
        val showRedPacketView = findViewById<LiveGroupRedPacketView_2>(R.id.ll_group_red_packet_progress).setView(redPacketState, syriVel)

        if (!showRedPacketView) {
            setTrumpTaskButtonMargin()
            if (syriVel?.trump_task_show == true) {
                showTrumpTaskSvgaEffect()
            }
        } else {
            setTrumpTaskButtonMargin()
            if (showRedPacketActionDialog() && syriVel?.trump_task_show == true) {
                redPacketActionDialog?.setOnDismissListener { showTrumpTaskSvgaEffect() }
            } else {
                if (redPacketActionDialog == null || redPacketActionDialog?.isShowing == false) {
                    if (syriVel?.trump_task_show == true) {
                        showTrumpTaskSvgaEffect()
                    }
                }
            }

        }
    }

    override fun notifySingleMemberStatus(id: String, isOnline: Boolean) {
        // The stage always refreshes the member; coming online as the current member also resets
        // the RTC role and mic button.
        val syriVelRealTime = liveGroupManager?.syriVelState?.syriVel
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifySingleMemberStatus(syriVelRealTime, id)
        if (isOnline && !id.isNullOrBlankLiteral()) {
            if (id == currentMember?.id) {
                setSpeakStatus()
            }
        }
    }

    override fun notifySyriVelRankChanged() {
        // Runs only when the rank has text: shows the entry (tracking exposure when it first
        // appears), sets the rank and apply state, and wires the clicks. A team already applied
        // only toasts; otherwise the member's info is fetched and KsongApplyAction continues the
        // apply.
        val rank = liveGroupManager?.syriVelState?.syriVel?.rank
        val selfApply = liveGroupManager?.syriVelState?.syriVel?.self_apply == 1
        if (!rank?.text.isNullOrEmpty()) {
            findViewById<KtvSetupView>(R.id.ktv_setup_view)?.apply {
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                    EventTracker.track(ElementExposeEvent("小队pk_排行榜入口"))
                }
            }
            findViewById<KtvSetupView>(R.id.ktv_setup_view)?.apply {
                updateRankText(rank?.text ?: "未上榜")
            }
            findViewById<KtvSetupView>(R.id.ktv_setup_view)?.apply {
                updateStateText( if (selfApply) { "正在参赛" } else { "报名参赛" })
            }
            findViewById<KtvSetupView>(R.id.ktv_setup_view)?.apply {
                setListener(object : KtvSetupView.SetupListener {
                    override fun onRankClick() {
                        val intent = Intent(this@LiveGroupActivity.context, CashierWebViewActivity::class.java)
                        intent.putExtra("url", H5UrlConfig.teamRankListUrl + "?isProvince=" + (rank?.is_province == true))
                        this@LiveGroupActivity.context?.startActivity(intent)
                        EventTracker.track(ClickEvent("小队pk_排行榜入口"))
                    }

                    override fun onSetupClick() {
                        EventTracker.track(ClickEvent("小队pk_报名入口"))
                        if (selfApply) {
                            ToastUtil.showText("已报名")
                        } else {
                            liveGroupManager?.fetchUserInfo(currentMember?.id, KsongApplyAction(this@LiveGroupActivity))
                        }
                    }


                })
            }
        }
    }

    override fun notifyTitleViewChanged() {
        // The title view redraws from the title message and team in the shared state.
        val syriVelState = liveGroupManager?.syriVelState
        findViewById<LiveGroupTitleView>(R.id.rl_group_title_view).setView(syriVelState?.titleMsg, syriVelState?.syriVel)
    }

    override fun notifyTrumpTaskButtonChanged() {
        // Shows the task button when the task is on; this method never hides it.
        if (liveGroupManager?.syriVelState?.syriVel?.trump_task_show == true) {
            findViewById<ImageView>(R.id.iv_group_trump_task).visibility = View.VISIBLE
            setTrumpTaskButtonMargin()
        }
    }

    override fun notifyUserOffline(id: String, isOffline: Boolean) {
        //KTV设置离线计时器给他
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setSingerOfflineTimer(id, isOffline)
        findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).setPlayerOffline(id, isOffline)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results with data from the group detail screen (code 218) count. Empty
        // values for both name and avatar are ignored; otherwise each differing value is copied
        // into the team and a change redraws the title and members.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data != null) {
            if (requestCode == 218) {
                val groupAvatarUrl = data.getStringExtra("group_avatar_path")
                val groupName = data.getStringExtra("group_name")
                logWarning(TAG, "onActivityResult :: groupName = $groupName, groupAvatarUrl = $groupAvatarUrl")
                if (StringUtils.isEmptyString(groupAvatarUrl) && StringUtils.isEmptyString(groupName)) {
                    return
                }
                val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
                val pathChanged = if (syriVel?.avatar_url != groupAvatarUrl) {
                    syriVel?.avatar_url = groupAvatarUrl
                    true
                } else {
                    false
                }
                val nameChanged = if (syriVel?.nickname != groupName) {
                    syriVel?.nickname = groupName
                    true
                } else {
                    false
                }
                if (pathChanged || nameChanged) {
                    notifyJoinSTViewChanged(true)
                }
            }
        }
    }

    /**
     * The system back press never switches the main screen to its message tab.
     */
    override fun onBackPressed() {
        onBackPressed(false)
    }

    /**
     * Sets the flag that keeps the screen on and loads the layout, config and member, then
     * registers EventBus. A missing team id exits at once, before any view is wired. Otherwise the
     * float manager for the same team is taken over, or a new manager is created and the float
     * removed, and the views are initialised before the room is fetched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logWarning(TAG, "onCreate ::")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(cn.iyidui.R.layout.activity_live_group_main)
        context = this
        currentMember = ExtCurrentMember.mine(context)
        currentEnterTime = System.currentTimeMillis()
        v3Config = PrefUtils.getV3Configuration(context)
        firstPayConfig = GlobalConfigHolder.productConfig
        EventBusManager.register(this)
        CurrentPageHolder.setSavedPage(CurrentPageHolder.getCurrentPage())
        val syriVelId = intent?.getStringExtra("small_team_id")
        // 是否是队长
        val isLeader = intent?.getBooleanExtra("small_team_leader", false)
        val sceneName = intent?.getStringExtra("scene_type")
        val sceneMemberId = intent?.getStringExtra("scene_member_id")
        // 私密小队
        val privateSyriVel = intent?.getSerializableExtra("private_small_team") as? PrivateSyriVel
        val sceneRecomId = intent?.getStringExtra("scene_recom_id")
        lastMySyriVelId = intent?.getStringExtra("last_small_team_id")
        logWarning(TAG, "onNewIntent: lastMySyriVelId = $lastMySyriVelId")
        // A last id of "0" sends one tracking label and any other non-empty value sends the other;
        // an empty value sends none.
        if (!StringUtils.isEmptyString(lastMySyriVelId)) {
            if (lastMySyriVelId == "0") {
                val event: BaseEvent = MutualClickTemplate(
                    syriVelId, "member", "\u70b9\u51fb",
                    elementContent = "\u5c0f\u961f\u7ea2\u6761_\u672c\u5c0f\u961f"
                )
                event.put("mutual_click_is_success", true)
                EventTracker.track(event)
            } else {
                val event: BaseEvent = MutualClickTemplate(
                    syriVelId, "member", "\u70b9\u51fb",
                    elementContent = "\u5c0f\u961f\u7ea2\u6761_\u5bf9\u65b9\u5c0f\u961f"
                )
                event.put("mutual_click_is_success", true)
                EventTracker.track(event)
            }
        }
        if (StringUtils.isEmptyString(syriVelId)) {
            exitChatRoom(true, true)
            return
        }
        SyriVelFloatManager.detachFloatView()
        if (SyriVelFloatManager.getLiveGroupManager() != null) {
            val syriVel = SyriVelFloatManager.getLiveGroupManager()?.getSyriVelState()?.syriVel
            if (syriVel?.small_team_id == syriVelId) {
                liveGroupManager = SyriVelFloatManager.getLiveGroupManager()
                liveGroupManager?.setView(this)
                SyriVelFloatManager.clearManager()
                joinChanel = false
            }
        }
        if (liveGroupManager == null) {
            SyriVelFloatManager.removeFloatView(false)
            liveGroupManager = LiveGroupManager(this, applicationContext)
            joinChanel = true
        }
        liveGroupManager?.setPrivateSyriVel(privateSyriVel)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        musicManager = SyriVelMusicLoader(this, syriVelId)
        configurationAdded = PrefUtils.getConfigurationModel(this)?.configurationAdded
        logWarning(TAG, "onCreate :: configurationAdded = $configurationAdded")
        val statusBarHeight: Int = PrefUtils.getStatusBarHeight(this)
        // The blank view takes the status bar height, except when it is 0 or 18.
        if (statusBarHeight > 0 && statusBarHeight != 18) {
            findViewById<TextView>(R.id.blankView)
                .layoutParams.height = statusBarHeight
        }
        relationPresenter = FriendRelationRepository(this)
        initTopView()
        initTrumpTaskView()
        initKTVView()
        initStageView()
        initChatView()
        initMusicView()
        initApplyView()
        initInputView()
        initFirstBuyRoseGuide()
        initEffectGiftGuide()
        setPlaybackgroundObserver()
        showRalnoLin()
        liveGroupManager?.getSyriVelState()?.isLeader(isLeader)
        // After the room loads, the input bar and gift view are switched to the small-team scene
        // for this id.
        liveGroupManager?.fetchSyriVelRoom(syriVelId, joinChanel, sceneName, sceneMemberId, sceneRecomId) {
            findViewById<CustomLiveInputView>(R.id.customLiveInputView)
                .setSceneType(GiftPageType.SMALL_TEAM)
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
                .setViewTypeWithInitData(SendGiftsView.PageScene.SMALL_TEAM, GiftPageType.SMALL_TEAM, syriVelId)
        }
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
            .setSyriVelDisplayGiftCall(object : GiftSendListener {
                override fun onGiftSelected(gift: Gift?, isSelf: Boolean) {
                    findViewById<LiveGroupMicView>(R.id.liveGroupMicView)
                        .startGiftEffect(gift, isSelf)
                }

                override fun onGiftSendRequested(gift: Gift?, isSelf: Boolean) {
                    findViewById<LiveGroupMicView>(R.id.liveGroupMicView)
                        .stopGiftEffect(gift, isSelf)
                }
            })
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
            .setSendGiftCannable(object : SendGiftsView.GiftSendChecker {
                // Gift categories 1 and 2 can only go to a seated member; other gifts have no
                // limit.
                override fun canSend(gift: Gift?): Boolean {
                    if (gift?.category != null && (gift.category == 2 || gift.category == 1)) {
                        if (liveGroupManager?.getSyriVelState()?.syriVel?.micMembersMap?.containsKey(gift.target?.id) != true) {
                            ToastUtil.showTextAt("不可赠送麦下用户道具礼物", 0, -100, 0)
                            return false
                        }
                    }
                    return true
                }
            })
        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout)
            .registerKeyboard(this)
        PrefUtils.commitBoolean(context, "small_team_readed", true)
        liveGroupManager?.clearCaches()
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView)?.setSyriVelGiftSendAndEffectView(findViewById(R.id.giftSendAndEffectView))
    }

    override fun onDestroy() {
        // Reports the chat time, unregisters EventBus and the keyboard, clears and drops the
        // handler, and leaves the room if finish did not already. It then releases the first-buy
        // manager, the task animation, the countdown, the avatar animator, the stage resources and
        // the PK timers.
        super.onDestroy()
        CurrentPageHolder.setSavedPage(null)
        liveGroupManager?.reportChatDuration()
        liveGroupManager?.destroyChatHelper()
        EventBusManager.unregister(this)
        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).unregisterKeyboard()
        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).clean()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        if (!hasExitChatRoom) {
            exitChatRoom(false, true)
            findViewById<LiveGroupMicView>(R.id.liveGroupMicView).clean()
            findViewById<LiveChatListView>(R.id.liveChatListView).clean()
            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).clean()
        }
        InviteDialogGuard.setSoftKeyboardShowing(false)
        liveGroupManager?.getFirstBuyRoseManager()?.release()
        liveGroupManager?.clearHandlerCallbacks()
        stopTrumpTaskSvgaEffect()
        micFollowHintDialog = null
        mCountdownDisposable?.dispose()
        partyAvatarAnimator?.cancel()
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView)?.releaseRes()
        findViewById<PKReadyTipView>(R.id.pk_ready_view)?.stopTimeCount()
        findViewById<PKScoreTipView>(R.id.pk_score_view)?.stopTimeCount()
    }

    /**
     * The gift panel opened from a web page goes through the same path as the gift button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5OpenGiftView(h5EventOpenGiftView: EventH5OpenGiftView) {
        openGiftBucket()
    }

    /**
     * A web page's gift choice is handed to the gift panel as it stands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5SendGiftSet(h5EventSendGift: EventSendGiftH5) {
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
            ?.getSendGiftsView()
            ?.onH5SendGiftSet(
                h5EventSendGift.gift,
                h5EventSendGift.isBatchSend,
                h5EventSendGift.member,
                h5EventSendGift.isRedPacket
            )
    }

    /**
     * The stage marks the listed ids as speaking.
     */
    override fun notifyUserSpeakChanged(speakIds: ArrayList<String>) {
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifyUserSpeakChanged(speakIds)
    }

    override fun notifyVolumeChanged(volume: Int) {
        // Volumes outside 0..100 are ignored; the bounds are inclusive.
        if (volume in 0..100) {
            findViewById<CustomLiveInputView>(R.id.customLiveInputView).setMicVolume(volume)
        }
    }

    override fun onPause() {
        // Pauses analytics and records how long the screen stayed in view.
        super.onPause()
        logWarning(TAG, "onPause ::")

        val analyticsService = AnalyticsSdk.getService(Analytics::class.java)
        analyticsService?.onPause(this)

        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("\u5c0f\u961f\u76f4\u64ad\u95f4"))
    }

    override fun onResume() {
        super.onResume()
        logWarning(TAG, "onResume ::")

        // An id passed in the intent takes priority; an empty or missing extra falls back to
        // getSyriVelId(), so the challenge detail is fetched even when the activity was opened
        // without the extra.
        val syriVelId = intent?.getStringExtra("small_team_id")
        liveGroupManager?.fetchChallengeDetail(if (StringUtils.isEmptyString(syriVelId)) getSyriVelId() else syriVelId)
        // The input bar's first-pay and lottery banners are set each time the screen resumes;
        // their callbacks track views and clicks and open the lucky box dialog or page.
        findViewById<CustomLiveInputView>(R.id.customLiveInputView).showFirst(v3Config, firstPayConfig, object : CustomLiveInputView.FirstPayBannerListener {
            override fun onFirstPayShown() {
                SensorsTracker.trackLiveSpecificElementExpose("直播间_1分钱特惠大礼包", null, liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id, SensorsTracker.getCurrentPageName())
            }

            override fun onFirstPayClicked() {
                SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "直播间_1分钱特惠大礼包")
            }

            override fun onLotteryShown() {}
            override fun onLotteryClicked() {
                LuckyBoxDialog(this@LiveGroupActivity, 8).show(supportFragmentManager, "LuckyBoxDialog")
                SensorsTracker.trackViewEvent("幸运宝箱")
            }

            override fun onLotteryBoxClicked() {
                // The lottery box page gets the team member id, team id and scene name appended as
                // query values.
                context?.startActivity(Intent(context, QuickPayWebViewActivity::class.java).putExtra("url", v3Config?.lotteries_box_setting?.h5_url + "?cupid_id=" + liveGroupManager?.getSyriVelState()?.syriVel?.member?.id + "&room_id=" + getSyriVelId() + "&sence=" + LuckyBoxDialog.sceneTypeName(8)))
            }

        })

        // 神策页面埋点
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        SensorsTracker.trackPage("小队直播间")
        SensorsTracker.trackEvent("小队直播间")
        PageTracker.setCurrentPage(PageTracker.PageType.SMALL_TEAM.value)
        PageTracker.setPage(PageTracker.PageType.ROOM.value)
        RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.SMALL_TEAM)

        // Refreshes the team status on each resume. The first resume stops right after recording
        // its start, so chat tracking ends and the keep-giving dialog shows only when coming back
        // from another screen.
        liveGroupManager?.fetchSyriVelStatus(this)

        if (!isPostDot) {
            isPostDot = true
            AsmActivityHelper.recordAtOnResume(this)
            return
        }

        liveGroupManager?.endGroupChatTrack()

        val giftResMgr = GiftResFlag

        // 显示礼物继续送弹窗
        if (giftResMgr.enabled) {
            giftResMgr.enabled = false
            val sendAndEffectView = findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
            sendAndEffectView?.getSendGiftsView()?.setDialogKeepGiving(this)
        }
        AsmActivityHelper.recordAtOnResume(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(event: EventABPost?) {
        if (findViewById<ConstraintLayout>(R.id.baseLayout) != null && event != null) {
            if (AppUtils.getTopActivity(this) === this) {
                if (topNotificationQueueView == null) {
                    topNotificationQueueView = TopNotificationQueueView(this)
                    val linearLayoutParams = ConstraintLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    topNotificationQueueView?.layoutParams = linearLayoutParams
                    topNotificationQueueView?.setPadding(0, PrefUtils.getStatusBarHeight(this), 0, 0)
                    findViewById<ConstraintLayout>(R.id.baseLayout).addView(topNotificationQueueView)
                }
                topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this,
                        event, topNotificationQueueView, findViewById<ConstraintLayout>(R.id.baseLayout))
            }
        }
    }

    override fun refreshLyricView(position: Int) {
        // The KTV view moves its lyrics to the given playback position.
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setLyricPosition(position)
    }

    /**
     *
     * 发送祝福礼包的礼物特效
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendRalnoLinGiftEvent(ralnoLin: BlessedBag) {
        // A bag record without a gifter nickname shows nothing; otherwise a gift message built
        // from the record plays its effect.
        val gifterNickname = ralnoLin.record?.member?.nickname
        gifterNickname?.let {

            val giftRoseMsg = liveGroupManager?.buildGiftRoseMsg(gifterNickname,
                    ralnoLin.record,
                    null)

            showGiftEffect(giftRoseMsg)
        }
    }

    fun sensorsClick(item: String?) {
        // Every click is tracked with the mode label and team id.
        SensorsTracker.trackSyriVelLiveClick(small_team_situation_type(), liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id, item)
    }

    /**
     * Lets outside code replace the stored gift popup.
     */
    fun setGiftBoxPopup(giftBoxPopup: GiftBoxPopup?) {
        this.giftBoxPopup = giftBoxPopup
    }

    /**
     * true shows the normal gift icon, hides the first-buy SVGA and resets its timers. false shows
     * the SVGA instead, but only while the input bar is visible, and restarts the timers.
     */
    override fun setGiftButtonSVGA(showNormalIcon: Boolean) {
        logWarning(TAG, "setGiftButtonSVGA :: showNormalIcon = $showNormalIcon")
        if (showNormalIcon) {
            // 显示正常的礼物入口
            findViewById<CustomLiveInputView>(R.id.customLiveInputView).giftIcon?.visibility = View.VISIBLE
            // 隐藏首充SVGA图标
            findViewById<CustomSVGAImageView>(R.id.buyRoseGuideSVGAImageView).visibility = View.GONE
            // 重置首充按钮显示逻辑
            liveGroupManager?.getFirstBuyRoseManager()?.resetTimers()
        } else {
            // 显示 首充的SVGA入口
            if (findViewById<CustomLiveInputView>(R.id.customLiveInputView).visibility == View.VISIBLE) {
                findViewById<CustomLiveInputView>(R.id.customLiveInputView).giftIcon?.visibility = View.INVISIBLE
                findViewById<CustomSVGAImageView>(R.id.buyRoseGuideSVGAImageView).visibility = View.VISIBLE
                liveGroupManager?.getFirstBuyRoseManager()?.resetTimers()
                liveGroupManager?.getFirstBuyRoseManager()?.startIconTimer()
            }
        }
    }

    override fun setLoadingText(text: String?, isError: Boolean): TextView {
        // Empty text hides the loading label. The first-buy entry may show only when the label is
        // hidden and the manager is not requesting. Text with either fixed phrase (team missing or
        // dissolved) deletes the small-team conversation and asks the message list to refresh.
        this.isError = isError

        if (StringUtils.isEmptyString(text)) {
            findViewById<TextView>(R.id.loadingText).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.loadingText).text = text
            findViewById<TextView>(R.id.loadingText).visibility = View.VISIBLE
        }

        // 是否可以显示：当前隐藏的情况下才看是否可以显示，如果当前显示了，不应该设置为可显示的情况
        liveGroupManager?.getFirstBuyRoseManager()?.apply {
            setCanShow(if (findViewById<TextView>(R.id.loadingText).visibility == View.GONE) {
                liveGroupManager?.isRequesting() != true
            } else {
                false
            })
        }

        // 小队不存在或已解散时，清除小队会话
        if (text != null && (text.contains("不存在") || text.contains("已解散"))) {
            MessageManager.deleteConversationByType("small_team")
            EventBusManager.post(EventNotifyList())
        }

        if (ConnectivityUtils.isNetworkAvailable(this)) {
            // With the network up, the label loses any click listener.
            findViewById<TextView>(R.id.loadingText).setOnClickListener(null)
        }
        return findViewById<TextView>(R.id.loadingText)
    }

    /**
     * Shows or hides the loading indicator used while applying for a seat.
     */
    override fun setLoadingVisibility(visibility: Int) {
        findViewById<Loading>(R.id.loading).visibility = visibility
    }

    /**
     * Lets outside code set the dialog that showRelationFeedBack dismisses.
     */
    fun setRelationInviteDialog(relationInviteDialog: RelationInviteDialog?) {
        this.relationInviteDialog = relationInviteDialog
    }

    /**
     * Stores the chat area's current height as the base for the next input bar layout.
     */
    fun setShatListInitHeight() {
        chatListInitHeight = findViewById<RelativeLayout>(R.id.rl_group_chat_layout).height
    }

    override fun showChallengeGiftEffect(customMsg: CustomMsg) {
        // Plays the challenge gift effect for the message's challenge details when the gift view
        // exists.
        val giftSendAndEffectView = findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
        if (giftSendAndEffectView != null) {
            GiftEffectHelper.showChallengeGiftEffect(
                    giftSendAndEffectView,
                    customMsg.syriVel?.challenge_gift_detail
            )
        }
    }

    /**
     * A null gift is ignored.
     */
    override fun showCustomSuperEffect(gift: Gift?) {
        if (gift != null) {
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)?.showCustomSuperEffect(gift)
        }
    }

    override fun showEnterRelation(msg: CustomMsg) {
        // Needs the entering member's id, the current member's id and member_id, and a non-empty
        // relation list; the built welcome message is added to the chat.
        if (msg.member.id.isNullOrBlankLiteral() || currentMember?.id.isNullOrBlankLiteral()) {
            return
        }

        val relationList = msg.ext.relations
        if (relationList == null || relationList.isEmpty()) {
            return
        }

        if (currentMember?.member_id.isNullOrBlankLiteral()) {
            return
        }

        val messageBean = RelationConfigHelper.buildRelationWelcomeMsg(relationList, currentMember?.member_id
                ?: "", msg.member)

        messageBean?.let {
            notifyChatListChanged(messageBean)
        }
    }

    /**
     * 显示礼物面板弹窗
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGiftBoxPopup(bubbleInfo: GiftsPanelNotifyBean.BubbleInfo?) {
        logVerbose(TAG, "showGiftBoxPopup :: bubbleInfo = $bubbleInfo")
        // Needs a bubble id and non-blank content; the base layout posts the popup so it is built
        // after the layout exists.
        if (bubbleInfo?.id != null && !StringUtils.isEmptyString(bubbleInfo.content)) {
            // The popup is shown 2000 ms after the event, once the base layout can post.
            findViewById<ConstraintLayout>(R.id.baseLayout).postDelayed({
                showGiftBoxPopupWithInfo(this, bubbleInfo)
            }, 2000)
        }
    }

    override fun showGiftEffect(msg: CustomMsg?) {
        // The third flag is true when the current member is the KTV singer. A wreath gift
        // (gift_type 2) refreshes its target: the record's gift decides when present, else the
        // message gift, and the target is the record's member_id, else toAccount.
        val syriVel: SyriVel? = liveGroupManager?.getSyriVelState()?.syriVel
        val isGiftFromSelf = syriVel?.isSingerById(currentMember?.id) ?: false

        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).showGiftEffect(msg, true, isGiftFromSelf)

        // 花环礼物（gift_type == 2）时更新花环
        val consumeGift = msg?.giftConsumeRecord?.gift ?: msg?.gift
        if (consumeGift != null) {
            var isWreath = false
            if (msg?.giftConsumeRecord?.gift != null) {
                if (msg.giftConsumeRecord.gift.gift_type == 2) {
                    isWreath = true
                }
            } else if (msg?.gift != null && msg.gift.gift_type == 2) {
                isWreath = true
            }
            if (isWreath) {
                realUpdateWreath(msg?.giftConsumeRecord?.target?.member_id
                        ?: msg?.toAccount, syriVel)
            }
        }
    }

    override fun showGravityDialog(customMsg: CustomMsg) {
        // A level of 0 or below shows no dialog.
        if (customMsg.level > 0) {
            val dialog = GravityLevelDialog(customMsg.level, "小队直播间")
            dialog.show(supportFragmentManager, "GravityLevelDialog")
        }
    }

    override fun showGravityDialogProgress(msg: CustomMsg) {
        // Copies the gravity values into an info bean and hands it to the gift panel.
        val event = GravityInfoBean()
        event.gravity = msg.gravity
        event.level = msg.level
        event.percent = msg.percent
        event.left = msg.left
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)?.binding?.sendGiftsView?.setGravityLevel(event, false)
    }

    override fun showGuardianAngelEffect(msg: CustomMsg) {
        // Shows the guardian angel float for the message.
        findViewById<LiveTopFloatView>(R.id.liveTopFloatView).show(msg, false)
    }

    override fun showH5Dialog(entity: CommonWebEntity?) {
        // An activity entity with both image and URL shows the icon with its image. A null or
        // non-activity entity hides it; an activity entity missing either leaves the icon as it
        // was.
        if (entity != null && entity.is_activity) {
            if (!StringUtils.isEmptyString(entity.image) && !StringUtils.isEmptyString(entity.web_url)) {
                ImageLoader.getInstance().loadUrl(context, findViewById(R.id.iv_h5_dialog), entity.image)
                findViewById<ImageView>(R.id.iv_h5_dialog).setOnClickListener {
                }
                findViewById<ImageView>(R.id.iv_h5_dialog).visibility = View.VISIBLE
            }
        } else
            findViewById<ImageView>(R.id.iv_h5_dialog).visibility = View.GONE
    }

    override fun showInviteDialog(member: STLiveMember?) {
        // Only members of this team trigger the dialog. It is built once with the team at that
        // moment; each call sets the member.
        if (member == null || !ActivityUtils.isActivityValid(this)) {
            return
        }

        val syriVelId = liveGroupManager?.syriVelState?.syriVel?.small_team_id
        if (member.small_team_id.isNullOrBlankLiteral() || member.small_team_id != syriVelId) {
            return
        }

        if (inviteDialog == null) {
            inviteDialog = GroupInviteDialog(this,
                    liveGroupManager?.syriVelState?.syriVel,
                    CupidInviteListener())
        }
        inviteDialog?.show()
        inviteDialog?.setData(member)
    }

    override fun showWarningDialog(content: String?) {
        // Blank content is ignored; the dialog is built once and reused.
        logWarning(TAG, "showWarningDialog :: content = $content")
        if (content.isNullOrBlankLiteral()) {
            return
        }

        if (ActivityUtils.isActivityValid(this)) {
            if (warningDialog == null) {
                warningDialog = CustomNoTitleDialog(this, CustomNoTitleDialog.MIDDLE_SINGLE_BUTTON_MODE, null)
            }
            warningDialog?.show()
            warningDialog?.setContent(content!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSingleTeamDialog(event: EventSendSingleTeamGift?) {
        if (!StringUtils.isEmptyString(event?.msg))
            ToastUtil.showTextDefault(event?.msg)
    }

    override fun showLuckboxCrossView(customMsg: CustomMsg) {
        // Runs only with a team id; the message content becomes a lucky box cross banner.
        val small_team = liveGroupManager?.syriVelState?.syriVel
        if (!StringUtils.isEmptyString(getSyriVelId())) {
            val blindBoxImBean = BlindBoxImBean()
            blindBoxImBean.content = customMsg.content
            findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                    blindBoxImBean,
                    getSyriVelId(),
                    small_team?.sensorsRoomModel
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skipPartyRoomWithCheck(event: EventSkipPartyRoomWithCheck?) {
        val memberInfo = ExtCurrentMember.mine(context)
        val currentSyriVelMember = liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(memberInfo?.id)
        if (currentSyriVelMember != null) {
            // 有麦的情况下，从小队跳转蜜约房需要提示正在小队房玩离开黑屏，确认后跳转蜜约房
            event?.videoRoomId?.let {
                showSkipPartyRoomCheckDialog(it)
            }
        } else {
            // 无麦的情况下，从小队跳转蜜约房不用提示，直接跳
            event?.videoRoomId?.let {
                skipVideoPartRoom(it)
            }
        }

    }

    /**
     * Unlike showRelationInviteDialog, this dialog is not stored in relationInviteDialog, so
     * feedback cannot dismiss it.
     */
    fun showRelationApplyDialog(relationBean: BosomFriendBean) {
        // Every relation dialog opened from this screen tags the bean with the small-team room
        // kind and the current syriVelId. This step is repeated in each relation path below.
        relationBean.room_type = RoomKind.SMALL_TEAM.code
        relationBean.room_id = getSyriVelId()
        val dialog = RelationInviteDialog(this@LiveGroupActivity,
                true,
                relationBean.isInvitation(),
                relationBean.target?.toMember(),
                relationBean
        ) {
            showRelationApply(relationBean)
        }
        dialog.show()
    }

    override fun showRelationBindDialog(relationBean: BosomFriendBean) {
        // The bean is kept in bosom so the apply bar can reopen the dialog later.
        relationBean.room_type = RoomKind.SMALL_TEAM.code
        relationBean.room_id = getSyriVelId()
        bosom = relationBean
        showRelationInviteDialog(relationBean)
    }

    override fun showRelationFeedBack(relationBean: BosomFriendBean) {
        // Closes the open invite dialog and the apply bar first. Status 2 opens the result dialog
        // 4000 ms later if the activity is alive; other statuses open it at once.
        if (relationInviteDialog != null && relationInviteDialog?.isShowing() == true) {
            relationInviteDialog?.dismiss()
        }
        findViewById<RelativeLayout?>(R.id.rl_relation_apply)?.visibility = View.GONE
        if (relationBean.status == 2) {
            ThreadUtils.postOrRun(4000L) {
                if (ActivityUtils.isActivityAlive(this)) {
                    // room_type and room_id are set inside the delayed block. So the bean carries
                    // syriVelId as read 4 seconds later, not as read when the feedback arrived.
                    relationBean.room_type = RoomKind.SMALL_TEAM.code
                    relationBean.room_id = getSyriVelId()
                    val dialog = RelationInviteDialog(this@LiveGroupActivity,
                            true,
                            relationBean.isInvitation(),
                            relationBean.target?.toMember(),
                            relationBean
                    )
                    dialog.show()
                }
            }
        } else {
            relationBean.room_type = RoomKind.SMALL_TEAM.code
            relationBean.room_id = getSyriVelId()
            val dialog = RelationInviteDialog(this@LiveGroupActivity,
                    true,
                    relationBean.isInvitation(),
                    relationBean.target?.toMember(),
                    relationBean
            )
            dialog.show()
        }

    }

    override fun showRoleUserEnterEffect(roleEnterMessage: RoleEnterMessage?) {
        // Stealth noble entries return at once.
        if (roleEnterMessage?.is_noble_stealth == true) {
            return
        }
        handler?.postDelayed({
        }, 1000)
    }

    override fun upDataChatListChanged(messageBean: MessageBean<CustomMsg>?) {
        // A null message is ignored; otherwise the chat list updates the existing entry.
        if (messageBean == null) {
            return
        }
        findViewById<LiveChatListView>(R.id.liveChatListView).upDataChatListChanged(messageBean)
    }

    override fun showRoomBanner(bannerRes: VideoBannerModel) {
        // A non-empty list replaces the stored banner list, shows the pager and starts auto play;
        // an empty or null list hides the pager.
        val data = bannerRes.getData()
        if (data != null && (data.size ?: 0) > 0) {
            findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).setAutoPlay()
            mBannerModelList.clear()
            mBannerModelList.addAll(bannerRes.getData() as List<VideoBannerModel.DataBean>)
            findViewById<VideoRoomBannerPagerView?>(R.id.bannerPagerView)?.visibility = View.VISIBLE
            findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView).setView(this, mBannerModelList, 5f, DisplayUtils.dp2px(4f), "小队轮播banner")
        } else {
            findViewById<VideoRoomBannerPagerView?>(R.id.bannerPagerView)?.visibility = View.GONE
        }
    }

    override fun startRalnoLinSvga() {
        // Plays the bag animation for 2 loops.
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga).setmLoops(2)
        findViewById<CustomSVGAImageView?>(R.id.image_blessed_bag_svga)?.showEffect("chat_blessed_bag.svga", null)
    }

    override fun svgaImageView(): CustomSVGAImageView? {
        // Returns the first-buy SVGA view, which may be null.
        return findViewById(R.id.buyRoseGuideSVGAImageView)
    }

    override fun upDataBlindBoxProgress(customMsg: CustomMsg) {
        // Runs only with a team id: each blind box message is marked as a blind box and shown in
        // the cross banner, then the gift panel gets the current progress.
        val small_team = liveGroupManager?.syriVelState?.syriVel
        if (!StringUtils.isEmptyString(getSyriVelId())) {
            customMsg.blind_box_messages?.forEach { blindBoxImBean ->
                blindBoxImBean.blindBox = true
                findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                        blindBoxImBean,
                        getSyriVelId(),
                        small_team?.sensorsRoomModel
                )
            }
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
                    ?.sendGiftsView
                    ?.setBlindBoxProgress(customMsg.current_progress, false, false)
        }
    }

    override fun upDataRotaryBoxProgress(customMsg: CustomMsg) {
        // Runs only with a team id: the rotary box message is copied into a banner bean marked as
        // rotary, with its title, image, tracking text, type and page URL.
        val small_team = liveGroupManager?.syriVelState?.syriVel

        if (!StringUtils.isEmptyString(getSyriVelId())) {
            val blindBoxImBean = BlindBoxImBean()
            blindBoxImBean.content = customMsg.content
            blindBoxImBean.is_rotary = true
            blindBoxImBean.button_title = customMsg.button_title
            blindBoxImBean.bg_image = customMsg.bg_image
            blindBoxImBean.sensors_content = customMsg.sensors_content
            blindBoxImBean.lotteries_type = customMsg.lotteries_type
            blindBoxImBean.h5_url = customMsg.h5_url
            val mHasUpdateCpuid = "?cupid_id="
            // Builds the rotary-box page URL by appending a query string to h5_url. The string
            // always starts with "?cupid_id=", so it assumes h5_url has no query of its own. The
            // team member id and syriVelId are interpolated as they stand: a null member id
            // yields the literal text "null", and no value is URL-encoded.
            blindBoxImBean.h5_url = "${blindBoxImBean.h5_url}${mHasUpdateCpuid}${liveGroupManager?.syriVelState?.syriVel?.member?.id}&room_id=${getSyriVelId()}&sence=${LuckyBoxDialog.sceneTypeName(8)}"
            findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                    blindBoxImBean,
                    getSyriVelId(),
                    small_team?.sensorsRoomModel
            )
        }
    }

    fun onBackPressed(canMinimize: Boolean) {
        // An error exits at once. A kicked-out non-leader closes without the float. A KTV or music
        // seat closes through the mic confirm flow. Otherwise the minimize path runs, with
        // canMinimize passed as its message tab switch.
        if (isError) {
            exitChatRoom(true, true)
            return
        }
        val small_team: SyriVel? = liveGroupManager?.syriVelState?.syriVel
        if (small_team != null && !(small_team.checkRole(SyriVel.LEADER))) {
            if (KickoutEvent.isMeKickedOut(context, small_team.chat_room_id)) {
                closeLiveGroupRoom(false)
                return
            }
        }
        if (isKtvModeAndOnMic() || isMusicModeAndOnMic()) {
            closeLiveGroupRoom(false)
            return
        }
        checkCanBeMinimized(canMinimize)
    }

    override fun notifyLiveMemberChanged() {
        // The stage refreshes the current member, then the apply button and speaking role follow
        // the current seat.
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifySingleMemberStatus(syriVel, currentMember?.id ?: "")
        // The apply button and the RTC role follow whether the current member now holds a seat.
        notifyApplyMicChanged(liveGroupManager?.syriVelState?.applyStatus == SyriVelImpl.CANCEL_APPLY_MIC)
        setSpeakStatus()
    }

    override fun notifyMemberListChanged(isPk: Boolean) {
        // A member change also refreshes the PK score view when the change comes from PK.
        notifyLiveMemberChanged()
        if (isPk) {
            notifyPKScoreViewChanged()
        }
    }

    override fun notifyJoinSTViewChanged(isJoin: Boolean) {
        // The title always refreshes; joining also refreshes the member state.
        logWarning(TAG, "notifyJoinSTViewChanged :: isJoin = $isJoin")
        notifyTitleViewChanged()
        if (isJoin) {
            notifyLiveMemberChanged()
        }
    }

    override fun notifyKTVViewChanged() {
        // The KTV view redraws from the team and RTC service, then the mode rules set the music
        // buttons and title.
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setView(liveGroupManager?.syriVelState?.syriVel, liveGroupManager?.rtcService)
        notifyViewChangedWhenInKTV()
    }

    override fun notifyKTVSelectedCount(selectedListSize: Int) {
        // The KTV view shows how many songs are selected.
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).notifyKTVSelectedCount(selectedListSize)
    }

    override fun notifyKsongApplyResult(type: String, song_id: String?) {
        // The type is only logged; the KTV view redraws in every case.
        logWarning(TAG, "notifyKsongApplyResult :: type = $type, song_id = $song_id")
        notifyKTVViewChanged()
    }

    override fun notifyMusicStateChanged(musicState: Int) {
        // Any music state change redraws the music views.
        logWarning(TAG, "notifyMusicStateChanged :: musicState = $musicState")
        notifyMusicViewChanged(false)
    }

    /**
     * Shows the countdown to the team's next PK start; [outside] is true when the previous
     * countdown ran out.
     */
    override fun notifyPKReadyViewChanged(outside: Boolean?) {
        // Stops the old countdown first. PK disabled, no config or a running match hides the ready
        // tip. Otherwise getRecentPKTime gives the next start: above 0 starts the countdown, and
        // anything else hides the tip.
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        val config = syriVel?.karaoke_match_config
        val readyView = findViewById<PKReadyTipView>(R.id.pk_ready_view)
        logWarning(TAG, "notifyPKReadyViewChanged :: outside = $outside, config = ${config != null}")
        readyView.stopTimeCount()
        // A running match shows the score tip instead of the ready tip.
        if (!SyriVelPKUtil.isEnabled(this) || config == null || syriVel?.karaoke_match != null) {
            readyView.visibility = View.GONE
            return
        }
        SyriVelPKUtil.getRecentPKTime(config) { timeStamp, isToday ->
            if (timeStamp > 0) {
                readyView.setData(timeStamp, isToday, config.award_score, PKReadyTipStopListener(this))
                readyView.visibility = View.VISIBLE
                readyView.startTimeCount()
            } else {
                readyView.visibility = View.GONE
            }
        }
    }

    override fun notifyPKMatchResult(type: String) {
        // Matching shows the ready tip in its matching state. Success or a countdown start shows
        // the score view. Failure or end returns to the ready tip; other types do nothing.
        logWarning(TAG, "notifyPKMatchResult :: type = $type")
        when (type) {
            KaraokeMatch.KaraokeMatchResult.matching -> findViewById<PKReadyTipView>(R.id.pk_ready_view).run {
                visibility = View.VISIBLE
                showMatching()
            }
            KaraokeMatch.KaraokeMatchResult.matched_succ,
            KaraokeMatch.KaraokeMatchResult.start_count_down -> notifyPKScoreViewChanged()
            KaraokeMatch.KaraokeMatchResult.matched_fail,
            KaraokeMatch.KaraokeMatchResult.matching_over -> notifyPKReadyViewChanged(false)
        }
    }

    override fun notifyMusicViewChanged(isVisible: Boolean) {
        // Updates the music title, then, when a team exists, the music view with its ids, mode,
        // seat state and music; the KTV chooser always redraws.
        val liveGroupManager = liveGroupManager
        val syriVelState = liveGroupManager?.syriVelState
        val syriVel = syriVelState?.syriVel
        setMusicTitleView()
        // 更新音乐视图
        if (syriVel != null) {
            val info = LiveMusicInfo(syriVel.small_team_id, syriVel.chat_room_id, syriVel.mode, syriVel.getSTLiveMemberWithId(currentMember?.id) != null, syriVel.music)
            findViewById<LiveGroupMusicView>(R.id.cl_group_music_view).setView(info, RoomMode.SMALL_TEAM, liveGroupManager?.rtcService, musicManager)
        }
        findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).setView(liveGroupManager?.syriVelState, false)

    }

    override fun showGravityLevel(customMsg: CustomMsg) {
    }

    override fun setStatusBarColor(syriVel: SyriVel?) {
    }

    override fun setPermissionResult(z: Boolean) {
    }

    override fun updateRelationLine(customMsg: CustomMsg) {
        // The stage redraws the relation line between the message's member and target.
        val sfRelationLeftMemberId = customMsg.member?.id
        val sfRelationRightMemberId = customMsg.target?.id
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView)?.refreshRelationLine(sfRelationLeftMemberId, sfRelationRightMemberId)
    }

    override fun updateWreath(targetId: String?) {
        // Logs the target and refreshes its wreath through realUpdateWreath.
        LiveLoggerHolder.getLogger().info(TAG, "updateWreath :: targetId = $targetId")
        val syriVel = liveGroupManager?.syriVelState?.syriVel
        realUpdateWreath(targetId, syriVel)
    }
}
