/*
 * Runs one seven-seat live room screen inside a fragment. It loads the room from the server, joins
 * the IM chat room and either the RTC channel or a CDN stream, and keeps the stage, header,
 * message list, apply button and gift effects in step with the room. Incoming custom messages go
 * through doRoomCustomMsg or doMessageCustomMsg, which replace the shared room field through
 * setAudioRoom and redraw through refreshStage. Most state (room, videoItems, msgList, the current
 * member) lives in fields read by many methods and by the listener classes that receive the
 * fragment. Setup runs in the order onCreate, onCreateView, initView, startLive; stopLive and
 * onDestroy undo it, and all delayed work goes through one main-looper handler that both of them
 * clear.
 */
package com.daltavia.ui.live.audio.seven

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.tanliani.network.params.RoomSyncRecord
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.getComFromPage
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomDrawerLayout
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.MicRequests
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.audio.view.HoneyLoveApplyListDialog
import com.daltavia.ui.live.audio.view.LiveApplyListDialog
import com.daltavia.ui.live.audio.view.LiveAudienceListDialog
import com.daltavia.ui.live.audio.view.adapter.LiveHeaderAudienceAdapter
import com.daltavia.ui.live.base.playbackground.LivePlayBackgroundObserver
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.base.view.MusicDialog
import com.daltavia.ui.live.base.view.VideoRoomRealNameAuthDialog
import com.daltavia.ui.live.base.view.adapter.SevensLiveMessageAdapter
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.widget.view.LiveMemberDetailDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ExtendInfo
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.YDRtmpView
import app.core.BreakRuleListener
import app.live.FinishVideoManager
import app.live.PublishStreamTimer
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.obtenix.ReturnGiftPresenter
import app.liveroom2.LiveRoomPresenter
import app.evvanix.SevenEvvaNixReceiveModule
import membership.RoomStageMembership as SevenEnableState
import app.types.RoomType
import capture.ScreenCapture
import app.common2.ToastUtil
import app.util5.KeyboardLayoutWatcher
import app.util5.PushMessageQueue
import app.util5.logDebug
import app.live.floating.FoldGiftMsgUtil
import live.LiveKeys
import permission2.PermissionModule
import api.ApiManager
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Random
import android.text.TextUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.getSortedStageUids
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.live.brand.BrandReplaceUIBean
import com.daltavia.ui.live.video.bean.GravityInfoBean
import app.apm.ApmSdk
import app.util.ToastUtils
import app.live.gift.LivePresenter
import app.live.listener.ActionCallback
import app.util5.describeRoom
import app.util5.logForced
import me.daltavia.R
import app.message.SharedClientHolder
import app.rtc.SpeakerRole
import app.util5.PrefUtils
import app.util5.describeCustomMsg
import com.daltavia.common.utils.ParseUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.attractionGift
import com.daltavia.model.ext.getSensorsTitle
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.live.custom.BlindBoxImBean
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.ui.gift.widget.LuckyBoxGiftCrossView
import com.daltavia.ui.gift.widget.MysteryBoxCrossView
import com.daltavia.ui.live.audio.seven.bean.AttractionBean
import com.daltavia.ui.live.audio.seven.bean.AttractionCategory
import com.daltavia.ui.live.audio.seven.bean.AttractionEffectBean
import com.daltavia.ui.live.audio.seven.bean.AttractionRankBean
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.view.LuckAtRosePacketView
import com.daltavia.ui.live.audio.view.RosePacketDetailButton
import com.daltavia.ui.live.audio.view.RosePacketView
import com.daltavia.ui.live.base.model.GiftLevels
import com.daltavia.ui.live.base.view.LiveTopFloatView
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.video.bean.BlindBoxBean
import com.daltavia.ui.live.video.widget.presenterView.DayAndWeekListView
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.InviteDialogGuard
import app.util5.LiveRoomHelper
import app.util5.logWarning
import com.google.gson.Gson
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.model.ext.getAgoraRole
import com.daltavia.model.ext.getLivingMemberById
import com.daltavia.model.ext.isAdmin
import com.daltavia.model.ext.useCDNPull
import com.daltavia.ui.gift.widget.BaseGiftSendAndEffectView
import com.daltavia.ui.live.video.bean.LiveShareVideoExtras
import com.daltavia.ui.live.video.bean.VideoRoomExt
import retrofit2.Call
import retrofit2.Response
import android.graphics.Color
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.common.utils.isContextValid
import app.analytics2.SensorsTracker
import api.ApiService
import auth2.AuthLauncher
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.ext.getCurrentBlindGuest
import com.daltavia.ui.live.base.view.adapter.LiveMessageAdapter
import com.daltavia.ui.live.video.widget.view.GravityLevelDialog
import app.gift.repository.GiftRepository
import media.CodecUtils
import app.lyrics.BuyRosePrefs
import app.types.AuthMode
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltavia.common.utils.DateUtil
import com.daltavia.ui.me.widget.VipBarrageView
import com.daltavia.view.common.CustomListView
import app.relation.config.TacitGameManager
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import cache.CacheStore
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.ui.live.audio.seven.dialog.SevenRoomToolsDialog
import com.daltavia.ui.live.audio.seven.view.SevenRoomViewCallback
import com.daltavia.ui.live.audio.view.CreateRosePacketView
import com.daltavia.ui.live.share.pannel.LiveShareBottomDialogFragment
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import live.share.LiveShare
import app.live.share.AudioRoomShare
import app.analytics2.RoomTypeTracker
import gift.apm.PageNameHolder
import android.widget.GridView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.live.audio.seven.view.LiveAvatarView
import com.daltavia.ui.live.base.view.LiveSOSView
import com.daltavia.ui.live.share.tasks.LiveRoomSharePopTask
import com.daltavia.ui.live.video.widget.view.VideoBackgroundView
import com.daltavia.ui.live.video.widget.view.sideListView.SideVideoListViewV2
import com.daltavia.ui.login.bean.KickoutEvent
import app.live.room2.LiveRoomLauncher
import app.live.seven.SevenRoomConverter
import app.live.gift.LiveRoomHelper.toSevenRoom
import text.isNullOrBlankLiteral
import app.web.url.H5UrlConfig
import com.daltavia.base.network.legacy.bean.ResponseWrapper
import com.daltavia.common.utils.FileUtils
import com.daltavia.model.ext.getGuestStageMember
import com.daltavia.model.ext.getStageMemberSeat
import com.daltavia.ui.live.audio.seven.bean.RoomContribution
import com.daltavia.ui.live.base.view.AgoraNetView
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.brand.MemberBrandExceedTimeFragment
import com.daltavia.ui.live.brand.MemberBrandReplaceTipFragment
import com.daltavia.ui.live.group.model.ChallengeDetail
import app.callback.Callback
import com.daltavia.core.im.bean.ImLoginBean
import app.im.chatroom.ChatRoomRequests
import app.util5.LiveRoomHelper.getImStatus
import app.util5.LiveRoomHelper.isImLoggedIn
import app.util5.LiveRoomHelper.logRoomOnlineCount
import app.util5.LiveRoomHelper.loginImWithCallback
import app.util5.LiveRoomHelper.queryChatRoomInfo
import app.util5.LiveRoomHelper.exitChatRoom2
import im.member.MemberQueryType
import media.MediaProcessorManager
import effect.ByteDanceEffectProcessor
import android.view.TextureView
import com.daltavia.model.ext.getStageMemberWithSeat
import com.daltavia.model.ext.isMePresenter
import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.model.ext.memberCanCamera
import com.daltavia.model.ext.memberCanSpeak
import app.logging.Logger
import monitor.IVideoTemperatureTask
import android.net.Uri
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.core.rtc.RtcService
import com.daltavia.model.ext.getDotTitle
import com.daltavia.model.ext.getRoleInVideoRoom
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.transEvvaNixListToLivingMembers
import com.daltavia.ui.gift.bean.NamePlate
import app.im.ImServiceManager
import app.talnotro.FaceunityBundleManager
import brirovia.cache.BriroViaCache
import app.account.AccountCache
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.animation.AnimationUtils
import com.daltavia.ui.live.audio.view.DialogRecyclerAdapter
import com.daltavia.ui.live.video.events.EventIntercept
import app.util5.ViewUtils
import membership.RoomStageMembership
import mute.ExoPlayerMuteControl
import mute.RtcMuteController
import prefs.ImPerfConfig
import app.rtc.RoomMode
import android.content.Intent
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.video.EditTextActivity
import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog
import app.util5.TimeUtils
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import app.rtc.StreamProfile
import app.util.CommonModule
import app.util.CurrentPageHolder
import com.daltavia.common.utils.ActivityUtils as ContextChecker
import com.daltavia.ui.gift.bean.EventOpenGiftView
import com.daltavia.ui.gift.bean.EventOpenLuckieBox
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.monitor.VideoTemperatureTask
import com.daltavia.view.common.CustomAcceptDialog
import com.daltavia.view.common.Loading
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router
import app.analytics.Analytics
import android.content.pm.PackageManager
import app.TrackHelper
import app.gift3.GiftResFlag
import app.api.member.SayHiDialogHelper
import app.analytics3.AnalyticsSdk
import app.analytics2.PageTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.receiver.ScreenBroadcastReceiver
import com.daltavia.ui.gift.bean.EventH5OpenGiftView
import com.daltavia.ui.gift.bean.EventSendGiftH5
import com.daltavia.ui.live.audio.seven.bean.LivingMember
import com.daltavia.ui.live.video.bean.ShowGiftPanelBean
import com.daltavia.ui.live.video.events.EventUserRealNameAuthed
import com.daltavia.ui.live.video.events.EventVideoRoomExit
import com.daltavia.ui.live.video.ktv.view.KTVLyricView
import app.AppUtils
import app.common2.DownloadUtil
import app.util5.StoragePaths
import com.daltavia.ui.live.video.bean.EventABPost
import app.util5.logVerbose
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.ui.gift.bean.GiftsPanelNotifyBean
import com.daltavia.ui.live.video.bean.SevenInviteMessage
import com.daltavia.ui.live.video.events.EventSendSingleTeamGift
import me.daltavia.R.id
import com.daltavia.model.ext.isSupportMicAnim
import com.daltavia.ui.live.group.event.EventSkipPartyRoomWithCheck
import com.daltavia.ui.pay.EventBuyRoseSuccess
import app.lyrics.GiftEffectHelper
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean
import com.daltavia.ui.webview.DetailWebViewActivity
import app.live2.SendGiftParamHelper
import app.util5.AppNavigator
import callback.ApiCallback
import java.net.URLEncoder

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener, SevenRoomViewCallback {

    /**
     * Turns the open and close microphone buttons of a dialog into broadCastMicSwitchMsg calls
     * with mode 1 or 0. The member id is read from the third callback argument and must be a
     * String; any other button type, or an id of another type, is ignored.
     */
    inner class MicSwitchButtonListener : ActionCallback<Any, Any> {
        override fun onAction(type: DialogButtonType, item: Any?, extra: Any?, position: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> if (extra is String) {
                    broadCastMicSwitchMsg(extra, 1)
                }
                DialogButtonType.CLOSE_MICROPHONE -> if (extra is String) {
                    broadCastMicSwitchMsg(extra, 0)
                }
                else -> {
                }
            }
        }
    }

    val TAG = SevensRoomFragment::class.java.simpleName

    /**
     * The one main-looper handler for every delayed, throttled or debounced task in this fragment.
     * stopLive and onDestroy both call removeCallbacksAndMessages(null) on it, which drops every
     * pending task at once, including the stage refresh runnables, the live-end timer and the 408
     * dialog.
     */
    var handler = ThrottleHandler(Looper.getMainLooper())
    /**
     * Loaded from preferences in onCreate. Read later for the room notices, the gift-fold price,
     * the first-pay banner, the capture width and height, and the beauty processor switch, each
     * with its own fallback when it is null.
     */
    var v3Configuration: V3Configuration? = null

    // configuration
    var fetchRoomSource = "default"
    /**
     * Built and restarted by startPushStreamTimer, which does nothing unless the current member is
     * the presenter.
     */
    var publishStreamTimer: PublishStreamTimer? = null
    /**
     * Reported with the "leave" status through getOrReportSessionId in onDestroy.
     */
    var session_id = ""
    /**
     * Cleared by playCDNStream when a member who was a mic speaker falls back to the CDN stream.
     */
    var agoraTocdn = false
    private var publishState: Int = 4
    /**
     * RTC service taken from RtcService in initAgoraManager, keyed by the room's rtc_server. It
     * stays null until then, so nearly every call on it is null-safe and simply skipped before
     * setup.
     */
    var agoraManager: IRtcService? = null
    /**
     * Per-seat contribution state keyed by the seat number as a String. Seat "0" is labelled as
     * the host by the analytics keys in StageActionHandler and is skipped by the PK ranking in
     * refreshPkEffect and by resetContributionRoseCounts.
     */
    var videoItems = HashMap<String, LiveContribution>()
    /**
     * Online guests of the chat room. The header's "more" tile opens them in a dialog, and
     * notifyContributionList uses them to pad a short contribution list.
     */
    var audienceList = ArrayList<ImChatRoomMember>()
    /**
     * Kept in step with contributionIds: both are cleared and refilled together in
     * notifyContributionList, and this list is what the header adapter shows.
     */
    var contributionList = ArrayList<ImChatRoomMember>()
    var contributionIds = ArrayList<String>()
    /**
     * Backing list of the message adapter. It may start with the notice model from getNotice and
     * then holds chat messages; addMessage caps it near 200 entries.
     */
    private var msgList = ArrayList<Any>()
    /**
     * Set true in initView when the room shows KTV mode. It gates loadAwardCenter and is passed to
     * the red packet detail button.
     */
    var isSevenAngel = false
    /**
     * Set true in fetchRoomInfo when the fetched room is not processing.
     */
    var audienceNeedSyncOnlineNumber = false

    var mCurrentMember: CurrentMember? = null

    var mGiftResponse: GiftResponse? = null

    /**
     * Created once in initDynamic over msgList; addMessage notifies it of each trim and insert.
     */
    internal var dynamicMsgAdapter: SevensLiveMessageAdapter? = null

    /**
     * Set to the host activity in onCreate and used as the Context for dialogs, preferences and
     * image loading.
     */
    var mContext: Context? = null
    private var softInputUtil: KeyboardLayoutWatcher? = null
    // 数据相关
    var room: Room? = null
    fun getAudioRoom(): Room? = room
    /**
     * Root view, inflated once in onCreateView. Every view lookup goes through it and is skipped
     * while it is null.
     */
    var mSelf: View? = null
    private var finishVideoManager: FinishVideoManager? = null
    var liveActivityPresenter: LiveRoomPresenter? = null
    var buyRoseManager: FirstBuyRoseManager? = null
    /**
     * Set from zhima_auth in initView and to true by realNameAuthedEvent; while false, a
     * forced-auth stage member gets the no-name watermark.
     */
    var isRealNameAuthed = false // 实名认证
    /**
     * True after onJoinChannelSuccess and false again after afterLiveEnd.
     */
    var isLiveInited = false
    private var audienceHorAdapter: LiveHeaderAudienceAdapter? = null
    /**
     * Delay in milliseconds for refreshStageStatesRunnable, posted from refreshStage.
     */
    private val TIME_LIMIT_STAGE_STATE: Long = 1000
    /**
     * Timestamp field for speaking-state sync, starting at 0.
     */
    var LAST_SYNC_TIME_SPEAKING_SATE: Long = 0
    val TIME_LIMIT_SPEAKING_STATE: Long = 200// 200ms
    /**
     * Delays in milliseconds for the online-number and online-member queries posted by
     * refreshHeader and initHeader.
     */
    private val TIME_LIMIT_ONLINE_NUMBER: Long = 1000// 1秒
    private val TIME_LIMIT_ONLINE_MEMBER: Long = 1000// 1秒
    /**
     * Delay in milliseconds for refreshStageRunnable, posted by refreshStage and
     * realNameAuthedEvent.
     */
    val TIME_LIMIT_STAGE: Long = 1000
    /**
     * Delay in milliseconds before liveEndRunnable ends the live after the presenter leaves the
     * chat room.
     */
    val TIME_OUT_LIVE_END: Long = 20000
    /**
     * Kept as fields so the same Runnable instances are handed to postDebounced on every call;
     * each one delegates to a private method that receives the fragment.
     */
    private var onlineNumberRunnable: Runnable? = Runnable { onlineNumberRunnable(this) }
    private var onlineMembersRunnable: Runnable? = Runnable { onlineMembersRunnable(this) }
    /**
     * Posted by showErrorLayoutMsg for type 408 so the offline dialog appears only after a delay,
     * and only if IM is still logged out by then.
     */
    private val showError408Runnable: Runnable = Runnable { showError408Dialog(this) }

    /**
     * Created in initView with exitMessage. Its listener passes every dequeued MessageBean to
     * addMessage, so chat lines reach the list through this queue.
     */
    var queueManager: PushMessageQueue<MessageBean<CustomMsg>>? = null
    /**
     * Taken from the "live_room_ext" argument in onCreate. Only a VideoRoomExt is read, for its
     * recommend id, its share extras and its sweetheart message.
     */
    var mExtension: Any? = null

    /**
     * Its value is passed to loadExtendInfo when enter, exit or chat messages are built.
     */
    private var roomMode: RoomType? = null
    /**
     * String form of the last seen stage member id list, compared in dotTimeStageChange.
     */
    private var ids = ""
    private var honeyLoveApplyListDialog: HoneyLoveApplyListDialog? = null
    private var sevenEvvaNixReceiveModule: SevenEvvaNixReceiveModule? = null
    /**
     * Membership built once in setPlayBackgroundObserver; later room changes reach it through
     * setRoom.
     */
    private var sevenEnable: SevenEnableState? = null
    /**
     * Time of the last back press that only showed the exit hint, compared against
     * BACK_PRESS_TIME_DELAY in onBackPressed.
     */
    private var mBackPressedMillis: Long = 0

    private var alarmDialog: CustomTextHintDialog? = null
    var videoRoomRealNameAuthDialog: VideoRoomRealNameAuthDialog? = null
    /**
     * Raw configuration flag from isForceHideNoIdCard. The function of the same name combines it
     * with the room mode.
     */
    private var isForceRealNameAuth = false
    /**
     * Honey love countdown; countTimerHoneyLove releases and replaces it, and onDestroy releases
     * it.
     */
    var honeyLoveTimer: MoreGuestVideoView.CountDownHelper? = null

    /**
     * Guard for retryJoinChannel: true while a retry is in progress, reset only when a success
     * code 0 arrives.
     */
    private var retryJoinChannel = false// 是否重新尝试加入频道
    /**
     * Whether the real-name dialog may open when the watermark is set;
     * setShouldShowNoNameAuthDialog keeps it false unless forced auth applies.
     */
    var shouldShowNoNameAuthDialog = true

    /**
     * Passed to the tools dialog opened from the input bar.
     */
    var isAngelFinish: Boolean = false
    /**
     * Set once the gift view is opened; from then on hideErrorLayoutMsg keeps the buy-rose guide
     * hidden.
     */
    private var hasOpenGiftView = false
    private var hasAgoraFirstFrame = false
    /**
     * False until the first onResume, which only tracks the fragment and returns; later resumes
     * run the full resume work.
     */
    private var isPostDot = false
    /**
     * Last known count of mic applications, shown on the apply button by refreshMicApply.
     */
    var applyMicAmount = 0
    /**
     * Gift recipient remembered across panels. openGiftPanel and the single rose button use it
     * before falling back to guest seat "1" or the presenter.
     */
    private var currentSendGiftMember: V2Member? = null
    /**
     * Placeholder message handed to the PushMessageQueue constructor in initView.
     */
    private var exitMessage: MessageBean<CustomMsg>? = null
    var giftBoxPopup: GiftBoxPopup? = null
    private var liveApplyListDialog: LiveApplyListDialog? = null
    private var liveAudienceListDialog: LiveAudienceListDialog? = null
    private var liveMemberDetailDialog: LiveMemberDetailDialog? = null
    private var musicDialog: MusicDialog? = null
    private var playBackgroundObserver: LivePlayBackgroundObserver? = null

    private var topNotificationQueueView: TopNotificationQueueView? = null
    var currCdnMode = true
    /**
     * The three leave codes select the branch of leaveAudioCallRoom: 0 becomes mic speaker, 1
     * becomes audience and 2 leaves the channel.
     */
    private var LEAVE_INT_JOIN_LM = 0
    val LEAVE_INT_END_LM = 1
    private val LEAVE_INT_END_LIVE = 2
    /**
     * Request code checked in onRequestPermissionsResult; results for any other code go to the
     * screen capture.
     */
    private val PERMISSION_REQ_ID_RECORD_AUDIO = 17

    /**
     * Effect bundle names and item ids for the PK ranking. loadPkEffect loads a bundle under its
     * id, and refreshPkEffect and onSeatMemberChanged destroy the items by the same ids.
     */
    val FIRST_EFFECT = "first_effect.bundle"
    val LAST_EFFECT = "last_effect.bundle"
    val ZERO_EFFECT = "zero_effect.bundle"
    val FIRST_EFFECT_ID = 20001
    val LAST_EFFECT_ID = 20002
    val ZERO_EFFECT_ID = 20003
    /**
     * Appended to the mute notice shown by showNoSpeakingEffect.
     */
    private val BANNED_TIME_STR = "15分钟"
    /**
     * Page size requested from loadContributions and the threshold below which
     * notifyContributionList pads with audience members.
     */
    val DEFAULT_CONTRIBUTION_LIST_COUNT = 4
    val mBannerModelList = ArrayList<VideoBannerModel.DataBean>()
    var returnGiftWinPresenter = ReturnGiftPresenter()
    /**
     * Palette of color resources; initChatView picks one at random for each VIP barrage line.
     */
    private val color = intArrayOf(
            R.color.mi_text_white_color, R.color.mi_text_yellow_color, R.color.mi_text_red_color,
            R.color.mi_text_tag1_color, R.color.mi_text_tag2_color, R.color.mi_text_tag3_color,
            R.color.mi_text_green_color, R.color.mi_text_tab_normal_color
    )
    private val random = Random()

    private var mScreenCapture: ScreenCapture? = null
    /**
     * Posted by showExitEffect when the presenter leaves and removed by showEnterEffect when the
     * presenter comes back. It does nothing once releaseFragment has been called.
     */
    var liveEndRunnable: Runnable = Runnable {
        if (releaseFragment) {
            return@Runnable
        }
        afterLiveEnd()
    }

    /**
     * Set by releaseFragment(); once true, the live-end runnable, fetchRoomInfo's reply and
     * startActivityBackResult stop acting.
     */
    var releaseFragment = false
    /**
     * Holds folded low-price gift messages; cleared in onDestroy.
     */
    private var foldGiftMsgUtil = FoldGiftMsgUtil()
    /**
     * Scene passed to the gift list request, the gift panels and the member detail dialogs.
     */
    private var sceneType = GiftPageType.AUDIO
    /**
     * Listener used when the report area starts a screen capture.
     */
    var captureListener: ScreenCapture.CaptureListener = ScreenCaptureListener(this)
    /**
     * Draft text for the message editor. It is restored from preferences when empty and cleared in
     * preferences by onDestroy.
     */
    var editContent = ""
    val applyList = ArrayList<MicRequests>()
    /**
     * Id of the member targeted by an @ mention; cleared when the edit button opens the editor
     * without a target.
     */
    var targetSendMsgId = ""
    private var isShowingNoNameAuthWaterMark = false
    /**
     * Filled by setCdnType from the pull URL.
     */
    var cdnType = ""
    var apmCdnType = ""
    /**
     * Copied into the room's first_frame_duration in onDestroy before the watch statistics are
     * sent.
     */
    var cdnEndtime = 0
    private var codec: String? = null
    /**
     * PK start time in seconds, as countTimerHoneyLove multiplies it by 1000.
     */
    var pkStartTime = 0L
    var schemeType = ""
    /**
     * Computed in initView by comparing the presenter id with the current member id. Many branches
     * split on it, for example the presenter never reports the session and never reacts to its own
     * stage-on messages.
     */
    var isMePresenter = false

    /**
     * Shared listener passed to both stage views in refreshStage and updateContribution.
     */
    private val videoItemViewListener = VideoItemListener(this)
    // Refreshes the stage views and switches between RTC and CDN playback
    private var refreshingStageFromRunnable = false
    val refreshStageRunnable: Runnable = Runnable {
        refreshingStageFromRunnable = true
        try {
            refreshStage()
        } finally {
            refreshingStageFromRunnable = false
        }
    }
    /**
     * Listener for the CDN player started in playCDNStream.
     */
    private val rtmpPullListener = CdnPullListener(this)
    private val refreshStageStatesRunnable: Runnable = Runnable { refreshStageStatesRunnable(this) }
    private val sendRosePacketListener = RosePacketListener(this)
    /**
     * Finishes the activity; exitChatRoom posts it 500 ms after sending the exit message.
     */
    val exitRunnable: Runnable = Runnable { activity?.finish() }
    var memberArrayList = ArrayList<Member>()
    /**
     * Handed to the gift views; onH5SendGiftSet also assigns it to the panel before an H5 send.
     */
    var sendGiftListener: SendGiftsView.SendGiftListener = GiftListener(this)
    /**
     * These observers are registered in registerImObserver and removed in unRegisterImObserver,
     * which startLive calls first so that a second start does not register them twice.
     */
    private var agoraHandler = RtcEventCallback(this)
    private var chatRoomImObserver = ImMessageObserver(this)
    private var privateImObserver = PrivateImMessageObserver(this)
    private var onlineObserver = OnlineEventListener(this)
    private var kickOutObserver = KickOutEventListener(this)
    /**
     * Callback for the contribution list loaded when the channel is joined in fetchRoomInfo.
     */
    private val roomContributionCallBack = ContributionCallback(this)

    /**
     * Adds one chat message to the list and scrolls to it. Before the add, entries are removed
     * from the front until at most 200 remain, so the list holds at most 201 right after. For
     * example, with 203 entries three are removed, the adapter gets one range-removed notice for
     * positions 0 to 2, and the new message becomes entry 201. A null message still trims but adds
     * nothing.
     */
    private fun addMessage(message: MessageBean<CustomMsg>?) {
        var index = 0
        // 长度大于200的时候，每次添加消息都删除最前面的消息
        while ((msgList.size) > 200) {
            msgList.removeAt(0)
            ++index
            logDebug(TAG, "addMessage :: trim : size = ${msgList.size}")
        }
        if (index > 0) {
            // A single range notice for all trimmed rows keeps the adapter positions in step with
            // msgList before the insert notice below.
            dynamicMsgAdapter?.notifyItemRangeRemoved(0, index)
        }

        // 新消息添加进来
        message?.apply {
            logDebug(TAG, "addMessage :: new size = ${msgList.size}")
            msgList.add(this)
            // Exceptions from the insert notice are swallowed so that scrollToBottom still runs.
            try {
                dynamicMsgAdapter?.notifyItemInserted(msgList.size - 1)
            } catch (e: Exception) {
            }

            scrollToBottom()
        }
    }

    /**
     * Sends an image file as an alarm report. An empty path or a missing file returns at once.
     * Otherwise the file is decoded to a bitmap, compressed again as JPEG at quality 30, and
     * posted as a multipart form with the attachment part and a category of "1";
     * ReportResultCallback handles the reply.
     */
    internal fun alarmWithImage(path: String?) {
        if (StringUtils.isEmpty(path)) return
        val file = File(path!!)
        if (!file.exists()) return
        //实例化 bitmap
        var bm = BitmapFactory.decodeFile(file.absolutePath)
        // 将bitmap 转换成字节数组
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos)
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("cupid_alarm[attachment]", file.name, RequestBody.create(MultipartBody.FORM, baos.toByteArray()))
                .addFormDataPart("cupid_alarm[category]", "1")
                .build()
        val call = ApiManager.getInstance().postCupidAlarms(requestBody)
        call.enqueue(ReportResultCallback())
    }

    /**
     * Requests the mic application list for the room, or does nothing when there is no room. The
     * type is carried into MicApplyCallback so the reply can act on the button that asked.
     */
    internal fun apiGetApplyList(type: DialogButtonType?) {
        logDebug(TAG, "apiGetApplyList :: type = $type")
        room ?: return
        ApiManager.getInstance().getMicApplies(room?.room_id
                ?: "0").enqueue(MicApplyCallback(this, type))
    }

    /**
     * Records the online number on the local room first and then sends it to the server. onDestroy
     * calls it with live_end true when the presenter leaves.
     */
    internal fun apiSyncRoomOnlineNumber(online_num: Int, live_end: Boolean) {
        val record = RoomSyncRecord(online_num)
        record.member_id = mCurrentMember?.id
        record.live_end = live_end

        room?.online_num = online_num
        val call = ApiManager.getInstance().syncRoom(room?.room_id.toString(), record)

        call.enqueue(RoomSyncCallback(this, live_end))
    }

    /**
     * Sends a mute request for the account; StageActionHandler calls it with type 0 when the
     * banned action comes with mode 1.
     */
    internal fun broadCastGag(account: String?, type: Int) {
        val call = ApiManager.getInstance().gagRoomUser(room?.room_id, account, type)
        call.enqueue(RoleCallback(this))
    }

    /**
     * Sends an admin change message whose content is a fixed prefix, the nickname and the
     * description of the message type. It goes out as a non-action message without a callback,
     * carrying the sender's nickname and avatar.
     */
    private fun broadSetAdminMsg(account: String?, giftMsgName: String?, customMsgType: CustomMsgType?) {
        val msgCent = CustomMsg(customMsgType)
        msgCent.account = mCurrentMember?.id
        msgCent.toAccount = account
        msgCent.content = "将" + giftMsgName + msgCent.msgType.description
        val extend = ExtendInfo()
        extend.nickname = mCurrentMember?.nickname
        extend.avatar = mCurrentMember?.avatar_url
        sendChatRoomCustomMsg(extend, msgCent, false, null)
    }

    /**
     * Shows the side drawer button and unlocks the drawer only for members who are not on stage in
     * a VIDEO-mode room. Every other case hides the button, stops it taking clicks and locks the
     * drawer closed, so a stage member cannot swipe it open.
     */
    private fun checkDrawerButtonVisibility() {
        mSelf?.also {
            val inMic = room?.getStageMember(mCurrentMember?.id) != null
            val isAngelRoom = room?.isCurrentMode(Room.Mode.VIDEO) == true
            logDebug(TAG, "checkDrawerButtonVisibility :: inMic = $inMic, isAngelRoom = $isAngelRoom")
            if (isAngelRoom && !inMic) {
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).visibility = View.VISIBLE
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).alpha = 1f
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).isClickable = true
                it.findViewById<CustomDrawerLayout>(me.daltavia.R.id.seven_live_drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                showDrawerButtonAnim()
            } else {
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).visibility = View.GONE
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).alpha = 0f
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).isClickable = false
                it.findViewById<CustomDrawerLayout>(me.daltavia.R.id.seven_live_drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }

    // 音乐播放器相关
    // Requesting permission
    private fun checkMusicPermission() {
        // Returns without doing anything when no context is set.
        val context: Context = mContext ?: return

        val permissions: Array<String> = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

        // The music dialog opens directly when storage read permission is held; otherwise
        // StoragePermissionCallback handles the result.
        if (ActivityUtils.hasPermissions(context, permissions)) {
            showMusicDialog()
        } else {
            PermissionModule.getLogger().requestPermissions(mContext!!, permissions, StoragePermissionCallback(this))
        }
    }

    /**
     * Destroys the CDN player view; used on live stop, on destroy and when a room is no longer
     * live.
     */
    internal fun clearCDNStream() {
        logDebug(TAG, "clearCDNStream ::")
        mSelf?.findViewById<YDRtmpView>(me.daltavia.R.id.rtmpView)?.destroy()
    }

    /**
     * Keeps the new song as the current KTV program. A singer in sing mode who is not the
     * presenter also gets a headset hint; a message without song info changes nothing.
     */
    private fun cutSong(msg: CustomMsg) {
        val songInfo = msg.songInfo
        if (songInfo != null) {
            if (songInfo.isSinger(mCurrentMember?.id) && songInfo.mode == LiveKeys.ktvSingMode() && !isMePresenter) {
                ToastUtil.showText("带上耳机演唱效果更好哟")
            }
            liveActivityPresenter?.ktvProgram = songInfo
        }
    }

    /** Broadcasts a microphone switch for the member id passed as the third argument. */
    inner class MicSwitchListener : ActionCallback<Any, Any> {
        /**
         * Each stage avatar's button gets its own instance of this listener in initStage.
         */
        override fun onAction(type: DialogButtonType, mine: Any?, others: Any?, position: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> {
                    if (others is String) {
                        broadCastMicSwitchMsg(others, 1)
                    }
                }
                DialogButtonType.CLOSE_MICROPHONE -> {
                    if (others is String) {
                        broadCastMicSwitchMsg(others, 0)
                    }
                }
                else -> {}
            }
        }
    }

    /** Handles a custom room message according to its type. */
    internal fun doMessageCustomMsg(msg: CustomMsg) {
        // Handles invites, stream address changes, gift deductions, rule breaks, apprentice
        // checks, close and warning messages and gravity updates. Each type is matched once; types
        // not listed here are ignored.
        ApmSdk.cache.track("/core/im/receiver/live_room", block = { ImMessageTrackBlock(msg)(this) })
        val msgType = msg.msgType
        if (msgType == CustomMsgType.CM_ROOM_INVITE) {
            // An invite is shown only when another member sent it and it names this same room.
            if (msg.account != mCurrentMember?.id && msg.roomInvite.room != null) {
                if (msg.roomInvite.room?.room_id == room?.room_id) {
                    showSevenEvvaNixAcceptDialog(msg.roomInvite)
                }
            }
        } else if (msgType == CustomMsgType.VIDEO_ROOM_CDN) {
            // A new push address: the room is replaced, push success is cleared and the new URL is
            // set. The compositing layout is sent again 3000 ms later using whatever room the
            // fragment holds at that moment.
            val room = msg.room
            if (room != null) {
                setAudioRoom(room)
                agoraManager?.setPushSuccess(false)
                logForced(
                    this@SevensRoomFragment.TAG,
                    "changePresenterCDN =========== ${room.describeRoom()}"
                )
                agoraManager?.setPushUrl(this@SevensRoomFragment.room?.push_url)
                // Refresh the video layout once the new push address is in use
                handler.postDelayed({
                    agoraManager?.setVideoCompositingLayout(
                        this@SevensRoomFragment.room?.getSortedStageUids() ?: intArrayOf()
                    )
                }, 3000)
            }
        } else if (msgType == CustomMsgType.REDUCE_GIFT) {
            showRosesEffect(msg)
            ApmSdk.cache.track("/feature/gift/receive", block = { ReduceGiftTrack(msg, this@SevensRoomFragment)(this) })
        } else if (msgType == CustomMsgType.MORE_VIDEO_BREAK_THE_ROLE && room?.isMoreVideoMode() == true) {
            // Rule-break notices take effect only in more-video rooms.
            agoraManager?.setChannelBreakTheRule(requireContext(), msg.break_the_role_msg)
        } else if (msg.msgType == CustomMsgType.SUPERIOR_APPLY_CHECK) {
            val checkContent: CustomMsg.CheckContent? = msg.checkContent
            // The apprentice dialog needs nickname, superior id and name all non-empty; otherwise
            // the message is dropped.
            if (checkContent != null && !TextUtils.isEmpty(checkContent.nickname) && !TextUtils.isEmpty(
                    checkContent.superior_id
                ) && !TextUtils.isEmpty(checkContent.cn_name)
            ) {
                showSevenApprenticeTestDialog(
                    checkContent.nickname,
                    checkContent.superior_id,
                    checkContent.cn_name,
                    checkContent.category
                )
            }
        } else if (msg.msgType == CustomMsgType.PUPIL_CONFIRM_CHECK) {
            val checkContent: CustomMsg.CheckContent? = msg.checkContent
            if (checkContent != null) {
                if (checkContent.status) {
                    ToastUtils.showText("徒弟已接受，考核开始")
                } else {
                    ToastUtils.showText("徒弟拒绝考核，暂无法开启考核")
                }
            }
        } else if (msg.msgType == CustomMsgType.CLOSE_MSG) {
            // A close message finishes the host activity at once, without the exit broadcast done
            // by exitChatRoom.
            activity?.finish()
        } else if (msg.msgType == CustomMsgType.WARNING_MSG) {
            LivePresenter.getInstance().showTextDialog(mContext, msg.content)
        } else if (msg.msgType == CustomMsgType.GRAVITY_UP_POP) {
            gravityLeve(msg)
        } else if (msg.msgType == CustomMsgType.GRAVITY_UP_PROGRESS) {
            // Progress updates are copied into a GravityInfoBean and shown on the send-gifts panel
            // with false as the second argument.
            val gravityInfoBean = GravityInfoBean()
            gravityInfoBean.gravity = msg.gravity
            gravityInfoBean.level = msg.level
            gravityInfoBean.percent = msg.percent
            gravityInfoBean.left = msg.left
            val view = mSelf?.findViewById<GiftSendAndEffectView?>(R.id.giftSendAndEffectView)
            view?.binding?.sendGiftsView?.setGravityLevel(gravityInfoBean, false)
        } else if (msg.msgType == CustomMsgType.RECEIVE_GARLAND) {
            val receiveGarland = msg.receive_garland
            // A garland receipt is turned into a brand replace bean and posted on the event bus
            // for other listeners.
            if (receiveGarland != null) {
                val brandReplaceUIBean = BrandReplaceUIBean()
                brandReplaceUIBean.content = receiveGarland.content
                brandReplaceUIBean.decorate = receiveGarland.decorate
                brandReplaceUIBean.giftId = receiveGarland.gift_id
                brandReplaceUIBean.targetAvatarUrl = msg.member?.avatar_url
                brandReplaceUIBean.price = receiveGarland.price
                brandReplaceUIBean.svgName = receiveGarland.svga_name
                EventBusManager.post(brandReplaceUIBean)
            }
        }
    }

    // Dispatches an incoming custom room message by its type.
    fun doRoomCustomMsg(msg: CustomMsg, message: MessageBean<CustomMsg>,
        defaultResult: Boolean): Boolean {
        // Returns defaultResult for most types. SET_ADMIN and CANCEL_ADMIN always return true, and
        // SEND_GIFT_ROSE returns true when the gift is shown in the list. Several types put the
        // message into queueManager, and it reaches the message list only through that queue.
        logWarning(TAG, "doIMMessage :: msgType = ${msg.msgType}  content = ${msg.content}  attachment = ${msg.describeCustomMsg()}")
        ApmSdk.cache.track("/core/im/receiver/live_room") { ImMessageTrack(msg)(this) }
        return when {
            msg.msgType == CustomMsgType.ENTER_CHAT_ROOM -> {
                // Enter messages are queued for the list before the enter effect refreshes header
                // and stage.
                queueManager?.enqueue(message)
                showEnterEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.EXIT_CHAT_ROOM -> {
                showExitEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NEW_STAGE_ON -> {
                showStageOnEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NEW_STAGE_OFF -> {
                showStageOffEffect(message, msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NEW_MIC_ON -> {
                showMicSwitchEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NEW_MIC_OFF -> {
                showMicSwitchEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.KICK_OUT -> {
                showKickOutEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NO_SPEAKING -> {
                queueManager?.enqueue(message)
                showNoSpeakingEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.SEND_GIFT_ROSE -> {
                // The gift shows in the list only when its total price reaches gift_msg_of_price
                // (0 when unset) and the record allows a public message. For example, with a limit
                // of 100, a total of 120 with public_message true is shown, while a total of 80 is
                // not.
                val config = PrefUtils.getConfigurationModel(mContext)
                val configuration = config?.configurationAdded
                val giftMsgOfPrice = configuration?.gift_msg_of_price ?: 0
                // 礼物公屏显示限制 - 礼物的 public_message 字段
                val shouldShow = msg.giftTotalPrice >= giftMsgOfPrice && msg.giftConsumeRecord?.public_message == true
                var result = defaultResult

                when {
                    shouldShow -> {
                        // 礼物折叠功能
                        val videoGiftMsgFoldPrice = v3Configuration?.video_gift_msg_fold_price ?: 0
                        var price = 0
                        msg.giftConsumeRecord?.gift?.price?.let {
                            price = it
                        }
                        // Folding applies only when a fold price is set. With fold price 50, a
                        // gift priced 30 goes to foldGiftMsgUtil, while a gift priced 80 is queued
                        // directly with its return-gift flag set. With fold price 0 nothing is
                        // folded.
                        if (videoGiftMsgFoldPrice > 0 && price <= videoGiftMsgFoldPrice) {
                            foldGiftMsgUtil.enqueueGift(message, msg, ReturnGiftAction(this))
                        } else {
                            msg.showReturnGift = returnGiftWinPresenter.getGiftWinRule().shouldShowReturnGiftButtonInSevenAngel(room, msg)
                            message.payload = msg
                            queueManager?.enqueue(message)
                        }

                        result = true
                    }
                    else -> {
                        result = if (defaultResult) true else false
                    }
                }


                // Gifts from other members always play their effect and are offered to the
                // return-gift presenter; the sender's own gift follows the rule below.
                if (mCurrentMember?.id != msg.account) {
                    showRosesEffect(msg)
                    // 礼物回馈
                    activity?.let { returnGiftWinPresenter.onSevenGiftMsg(it, room, msg) }
                } else {
                    // The sender's own gift effect plays only when the record does not ask to
                    // filter it for the sender. A gift message without a consume record is not
                    // filtered.
                    if (msg.giftConsumeRecord?.filter_yourself != true) {
                        showRosesEffect(msg)
                    }
                }
                var gift: GiftConsumeRecord.ConsumeGift? = null
                msg.giftConsumeRecord?.gift?.let {
                    gift = it
                }
                // Nameplate handling runs for every gift message, shown or not.
                sendNameplateGift(gift, msg)
                ApmSdk.cache.track("/feature/gift/receive") { SendGiftRoseTrack(msg, this@SevensRoomFragment)(this) }
                result
            }
            msg.msgType == CustomMsgType.BLIND_BOX_GIFT_SPREAD -> {
                // Only gift_type 4 counts as a blind box here. The result passed to the cross view
                // is false for the presenter, for a member on stage, and when the current member
                // id is unknown; it stays true otherwise.
                val isBlindBoxGift = msg.giftConsumeRecord?.gift?.gift_type == 4
                var result = true

                if (isBlindBoxGift && room != null) {
                    // The current member is loaded again if it is missing, so the stage check
                    // below has an id to compare.
                    if (mCurrentMember == null) {
                        mCurrentMember = ExtCurrentMember.mine(mContext)
                    }
                    val stageIds = room?.let {
                        it.getStageAllMemberIds()
                    }
                    when {
                        isMePresenter -> {
                            result = false
                        }
                        mCurrentMember?.id == null || stageIds != null && stageIds.contains(
                            mCurrentMember?.id) -> {
                            result = false
                        }
                        else -> {
                        }
                    }

                    // 盲盒礼物短暂中显示的 room_id 和 当前直播间 room_id 不的时候才显示
                    val content = msg.giftConsumeRecord?.gift?.ext
                    val blindBox = BlindBoxBean.getGiftBlindBox(content)
                    val giftBlindRoomId = blindBox?.scene_id
                    // The cross banner appears only when the blind box names a scene id and that
                    // id differs from this room. Whatever the banner does, the message returns
                    // defaultResult.
                    if (!StringUtils.isEmptyString(giftBlindRoomId) && room?.room_id != giftBlindRoomId) {
                        val mysteryBoxCrossView =
                            mSelf?.findViewById<MysteryBoxCrossView>(R.id.mysteryboxcrossview)
                        mysteryBoxCrossView?.setView(msg, result)
                    }
                }

                defaultResult
            }
            msg.msgType == CustomMsgType.LUCKY_BOX_GIFT_SPREAD -> {
                // Lucky box banners need a room with a non-empty roomId; without one the message
                // is ignored.
                if (room != null && !StringUtils.isEmptyString(room?.roomId)) {
                    val blindBoxImBean = BlindBoxImBean()
                    blindBoxImBean.content = msg.content
                    mSelf?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                        blindBoxImBean, room?.roomId,
                        room?.let { it.getSensorsTitle(it.mode) })
                }

                defaultResult

            }
            msg.msgType == CustomMsgType.SPEAKINGS -> {
                showSpeakingsEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.APPLY_MIC -> {
                refreshMicApply(msg)
                // While the apply list dialog is open the entrance notice stays as it is;
                // otherwise it is made visible. refreshMicApply runs either way.
                if (honeyLoveApplyListDialog != null && honeyLoveApplyListDialog!!.isShowing) {
                    // The apply list dialog is open, so the entrance notice stays hidden
                } else {
                    var applyedNoticeTV: StateTextView? = null
                    if (mSelf != null) {
                        val roomMsgInputView =
                            mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
                        applyedNoticeTV = roomMsgInputView?.findViewById<StateTextView>(
                            R.id.text_applyed_entrance_notice)
                    }
                    if (applyedNoticeTV != null) {
                        applyedNoticeTV.visibility = View.VISIBLE
                    }
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.CANCEL_APPLY -> {
                refreshMicApply(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.ACTIVE_NUM -> {
                // Active counts sent by the current member are skipped; others update the room and
                // refresh the header.
                if (msg.account != mCurrentMember?.id) {
                    room?.active_num = ParseUtils.parseInt(msg.content)
                    refreshHeader()
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_SYNC -> {
                showRoomSyncEffect(msg.room)
                defaultResult

            }
            msg.msgType == CustomMsgType.SET_ADMIN -> {
                queueManager?.enqueue(message)
                // When the admin change targets the current member the room is fetched again
                // without joining, so the admin flag is recomputed in fetchRoomInfo.
                if (mCurrentMember?.id == msg.toAccount) {
                    fetchRoomInfo(false)
                }
                true

            }
            msg.msgType == CustomMsgType.CANCEL_ADMIN -> {
                queueManager?.enqueue(message)
                if (mCurrentMember?.id == msg.toAccount) {
                    fetchRoomInfo(false)
                }
                true

            }
            msg.msgType == CustomMsgType.ROOM_CONTRIBUTION -> {
                notifyContributionList(msg.roomContribution)
                defaultResult

            }
            msg.msgType == CustomMsgType.SUPER_GIFT_TOP_TIP -> {
                mSelf?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)?.show(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.GUARDIAN -> {
                mSelf?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)?.show(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.SWEETHEART -> {
                // The sweetheart effect plays only when the relation members belong to this room.
                // The top float view is told to show its extra part only when the relation is for
                // another room and the current member is not on stage.
                var hasAttrationRoomId = false
                val isStagePresenter =
                    room?.let { it.getStageMember(mCurrentMember?.id) } != null
                if (msg.relation_members != null && msg.relation_members
                        .isCurrentRoom(room?.room_id)) {
                    hasAttrationRoomId = true

                    if (null != mSelf) {
                        val giftEffectView =
                            mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                        giftEffectView?.showSweetheartsEffect(msg.relation_members)
                    }

                }
                if (null != mSelf) {
                    val liveTopFloatView =
                        mSelf?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)
                    liveTopFloatView?.show(msg, !hasAttrationRoomId && !isStagePresenter)
                }

                defaultResult
            }
            msg.msgType == CustomMsgType.RED_PACKET -> {
                val rosePacketDetail = msg.red_packet
                // A red packet is ignored without a context. Otherwise it is stored on the room,
                // the detail button is rebuilt, and the packet view pops up only when someone else
                // sent it and canShowRosePacketView accepts the current member_id, with "0" used
                // when it is missing.
                if (rosePacketDetail != null && null != mContext) {
                    logWarning(TAG, "incomingChatRoomMsg :: RED_PACKET -> my id = ${mCurrentMember?.id}" + ", send packet member id = ${rosePacketDetail.member?.id}" + ", my member id = ${mCurrentMember?.member_id}" )
                    room?.red_packet = rosePacketDetail
                    if (null != mSelf) {
                        val packetDetailButton =
                            mSelf?.findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)
                        packetDetailButton?.initView(mContext!!, rosePacketDetail,
                            isSevenAngel )
                    }
                    if (rosePacketDetail.member != null) {
                        val canShow = mCurrentMember?.id != rosePacketDetail.member?.id && rosePacketDetail.canShowRosePacketView(
                            mCurrentMember?.member_id ?: "0")
                        if (canShow) {
                            if (null != mSelf) {
                                val packetView =
                                    mSelf?.findViewById<RosePacketView>(R.id.rosePacketView)
                                packetView?.showView(mContext!!, rosePacketDetail)
                            }

                        }
                    }
                }
                defaultResult
            }
            msg.msgType == CustomMsgType.RED_PACKET_LUCK -> {
                if (null != mSelf) {
                    val luckView =
                        mSelf?.findViewById<LuckAtRosePacketView>(R.id.luckAtRosePacketView)
                    luckView?.showView(msg.red_packet)
                }

                if (null != mContext) {
                    if (null != mSelf) {
                        mSelf?.findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)
                            ?.initView(mContext!!, msg.red_packet, isSevenAngel)
                    }

                }
                defaultResult

            }
            msg.msgType == CustomMsgType.LIVE_SINGLE_CONTRIBUTION -> {
                // A single seat update is stored under the seat's string form and redrawn right
                // away.
                val contribution = msg.live_contribution
                if (contribution != null) {
                    val seat = contribution.seat
                    videoItems.put("$seat", contribution)
                    updateContribution(seat.toInt(), contribution)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.GUARDIAN_ANGEL -> {
                mSelf?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)?.show(msg, false)
                if (room?.room_id == msg.relation_members?.scene_id) {
                    mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                        ?.showGuardianAngelEffect(msg.relation_members)
                }

                defaultResult

            }
            msg.msgType == CustomMsgType.SPECIAL_EFFECT -> {
                logWarning("GravitaionPresenter",
                    "enter banner, content = ${SharedClientHolder.getInstance().toJson(msg)}")
                // A gravity level of 20 or more uses the guardian enter view. Otherwise a positive
                // rank plays an attraction effect whose member nickname is rewritten with the rank
                // name and a shortened name, and a rank of 0 falls back to the guardian enter
                // view.
                val attractionLevel = msg.special_effect.special_effect?.rank ?: 0
                val attractionName = msg.special_effect.special_effect?.rank_name

                var gravity_level = 0
                msg.special_effect.gravity_level?.let {
                    gravity_level=it
                }

                if (gravity_level >= 20) {
                    mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                        ?.setView(msg.special_effect, "page_live_love_room")
                    mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                        ?.setRoomId(room?.room_id)
                } else if (attractionLevel > 0) {
                    val bean = AttractionBean(AttractionRankBean.numToEnum(attractionLevel), attractionName)
                    val member = msg.special_effect.member
                    member?.run {
                        this.nickname = "${msg.special_effect.special_effect?.rank_name
                                ?: null} ${AttractionEffectBean.limitStringLen(this.nickname, 4)} 进入直播间"
                    }
                    val superGift = attractionGift(AttractionEffectBean(AttractionCategory.ENTER,
                        member, bean))
                    logWarning("GravitaionPresenter",
                        "attraction effect , svgaPath = ${superGift?.customSvgaFilePath}")
                    mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                        ?.showCustomSuperEffect(superGift)
                } else {
                    mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                        ?.setView(msg.special_effect, "page_live_love_room")
                    mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                        ?.setRoomId(room?.room_id)
                }

                defaultResult

            }
            msg.msgType == CustomMsgType.LIVE_ROOM_MEMBER_RANK_UPGRADE -> {
                logWarning("GravitaionPresenter",
                    "attraction upgrade , content = ${SharedClientHolder.getInstance().toJson(msg)}")
                // Upgrade effects build a stand-alone V2Member from the rank name and avatar for
                // the effect view.
                val upGrade = msg.live_room_member_rank
                val bean = AttractionBean(AttractionRankBean.numToEnum(upGrade.rank), "")
                val member = V2Member()
                member.nickname = upGrade.rank_name
                member.avatar_url = upGrade.avatar
                val superGift = attractionGift(AttractionEffectBean(AttractionCategory.UPGRADE,
                    member, bean))
                mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                    ?.showCustomSuperEffect(superGift)
                defaultResult

            }
            msg.msgType == CustomMsgType.VIDEO_ROOM_CDN -> {
                // Only members in the audience role apply the new room and refresh the stage here.
                val role = agoraManager?.getRole()
                val needRefresh = role == SpeakerRole.AUDIENCE

                val videoRoom = msg.room
                if (videoRoom != null && needRefresh) {
                    setAudioRoom(videoRoom)
                    refreshStage()
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.REDUCE_CARD -> {
                if (!StringUtils.isEmptyString(msg.content)) {
                    ToastUtil.showText(msg.content)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.CONTINUE_GIFTS_POP -> {
                // The effect plays only when GiftLevels finds an effect gift for the message.
                val giftBean = GiftLevels.getEffectGift(msg, mContext)
                if (giftBean != null && null != mSelf) {
                    val giftEffectView =
                        mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                    giftEffectView?.showCustomSuperEffect(giftBean)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_LIVING_MEMBERS -> {
                // Living members from the message replace the current room's, item info is fetched
                // again, and the same room is passed through setAudioRoom so the seat changes are
                // compared and the stage is redrawn.
                val videoRoom = msg.room
                if (videoRoom != null) {
                    room?.let { it.living_members = videoRoom.living_members  }
                    fetchVideoItemInfo()
                    setAudioRoom(room)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_CAMERAS_TYPE -> {
                val videoRoom = msg.room
                if (videoRoom != null) {
                    // Only the camera permission is copied onto the current room before it is
                    // passed through setAudioRoom.
                    room?.let { it.can_camera = videoRoom.can_camera }
                    setAudioRoom(room)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_HONEY_LOVE_CHANGE -> {
                val honeyLoveGroups = msg.rose_count
                if (honeyLoveGroups != null) {
                    // Each group marks the PK as started and updates its heart total; groups with
                    // a real seat (not -1) also update that seat's rose count. A positive start_at
                    // restarts the countdown.
                    for (group in honeyLoveGroups) {

                        if (null != mSelf) {
                            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                                ?.setPkStart(true)
                        }
                        if (null != mSelf) {
                            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                                ?.refreshHeartWithGroup(group.group, group.pk_rose_group_total)
                        }
                        //刷新单个成员 花朵数
                        if (group.seat != -1) {
                            val liveContribution = videoItems.get("" + group.seat)
                            liveContribution?.rose_count = group.pk_rose_member_total
                            updateContribution(group.seat, videoItems.get("" + group.seat))
                        }
                    }
                }
                val startAt = msg.start_at
                if (startAt > 0) {
                    pkStartTime = startAt
                    countTimerHoneyLove(startAt)
                }

                defaultResult

            }
            msg.msgType == CustomMsgType.HONEY_LOVE_FLOWER_CONTRIBUTION -> {
                // Contribution changes refetch item info 3000 ms later through the throttled post.
                handler.postDelayedThrottled({ fetchVideoItemInfo() }, 3000)
                defaultResult

            }
            msg.msgType == CustomMsgType.HONEY_LOVE_SPECIAL -> {
                if (null != mSelf) {
                    // After the PK ends, the room is passed through setAudioRoom again 3000 ms
                    // later.
                    mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                        ?.pkEnd(msg.group)
                }
                handler.postDelayedThrottled({ setAudioRoom(room) }, 3000)
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_SPEAKS_TYPE -> {
                val videoRoom = msg.room
                // Only can_speak is copied onto the current room; the message then carries the
                // current room so showMicSwitchEffect applies the whole room.
                if (null != videoRoom) {
                    room?.let { it.can_speak= videoRoom.can_speak }
                    msg.room = room
                    showMicSwitchEffect(msg)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.VIDEO_ROOM_RANKING_UPDATE -> {
                // Ranking updates apply only in VIDEO or SEVEN_BLIND_DATE rooms.
                val result = (room?.isCurrentMode(Room.Mode.VIDEO) == true) || (room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true)
                if (result) {
                    val moreGuestVideoView =
                        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                    val dayAndWeekListView =
                        moreGuestVideoView?.findViewById<DayAndWeekListView>(R.id.day_and_week)
                    dayAndWeekListView?.updateWeekAndMonthIn7Room(msg)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.CUT_SONG -> {
                cutSong(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.STOP_SONG -> {
                liveActivityPresenter?.ktvProgram = null
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_NOBEL -> {
                nobelIcon(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.GRAVITY_UP_TOAST -> {
                // The toast text is moved from desc into content before the message is queued.
                msg.content = msg.desc
                message.payload = msg
                queueManager?.enqueue(message)
                defaultResult

            }
            msg.msgType == CustomMsgType.BLIND_GIFT_BROADCAST -> {
                // Blind box progress is shown first; each listed message is then marked as a blind
                // box and sent to the cross banner.
                mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.binding?.sendGiftsView?.setBlindBoxProgress(
                    msg.current_progress, false, false)
                val messageBeans = msg.blind_box_messages
                if (messageBeans != null) {
                    for (bean in messageBeans) {
                        bean.blindBox = true
                        mSelf?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                            bean, room?.roomId,
                            room?.let { it.getSensorsTitle(it.mode) })
                    }
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.LOTTER_BOX_GIFT_SPREAD -> {
                if (room != null && !StringUtils.isEmptyString(room?.roomId)) {
                    val blindBoxImBean = BlindBoxImBean()
                    blindBoxImBean.content = msg.content
                    blindBoxImBean.is_rotary = true
                    blindBoxImBean.button_title = msg.button_title
                    blindBoxImBean.bg_image = msg.bg_image
                    blindBoxImBean.lotteries_type = msg.lotteries_type
                    blindBoxImBean.sensors_content = msg.sensors_content
                    // The H5 link gets the presenter id, the room id and a scene name appended as
                    // query parameters; with no room, both ids become the text "null".
                    blindBoxImBean.h5_url =
                        msg.h5_url + "?cupid_id=" + (if (room == null) null else room?.presenter?.id) + "&room_id=" + (if (room == null) null else room?.room_id) + "&sence=" + LuckyBoxDialog.sceneTypeName(
                            LuckyBoxDialog.roomSceneType(room))
                    mSelf?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                        blindBoxImBean, room?.roomId,
                        room?.let { it.getSensorsTitle(it.mode) })
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.BLIND_GIFT_PROFIT -> {
                message.payload = msg
                queueManager?.enqueue(message)
                defaultResult

            }
            msg.msgType == CustomMsgType.CHAT_NOTIFICATION -> {
                message.payload = msg
                queueManager?.enqueue(message)
                defaultResult

            }
            else -> defaultResult
        }
    }

    /**
     * Plays the honey love win animation with the female and male avatar URLs from the message.
     */
    private fun showHoneyLoveWinEffect(customMsg: CustomMsg) {
        showHoneyLoveWinSvga(customMsg.female?.avatar_url, customMsg.male?.avatar_url)
    }

    // Clears the rose count of every seat except seat 0
    private fun resetContributionRoseCounts() {
        // A seat key that does not parse as an Int throws, and the catch ends the loop, so the
        // seats after it keep their counts.
        try {
            for ((key, value) in videoItems) {
                if (key.toInt() != 0) {
                    value.rose_count = 0
                    updateContribution(key.toInt(), value)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * For members other than the presenter, a change in the string form of the stage id list ends
     * the previous watch statistic and starts a new one. setAudioRoom calls it before replacing
     * the room field, so the ending statistic reports the room as it was before the change.
     */
    private fun dotTimeStageChange(room: Room?) {
        if (room != null && !isMePresenter) {
            val stageIds = room.getStageAllMemberIds().toString()
            if (ids != stageIds) {
                sensorsStatEnd(this.room)
                ids = stageIds
                sensorsStatStart()
            }
        }
    }

    /**
     * Fetches IM user info for the chat room only while the activity is usable and the fragment
     * has not been released; JoinRoomCallback handles the rest.
     */
    internal fun enterRoom(chatRoomId: String?) {
        if (ActivityUtils.isActivityAvailable(mContext) && !releaseFragment) {
            LiveRoomHelper.fetchImUserInfo(chatRoomId, JoinRoomCallback(this))
            logForced(TAG, "结束加入聊天室：chat room id = " + room?.chat_room_id)
        }
    }

    /**
     * With a room, broadcasts the exit message, and the activity finishes 500 ms later through
     * exitRunnable whether or not the send succeeds. Without a room the activity finishes at once.
     */
    internal fun exitChatRoom() {
        if (room != null) {
            logWarning(TAG, "exitChatRoom :: handler and room is not null!")
            val exitChatMsg = CustomMsg(CustomMsgType.EXIT_CHAT_ROOM)
            exitChatMsg.account = mCurrentMember?.id
            exitChatMsg.isAdmin = ExtCurrentMember.mine(mContext).is_room_admin
            exitChatMsg.content = mCurrentMember?.nickname + exitChatMsg.msgType.description
            sendChatRoomCustomMsg(null, exitChatMsg, false, ExitRoomCallback(this))
            handler.postDelayedThrottled(exitRunnable, 500)
            return
        }
        logWarning(TAG, "exitChatRoom :: handler or room is null!")
        if (activity != null) {
            activity!!.finish()
        }
    }

    /**
     * Fetches the honey love rose counts, only in honey love rooms.
     */
    internal fun fetchHoneyLoveHeart() {
        if (room != null && room!!.isHoneyMelveRenMode) {
            val call = ApiManager.getInstance().getCpRoseCount(this.room?.room_id)
            call.enqueue(HoneyLoveGroupCallback(this))
        }
    }

    /**
     * Loads the room. With joinChannel it also joins the RTC channel or starts the CDN stream,
     * announces the entry, and loads contributions and KTV. With enforce true, the share extras
     * from mExtension are sent and the join flag reaches the server. Without enforce, the join
     * flag is false and the share fields are empty, as in the retry path.
     */
    fun fetchRoomInfo(joinChannel: Boolean, enforce: Boolean? = null) {
        logWarning(TAG, "fetchRoomInfo :: joinChannel = $joinChannel")
        var anchor_member = ""
        var share_member = ""
        var join_room_source = ""
        if (enforce == true) {
            val videoRoomExt = if (mExtension is VideoRoomExt) mExtension as VideoRoomExt else null
            val liveShareExtras: LiveShareVideoExtras? = videoRoomExt?.liveShareExtras
            anchor_member = liveShareExtras?.anchor_member ?: ""
            share_member = liveShareExtras?.share_member ?: ""
            join_room_source = liveShareExtras?.join_room_source ?: ""
        }
        val call = ApiManager.getInstance().getRoomWithAngel(
            if (this.room != null) this.room!!.room_id else null,
            (joinChannel) && (enforce == true),
            System.currentTimeMillis() / 1000,
            this.fetchRoomSource,
            if (this.room != null) this.room!!.seven_angel_record_id else 0,
            share_member,
            anchor_member,
            join_room_source
        )
        call.enqueue(object : retrofit2.Callback<Room?> {
            override fun onFailure(call: Call<Room?>, t: Throwable) {
                // A failed request while joining still builds the side view before showing the
                // error layout; without joining, only a toast appears.
                if (joinChannel) {
                    initSideView()
                    showErrorLayoutMsg("${mContext?.getString(R.string.fetch_room_exception)}", 0)
                } else {
                    ToastUtil.showText("${mContext?.getString(R.string.fetch_room_exception)}\n${t.message}")
                }
            }

            override fun onResponse(call: Call<Room?>, response: Response<Room?>?) {
                // A missing response returns silently; an unsuccessful one shows the server error
                // in the error layout.
                if (response == null || !response.isSuccessful) {
                    if (response != null) {
                        if (joinChannel) {
                            initSideView()
                        }
                        showErrorLayoutMsg("${mContext?.getString(R.string.live_video_join_failed)}${ApiManager.getErrorMessage(mContext, response)}", 0)
                        return
                    }
                    return
                }
                val localBody = response.body()
                // An empty body, or a reply that arrives after releaseFragment, shows the fetch
                // error and stops before the room is touched.
                if (localBody == null || releaseFragment) {
                    if (joinChannel) {
                        showErrorLayoutMsg(mContext?.getString(R.string.fetch_room_error) ?: "", 0)
                    } else {
                        ToastUtil.showText(mContext?.getString(R.string.fetch_room_error))
                    }
                    return
                }
                // The mode is read before setAudioRoom replaces the room, so the join check below
                // can tell that the room switched modes.
                var originalModel = room?.mode
                setAudioRoom(localBody)
                if (joinChannel) {
                    initSideView()
                }
                if (joinChannel) {
                    val room = room
                    // When joining, a room that is not live, or that came back in a different
                    // mode, stops the live and shows the end message.
                    if (room == null || !room.isLive) {
                        stopLive()
                        showErrorLayoutMsg("相亲结束")
                        return
                    } else if (originalModel != null && room?.isCurrentMode(originalModel) != true) {
                        stopLive()
                        showErrorLayoutMsg("相亲结束")
                        return
                    }
                }
                roomExtend()
                if (mCurrentMember != null) {
                    val room = room
                    // The admin flag is recomputed from the fresh room and saved with the current
                    // member.
                    mCurrentMember!!.is_room_admin = if (room != null) room.isAdmin() else false
                }
                ExtCurrentMember.save(mContext, mCurrentMember)
                if (joinChannel) {
                    val mTempCurrentMember = ExtCurrentMember.mine(InviteDialogGuard.getCurrentContext())
                    // The entry broadcast is sent for a normal entry (no join source) or when the
                    // current member is the sharer and the sharer is not the anchor. The source is
                    // then cleared.
                    if (StringUtils.isEmptyString(join_room_source) ||
                        ((mTempCurrentMember.member_id ?: "") == share_member && !TextUtils.equals(share_member, anchor_member))
                    ) {
                        broadCastEnterExitMsg(CustomMsgType.ENTER_CHAT_ROOM, mCurrentMember?.id ?: "", null)
                        join_room_source = ""
                    }
                    agoraManager?.setAudioKtvMode(room?.withKTV() ?: false)
                    agoraManager?.saveData(room?.access_token ?: "", room?.push_url ?: "", room?.channel_id ?: "")
                    LivePresenter.getInstance().loadContributions(mContext, room?.room_id, DEFAULT_CONTRIBUTION_LIST_COUNT, 1, roomContributionCallBack)
                    if (mExtension is VideoRoomExt) {
                        val customMsg = (mExtension as VideoRoomExt).customMsg
                        val baseGiftSendAndEffectView: BaseGiftSendAndEffectView? = mSelf?.findViewById<GiftSendAndEffectView>(me.daltavia.R.id.giftSendAndEffectView)
                        baseGiftSendAndEffectView?.showSweetheartsEffect(customMsg?.relation_members)
                    }
                    // Capture size comes from the configuration through setPictureConfig,
                    // defaulting to 1280 by 720.
                    var pictureConfig = VideoEncoderConfig.from(room?.rtc_server)
                    setPictureConfig(pictureConfig)
                    if (room?.isMoreVideoMode == true) {
                        if (room?.isHoneyMelveRenMode == true) {
                            pkStartTime = room?.pk_start ?: 0L
                            countTimerHoneyLove(room?.pk_start ?: 0L)
                        }
                        // With CDN pull this member plays the room's stream instead of joining the
                        // RTC channel; video item info is fetched either way.
                        if (room?.useCDNPull(mCurrentMember?.id, room?.presenter?.member_id) != true) {
                            agoraManager!!.resetAgoraManagerParams()
                            agoraManager?.joinChannel(room!!.access_token, room!!.push_url, room!!.channel_id, room!!.getAgoraRole(mCurrentMember?.id), pictureConfig)
                        } else {
                            playCDNStream(false, room)
                        }
                        fetchVideoItemInfo()
                        enableFUnity()
                    } else {
                        // Rooms that are not more-video always join the RTC channel with the
                        // member's role.
                        agoraManager!!.resetAgoraManagerParams()
                        agoraManager?.joinChannel(room!!.access_token, room!!.push_url, room!!.channel_id, room!!.getAgoraRole(mCurrentMember?.id), pictureConfig)
                    }
                    // In audio blind date rooms flagged is_request, a mic application is sent
                    // right after joining.
                    if (room?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true && room?.is_request == true) {
                        applyAudioEvvaNix()
                    }
                    liveActivityPresenter?.loadKtvProgram(room)
                }
                // Apply button: shown unless the room is honey love, hidden for a current living
                // member, and hidden for non-presenters whenever the room is not processing.
                if (room?.isHoneyMelveRenMode != true) {
                    mSelf?.findViewById<View?>(me.daltavia.R.id.miApply)?.setVisibility(View.VISIBLE)
                }
                val member = room?.getLivingMemberById(mCurrentMember?.id ?: "")
                if (member != null) {
                    mSelf?.findViewById<View>(me.daltavia.R.id.miApply)?.setVisibility(View.GONE)
                }
                if (!localBody.is_processing) {
                    audienceNeedSyncOnlineNumber = true
                    refreshHeader()
                    if (!isMePresenter) {
                        mSelf?.findViewById<View>(me.daltavia.R.id.miApply)?.setVisibility(View.GONE)
                    }
                }
                // The merged room is saved as JSON under the "live_room" preference key.
                val ret = Gson().toJson(room)
                PrefUtils.commitString(mContext, "live_room", ret)
            }
        })
    }

    /**
     * Requests per-seat contributions; VideoItemsCallback handles the reply.
     */
    private fun fetchVideoItemInfo() {
        val api: ApiService = ApiManager.getInstance()
        api.getMicContribution(room?.room_id).enqueue(VideoItemsCallback(this))
    }

    /**
     * Maps the room mode to the page title used for page tracking in onResume; unknown modes give
     * an empty title.
     */
    private fun generateSensorsTitle(): String {
        var title = ""
        title = when {
            room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true -> "七人交友直播间"
            room?.isCurrentMode(Room.Mode.VIDEO) == true -> "七人天使直播间"
            room?.isCurrentMode(Room.Mode.SWEET_HEART) == true -> "五人语音直播间"
            room?.isCurrentMode(Room.Mode.SEVEN_PEOPLE_TRAIN) == true -> "七人徒弟培训场"
            room?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true -> "五人语音直播间"
            room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true -> "七人蜜恋场"
            else -> ""
        }
        return title
    }

    private fun getGiftsInfo() {
        logWarning(TAG, "getGiftsInfo :: me id = ${mCurrentMember?.id}, sceneType = $sceneType")
        // Single-rose mode applies when no rose was ever bought, or once the stored single rose
        // effect count reaches 5; a count of 4 with a past purchase still loads the normal list.
        val isSingleRose = !BuyRosePrefs.hasBoughtRose() || PrefUtils.getIntWithDefault(mContext, "single_rose_effect_counts", 0) >= 5
        GiftRepository.getGiftListWithCache(isSingleRose, sceneType.value, "", 0, "", "", GiftResponseHandler(this))
    }

    /**
     * 获取配置文件中关于公告的参数
     */
    private fun getNotice(): LiveMessageAdapter.GiftClickListener? {
        // Returns null when the configuration has no notices, so initDynamic adds no notice row.
        // Otherwise the first notice becomes the live notice and the second the audio notice, with
        // a word swap in honey love rooms.
        val config = PrefUtils.getConfigurationModel(mContext)
        if (config?.configurationAdded?.room_notice.isNullOrEmpty()) {
            return null
        }
        val model = LiveMessageAdapter.GiftClickListener()

        val roomNoticeList = config?.configurationAdded?.room_notice

        model.liveNotice = roomNoticeList?.firstOrNull()

        model.audioNotice = roomNoticeList?.let {
            val notice = it.getOrNull(1)
            // 如果是蜜恋场，需要将“语音相亲”替换为“蜜恋交友”
            if (room?.isHoneyMelveRenMode() == true && notice?.contains("语音相亲") == true) {
                notice.replace("语音相亲", "蜜恋交友")
            } else {
                notice
            }
        }
        // VIDEO rooms override each notice line with the v3 configuration text when that text is
        // not blank.
        if (room?.isCurrentMode(Room.Mode.VIDEO) == true) {
            // 七人直播间第一行公告
            v3Configuration?.sevent_live_room_notice?.sevent_one_notice?.let {
                if (!it.isBlank()) {
                    model.liveNotice = it
                }
            }
            // 七人直播间第二行公告
            v3Configuration?.sevent_live_room_notice?.sevent_two_notice?.let {
                if (!it.isBlank()) {
                    model.audioNotice = it
                }
            }
        }
        // Honey love rooms get their own text color and item background for the notice.
        if (room?.isHoneyMelveRenMode() == true) {
            model.setTextColor(Color.parseColor("#90ECFF"))
            model.setBackgroundRes(R.drawable.daltavia_img_live_chat_item_bg2)
        }
        return model
    }

    private val screenCapture: ScreenCapture?
        get() {
            // Each read of this property creates a new capture when the context is an
            // AppCompatActivity and keeps it in mScreenCapture. The first AVC encoder name found
            // is stored in codec; with no encoder a toast appears. Exceptions are printed, and the
            // last stored capture, possibly null, is returned.
            try {
                if (mContext is AppCompatActivity) {
                    mScreenCapture = ScreenCapture.create(mContext as AppCompatActivity)
                    CodecUtils.findEncoders("video/avc") { infos ->
                        for (info in infos) {
                            logWarning(TAG, "getScreenCapture :: info name = ${info.name}")
                        }
                        if (infos.isNotEmpty()) {
                            codec = infos[0].name
                            logWarning(TAG, "getScreenCapture :: codec = $codec")
                        } else {
                            ToastUtil.showText("该手机不支持")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return mScreenCapture
        }

    fun goZhimaAuth() {
        // An authed member only gets a toast. Otherwise real-name auth starts with request code
        // 217, using face auth when the configuration is missing or asks for it, and local video
        // is paused; startActivityBackResult turns it back on for code 217.
        if (isRealNameAuthed) {
            ToastUtil.showText("已认证")
        } else {
            val configuration: ConfigurationModel? = PrefUtils.getConfigurationModel(context)
            val faceAuth = configuration == null || configuration.realname_face
            AuthLauncher.startAuthFull(
                context = context,
                scene = AuthMode.RP_BIO_ONLY,
                face = faceAuth,
                activityResult = 217,
                extra = this,
            )
            agoraManager?.enableLocalVideo(false) // 暂停摄像头的采集数据
        }
    }

    /**
     * 判断是否展示等级弹窗
     */
    private fun gravityLeve(msg: CustomMsg?) {
        // Opens the level dialog only for a positive level and a valid context.
        val level = msg?.level ?: 0
        if (level <= 0 || !mContext.isContextValid()) {
            return
        }
        GravityLevelDialog(msg?.level, SensorsTracker.currentPageName).show(childFragmentManager, "GravityLevelDialog")
    }

    /**
     * 隐藏发消息嘉宾的聊天气泡
     */
    private fun hideChatBubble(room: Room?, msg: CustomMsg?) {
        // Hides the bubble of the guest who sent the message, with guest seats "2", "3" and "4"
        // matched to bubbles 1, 2 and 3. Rooms without living members return at once.
        if ((room?.living_members?.size ?: 0) == 0) {
            return
        }
        if (!StringUtils.isEmptyString(msg?.account) && mSelf != null) {
            if (msg?.account == room?.getCurrentBlindGuest("2")?.id) {
                showHideAnimation(null, mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.layoutBubble1), mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.textBubble1), 0)
            } else if (msg?.account == room?.getCurrentBlindGuest("3")?.id) {
                showHideAnimation(null, mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.layoutBubble2), mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.textBubble2), 0)
            } else if (msg?.account == room?.getCurrentBlindGuest("4")?.id) {
                showHideAnimation(null, mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.layoutBubble3), mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.textBubble3), 0)
            }
        }
    }

    /**
     * Hides header, VIP chat, input bar, message list, apply button and packet button;
     * playCDNStream calls it before playing the stream, and showStageView reverses it.
     */
    fun hideStageView() {
        mSelf?.findViewById<View?>(me.daltavia.R.id.header)?.visibility = View.GONE
        mSelf?.findViewById<LinearLayout?>(me.daltavia.R.id.vip_chat)?.visibility = View.GONE
        mSelf?.findViewById<RoomMsgInputView?>(me.daltavia.R.id.roomMsgInputView)?.visibility = View.GONE
        mSelf?.findViewById<View?>(me.daltavia.R.id.dynamic)?.visibility = View.GONE
        mSelf?.findViewById<View?>(me.daltavia.R.id.miApply)?.visibility = View.GONE
        mSelf?.findViewById<RosePacketDetailButton?>(me.daltavia.R.id.rosePacketDetailButton)?.visibility = View.GONE
    }

    fun initChatBubble(message: MessageBean<CustomMsg>) {
        // Only rooms that have living members and are not more-video show chat bubbles. The sender
        // id in the message's description picks the bubble: a visible bubble runs its hide
        // animation, a hidden one runs its show animation. Bubbles whose guest seat is empty are
        // then hidden.
        if (room?.living_members?.isNotEmpty() == true && room?.isMoreVideoMode() != true) {
            val bubbles = mSelf ?: return
            val brother1Id = room?.getCurrentBlindGuest("2")?.id ?: ""
            val brother2Id = room?.getCurrentBlindGuest("3")?.id ?: ""
            val brother3Id = room?.getCurrentBlindGuest("4")?.id ?: ""
            if (!StringUtils.isEmptyString(brother1Id) && brother1Id == message.description) {
                if (bubbles.findViewById<View>(R.id.stage).findViewById<RelativeLayout>(R.id.layoutBubble1).visibility == View.VISIBLE) {
                    showHideAnimation(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble1), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble1), 0)
                } else {
                    showChatBubble(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble1), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble1))
                }
            } else if (!StringUtils.isEmptyString(brother2Id) && brother2Id == message.description) {
                if (bubbles.findViewById<View>(R.id.stage).findViewById<RelativeLayout>(R.id.layoutBubble2).visibility == View.VISIBLE) {
                    showHideAnimation(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble2), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble2), 0)
                } else {
                    showChatBubble(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble2), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble2))
                }
            } else if (!StringUtils.isEmptyString(brother3Id) && brother3Id == message.description) {
                if (bubbles.findViewById<View>(R.id.stage).findViewById<RelativeLayout>(R.id.layoutBubble3).visibility == View.VISIBLE) {
                    showHideAnimation(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble3), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble3), 0)
                } else {
                    showChatBubble(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble3), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble3))
                }
            }
            if (StringUtils.isEmptyString(brother1Id)) {
                showHideAnimation(null, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble1), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble1), 0)
            }
            if (StringUtils.isEmptyString(brother2Id)) {
                showHideAnimation(null, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble2), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble2), 0)
            }
            if (StringUtils.isEmptyString(brother3Id)) {
                showHideAnimation(null, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble3), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble3), 0)
            }
        }
    }

    private fun initChatView(view: VipBarrageView, avatarUrl: String, nickname: String, message: MessageBean<CustomMsg>) {
        // The text is read from the message's messageId, which startActivityBackResultLambda fills
        // with the typed content; with an empty nickname only that text is shown. The text color
        // is picked at random from the palette.
        ImageLoader.getInstance().loadCircle(mContext, view.view?.findViewById<ImageView>(R.id.vip_avatar), avatarUrl, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        view.view?.findViewById<TextView>(R.id.chat_content)?.let { textView -> textView.text = if (StringUtils.isEmptyString(nickname)) message.messageId else "$nickname:  ${message.messageId}" }
        (mContext to view.view?.findViewById<TextView>(R.id.chat_content)).let { (context, view) -> if (context != null && view != null) view.setTextColor(ContextCompat.getColor(context, color[random.nextInt(color.size)])) }
    }

    private fun initDynamic() {
        // The notice model, when present, goes in first so it is the top row; the adapter is given
        // 200 as its limit, which matches the trim in addMessage.
        getNotice()?.let { msgList.add(it) }
        dynamicMsgAdapter = SevensLiveMessageAdapter(mContext, msgList, isMePresenter, 200, ReturnGiftListener(this))
        mSelf?.findViewById<View>(R.id.dynamic)?.findViewById<CustomListView>(R.id.msgList)?.adapter = dynamicMsgAdapter
        mSelf?.findViewById<View>(R.id.dynamic)?.findViewById<CustomListView>(R.id.msgList)?.setRequestDisallowIntercept(false)
        room?.let { bean -> if (bean.isHoneyMelveRenMode()) dynamicMsgAdapter?.setSelectedIndex(cn.iyidui.R.drawable.daltavia_img_live_chat_item_bg2)?.setDefaultNameColor("#ffffff")?.setPrimaryColor("#ffffff")?.setSecondaryColor("#FFD664")?.setFallbackColor("#90ECFF") }
    }

    private fun initFirstBuyRose() {
        // The cache key with a trailing space must match the one written in showFirstChangePop, or
        // the once-a-day check never sees the last showing.
        val onStageTime = CacheStore.cache.getString("first_change_air ")
        val rejectOnStageCount = CacheStore.cache.getLong("first_change_air_data")
        val productSetting = GlobalConfigHolder.productConfig
        // Four prompts are tried in order: the first-pay banner for the configured group, the
        // product first-pay banner, the lotteries box hint (only while fewer than 5 were shown),
        // and the lotteries game info. Each of them requires that none was shown today.
        var showFirstBuyRose = v3Configuration?.first_pay_button_banner?.isGroup(v3Configuration?.first_pay_button_banner?.group, mContext) == true
        // Only the first matching prompt is shown
        when {
            showFirstBuyRose && !StringUtils.isEmptyString(v3Configuration?.first_pay_button_banner?.first_pay_air) && !BuyRosePrefs.hasBoughtRose() && !DateUtil.isToday(onStageTime) -> {
                showFirstChangePop(v3Configuration?.first_pay_button_banner?.first_pay_air)
            }

            !StringUtils.isEmptyString(productSetting?.first_pay_v2?.pay_banner) && !TextUtils.isEmpty(productSetting?.first_pay_v2?.screen_pay_banner) && !BuyRosePrefs.hasBoughtRose() && !DateUtil.isToday(onStageTime) -> {
                showFirstChangePop(productSetting?.first_pay_v2?.first_pay_air)
            }

            v3Configuration?.lotteries_box_setting?.open() == true && !DateUtil.isToday(onStageTime) -> {
                if (rejectOnStageCount < 5) {
                    showFirstChangePop(v3Configuration?.lotteries_box_setting?.air_text, true)
                }
            }

            v3Configuration?.lotteries_setting?.valid(requireContext()) == true && !DateUtil.isToday(onStageTime) -> {
                TacitGameManager.getLuckieBoxInfo(mContext, LuckieBoxCallback(this@SevensRoomFragment))
            }
        }
        // Honey love rooms skip the buy-rose guide entirely.
        if (room?.isHoneyMelveRenMode() == true) return
        buyRoseManager =
                FirstBuyRoseManager(mContext, TAG, mSelf?.findViewById(R.id.buyRoseGuideSVGAImageView), mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.getGiftView(), BuyRoseGuideListener(this@SevensRoomFragment))
        buyRoseManager?.initialize()
        buyRoseManager?.setShowChecker(OnStageChecker(this@SevensRoomFragment))
        buyRoseManager?.requestFirstPayInfo()
        mSelf?.findViewById<ImageView>(R.id.buyRoseGuideSVGAImageView)?.setOnClickListener {
            openGiftPanel()
            giftBoxPopup?.removeBubbleView()
        }
    }

    private fun initFooter() {
        // Sets up gift view scene, music buttons, the honey love extras and the input bar
        // callbacks. Honey love rooms give the presenter laughter and applause effects, a start
        // button and a one-time start notice; other rooms show the red packet button.
        mSelf?.let { rootView ->
            rootView.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.let { giftSendAndEffectView ->
                room?.also { room ->
                    giftSendAndEffectView.setViewTypeWithInitData(SendGiftsView.PageScene.LIVE_ROOM, sceneType, room.room_id
                            ?: "")
                }
            }
        }

        mSelf?.let { rootView ->
            rootView.findViewById<TextView?>(R.id.textMusic)?.let {
                it.setOnClickListener { view ->
                    checkMusicPermission()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)

                }
            }
        }

        mSelf?.let { rootView ->
            rootView.findViewById<ImageView?>(R.id.image_music)?.let {
                it.setOnClickListener { view ->
                    checkMusicPermission()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)

                }
            }
        }

        // 初始化输入框icon
        if (room?.isHoneyMelveRenMode() == true) {
            (mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_BOTTOM, cn.iyidui.R.id.honeyMelveRenView)
            mSelf?.findViewById<ImageView?>(R.id.image_laughter)?.let {
                it.setOnClickListener { view ->
                    agoraManager?.playEffect(10002, "/assets/laughter.mp3", 0, true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)

                }
            }
            mSelf?.findViewById<ImageView>(R.id.image_laughter)?.apply {
                visibility = if (isMePresenter) View.VISIBLE else View.GONE
            }
            mSelf?.findViewById<ImageView?>(R.id.image_applause)?.let {
                it.setOnClickListener { view ->
                    agoraManager?.playEffect(10003, "/assets/applause.mp3", 0, true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)

                }
            }
            mSelf?.findViewById<ImageView>(R.id.image_applause)?.apply {
                visibility = if (isMePresenter) View.VISIBLE else View.GONE
            }
            mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.getGiftLayout()?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_shape_circle_translucent3)
            mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.getSingleRoseLayout()?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_shape_circle_translucent3)
            mSelf?.findViewById<View>(R.id.miApply)?.apply {
                visibility = View.GONE
            }

            mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.let { view ->
                view.findViewById<RelativeLayout>(R.id.layout_applyed_entrance)?.apply {
                    visibility = if (isMePresenter) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

            }

            // 有蜜爱的房间才会有开始蜜爱按钮
            mSelf?.findViewById<StateLinearLayout>(R.id.layout_start_honey_love)?.apply {
                visibility = if (isMePresenter) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // show_honey_love_start_notice
            if (!PrefUtils.getBooleanWithDefault(mContext, "show_honey_love_start_notice", false) && isMePresenter) {
                mSelf?.findViewById<LinearLayout>(R.id.layout_start_honey_love_notice)?.apply {
                    visibility = View.VISIBLE
                }
                PrefUtils.commitBoolean(mContext, "show_honey_love_start_notice", true)
                handler.postDelayedThrottled({
                    mSelf?.findViewById<LinearLayout>(R.id.layout_start_honey_love_notice)?.apply {
                        visibility = View.GONE
                    }
                }, 5000L)
            }
            mSelf?.findViewById<StateLinearLayout>(R.id.layout_start_honey_love)?.setOnClickListener { view ->
                if (mSelf?.findViewById<TextView?>(R.id.text_start_honey_love)?.text?.toString() == "开始") {
                    liveActivityPresenter?.enableMicRoom(requireContext(), room, 1, onEnd = HoneyLoveTickHandler(this@SevensRoomFragment))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)

            }

        } else {
            mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.getRedPackView()?.visibility = View.VISIBLE
        }

        // 分享icon
        if ((!isMePresenter && room?.mode == Room.Mode.VIDEO.value) || room?.mode == Room.Mode.SEVEN_BLIND_DATE.value) {
            LiveShare.setShareViewVisible(mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.getShareLayout(), room)
        }

        mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.setClickListener(object : RoomMsgInputView.ClickListener {
            override fun onGiftClick() {
                openGiftPanel()
                giftBoxPopup?.removeBubbleView()
                FirstPayVBean.showFirstDialog(requireContext(), mCurrentMember)
            }

            override fun onEditClick() {
                // The editor does not open while the send-gifts panel is visible.
                if (mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.sendGiftsView?.visibility == View.VISIBLE) {
                    return
                }
                targetSendMsgId = ""
                startEditMsg()
            }

            override fun onSingleRoseClick() {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.BOTTOM_1_ROSE.value
                SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "玫瑰")
                // Target order: the remembered gift recipient, then guest seat "1", then the
                // presenter. Nothing is sent until the gift response has a rose.
                var targetMember: V2Member? = null
                room?.also {
                    targetMember = it.getCurrentBlindGuest("1")
                }
                if (currentSendGiftMember != null) {
                    targetMember = currentSendGiftMember
                } else {
                    if (targetMember == null) {
                        targetMember = room?.presenter
                    }
                }
                val targetSendMemberId = targetMember?.id ?: ""
                mGiftResponse?.rose?.also { rose ->
                    RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value + room?.let { it.getSensorsRole(targetMember?.id) }
                    LivePresenter.getInstance().spendRosesForGift(mContext, room, targetMember, rose, sceneType, GiftSendCallback(targetSendMemberId, rose))
                }
            }

            override fun onToolsClick() {
                context?.also { context ->
                    SevenRoomToolsDialog(mContext = context, room = room, isAngelFinish = isAngelFinish, action = ToolSelectHandler(this@SevensRoomFragment)).apply {
                        show(this@SevensRoomFragment.childFragmentManager, "SevenRoomToolsDialog")
                    }
                }
            }

            override fun onRedPacketClick() {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CLICK_RED_BAG.value
                SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "红包")
                mContext?.also { context ->
                    mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.also {
                        // The packet scene is MORE_VIDEO for more-video rooms and AUDIO_ROOM
                        // otherwise; an existing packet id, or "0", is passed along.
                        it.showView(context, room?.room_id,
                                if (room?.isMoreVideoMode() == true) {
                                    CreateRosePacketView.SceneType.MORE_VIDEO
                                } else {
                                    CreateRosePacketView.SceneType.AUDIO_ROOM
                                }, room?.red_packet?.id ?: "0", sendRosePacketListener)
                    }
                }
            }

            override fun onShareClick() {
                LiveShareBottomDialogFragment.share(context, AudioRoomShare(room))
            }

            override fun onApplyEntranceClick() {
                showHoneyLoveApplyDialog()
                mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.findViewById<TextView>(R.id.text_applyed_entrance_notice)?.apply {
                    visibility = View.GONE
                }
            }

            override fun onClickClose() {
                onBackPressed(true)
            }
        })
    }

    private fun initHeader() {
        // An empty member id from the header adapter means the "more" tile and opens the audience
        // list; any other id opens that member's detail card.
        mContext?.let {
            audienceHorAdapter = LiveHeaderAudienceAdapter(mContext, contributionList) { memberId ->
                if (StringUtils.isEmptyString(memberId)) {
                    showCurrentAudience(audienceList)
                    val tracker = SensorsTracker
                    tracker.trackViewWithTitle(tracker.currentPageName, "更多")
                } else {
                    showDetailDialog(memberId)
                    val tracker = SensorsTracker
                    tracker.trackViewWithTitle(tracker.currentPageName, "直播间在线头像栏")
                    tracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build().mutual_click_type("点击")
                            .mutual_object_type("member")
                            .element_content("当前观众头像")
                            .mutual_click_refer_page(tracker.currentReferPage)
                            .mutual_object_ID(memberId)
                            .mutual_object_status("online")
                    )
                }
            }
            mSelf?.findViewById<View>(R.id.header)?.findViewById<GridView>(R.id.audienceList)?.adapter = audienceHorAdapter
        }
        // The audience number starts hidden, and the online number query is posted right away.
        mSelf?.findViewById<View>(R.id.header)?.findViewById<TextView>(R.id.txtAudienceNum)?.visibility = View.INVISIBLE

        mSelf?.findViewById<View>(R.id.header)?.findViewById<ImageView>(R.id.iv_room_close)?.setOnClickListener {
            onBackPressed(true)
        }
        handler.postDebounced(onlineNumberRunnable, TIME_LIMIT_ONLINE_NUMBER)
        // Honey love rooms change the more icon, show the video background and move the header
        // down by 30 dp.
        room?.let { room ->
            if (room.isHoneyMelveRenMode()) {
                audienceHorAdapter?.setMoreResID(cn.iyidui.R.drawable.icon_honey_love_more_audience)
                mSelf?.findViewById<VideoBackgroundView>(R.id.video_bg)?.visibility = View.VISIBLE
                (mSelf?.findViewById<View>(R.id.header)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DisplayUtils.dp2px(30f)
            }
        }
    }

    /**
     * Loads the single rose icon when the gift response has a rose, and starts its animation only
     * when rose_count is above 0.
     */
    internal fun initSingleRoseBtn() {
        if (mGiftResponse?.rose != null) {
            ImageLoader.getInstance().loadPlaceholder(mContext,
                mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.getSingleRoseView(),
                mGiftResponse?.rose?.icon_url,
                cn.iyidui.R.drawable.icon_rose)
            if (mGiftResponse?.rose_count ?: 0 > 0) {
                mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.startSingleRoseAnim()
            }
        }
    }

    private fun initStage() {
        // Each stage avatar (presenter, main guest and three guests) gets a slot click listener
        // and its own mic switch listener.
        val stage = mSelf?.findViewById<View>(R.id.stage)

        stage?.findViewById<LiveAvatarView>(R.id.presenter)?.setOnClickListener(StageHostClickListener(this))
        stage?.findViewById<LiveAvatarView>(R.id.mainGuest)?.setOnClickListener(StageGuestSlot1ClickListener(this))
        stage?.findViewById<LiveAvatarView>(R.id.guest1)?.setOnClickListener(StageGuestSlot2ClickListener(this))
        stage?.findViewById<LiveAvatarView>(R.id.guest2)?.setOnClickListener(StageGuestSlot3ClickListener(this))
        stage?.findViewById<LiveAvatarView>(R.id.guest3)?.setOnClickListener(StageGuestSlot4ClickListener(this))

        stage?.findViewById<LiveAvatarView>(R.id.presenter)?.setOnClickButtonListener(MicSwitchListener())
        stage?.findViewById<LiveAvatarView>(R.id.mainGuest)?.setOnClickButtonListener(MicSwitchListener())
        stage?.findViewById<LiveAvatarView>(R.id.guest1)?.setOnClickButtonListener(MicSwitchListener())
        stage?.findViewById<LiveAvatarView>(R.id.guest2)?.setOnClickButtonListener(MicSwitchListener())
        stage?.findViewById<LiveAvatarView>(R.id.guest3)?.setOnClickButtonListener(MicSwitchListener())
    }

    private fun initMicApply() {
        mSelf?.findViewById<View>(R.id.miApply)?.setOnClickListener(MicApplyClickListener(this))
    }

    /**
     * Wires the side drawer button, drawer listener and side video list, builds the list from the
     * room converted to a BaseLiveRoom, and then applies the visibility rule of
     * checkDrawerButtonVisibility.
     */
    private fun initSideView() {
        mSelf?.run {
            findViewById<ImageView>(R.id.seven_live_drawer_bt).setOnClickListener(SideViewDrawerClickListener(this, this@SevensRoomFragment))
            findViewById<CustomDrawerLayout>(R.id.seven_live_drawer_layout).addDrawerListener(SideViewDrawerListener(this, this@SevensRoomFragment))
            findViewById<SideVideoListViewV2>(R.id.seven_live_side_view).setOnClickViewListener(DrawerCloseListener(this))
            findViewById<SideVideoListViewV2>(R.id.seven_live_side_view).build(room?.let { room -> SevenRoomConverter.toBaseLiveRoom(room) })
            checkDrawerButtonVisibility()
        }
    }

    /**
     * Builds the live screen once the room is known. A room without id or presenter, or a member
     * kicked from this chat room within the last 3 hours (3 * 60 * 60 * 1000 = 10,800,000 ms),
     * stops at the error layout. Otherwise it sets up RTC, the message queue, the sub-views and
     * startLive, then the auth, finish and buy-rose helpers.
     */
    internal fun initView() {
        if (room?.room_id.isNullOrBlankLiteral() || room?.presenter == null) {
            stopLive()
            val msg = if (mContext == null) "" else mContext?.getString(cn.iyidui.R.string.live_group_enter_fail_loading2)
            showErrorLayoutMsg(msg!!)
            return
        }
        if (KickoutEvent.isMeKickedOut(mContext, room?.chat_room_id, 3L * 60 * 60 * 1000)) {
            ToastUtil.showText("你已被管理员踢出房间")
            stopLive()
            val msg = if (mContext == null) "" else mContext?.getString(cn.iyidui.R.string.live_group_toast_kicked_out)
            showErrorLayoutMsg(msg!!)
            return
        }
        SensorsTracker.trackEvent("android_from_click_to_cdn_first_frame")
        mSelf?.findViewById<RelativeLayout>(R.id.layout_live)?.setPadding(0, DisplayUtils.getStatusBarHeight(mContext), 0, 0)

        // Must be set before initAgoraManager and the init steps below, which read it.
        isMePresenter = mCurrentMember?.id != null && room?.presenter?.id == mCurrentMember?.id
        logWarning(TAG, "initView :: room mode = " + room?.mode)

        initAgoraManager()

        if (isMePresenter && (room?.isHoneyMelveRenMode() == true)) {
            agoraManager?.let {
                it.setSevenVideoBgUrl(H5UrlConfig.liveBgVideo7ImageUrl)
                it.setSevenVideoBreakBgUrl(H5UrlConfig.liveBgVideo7BreakRuleImageUrl)
            }
        }
        // KTV-mode rooms count as seven angel rooms, with their own background, apply button
        // shape, report tint and a tools button for the presenter.
        if (room?.showKtvMode() == true) {
            isSevenAngel = true
            mSelf?.findViewById<ImageView>(R.id.bg)?.setImageResource(cn.iyidui.R.drawable.icon_live_seven_angel_bg)
            mSelf?.findViewById<View>(R.id.miApply)?.setBackgroundResource(cn.iyidui.R.drawable.bg_angel_seven_room_apply_mic_shape)
            setViewBgTint(arrayOf<View?>(mSelf?.findViewById<TextView>(R.id.tv_report_des)), "#FF694B5A")
            setViewBgTint(arrayOf(mSelf?.findViewById<View>(R.id.view_report_bg)), "#33000000")
            if (isMePresenter) {
                mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.getToolsLayout()?.visibility = View.VISIBLE
            }
        }
        exitMessage = MessageBean<CustomMsg>().apply {
            payload = CustomMsg()
            msgType = MessageBean.MsgType.CUSTOM
        }
        // The queue exists before startLive registers the IM observers and joins the chat room;
        // its listener feeds addMessage.
        queueManager = PushMessageQueue(mContext, handler, exitMessage)
        queueManager?.setListener { data ->
            if (data is MessageBean<*>) {
                addMessage(data as MessageBean<CustomMsg>)
            }
        }
        queueManager?.start4()
        GiftDownloadManager.downloadGiftResIfDue(GiftDownloadManager.downloadIntervalMs, 1)
        setSoftInput()
        apiGetApplyList(null)
        getGiftsInfo()
        initHeader()
        initStage()
        initDynamic()
        initMicApply()
        initFooter()
        startLive()

        getOrReportSessionId("", "join")

        mSelf?.findViewById<LiveSOSView>(R.id.sosView)?.setListener { data -> initViewRoomCallback(this, data) }
        mSelf?.findViewById<ConstraintLayout>(R.id.clayout_report)?.setOnClickListener { view -> initViewScreenCaptureClick(this, view) }

        setStageViewByMode()
        mContext?.let {
            sevenEvvaNixReceiveModule = SevenEvvaNixReceiveModule(it, ApplyMicGiftListener(this))
        }
        agoraManager?.registerBreakRuleListener(this)

        // 初始化视频判断是否该结束视频Manager
        finishVideoManager = FinishVideoManager(handler)
        finishVideoManager?.setCallback(ExitChatRoomTask(this))
        // The forced-auth flag is set before setShouldShowNoNameAuthDialog, which reads it through
        // isForceRealNameAuth().
        isForceRealNameAuth = PrefUtils.getConfigurationModel(mContext)?.isForceHideNoIdCard() == true
        setShouldShowNoNameAuthDialog(PrefUtils.getConfigurationModel(mContext)?.isForceHideNoIdCard() ?: false)
        isRealNameAuthed = mCurrentMember?.zhima_auth == V2Member.ZhimaAuth.PASS

        liveActivityPresenter = LiveRoomPresenter(this, mContext)
        initFirstBuyRose()
        LiveRoomSharePopTask(this).scheduleGuide(room)

        initWreathDue()
        initWreathReplace()
    }

    /**
     * Applies a Room handed back by the SOS view; data of any other type is ignored.
     */
    private fun initViewRoomCallback(fragment: SevensRoomFragment, data: Any?) {
        if (data is Room) {
            fragment.setAudioRoom(data)
        }
    }

    /**
     * Starts a capture with the fragment's capture listener when the report area is tapped.
     */
    private fun initViewScreenCaptureClick(fragment: SevensRoomFragment, view: View?) {
        fragment.screenCapture(fragment.captureListener)
    }

    /**
     * VIP进场显示
     */
    @kotlin.jvm.JvmName("initVipChat")
    internal fun initVipChat(message: MessageBean<CustomMsg>?) {
        // Shows a barrage line only for entries whose extras include type "vip", and never in
        // more-video rooms. An existing child whose chat layout is INVISIBLE is reused; otherwise
        // a new barrage view is added, its chat layout set INVISIBLE, and its animation started.
        if (message == null || message.extras == null) return
        if (room?.isMoreVideoMode() == true) return

        // 显示数据
        var nickName = ""
        var avatar = ""
        var isVip = false
        val entrySet = message.extras?.entries.orEmpty()
        for ((key, value) in entrySet) {
            if ("type" == key && "vip" == value) {
                isVip = true
            }
            if ("nickname" == key) {
                nickName = value as String
            }
            if ("avatar" == key) {
                avatar = value as String
            }
        }
        // vip 消息才进行显示
        if (!isVip) {
            return
        }
        val vipChat: LinearLayout? = mSelf?.findViewById(R.id.vip_chat)
        val count: Int = vipChat?.childCount ?: 0
        if (count > 0) {
            for (i in 0 until count) {
                val child = mSelf?.findViewById<LinearLayout>(R.id.vip_chat)?.getChildAt(i)
                var vipBarrageView: VipBarrageView? = child as? VipBarrageView
                var chatLayout = vipBarrageView?.view?.findViewById<LinearLayout>(R.id.chat_layout)
                if (vipBarrageView != null && chatLayout?.visibility == View.INVISIBLE) {
                    initChatView(vipBarrageView, avatar, nickName, message)
                    vipBarrageView?.showBarrageAnimation() //开启动画
                    return
                }
            }
        }
        if (mContext == null) return
        var vipBarrageView: VipBarrageView = VipBarrageView(mContext!!)
        initChatView(vipBarrageView, avatar, nickName, message)
        var chatLayout = vipBarrageView.view?.findViewById<LinearLayout>(R.id.chat_layout)
        chatLayout?.visibility = View.INVISIBLE
        mSelf?.findViewById<LinearLayout>(R.id.vip_chat)?.addView(vipBarrageView)
        vipBarrageView.showBarrageAnimation() //开启动画
    }

    /**
     * 勋章到期提示
     */
    @kotlin.jvm.JvmName("initWreathDue")
    private fun initWreathDue() {
        // Adds the child fragment and commits at once, allowing state loss, so it exists before
        // initView returns.
        childFragmentManager.beginTransaction().add(MemberBrandExceedTimeFragment(), "MemberBrandExceedTimeFragment").commitNowAllowingStateLoss()
    }

    /**
     * 勋章置换提示
     */
    @kotlin.jvm.JvmName("initWreathReplace")
    private fun initWreathReplace() {
        childFragmentManager.beginTransaction().add(MemberBrandReplaceTipFragment(), "MemberBrandReplaceTipFragment").commitNowAllowingStateLoss()
    }

    @kotlin.jvm.JvmName("isForceRealNameAuth")
    internal fun isForceRealNameAuth(): Boolean {
        // True only when the room is SEVEN_BLIND_DATE or VIDEO and the configuration flag is set.
        val isVideoRoom = room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true || room?.isCurrentMode(Room.Mode.VIDEO) == true
        return isVideoRoom && isForceRealNameAuth
    }

    @kotlin.jvm.JvmName("isShowManageDialog")
    internal fun isShowManageDialog(): Boolean {
        // The presenter and room admins both get the manage dialog.
        return isMePresenter || ExtCurrentMember.mine(mContext).is_room_admin
    }

    private fun joinChatRoom() {
        val chatRoomId = room?.chat_room_id
        // Stops at an empty chat room id. Otherwise the live layout is hidden and the enter start
        // is reported before the IM check.
        if (StringUtils.isEmptyString(chatRoomId)) {
            logForced(TAG, "加入聊天室失败：room is null")
            return
        }
        mSelf?.findViewById<RelativeLayout>(R.id.layout_live)?.visibility = View.GONE
        logForced(TAG, "开始加入聊天室：" + room?.chat_room_id)
        mContext?.let {
            LiveServiceTracker.instance(it).reportEnterStart(LiveServiceTracker.SceneType.AUDIO_ROOM, LiveServiceTracker.ServiceType.NIM)
        }
        // With IM already logged in, the chat room is entered at once; otherwise entry waits for
        // login success, and a login error shows the join error.
        if (isImLoggedIn(true)) {
            logVerbose(TAG, "开始加入聊天室 nim status :" + getImStatus())
            enterRoom(chatRoomId)
        } else {
            loginImWithCallback(false, object : Callback<ImLoginBean> {
                override fun onSuccess(result: ImLoginBean) {
                    enterRoom(chatRoomId)
                }

                override fun onFailed(code: Int) {
                    activity?.runOnUiThread {
                        showErrorLayoutMsg((mContext?.getString(R.string.live_video_join_failed) ?: "") + code, 0)
                    }
                }
            })
        }
    }

    /**
     * More-video rooms also log the online count. Then the exit message is broadcast and the chat
     * room is left by id.
     */
    private fun leaveChatRoom() {
        room?.let {
            if (it.isMoreVideoMode()) {
                logRoomOnlineCount(1, it.chat_room_id, it.room_id, 1)
            }
        }
        room?.let {
            broadCastEnterExitMsg(CustomMsgType.EXIT_CHAT_ROOM, mCurrentMember?.id ?: "", null)
            it.chat_room_id?.let { id -> exitChatRoom2(id) }
        }
    }

    /**
     * Ends the live through afterLiveEnd.
     */
    private fun onLiveEndRunnable(fragment: SevensRoomFragment) {
        fragment.afterLiveEnd()
    }

    private fun loadAwardCenter() {
        // Only seven angel rooms load the challenge entry.
        if (!isSevenAngel) return
        val detailCall: retrofit2.Call<ResponseWrapper<ChallengeDetail>> = ApiManager.getInstance().getChallengeEnter(room?.room_id, "seven_angle")
        detailCall.enqueue(ChallengeDetailCallback(this, requireContext()))
    }

    private fun loadPkEffect(seats: List<String>, effectId: Int, effectName: String) {
        var effectName = effectName
        // With the processor whose name equals ByteDanceEffectProcessor.name, a ".bundle" name is
        // loaded as ".bd" instead. The item loads only when the current member's seat, as a
        // string, is in the seat list.
        if (MediaProcessorManager.getCurrentProcessor()?.getName() == ByteDanceEffectProcessor.name && effectName.endsWith(".bundle")) {
            effectName = effectName.replace(".bundle", ".bd")
        }
        val localPath: String = FileUtils.getFilePath(mContext, GiftDownloadManager.svgaDirName + "/" + effectName) ?: ""
        logWarning(TAG, "loadPkEffect :: effectId = $effectId  effectName = $effectName  filePath = $localPath")
        if (!StringUtils.isEmptyString(effectName)) {
            for (str in seats) {
                if (room?.getStageMemberSeat(mCurrentMember?.id).toString() == str) {
                    val code = MediaProcessorManager.getCurrentProcessor()?.loadItem(effectId, localPath)
                    logForced(TAG, "loadPkEffect loadFaceItem code = ${code}")
                }
            }
        }
    }

    private fun nobelIcon(msg: CustomMsg?) {
        // Runs 200 ms later: sets the noble name on the guest stage member and redraws that seat
        // when its number is below 7. An empty id or a member not on stage does nothing.
        handler.postDelayed({
            if (StringUtils.isEmptyString(msg?.id)) return@postDelayed
            var member: V2Member? = room?.getGuestStageMember(msg?.id)
            if (member == null) return@postDelayed
            member.noble_name = msg?.nobel
            var seat: Int = room!!.getStageMemberSeat(msg?.id)
            if (seat < 7) {
                updateContribution(seat, videoItems[seat.toString()])
            }
        }, 200)
    }

    // 更新贡献榜
    @kotlin.jvm.JvmName("notifyContributionList")
    internal fun notifyContributionList(list: List<RoomContribution>?) {
        // Rebuilds the header list from the contributions. When fewer than 4 result and audience
        // members exist, every audience member not yet listed is appended. For example, 2
        // contributors plus audience [a contributor, B, C] gives 4 entries.
        contributionList.clear()
        contributionIds.clear()

        //show 贡献列表
        if (list?.isNotEmpty() == true) {
            for (contribution in list) {
                contributionList.add(contribution.conversionChatRoomMember())
                contributionIds.add(contribution.member.member_id)
            }
        }

        if (contributionList.size < DEFAULT_CONTRIBUTION_LIST_COUNT && audienceList.size > 0) {
            for (member in audienceList) {
                if (contributionIds.size != 0 && contributionIds.contains(member.account)) continue
                contributionList.add(member)
                contributionIds.add(member.account ?: "")
            }
        }

        notifyAudienceListChanged()
    }

    @kotlin.jvm.JvmName("notifyVideoItemSetChanged")
    internal fun notifyVideoItemSetChanged(memberId: String?) {
        logWarning(TAG, "notifyVideoItemSetChanged :: memberId = $memberId, room mode = ${room?.mode}")
        if (room?.isMoreVideoMode() != true) return

        val position = room!!.getStageMemberSeat(memberId)

        logWarning(TAG, "notifyVideoItemSetChanged :: seat = $position")
        if (position < 7) {
            if (videoItems.containsKey(position.toString())) {
                logWarning(TAG, "notifyVideoItemSetChanged :: video items contains key seat!")
                val videoItem = videoItems[position.toString()]
                videoItem?.isFirstVideoFrameShowed = true
            } else {
                logWarning(TAG, "notifyVideoItemSetChanged :: video items not contains key seat!")
                val videoItem = LiveContribution()
                videoItem.isFirstVideoFrameShowed = true
                videoItems[position.toString()] = videoItem
            }
        }
        updateContribution(position, videoItems[position.toString()])
    }

    @kotlin.jvm.JvmName("onJoinChannelSuccess")
    internal fun onJoinChannelSuccess() {
        activity?.runOnUiThread {
            agoraManager?.resetHeadSet()
            agoraManager?.setChannelJoined(true)

            mContext?.let {
                LiveServiceTracker.instance(it).reportEnterSuccess(LiveServiceTracker.SceneType.AUDIO_ROOM, LiveServiceTracker.ServiceType.AGORA)
            }

            hideErrorLayoutMsg()

            isLiveInited = true
            logForced(TAG, "onJoinChannelSuccess :: $isMePresenter")
            var txtNetwort = mSelf?.findViewById<View>(R.id.stage)
                ?.findViewById<AgoraNetView>(R.id.txtNetwork)
            txtNetwort?.visibility = View.VISIBLE

            refreshStage()

            // 如果在没有加入房间或是已经显示过红包，就不再显示，只有加入房间成功后才进行判断是否展示红包雨
            room?.let {
                if (!it.showed_rose_packet_enter) {
                    val canShow = { it.red_packet }.invoke()?.canShowRosePacketView(mCurrentMember?.member_id ?: "0") ?: false
                    if (canShow && mContext != null) {
                        mSelf?.findViewById<RosePacketView>(R.id.rosePacketView)?.showView(
                            mContext!!, { room?.red_packet }.invoke())
                    }
                }
            }
            room?.showed_rose_packet_enter = true
        }
    }

    /**
     * Queries the first 10 guest members of the chat room; OnlineMembersCallback receives them.
     */
    private fun onlineMembersRunnable(fragment: SevensRoomFragment) {
        val room = fragment.room ?: return
        ChatRoomRequests.getMembersByPage(room.chat_room_id, MemberQueryType.GUEST.value, 0,
            10, OnlineMembersCallback(fragment))
    }

    private fun onlineNumberRunnable(fragment: SevensRoomFragment) {
        val room = fragment.room ?: return
        queryChatRoomInfo(room.chat_room_id, ChatRoomInfoCallback(fragment))
    }

    /**
     * Opens the gift panel for the remembered recipient, else guest seat "1", else the presenter,
     * and remembers that default when no recipient was stored.
     */
    private fun openGiftPanel() {
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value
        SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "礼物")
        val mic = room?.getCurrentBlindGuest("1")
        val member = mic ?: room?.presenter
        var sendMember = currentSendGiftMember ?: member
        // 显示礼物列表
        showSendGiftDialog(sendMember)

        // 神策埋点
        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.BOTTOM_GIFT_BOX.value + room?.getSensorsRole(sendMember?.id))
        if (currentSendGiftMember == null) {
            currentSendGiftMember = member
        }
    }

    /**
     * Opens the gift panel in honey love scene for honey love rooms. The stage flag is true when
     * the member is the presenter or on stage. Marks the gift view as opened and blocks the
     * buy-rose guide.
     */
    private fun openGiftView(
        member: V2Member?,
        giftMode: SendGiftsView.GiftMode? = null
    ) {

        val isSceneForPresentGift = sceneType
        var isClickHoneyLoveArea = isSceneForPresentGift
        if (room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true) {
            isClickHoneyLoveArea = GiftPageType.HONEY_LOVE
        }
        val isClickOnStageMember =
            if (room?.let { it.isMePresenter(member?.id) } == true) true else (room?.let {
                it.isMemberOnStage(member?.id
                )
            } ?: false)
        mSelf?.let { view ->
            view.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                ?.sendGift(
                    isClickOnStageMember,
                    member,
                    getAudioRoom(),
                    isClickHoneyLoveArea,
                    true,
                    sendGiftListener,
                    giftMode
                )
        }

        hasOpenGiftView = true
        buyRoseManager?.setCanShow(false)
    }

    /**
     * Plays the room's pull URL in the CDN player, or clears the player when the room is not live.
     * Item views are first told the frame is not loaded, then the stage is hidden. A former mic
     * speaker also sees a waiting message.
     */
    private fun playCDNStream(latestlyMicSpeaker: Boolean, room: Room?) {
        if (room?.isLive() == true) {
            // First-frame notifications are raised with firstFrameLoaded = false before the stage
            // view is hidden.
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                ?.notifyFirstFrameLoaded(firstFrameLoaded = false)

            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                ?.notifyFirstFrameLoaded(firstFrameLoaded = false)

            logWarning(TAG, "playCDNStream :: room status = ${room.status}")

            hideStageView()

            if (latestlyMicSpeaker) {
                agoraTocdn = false
                showErrorLayoutMsg("下麦中，请稍候.")
                logWarning(TAG, "playCDNStream :: latestly is mic speaker!")
            }

            setCdnType(room.pull_url)

            mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.play(room.pull_url, rtmpPullListener)
        } else {
            clearCDNStream()
        }
    }

    /**
     * More-video rooms turn local video on; honey love rooms do so only when the member may use
     * the camera. Other rooms turn it off.
     */
    private fun refreshEnableLocalVideo() {
        if (room?.isMoreVideoMode() == true) {

            if (room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true) {
                val cameraStatus =
                    if (room?.let { it.memberCanCamera(mCurrentMember?.id) } == true) {
                        true
                    } else {
                        false
                    }
                if (cameraStatus) {
                    agoraManager?.enableLocalVideo(true)
                }
            } else {
                agoraManager?.enableLocalVideo(true)
            }

        } else {
            agoraManager?.enableLocalVideo(false)
        }
    }

    // 刷新 header 信息
    fun refreshHeader() {
        // Queues both the online number and online member queries.
        handler.postDebounced(onlineNumberRunnable, TIME_LIMIT_ONLINE_NUMBER)
        handler.postDebounced(onlineMembersRunnable, TIME_LIMIT_ONLINE_MEMBER)
    }

    private fun refreshPkEffect() {

        // Recomputes the seat ranking effects, only in KTV-mode rooms and only for stage members
        // who are not the presenter. All three effects are removed first. Seats other than "0"
        // that have a stage member are ranked by rose_count.
        if (room?.showKtvMode() != true) {
            return
        }

        //清除数据
        MediaProcessorManager.getCurrentProcessor()?.destroyItem(FIRST_EFFECT_ID)
        MediaProcessorManager.getCurrentProcessor()?.destroyItem(LAST_EFFECT_ID)
        MediaProcessorManager.getCurrentProcessor()?.destroyItem(ZERO_EFFECT_ID)

        if (!isMePresenter) {
            val contribution = room?.let { it.getStageMember(mCurrentMember?.id) } ?: return

            var max: Int = 0
            var min: Int = -1
            val maxList: ArrayList<String> = ArrayList()
            val minList: ArrayList<String> = ArrayList()
            // Example: seats 1, 2 and 3 with 5, 5 and 2 roses give max 5 with [1,2] and min 2 with
            // [3]. The tie for first loads no first effect, and seat 3 gets the last effect. A
            // single seat with 3 roses gives max equal to min with one entry each, so it gets the
            // first effect; all seats at 0 get the zero effect.
            for ((seat, u) in videoItems) {
                if (seat == "0") {
                    continue
                }
                if (room?.let { it.getStageMemberWithSeat(seat) } == null) {
                    continue
                }
                if (u.rose_count == max) {
                    maxList.add(seat)
                    max = u.rose_count
                } else if (u.rose_count > max) {
                    maxList.clear()
                    maxList.add(seat)
                    max = u.rose_count
                }
                if (min == -1) {
                    min = u.rose_count
                }
                if (u.rose_count == min) {
                    minList.add(seat)
                    min = u.rose_count
                } else if (u.rose_count < min) {
                    minList.clear()
                    minList.add(seat)
                    min = u.rose_count
                }
            }

            logWarning(TAG, "updateContribution  max  :: max = $max  maxList = $maxList")
            logWarning(TAG, "updateContribution  min  :: min = $min  minList = $minList")

            if (max == min) { //max == min
                if (max == 0) {
                    //清零的特效（相等为0）
                    loadPkEffect(maxList, ZERO_EFFECT_ID, ZERO_EFFECT)
                } else if (!(maxList.size == 1 && minList.size == 1)) {
                    //平局的特效（相等且不为0） 不处理
                } else {
                    // 只有一位，按第一名处理
                    loadPkEffect(maxList, FIRST_EFFECT_ID, FIRST_EFFECT)
                }
            } else { //max != min

                //第一名的特效
                if (maxList.size == 1) {
                    //有且只有一位第一
                    loadPkEffect(maxList, FIRST_EFFECT_ID, FIRST_EFFECT)
                }
                //最后一名的特效，末位为0时用清零特效
                if (min == 0) {
                    loadPkEffect(minList, ZERO_EFFECT_ID, ZERO_EFFECT)
                } else {
                    loadPkEffect(minList, LAST_EFFECT_ID, LAST_EFFECT)
                }
            }
        }
    }

  /**
   * Fetches IM member data for all stage member ids; returns early when there is no room.
   */
  private fun refreshStageStatesRunnable(context: SevensRoomFragment) {
    val ids = room?.getStageAllMemberIds() ?: return
    ChatRoomRequests.fetchRoomMembersByIds(
        room?.chat_room_id,
        ids,
        RefreshStageCallback(context)
    )
  }

  private fun registerImObserver() {
    // 监听IM在线状态
    ImServiceManager.registerLoginStatusListener(onlineObserver)
    // 监听私信
    ImServiceManager.registerPrivateMsgListener(CustomMsg::class.java, privateImObserver)
    // 监听聊天室消息
    ImServiceManager.registerClassListener(CustomMsg::class.java, chatRoomImObserver)
    // 监听被踢逻辑
    ImServiceManager.registerUserStatusListener(mCurrentMember?.id.orEmpty(), kickOutObserver)
  }

  /**
   * Retries a failed join once per failure run. A non-zero (or null) code leaves the channel and
   * resets RTC; codes 17, 5, -17 and -5 also destroy the RTC service and create it again. 300 ms
   * later the room is fetched with join and without enforce. Further failures are ignored until a
   * code 0 clears the guard.
   */
  internal fun retryJoinChannel(code: Int?) {
    // 避免重复调用
    if (code != 0 && !retryJoinChannel) {
      retryJoinChannel = true
      logForced(TAG, "retryJoinChannel ::   code = $code")
      // 离开频道
      agoraManager?.leaveChannel()
      agoraManager?.resetAgoraManagerParams()
      val error = code in listOf(17, 5, -17, -5)
      // 错误码为17或5时销毁RTC服务，稍后重新初始化
      if (error) RtcService.destroy()
      handler.postDelayed({
        if (error) initAgoraManager()
        fetchRoomInfo(true, false)
      }, 300L)
    }
    // 停止重试
    if (code == 0) {
      retryJoinChannel = false
    }
  }

  /**
   * Requests the room extension for all stage members; NobleMapCallback handles it.
   */
  private fun roomExtend() {
    ApiManager.getInstance().getRoomExtend(room?.room_id, room?.getStageAllMemberIds())
        .enqueue(NobleMapCallback(this))
  }

  private fun scrollToBottom() {
    mSelf?.findViewById<View>(R.id.dynamic)
        ?.findViewById<CustomListView>(R.id.msgList)
        ?.scrollToPosition(msgList.size - 1)
  }

  /**
   * Builds and sends the message through LivePresenter and returns the built bean, or null when no
   * context is set.
   */
  internal fun sendChatRoomCustomMsg(
    extendInfo: ExtendInfo?,
    customMsg: CustomMsg?,
    isActionMsg: Boolean,
    callback: Callback<Unit>?
  ): MessageBean<CustomMsg>? = mContext?.let { context ->
    LivePresenter.getInstance()
        .buildCustomMessage(
            extendInfo,
            context,
            getAudioRoom(), customMsg,
            isActionMsg,
            callback
        )
  }

  private fun sendEnterExitMsg(
    type: CustomMsgType, account: String, toAccount: String, extendInfo: ExtendInfo
  ) {
    // Builds the enter or exit message with the admin flag, caches the page info for the member
    // request, and requests the member's info in the gravity scene; CustomMsgNicknameCallback
    // receives the message with the reply.
    val customMsg = CustomMsg(type)
    val currentMember = ExtCurrentMember.mine(mContext)
    customMsg.apply {
      this.account = account
      this.toAccount = toAccount
      this.isAdmin = currentMember.is_room_admin
    }
    BriroViaCache.instance
        .cacheBriroVia(
            "/members/info",
            BriroViaModel()
                .page(room?.getdotPage())
                .recom_id(room?.recom_id)
        )
    ApiManager.getInstance()
        .getMemberInfoByScene(
            currentMember.id, "room", room?.room_id, "gravity"
        )
        .enqueue(CustomMsgNicknameCallback(customMsg, this, extendInfo))
  }

  /**
   * Hands the gift to the nameplate helper only when a context exists.
   */
  private fun sendNameplateGift(consumeGift: GiftConsumeRecord.ConsumeGift?, customMsg: CustomMsg) {
    mContext?.let { context ->
      NamePlate.sendNameplateGift(
          context, consumeGift, customMsg, SuperEffectAction(this)
      )
    }
  }

  private fun sensorsStatEnd(room: Room?) {
    // Reads the stay time of the watch event started in sensorsStatStart and reports a watch event
    // only when it is above 0 and a room exists.
    val staySec = SensorsTracker.getEventCount("七人交友直播间")
    room?.let {
      if (staySec > 0) {
        SensorsTracker.trackSensorsEvent(
            "watch_live",
            SensorsModel.build()
                .room_type(room.getdotPage())
                .title(room.getDotTitle())
                .room_ID(room.room_id)
                .hongniang_ID(room.presenter?.id)
                .guest_list(room.getStageAllMemberIds())
                .user_role_in_room(room.getRoleInVideoRoom())
                .exp_id(room.expId ?: "")
                .watch_live_recomid_id(room.recom_id ?: "")
                .first_frame_duration(room.first_frame_duration)
                .stay_duration(staySec)
        )
      }
    }
  }

  private fun sensorsStatStart() {
    SensorsTracker.trackEvent("七人交友直播间")
  }

  /**
   * Replaces the room after merging. A null room skips the merge but still updates tracking and
   * redraws.
   */
  internal fun setAudioRoom(room: Room?) {

    room?.apply {
      this.transEvvaNixListToLivingMembers()
      // When a room already exists, its red packet and packet-shown flag are carried over. A room
      // with a different id makes the whole method return, so the current room, tracking and stage
      // stay as they were.
      this@SevensRoomFragment.room?.let {
        it.red_packet?.run {
          room.red_packet = it.red_packet
        }

        if (it.showed_rose_packet_enter) {
          room.showed_rose_packet_enter = true
        }

        if (it.room_id != room.room_id) {

          return
        }
        if (!StringUtils.isEmptyString(this@SevensRoomFragment.room?.decorate)) {
          room.decorate = this@SevensRoomFragment.room?.decorate
        }

        if (!StringUtils.isEmptyString(this@SevensRoomFragment.room?.blind_date_name)) {
          room.blind_date_name = this@SevensRoomFragment.room?.blind_date_name
        }

        // The record id is kept from the old room when it is non-zero: old 12 and new 0 gives 12,
        // while old 0 keeps the new value.
        if (this@SevensRoomFragment.room == null || this@SevensRoomFragment.room?.seven_angel_record_id != 0) {
          room.seven_angel_record_id = this@SevensRoomFragment.room?.seven_angel_record_id ?: 0
        }

        if (StringUtils.isEmptyString(room.recom_id) && !StringUtils.isEmptyString(this@SevensRoomFragment.room?.recom_id)) {
          room.recom_id = this@SevensRoomFragment.room?.recom_id
        }

        // Empty noble names on the presenter and on each seat are filled from the old room by seat
        // key; a missing rtc_server is also taken from the old room.
        if (StringUtils.isEmptyString(room.presenter?.noble_name)) room.presenter?.noble_name =
            this@SevensRoomFragment.room?.presenter?.noble_name

        room.living_members.forEach { (key, liveMember) ->
          if (StringUtils.isEmptyString(liveMember?.member?.noble_name)) liveMember?.member?.noble_name =
              this@SevensRoomFragment.room?.living_members?.get(key)?.member?.noble_name
        }

        if (room.rtc_server == null) room.rtc_server = this@SevensRoomFragment.room?.rtc_server
      }
      dotTimeStageChange(room)

      val original = this@SevensRoomFragment.room
      this@SevensRoomFragment.room = room

      // Seat changes are compared from the side with more living members. For example, old {1:A,
      // 2:B} and new {1:A, 2:C, 3:D} reports seats 2 and 3, while new {1:A} against the old map
      // reports seat 2 as emptied. With equal counts only the old map's seats are compared.
      if ((room.living_members?.size ?: 0) > (original?.living_members?.size ?: 0)) {
        room.living_members.forEach { (seat, livingMember) ->
          Logger.w(
              TAG,
              "onSeatMemberChanged ::  有嘉宾    seat = " + seat + " livingMember = " + livingMember?.member?.id + "  old = " + original?.living_members?.get(
                  seat
              )?.member?.id
          )
          if (original?.living_members?.get(seat)?.member?.id != livingMember.member?.id) {
            onSeatMemberChanged(seat, original?.living_members?.get(seat), livingMember)
          }
        }
      } else {
        original?.living_members?.forEach { (seat, livingMember) ->
          Logger.w(
              TAG,
              "onSeatMemberChanged ::  无嘉宾   seat = " + seat + "  livingMember = " + room.living_members?.get(seat)?.member?.id + "   old = " + livingMember?.member?.id
          )
          if (room.living_members?.get(seat)?.member?.id != livingMember.member?.id) {
            onSeatMemberChanged(seat, livingMember, room.living_members?.get(seat))
          }

        }
      }
      mContext?.let {
        mSelf?.apply {
          findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)?.initView(
              it, this@SevensRoomFragment.room?.red_packet, isSevenAngel
          )
        }
      }
    }
    // 更新房间类型
    RoomTypeTracker.updateRoomType(this.room)

    setPlayBackgroundObserver(room)
    refreshStage()
  }

  /**
   * Sets the default beauty model when the fragment is live, the bundle is ready, and the
   * configuration enables the processor; members with isMale true get lower levels.
   */
  internal fun setByteDanceProcessor() {
    if (releaseFragment) return

    // 检查资源是否下载
    if (!FaceunityBundleManager.isBundleReady()) {
      return
    }

    val enable =
      v3Configuration?.rtc_collect_picture_config?.seven_video?.bytedance_processor == true
    if (enable) {
      // 设置默认美颜，男生使用较低的强度
      val male = mCurrentMember?.isMale == true

      val beautyModel = BeautyModel(
          filterName = "",
          filterLevel = 0.0,
          sharpen = 0.6,
          cheekThinLevel = 0.3,
          faceSlimLevel = 0.0,
          enableMakeUp = false,
          lightEye = 0.7,
          deformNose = 0.0,
          deformZoomCheekbone = 0.0,
          chinLevel = 0.0,
          deformZoomMouth = 0.0,
          enableBeauty = true,
          colorLevel = if (male) 0.1 else 0.3, //美白
          blurLevel = if (male) 0.1 else 0.35, //磨皮
          faceVLevel = if (male) 0.1 else 0.15, //V脸
          eyeEnlargingLevel = if (male) 0.1 else 0.5, //大眼
          redLevel = if (male) 0.0 else 0.5 //红润
      )
      Logger.w(TAG, " ProcessorService.getSharedProcessor() = ${MediaProcessorManager.getCurrentProcessor()}")
      MediaProcessorManager.getCurrentProcessor()?.settings?.setBeautyModel(beautyModel, false)
    }
  }

  @JvmName("updateCdnType")
  private fun setCdnType(url: String?) {
    // Order matters: "ali" is checked before "qiniu", so a URL containing both gives "ali".
    // Otherwise the text before the first dot is used: "x.y" gives "x", and a URL with no dot
    // gives an empty string.
    cdnType = when {
      url?.contains("ali") == true -> "ali"
      url?.contains("qiniu") == true -> "qiniu"
      else -> url?.substring(0, url.indexOf(".").coerceAtLeast(0)) ?: ""
    }
    // The host and scheme are recorded only for a non-empty URL.
    if (StringUtils.isEmptyString(url)) return

    apmCdnType = "${Uri.parse(url).host}"
    schemeType = "${Uri.parse(url).scheme}"
    Logger.v(TAG, "setCdnType :: $apmCdnType ,schemeType :: $schemeType")
  }

    private fun setInviteMemberNotNameAuthWaterMark() {
        // Applies only under forced auth to an unauthed member on stage: sets the watermark with
        // the member's avatar, marks it shown, and opens the auth dialog when allowed, creating
        // the dialog only once.
        if (!isForceRealNameAuth() || room?.isMemberOnStage(mCurrentMember?.id) != true || isRealNameAuthed) return
        agoraManager?.setNoNameAuth(
            RoomMode.MODE_7_ROOM,
            AccountCache.store.member?.avatar_url ?: ""
        )
        isShowingNoNameAuthWaterMark = true
        if (shouldShowNoNameAuthDialog && ActivityUtils.isContextValid(mContext)) {
            if (videoRoomRealNameAuthDialog == null) {
                videoRoomRealNameAuthDialog = VideoRoomRealNameAuthDialog(mContext!!, RealNameAuthListener(this))
            }
            videoRoomRealNameAuthDialog?.show()
        }
    }

    /**
     * Width and height come from the v3 capture settings, with 1280 and 720 when unset.
     */
    fun setPictureConfig(config: VideoEncoderConfig) {
        config.apply {
            pictureWidth = v3Configuration?.rtc_collect_picture_config?.seven_video?.width ?: 1280
            pictureHeight = v3Configuration?.rtc_collect_picture_config?.seven_video?.height ?: 720
        }
    }

    /**
     * The background observer is created once, only when RTC and a room exist, and is added to the
     * lifecycle. Later calls only pass the new room to the stored membership.
     */
    private fun setPlayBackgroundObserver(room: Room?) {
        if (playBackgroundObserver == null) {
            agoraManager?.let {
                sevenEnable = room?.let { currentRoom ->
                    RoomStageMembership(currentRoom, ExtCurrentMember.mine(mContext))
                }
                playBackgroundObserver = sevenEnable?.let { enable ->
                    LivePlayBackgroundObserver(
                        RtcMuteController(it),
                        ExoPlayerMuteControl(mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.rtmpPlayer),
                        enable
                    )
                }
                playBackgroundObserver?.let { observer -> lifecycle.addObserver(observer) }
            }
        } else {
            room?.let { sevenEnable?.setRoom(it) }
        }
    }

    /**
     * Only a VIDEO-mode member off stage passes the requested flag to the room list; everyone else
     * posts false.
     */
    fun setRoomListScrollable(isScrollable: Boolean = true) {
        val isOnStage = room?.getStageMember(mCurrentMember?.id) != null
        val isInVideoMode = this.room?.isCurrentMode(Room.Mode.VIDEO) == true
        if (!isOnStage && isInVideoMode) {
            EventBusManager.post(EventIntercept(isScrollable))
        } else {
            EventBusManager.post(EventIntercept(false))
        }
    }

    @JvmName("updateShouldShowNoNameAuthDialog")
    private fun setShouldShowNoNameAuthDialog(shouldShow: Boolean) {
        // Keeps the dialog flag false unless forced auth applies to this room.
        shouldShowNoNameAuthDialog = if (isForceRealNameAuth()) {
            shouldShow
        } else {
            false
        }
    }

    private fun setSoftInput() {
        // Posted to the message view so the keyboard watcher attaches after the view is laid out;
        // the watcher is created once.
        mSelf?.findViewById<View>(R.id.dynamic)?.post {
            if (softInputUtil == null) {
                softInputUtil = KeyboardLayoutWatcher()
            }
            softInputUtil?.attach(
                mSelf!!.findViewById(R.id.dynamic),
                KeyboardListener(this)
            )
        }
    }

    private fun setStageViewByMode() {
        // More-video rooms hide the audience number and the stage and show the honey love view or
        // the more-guest view.
        val isMoreVideoMode = room?.isMoreVideoMode() == true
        if (isMoreVideoMode) {
            mSelf?.findViewById<View>(R.id.header)?.findViewById<LinearLayout>(R.id.audienceNumberLayout)?.visibility = View.GONE
            mSelf?.findViewById<View>(R.id.stage)?.visibility = View.GONE
            if (room?.isHoneyMelveRenMode() == true) {
                mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.visibility = View.VISIBLE
            } else {
                mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.visibility = View.VISIBLE
            }
        } else {
            // The other modes show the audience count and the seat grid, which
            // MoreGuestVideoView.setView fills and shows; nothing fills the classic stage's
            // avatars, so it stays hidden. With a null room the views are left as they were.
            room?.run {
                mSelf?.findViewById<View>(R.id.header)?.findViewById<LinearLayout>(R.id.audienceNumberLayout)?.visibility = View.VISIBLE
                mSelf?.findViewById<View>(R.id.stage)?.visibility = View.GONE
                mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.visibility = View.GONE
            }
        }
    }

    /**
     * Tints each non-null view's background with the parsed color in DARKEN mode.
     */
    private fun setViewBgTint(views: Array<View?>, colorString: String) {
        for (view in views) {
            view?.backgroundTintList = ColorStateList.valueOf(Color.parseColor(colorString))
            view?.backgroundTintMode = PorterDuff.Mode.DARKEN
        }
    }

    /**
     * 展示文字气泡
     *
     * @param animatedView 添加动画的 view
     * @param textView     可能有图的文字气泡容器
     */
    fun showChatBubble(message: MessageBean<CustomMsg>?, animatedView: RelativeLayout, textView: TextView) {
        // Starts the bubble-in animation after clearing any running one; the listener receives the
        // message and both views.
        val bubbleInAnim = AnimationUtils.loadAnimation(mContext, cn.iyidui.R.anim.daltavia_bubble_in_anim)
        bubbleInAnim.setAnimationListener(BubbleAnimationListener(message, textView, animatedView, this))
        animatedView.clearAnimation()
        animatedView.startAnimation(bubbleInAnim)
    }

    /**
     * Opens at most one audience dialog at a time with the given list.
     */
    private fun showCurrentAudience(list: MutableList<ImChatRoomMember>?) {
        if (liveAudienceListDialog?.isShowing == true) {
            return
        }
        liveAudienceListDialog = LiveAudienceListDialog(mContext, LiveAudienceListDialog.AudienceListType.LIST_MORE, getAudioRoom())
        liveAudienceListDialog?.show()
        liveAudienceListDialog?.setList("当前观众", list, DialogRecyclerAdapter.ListMode.APPLY_LIST)
    }

    private fun showDrawerButtonAnim() {
        // Plays the drawer button hint animation once; a cache flag stops it from playing again.
        mContext ?: return
        if (CacheStore.cache.getBoolean("showed_seven_drawer_button_anim")) {
            return
        }

        mSelf?.findViewById<ImageView>(R.id.seven_live_drawer_bt)?.run {
            val animation = AnimationUtils.loadAnimation(mContext, cn.iyidui.R.anim.pk_side_translate_left_out_anim)
            startAnimation(animation)
            CacheStore.cache.putBoolean("showed_seven_drawer_button_anim", true)
        }
    }

    private fun showError408Dialog(fragment: SevensRoomFragment) {
        // Shows a retry dialog only when IM is still logged out and the context is valid.
        if (!LiveRoomHelper.isImLoggedIn(false) && ActivityUtils.isContextValid(fragment.mContext)) {
            val title =
                "您可能已离线\n" + LiveRoomHelper.getErrorMessage(408) + "\n点击确定重试"
            with(CustomTextHintDialog(fragment.mContext!!)) {
                setTitleText(title)
                setOnClickListener(RestartLiveDialogListener(fragment))
                show()
            }
        }
    }

    /**
     * Opens at most one report confirm dialog; the content is passed to the confirm listener.
     */
    fun showExitDialog(content: String?) {
        if (alarmDialog?.isShowing == true) {
            return
        }
        alarmDialog = CustomTextHintDialog(mContext as Activity).setTitleText("确认提交举报吗？")
            .setOnClickListener(AlarmConfirmListener(this, content))
        alarmDialog?.show()
    }

    fun showFirstChangePop(content: String?, isDelay: Boolean = false) {
        // Shows the first-charge bubble 60000 ms later when isDelay is set, else 2000 ms, and
        // hides it 10000 or 5000 ms after that. It is placed left of the anchor: anchor x 800 with
        // text width 300 and 36 dp at 108 px gives x = 800 - 300 + 108 = 608. Each showing records
        // today's date and adds one to the count. Empty content does nothing.
        if (!StringUtils.isEmptyString(content)) {
            handler.postDelayedThrottled({
                val x = mSelf
                    ?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
                    ?.getFirstChargeLayout()
                    ?.x ?: 0f
                mSelf?.findViewById<TextView>(R.id.tv_one_gif)?.run {
                    text = content
                }
                mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                    visibility = View.INVISIBLE
                }
                mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                    val textWidth = mSelf?.findViewById<TextView>(R.id.tv_one_gif)?.run {
                        ViewUtils.measureTextWidth(this)
                    } ?: 0

                    this.x = x - textWidth + DisplayUtils.dp2px(36f)
                }
                mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                    visibility = View.VISIBLE
                }

                CacheStore.cache.putString("first_change_air ", DateUtil.getDateString())
                CacheStore.cache.putLong("first_change_air_data", CacheStore.cache.getLong("first_change_air_data", 0L) + 1)

                mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.setOnClickListener {
                    mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                        visibility = View.GONE
                    }
                }

                handler.postDelayed({
                    mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                        visibility = View.GONE
                    }
                }, if (isDelay) 10000L else 5000L)
            }, if (isDelay) 60000L else 2000L)
        }
    }

    /**
     * Opens at most one honey love apply dialog; a room returned by it goes through setAudioRoom.
     */
    private fun showHoneyLoveApplyDialog() {
        if (honeyLoveApplyListDialog?.isShowing == true) {
            return
        }
        honeyLoveApplyListDialog = mContext?.let { it ->
            HoneyLoveApplyListDialog(it, getAudioRoom()) { _, room, _, _ ->
                setAudioRoom(room)
            }
        }
        honeyLoveApplyListDialog?.show()
    }

    // Apply list dialog callback: stores the new apply count and room, then reloads the list
    private fun onApplyListChanged(type: DialogButtonType, room: Any?, data: Any?, applyMicAmount: Int) {
        // The count is stored first, so the button label shows it even if the message content does
        // not parse.
        this.applyMicAmount = applyMicAmount
        refreshMicApply(CustomMsg(applyMicAmount.toString()))
        setAudioRoom(room as Room?)
        apiGetApplyList(type)
    }

    /**
     * Opens the member card in manage mode (true) at most once at a time; a StageActionHandler
     * bound to the account handles its buttons.
     */
    internal fun showManageDialog(account: String?, member: V2Member?) {
        if (liveMemberDetailDialog?.isDialogShowing() == true) return
        val callback = StageActionHandler().also {
            it.account = account
        }
        liveMemberDetailDialog = LiveMemberDetailDialog()
        liveMemberDetailDialog?.callBack = callback
        liveMemberDetailDialog?.arguments = LiveMemberDetailDialog.createSevenRoomArgs(getAudioRoom(), true)
        liveMemberDetailDialog?.setMember(account, "page_live_love_room", member)
        liveMemberDetailDialog?.setSource("seven_room")
        val roomId = room?.room_id ?: ""
        liveMemberDetailDialog?.mGiftPanelH5Bean =
            GiftPanelH5Bean(SendGiftsView.PageScene.LIVE_ROOM, sceneType, roomId, getAudioRoom())
        liveMemberDetailDialog?.show(childFragmentManager, "liveMemberDetailDialog")
    }

    internal fun showMemberDetailDialog(account: String?, member: V2Member?) {
        // Opens the member card in plain mode with the gift scene, only while the fragment is
        // added and no card is showing.
        if (!isAdded) {
            return
        }
        if (liveMemberDetailDialog?.isDialogShowing() != true) {
            liveMemberDetailDialog = LiveMemberDetailDialog()
            liveMemberDetailDialog?.arguments = LiveMemberDetailDialog.createSevenRoomArgs(getAudioRoom(), false, sceneType)
            val callback = StageActionHandler().also {
                it.account = account
            }
            liveMemberDetailDialog?.callBack = callback
            liveMemberDetailDialog?.setMember(account, "page_live_love_room", member)
            liveMemberDetailDialog?.setSource("seven_room")
            val roomId = room?.room_id ?: ""
            liveMemberDetailDialog?.mGiftPanelH5Bean =
                GiftPanelH5Bean(SendGiftsView.PageScene.LIVE_ROOM, sceneType, roomId, getAudioRoom())
            liveMemberDetailDialog?.show(childFragmentManager, "liveDetailDialog")
        }
    }

    internal fun showMusicDialog() {
        // The music dialog is created once and shown again on later calls.
        if (musicDialog == null) {
            musicDialog = MusicDialog(mContext, agoraManager, MusicDialogListener(this))
        }
        musicDialog?.show()
    }

    internal fun showSendGiftDialog(giftReceived: V2Member?) {
        // Needs both a member and a room; the member then becomes the remembered gift recipient.
        if (null != giftReceived && null != room) {
            openGiftView(giftReceived)
            currentSendGiftMember = giftReceived
        }
    }

    internal fun showStageView() {
        // Shows the stage parts again. Honey love rooms show their view; other rooms show the
        // apply button to the presenter and to members not on a seat, plus the more-guest view.
        val header = mSelf?.findViewById<View>(R.id.header)
        header?.visibility = View.VISIBLE
        if (room?.isHoneyMelveRenMode == true) {
            val miHoneyMelveRenView = mSelf
                ?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
            miHoneyMelveRenView?.visibility = View.VISIBLE
        } else {
            if (!isMePresenter) {
                //自己是否已经在麦上
                val livingMember = room?.let {
                    it.getLivingMemberById(mCurrentMember?.id ?: "")
                }
                if (null != livingMember) {
                    mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.GONE
                } else {
                    mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.VISIBLE
                }
            } else {
                mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.VISIBLE
            }
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                ?.visibility = View.VISIBLE
        }
        mSelf?.findViewById<LinearLayout>(R.id.vip_chat)?.visibility = View.VISIBLE
        //发言框
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility =
            View.VISIBLE
        mSelf?.findViewById<View>(R.id.dynamic)?.visibility = View.VISIBLE
        mSelf?.findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)?.visibility =
            View.VISIBLE
    }

    private fun skipVideoPartRoom(str: String?) {
        // Looks up the video room by id; VideoRoomCallback handles the reply.
        LiveRoomHelper.fetchVideoRoomInfo(
            mContext, str, 1, "", "推荐", "", 0,
            VideoRoomCallback(this, str)
        )
    }

    private fun startActivityBackResultLambda(
        owner: SevensRoomFragment,
        extendInfo: ExtendInfo?
    ) {
        // Sends typed text only when it is non-empty and a room exists. The bean carries the text
        // in messageId and the sender id in description, which initChatView and initChatBubble
        // read.
        if (!StringUtils.isEmptyString(extendInfo?.content) && null != owner.room) {
            val messageBean = MessageBean<CustomMsg>()
            messageBean.msgType = MessageBean.MsgType.TEXT
            messageBean.messageId = extendInfo?.content

            messageBean.description = owner.mCurrentMember?.id

            messageBean.extras = LivePresenter.getInstance().buildExtendParams(owner.context, extendInfo)

            ChatRoomRequests.sendMsg(
                owner.mCurrentMember?.id, 2, owner.room?.chat_room_id, 0,
                extendInfo?.toJson(),
                extendInfo?.content,
                SendMessageCallback(messageBean, owner)
            )
        }
    }

    private fun startEditMsg() {
        // Opens the editor with request code 209; the draft comes from preferences when empty, and
        // the input bar stays hidden until the result returns.
        val intent: Intent = Intent(mContext, EditTextActivity::class.java)
        if (StringUtils.isEmptyString(editContent)) {
            editContent = PrefUtils.getStringWithDefault(mContext, "input_edit_text", "")
        }
        intent.putExtra("oldMsg", editContent)
        activity?.startActivityForResult(intent, 209)
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility =
            View.GONE
    }

    private fun startFinishTimer() {
        // Only the presenter starts the finish timer.
        if (room != null) {
            if (isMePresenter) {
                finishVideoManager?.start()
            }
        }
    }

    private fun startPushStreamTimer() {
        // Only the presenter starts the 10000 ms push stream timer.
        if (!isMePresenter) {
            return
        }
        publishStreamTimer =
            PublishStreamTimer.Builder(handler).withInterval(10 * 1000L)
                .withListener(PublishStreamTask(this)).build()
        publishStreamTimer?.restart()
    }

    /**
     * Removes all four IM observers registered in registerImObserver.
     */
    private fun unRegisterImObserver() {
        ImServiceManager.unregisterTypeListener(privateImObserver)
        ImServiceManager.unregisterChatRoomListener(chatRoomImObserver)
        ImServiceManager.unregisterLoginStatusListener(onlineObserver)
        ImServiceManager.unregisterUserStatusListener(kickOutObserver)

    }

    internal fun updateContribution(index: Int, bean: LiveContribution?) {
        // Does nothing before RTC exists. Recomputes the PK effects first, then redraws the seat
        // in both stage views.
        agoraManager?.let {
            refreshPkEffect()
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.updateContribution(
                index,
                room,
                bean, it, videoItemViewListener, currCdnMode
            )
            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.updateContribution(
                index,
                room,
                bean, it, videoItemViewListener, currCdnMode
            )
        }
    }

    /**
     * 申请
     */
    override fun applyAudioEvvaNix() {
        // Sends a mic application through LivePresenter.
        LivePresenter.getInstance()
            .applyForMic(mContext, room, ApplyListListener(this))
    }

    override fun broadCastEnterExitMsg(msgType: CustomMsgType, account: String, msgHint: String?) {
        // Loads the extend info and then sends the enter or exit message, with an empty ExtendInfo
        // when none came back.
        LivePresenter.getInstance().loadExtendInfo(
            mContext, room?.room_id, null,
            { extraInfo: ExtendInfo? ->
                sendEnterExitMsg(msgType, account, msgHint.orEmpty(), extraInfo ?: ExtendInfo())
            },
            roomMode?.value
        )
    }

    /**
     * 麦位上下麦变化
     */
    override fun broadCastMicSwitchMsg(memberId: String, mode: Int) {
        // Needs a room and a context. Mode 0 sends mic off and any other mode sends mic on, with
        // the member as both sender and target; mode 1 also shows the connecting label.
        if (room == null || mContext == null) {
            return
        }
        val customMsg =
            CustomMsg(if (mode == 0) CustomMsgType.NEW_MIC_OFF else CustomMsgType.NEW_MIC_ON)
        customMsg.account = memberId
        customMsg.toAccount = memberId
        if (mode == 1) {
            toggleShowMicConnect(memberId, true)
        }
        ApmSdk.getCache().track("/action/switch_mic", block = { TrackTagsBuilder(memberId, mode)(this) })
        LivePresenter.getInstance().changeMemberState(
            mContext,
            room,
            customMsg,
            mode,
            AudioRoomCallback(this, customMsg)
        )
    }

    /**
     * Opens the mute choice dialog for the message.
     */
    override fun broadCastNoSpeaking(customMsg: CustomMsg) {
        GagDialog(
            requireContext(),
            GagSelectionListener(this, customMsg)
        ).show()
    }

    override fun broadCastRoomSync() {
        // Sends the whole current room as an action message so other clients can sync; does
        // nothing without a room.
        if (room == null) {
            return
        }
        val customMsg =
            CustomMsg(CustomMsgType.ROOM_SYNC)
        customMsg.room = room

        LivePresenter.getInstance().buildCustomMessage(
            null, context, room,
            customMsg, true,
            SyncRoomCallback(this)
        )
    }

    fun broadCastSendGift(
        giftConsumeRecord: GiftConsumeRecord?,
        gift: Gift?,
        targetMemberId: String
    ): CustomMsg {
        // Only builds the gift message with record, gift, sender, target and admin flag; it does
        // not send it.
        val customMsg =
            CustomMsg(CustomMsgType.SEND_GIFT_ROSE)
        customMsg.giftConsumeRecord = giftConsumeRecord
        customMsg.gift = gift
        customMsg.account = mCurrentMember?.id
        customMsg.toAccount = targetMemberId
        customMsg.isAdmin = ExtCurrentMember.mine(mContext).is_room_admin
        return customMsg
    }

    override fun broadCastStageOffMsg(memberId: String) {
        // Removes the member from stage through LivePresenter when a context exists.
        if (mContext == null) {
            return
        }
        LivePresenter.getInstance().removeLivingMember(
            mContext, getAudioRoom(), memberId,
            AudioRoomLoadCallback(this)
        )
    }

    override fun afterLiveEnd() {
        // Shows the end message, stops the live, and makes the loading layout run exitChatRoom
        // when tapped.
        showErrorLayoutMsg("相亲结束，点击退出")
        isLiveInited = false
        stopLive()
        val findViewById = mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)
        findViewById?.setOnClickListener { exitChatRoom() }
        returnGiftWinPresenter.dismissWin()
    }

    override fun activityFinished() {
        stopLive()
    }

    fun countTimerHoneyLove(startAt: Long) {
        // Runs only while the start button shows the start label. Ten minutes are counted from
        // startAt in seconds: startAt 1000 with now at 1,300,000 ms gives 1,000,000 + 600,000 -
        // 1,300,000 = 300,000 ms left. Any old timer is released first.
        val text = mSelf?.findViewById<TextView>(R.id.text_start_honey_love)?.text?.toString()
        if (text != "开始") {
            return
        }
        val currTime = TimeUtils.currentTimeMillis()
        // 倒计时10分钟
        val duration = (startAt * 1000) + 10 * 60 * 1000 - currTime
        logWarning(
            TAG,
            "countTimerHoneyLove :: startAt = ${(startAt * 1000)}  currTime  = $currTime " +
                    "duration = $duration"
        )
        if (honeyLoveTimer != null) honeyLoveTimer?.release()
        honeyLoveTimer = MoreGuestVideoView.CountDownHelper(
            duration, 1000,
            HoneyLoveClockCallback(this),
            StartHoneyLoveAction(this)
        )
        honeyLoveTimer?.start()
    }

    override fun buyRoseSuccess() {
        super<LiveRoomListener>.buyRoseSuccess()
    }

    override fun getAcceptDialog(): CustomAcceptVideoDialog? =
        super<LiveRoomListener>.getAcceptDialog()


    // >>>>>>>>>>>>>>>>>>>>>>> 外部Api相关 <<<<<<<<<<<<<<<<<<<<<<<
    fun getOrReportSessionId(sessionId: String?, status: String) {
        // The presenter never reports. Others send module id 3 for video, 5 for honey_love and 4
        // for any other mode.
        if (!isMePresenter) {
            var moduleId = 4
            when (room?.mode) {
                "video" -> {
                    moduleId = 3
                }
                "honey_love" -> {
                    moduleId = 5
                }
                "seven_blind_date" -> {
                    moduleId = 4
                }
            }
            ApiManager.getInstance()
                    .postRecomSession(
                            room?.room_id,
                            sessionId,
                            status,
                            room?.recom_id,
                            moduleId,
                            room?.presenter?.id,
                            ""
                    )
                    .enqueue(JoinSessionCallback(status, this))
        }
    }

    fun getSevenEvvaNixAcceptDialog(): CustomAcceptDialog? {
        return sevenEvvaNixReceiveModule?.dialog
    }

    override fun getLiveRoom(): LiveRoom? {
        return room
    }

    /**
     * Reverses showErrorLayoutMsg and lets the buy-rose guide show only while the gift view was
     * never opened.
     */
    fun hideErrorLayoutMsg() {
        mSelf?.findViewById<RelativeLayout>(R.id.layout_live)?.visibility = View.VISIBLE
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility = View.VISIBLE
        mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.visibility = View.GONE
        mSelf?.findViewById<Loading>(R.id.progressBar)?.visibility = View.GONE
        buyRoseManager?.setCanShow(!hasOpenGiftView)
    }

    fun leaveAudioCallRoom(leaveType: Int) {
        // Code 1 re-enables the auth dialog subject to forced auth, and the capture size is
        // rebuilt before any role change.
        if (leaveType == LEAVE_INT_END_LM) {
            setShouldShowNoNameAuthDialog(true)
        }
        val videoEncoderConfig = VideoEncoderConfig.from(room?.rtc_server)
        this.setPictureConfig(videoEncoderConfig)

        when (leaveType) {
            LEAVE_INT_JOIN_LM -> agoraManager?.changeRole(SpeakerRole.MIC_SPEAKER, videoEncoderConfig)
            LEAVE_INT_END_LM -> agoraManager?.changeRole(SpeakerRole.AUDIENCE, videoEncoderConfig)
            LEAVE_INT_END_LIVE -> agoraManager?.leaveChannel()
        }
    }

    fun initAgoraManager() {
        // Leaves a channel the shared service had already joined, sets the processor type and
        // stream profile by mode, and unregisters before registering the event handler so it is
        // never added twice.
        agoraManager = RtcService.getInstance(CommonModule.getContext(), room?.rtc_server?.which ?: "")
        if (agoraManager?.isJoinChannelInvoked() == true) {
            agoraManager?.leaveChannel()
        }
        agoraManager?.setProcessorType("faceunity")
        TAG.logForced("initView :: processorType = faceunity")
        agoraManager?.liveMode =
                if (room!!.isMoreVideoMode()) StreamProfile.AUDIO_VIDEO_ITEM else StreamProfile.AUDIO_LIVE
        agoraManager?.unRegisterEventHandler(agoraHandler)
        agoraManager?.registerEventHandler(agoraHandler)
    }

    override fun notifyAudienceListChanged() {
        audienceHorAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpSendGiftView(luckieBoxEvent: EventOpenGiftView) {
        TAG.logVerbose("jumpToLuckieBox::luckieBoxEvent=$luckieBoxEvent")
        if (ActivityUtils.isVisible(mContext)) {
            openGiftPanel()
            giftBoxPopup?.removeBubbleView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToLuckieBox(luckieBoxEvent: EventOpenLuckieBox) {
        TAG.logVerbose("jumpToLuckieBox::luckieBoxEvent=$luckieBoxEvent")
        if (ActivityUtils.isVisible(mContext)) {
            mContext?.let { activity ->
                LuckyBoxDialog(activity, LuckyBoxDialog.roomSceneType(room)).show((mContext as AppCompatActivity).supportFragmentManager, "LuckyBoxDialog")
            }
        }
    }

    override fun onBackPressed(exitRoom: Boolean) {
        // Handles back in order: hide the gift panel, then the packet creator, then the lottery
        // result, stop at a visible packet view, and finally the drawer or exit. The chain goes
        // past the packet creator and lottery result only when their hideView returns true;
        // otherwise the press ends there.
        var stopPlayGift: Boolean
        mSelf?.let {
            stopPlayGift = false
            // 礼物面板 -> 发送玫瑰红包 -> 抽奖结果 -> 玫瑰红包结果 -> 房间抽屉 -> 退出
            val result = it.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            if (result != null && result.sendGiftsView?.visibility == View.VISIBLE) {
                stopPlayGift = true
            }
            if (stopPlayGift) {
                it.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.sendGiftsView?.hide()
                return@let
            }
            var stopPlayNewRosePacket: Boolean = false
            val createRosePacketView = it.findViewById<CreateRosePacketView>(R.id.createRosePacketView)
            // 查看发送玫瑰红包
            if (createRosePacketView != null && createRosePacketView.hideView()) {
                stopPlayNewRosePacket = true
            }
            if (!stopPlayNewRosePacket) {
                return@let
            }
            var stopPlayRoseResult: Boolean = false

            val luckAtRosePacketView = it.findViewById<LuckAtRosePacketView>(R.id.luckAtRosePacketView)
            // 查看抽奖结果 玫瑰红包页面
            if (luckAtRosePacketView != null && luckAtRosePacketView.hideView()) {
                stopPlayRoseResult = true
            }

            if (!stopPlayRoseResult) {
                return@let
            }
            var stopPlayShowOutContributionView: Boolean = false

            val rosePacketView = it.findViewById<RosePacketView>(R.id.rosePacketView)
            // 查看抽奖玫瑰红包结果 页面
            if (rosePacketView != null && rosePacketView.visibility == View.VISIBLE) {
                stopPlayShowOutContributionView = true
            }

            if (stopPlayShowOutContributionView) {
                return@let
            }

            var stopPlayShowLiveRoomDrawer: Boolean = false
            // 房间抽屉
            val liveDrawerBt = it.findViewById<ImageView>(R.id.seven_live_drawer_bt)
            if (liveDrawerBt != null && liveDrawerBt.visibility == View.VISIBLE) {
                stopPlayShowLiveRoomDrawer = true
            }

            var isShowDrawLayout = false
            // 抽屉可见时，首次返回只提示并打开抽屉，再次返回才退出
            if (stopPlayShowLiveRoomDrawer && !exitRoom && System.currentTimeMillis() - mBackPressedMillis > BACK_PRESS_TIME_DELAY) {
                ToastUtil.showText("再按一次退出房间")
                mBackPressedMillis = System.currentTimeMillis()
                val drawerLayout = it.findViewById<CustomDrawerLayout>(R.id.seven_live_drawer_layout)

                if (drawerLayout?.getDrawerLockMode(Gravity.RIGHT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                    isShowDrawLayout = true
                }

                if (isShowDrawLayout) {
                    it.findViewById<CustomDrawerLayout>(R.id.seven_live_drawer_layout)?.openDrawer(Gravity.RIGHT)
                }
            } else {
                exitChatRoom()
                SensorsTracker.trackDefaultEvent()
                SensorsTracker.trackViewEvent("退出按钮")

            }
        }
    }

    /**
     * Sets the rule-break flag on both stage views only while the context is alive.
     */
    override fun onBreakRuleStateChange(isBreakRule: Boolean) {
        if (ContextChecker.isAlive(mContext)) {
            try {
                mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                        ?.breakRule = isBreakRule
                mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                        ?.breakRule = isBreakRule
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the room and extension from the arguments, converting the room; a VideoRoomExt also
     * supplies the recommend id. Keeps the screen on and registers for events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject2(this, SevensRoomFragment::class.java)
        mContext = activity
        // 不锁屏
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mCurrentMember = ExtCurrentMember.mine(mContext)
        v3Configuration = PrefUtils.getV3Configuration(mContext)
        CurrentPageHolder.setPage(room?.getComFromPage())
        EventBusManager.register(this)

        arguments?.let {
            (it.getSerializable(BaseLiveRoomActivity.getExtraRoom()) as? BaseLiveRoom)?.let {
                room = it.toSevenRoom()
            }
            it.getSerializable("live_room_ext")?.let {
                mExtension = it
            }
            if (mExtension is VideoRoomExt) room?.recom_id = (mExtension as? VideoRoomExt)?.getRecomId()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates once. A room without a presenter is loaded through LiveRoomLauncher first;
        // otherwise initView runs at once. More-video rooms register the temperature task.
        if (mSelf == null) {
            mSelf = inflater.inflate(cn.iyidui.R.layout.fragment_seven_live, container, false)
            if (room?.presenter == null) {
                LiveRoomLauncher.joinRoomChecked(mContext, room, callback = RoomLoadCallback(this@SevensRoomFragment))
            } else {
                initView()
            }
            if (room?.isMoreVideoMode() == true) {
                VideoTemperatureTask.register(room?.room_id, "SEVENS_ROOM", lifecycle, LiveRoomGetter(this@SevensRoomFragment))
            }
        }
        return mSelf
    }

    /**
     * Reports leave and live end, stops KTV for the presenter, destroys the views, unregisters
     * listeners, and clears the handler last. The exit event is posted only for SEVEN_BLIND_DATE
     * and VIDEO rooms.
     */
    override fun onDestroy() {
        CurrentPageHolder.setCurrentPage(null)
        SensorsTracker.getEventCount("agora_first_frame")
        SensorsTracker.getEventCount("android_from_click_to_cdn_first_frame")
        MediaProcessorManager.getCurrentProcessor()?.stop()
        val roomMsgInputView = mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
        roomMsgInputView?.removeCallbacks()
        room?.let {
            it.first_frame_duration = cdnEndtime
        }
        sensorsStatEnd(room)
        val giftSendAndEffectView = mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
        giftSendAndEffectView?.stopGiftEffect()
        getOrReportSessionId(session_id, "leave")
        finishVideoManager?.reset()
        mCurrentMember?.is_room_admin = false
        ExtCurrentMember.save(mContext, mCurrentMember)
        honeyLoveTimer?.release()
        honeyLoveTimer = null
        LivePresenter.getInstance()?.clearDialogs()
        foldGiftMsgUtil.clear()
        clearCDNStream()
        PrefUtils.commitString(mContext, "input_edit_text", "")
        PrefUtils.commitBoolean(mContext, "apply_mic", false)

        // 同步房间人数，true 代表房主结束直播
        if (isMePresenter && room != null) {
            apiSyncRoomOnlineNumber(room!!.online_num, true)
        }
        // 关闭正在播放的 Ktv 歌曲
        val presenter = liveActivityPresenter
        if (isMePresenter && presenter != null) {
            presenter.stopKtvProgram(room, LiveKeys.ktvMode(), if (isMePresenter) "close" else "")
        }
        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.destroy()
        mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.destroy()
        agoraManager?.unRegisterEventHandler(agoraHandler)
        EventBusManager.unregister(this)
        queueManager?.shutdown()
        softInputUtil?.detach()
        super.onDestroy()
        if (room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true || room?.isCurrentMode(Room.Mode.VIDEO) == true) {
            EventBusManager.post(EventVideoRoomExit())
        } else {
            logVerbose(TAG, "onDestroy :: room type is ${room?.mode} not count for exit")
        }
        buyRoseManager?.release()
        handler.removeCallbacksAndMessages(null)
        mScreenCapture?.release()
        mScreenCapture = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftPanel(showGiftPanel: ShowGiftPanelBean) {
        val toMember = showGiftPanel.mMember
        val giftModel = showGiftPanel.mGiftModel
        openGiftView(toMember, giftModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5OpenGiftView(event: EventH5OpenGiftView?) {
        showSendGiftDialog(room?.presenter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5SendGiftSet(event: EventSendGiftH5) {
        mSelf?.let {
            val effectView = it.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            effectView?.sendGiftsView?.run {
                sendGiftListener = this@SevensRoomFragment.sendGiftListener
                onH5SendGiftSet(
                    event.gift, event.isBatchSend, event.member, event.isRedPacket
                )
            }
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        PageTracker.setCurrentPage(room?.getDotTitle())
        PageTracker.setPage(PageTracker.PageType.ROOM.value)
        RoomTypeTracker.updateRoomType(room)
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.firstPay(InputViewListener(this@SevensRoomFragment))

        if (!(room?.isHoneyMelveRenMode() == true)) {
            // 显示通栏物料
            showBannerList()
        }

        SensorsTracker.trackPage(generateSensorsTitle())
        SensorsTracker.trackEvent("\u591a\u4eba\u76f4\u64ad\u95f4")
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(mContext)
        logWarning(
            TAG, "onResume :: layoutLoading visibility = ${
                mSelf?.findViewById<RelativeLayout>(
                    R.id.layout_loading
                )?.visibility
            }"
        )
        if (!(mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.visibility == View.VISIBLE)) {
            mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility = View.VISIBLE
        }
        // 首次进入只记录，不执行后续逻辑
        if (!isPostDot) {
            isPostDot = true
            FragmentTrackHelper.trackFragmentResume(this)
            return
        }
        sensorsStatStart()
        agoraManager?.registerBreakRuleListener(this)
        finishVideoManager?.reset()
        if (!isRealNameAuthed) {
            SayHiDialogHelper.fetchMember(
                InviteDialogGuard.getAppContext() ?: requireContext(), ZhimaAuthCallback(this@SevensRoomFragment)
            )
        }
        TrackHelper.record(TrackHelper.EVENT_ROOM)
        // With background stop enabled and the screen receiver active, a stage member's local
        // video is turned off and on again; honey love rooms do this only when the camera is
        // allowed.
        if (v3Configuration?.backgroundStopVideo() == true && ScreenBroadcastReceiver.isScreenReceiverActive()) {
            if (room?.isMoreVideoMode() == true) {
                val stageMember = room?.getStageMember(mCurrentMember?.id)
                if (stageMember != null) {
                    if (room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true) {
                        if (room?.memberCanCamera(mCurrentMember?.id) == true) {
                            agoraManager?.enableLocalVideo(false)
                            agoraManager?.enableLocalVideo(true)
                        }
                    } else {
                        agoraManager?.enableLocalVideo(false)
                        agoraManager?.enableLocalVideo(true)
                    }
                }
            }
        }
        ScreenBroadcastReceiver.state = ScreenBroadcastReceiver.stateDefault

        // A pending keep-giving flag opens the keep-giving dialog once and is cleared.
        if (GiftResFlag.enabled) {
            GiftResFlag.enabled = false
            mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.binding?.sendGiftsView?.setDialogKeepGiving(
                context
            )
        }

        FragmentTrackHelper.trackFragmentResume(this)
    }

    fun onSeatMemberChanged(
        seat: String,
        oldLivingMember: LivingMember?,
        livingMember: LivingMember?,
    ) {
        logWarning(
            TAG,
            "onSeatMemberChanged :: seat = $seat  livingMember = ${livingMember?.member?.id}" +
                    "  oldLivingMember = ${oldLivingMember?.member?.id} me = ${mCurrentMember?.id}"
        )
        // The current member taking a seat loads KTV. Leaving a seat stops the current member's
        // KTV song in KTV mode, hides the lyrics and removes the PK effects, and the ranking is
        // recomputed after both.
        if (livingMember?.member != null) {
            if (mCurrentMember?.id == livingMember.member?.id) {
                // 自己上麦时加载 Ktv 节目
                liveActivityPresenter?.loadKtvProgram(room)
            }
        } else if (mCurrentMember?.id == oldLivingMember?.member?.id) {
            liveActivityPresenter?.run {
                val isInvolved = ktvProgram?.isSinger(mCurrentMember?.id) == true
                if (isInvolved && ktvProgram?.mode == LiveKeys.ktvMode()) {
                    agoraManager?.stopMusic()
                    stopKtvProgram(room, LiveKeys.ktvMode(), "")
                }
            }
            mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(View.GONE)
            MediaProcessorManager.getCurrentProcessor()?.destroyItem(FIRST_EFFECT_ID)
            MediaProcessorManager.getCurrentProcessor()?.destroyItem(LAST_EFFECT_ID)
            MediaProcessorManager.getCurrentProcessor()?.destroyItem(ZERO_EFFECT_ID)
        }
        refreshPkEffect()
    }

    override fun onStop() {
        super.onStop()
        // The break-rule listener is removed on stop, not destroy, and registered again on a later
        // resume.
        agoraManager?.unRegisterBreakRuleListener(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        // Starts the presenter's finish timer while the fragment is paused.
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(mContext)
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("\u591a\u4eba\u76f4\u64ad\u95f4"))
        startFinishTimer()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 17 starts the live on grant, or stops it with an error on denial or an empty
        // result.
        if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showText("no permission for android.permission.RECORD_AUDIO")
                stopLive()
                showErrorLayoutMsg("\u672a\u8bbe\u7f6e\u8bed\u97f3\u6743\u9650")
            } else {
                startLive()
            }
        } else {
            mScreenCapture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun realNameAuthedEvent(authed: EventUserRealNameAuthed?) {
        // 实名认证成功
        isRealNameAuthed = true
        agoraManager?.clearWatermark()
        handler.postDebounced(refreshStageRunnable, TIME_LIMIT_STAGE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        logWarning(
            TAG,
            "receiveAppBusMessage :: root = " + mSelf?.findViewById<RelativeLayout>(R.id.liveBaseLayout) + ", eventAbPost = " + eventAbPost
        )

        // Needs the base layout and an event. Only when a live room activity is on top is the top
        // notification view created once and then replaced by the view the event bus helper
        // returns.
        if (mSelf?.findViewById<RelativeLayout>(R.id.liveBaseLayout) == null || eventAbPost == null) {
            return
        }
        if (AppUtils.getTopActivity(mContext) is BaseLiveRoomActivity) {
            if (topNotificationQueueView == null) {
                mContext?.let {
                    topNotificationQueueView = TopNotificationQueueView(it)
                }
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, PrefUtils.getStatusBarHeight(mContext), 0, 0)
                topNotificationQueueView?.layoutParams = params
                mSelf?.findViewById<RelativeLayout>(R.id.liveBaseLayout)?.addView(
                    topNotificationQueueView
                )
            }
            topNotificationQueueView =
                EventBusManager.receiveTopNotificationMessage(
                    mContext, eventAbPost, topNotificationQueueView,
                    mSelf?.findViewById(R.id.liveBaseLayout)
                )
        }
    }

    override fun refreshKtvView() {
        // Members off stage, or rooms without KTV mode, hide the lyrics. In lyric mode the lyrics
        // show. In music mode the lyrics hide and the presenter plays the cached track when it is
        // non-empty. With no program the lyrics are cleaned and the presenter's music stops.
        val currentStageMember = room?.getStageMember(mCurrentMember?.id)
        if (currentStageMember == null || room?.showKtvMode() != true) {
            mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(View.GONE)
            return
        }
        logWarning(
            TAG,
            "refreshKtvLyricView :: liveVideoManager?.ktvProgram = " + liveActivityPresenter?.ktvProgram
        )
        liveActivityPresenter?.ktvProgram?.apply {
            room = this@SevensRoomFragment.room
            val liveKeys = LiveKeys
            val mode = mode
            when {
                mode == liveKeys.lyricMode() -> mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setView(
                    this,
                    agoraManager
                )
                mode == liveKeys.musicMode() -> {
                    val visible =
                        mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.getKTVWindowVisibility()
                            ?: false
                    if (visible) {
                        mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)
                            ?.setKTVWindowVisibility(View.GONE)
                    }
                    if (isMePresenter) {
                        val file = DownloadUtil.resolveCacheFile(
                            ktv?.program?.voice_music,
                            DownloadUtil.voiceMusicDir,
                            ktv?.program?.musicId,
                            DownloadUtil.mp3Ext
                        )
                        if (file.exists() && file.length() > 0) {
                            agoraManager?.playMusic(file.absolutePath)
                        }
                    }
                }
            }
        }
            ?: {
                mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.clean(true)
                mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(
                    View.GONE
                )
                if (isMePresenter) {
                    agoraManager?.stopMusic()
                }
                Unit
            }()
    }

    /**
     * Moves the lyric view to the given position.
     */
    override fun refreshLyricView(position: Int) {
        mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setLyricPosition(position)
    }

    override fun refreshMicApply(msg: CustomMsg?) {
        // Parses the count from the message content, keeping the old count when parsing fails. A
        // count of 3 shows as "3人"; 0 or less shows the default label. The state label depends on
        // presenter, applied state, sex 0 with a zero apply rose count, and so on.
        msg?.let {
            try {
                applyMicAmount = Integer.parseInt(it.content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mSelf?.findViewById<View>(R.id.miApply)?.findViewById<TextView>(R.id.txtApplyNum)
            ?.apply {
                this.text = if (applyMicAmount > 0) "${applyMicAmount}人" else "上台发言"
            }

        val isApplied = PrefUtils.getBooleanWithDefault(mContext, "apply_mic", false)
        mSelf?.findViewById<View>(R.id.miApply)?.findViewById<TextView>(R.id.txtApplyState)
            ?.apply {
                this.text = when {
                    isMePresenter -> "连麦列表"
                    isApplied -> "已申请"
                    (mCurrentMember?.sex == 0) -> if (PrefUtils.getConfigurationModel(mContext)
                            ?.getApplyRoseCountWithRoomMode(room)
                            ?: 0 == 0
                    ) "免费申请" else "申请连麦"
                    else -> "申请连麦"
                }
            }
    }

    override fun refreshStage() {
        // Redraws the stage. A direct call also queues one delayed stage refresh and one member
        // state refresh; a call made from refreshStageRunnable does not.
        setStageViewByMode()
        mSelf?.findViewById<TextView>(R.id.txtRoomName)?.text = room?.room_name
        agoraManager?.let {
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                ?.setView(room, videoItems, it, videoItemViewListener, currCdnMode && !isMePresenter)
            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                ?.setView(room, videoItems, it, videoItemViewListener, currCdnMode && !isMePresenter)
        }
        if (!refreshingStageFromRunnable) {
            handler.postDebounced(refreshStageRunnable, TIME_LIMIT_STAGE)
            handler.postDebounced(refreshStageStatesRunnable, TIME_LIMIT_STAGE_STATE)
        }
        // Members who may not speak have the playing accompaniment stopped outside honey love;
        // honey love stops music whenever speaking is not allowed.
        if (room?.isHoneyMelveRenMode() != true &&
            room?.memberCanSpeak(mCurrentMember?.id ?: "") != true
        ) {
            if (mSelf?.findViewById<TextView>(R.id.textMusic)?.text?.toString() == "播放中") {
                mSelf?.findViewById<TextView>(R.id.textMusic)?.text = "伴奏"
                agoraManager?.stopMusic()
            }
        }
        mSelf?.findViewById<TextView>(R.id.textMusic)?.visibility =
                if (room?.memberCanSpeak(mCurrentMember?.id ?: "") == true && room?.withKTV() == true
            && room?.showKtvMode() != true
        ) View.VISIBLE else View.GONE

        if (room?.isHoneyMelveRenMode() == true &&
            room?.memberCanSpeak(mCurrentMember!!.id ?: "") != true
        ) {
            agoraManager?.stopMusic()
        }
        mSelf?.findViewById<ImageView>(R.id.image_music)?.visibility =
                if (isMePresenter && room?.isHoneyMelveRenMode() == true) View.VISIBLE else View.GONE

        mSelf?.findViewById<ConstraintLayout>(R.id.clayout_report)?.visibility =
                if (isMePresenter) View.VISIBLE else View.GONE

        mSelf?.findViewById<RelativeLayout>(R.id.layout_live_operation)?.visibility =
                if (room?.isHoneyMelveRenMode() == true) View.GONE else View.VISIBLE

        room?.let { room ->
            agoraManager?.setVideoCompositingLayout(room.getSortedStageUids())
        }

        //更新小Icon
        if (!StringUtils.isEmptyString(room?.decorate) && mSelf != null) {
            ImageLoader.getInstance()
                .loadUrl(mContext, mSelf!!.findViewById(R.id.image_holiday), room?.decorate)
        }
        checkDrawerButtonVisibility()
        setRoomListScrollable()
        loadAwardCenter()
    }

    /**
     * Sets the release flag, checked by deferred callbacks.
     */
    override fun releaseFragment() {
        releaseFragment = true
    }

    fun screenCapture(listener: ScreenCapture.CaptureListener) {
        // Uses the existing capture or creates one, sets the save path, clears the capture folder,
        // then starts capturing.
        var screenCapture = mScreenCapture
        if (screenCapture == null) {
            screenCapture = this.screenCapture
        }

        screenCapture?.run {
            setCaptureListener(listener)
            setSavePath(
                    StoragePaths.getInstance().externalRootDir + "screen_capture/",
                    "image_screen.png"
            )
            FileUtils.deleteDir(StoragePaths.getInstance().externalRootDir + "screen_capture/")
            startCapture()
            logWarning(TAG, "screenCapture ::")
        }
    }

    fun showBannerList() {
        // Loads operation banners only in VIDEO or SEVEN_BLIND_DATE rooms.
        if (room?.isCurrentMode(Room.Mode.VIDEO) == true || room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true) {
            ApiManager.getInstance().roomOperation.enqueue(BannerCallback(this))
        }
    }

    fun showDetailDialog(id: String?) {
        // An empty id does nothing. Otherwise the card exposure is tracked, the page is cached and
        // the member info is requested in the gravity scene, with "default" as the source when
        // there is no room.
        if (StringUtils.isEmptyString(id)) return
        SensorsTracker.trackLiveSpecificElementExpose(
                "\u8d44\u6599\u5361",
                id,
                room?.room_id,
                room?.getdotPage()
        )
        BriroViaCache.instance
                .cacheBriroVia(
                        "/members/info", BriroViaModel().page(room?.getdotPage())
                                .recom_id(room?.recom_id)
                )
        ApiManager.getInstance().getMemberInfo(
                id,
                if (room == null) "default" else "room",
                room?.room_id,
                "gravity",
                1
        ).enqueue(MemberInfoCallback(this, id))
    }

    override fun showEnterEffect(msg: CustomMsg?) {
        // Refreshes the header. A stage member entering makes the presenter send mic off for that
        // member unless it is the presenter itself, then redraws. The presenter coming back
        // cancels the pending live end for other members.
        refreshHeader()
        if (msg?.account != null && room?.getStageAllMemberIds()?.contains(msg.account) == true) {
            if (isMePresenter && msg.account != mCurrentMember?.id) {
                broadCastMicSwitchMsg(msg.account, 0)
            }
            refreshStage()
        }
        if (!isMePresenter) {
            if (msg?.account != null && msg.account == room?.presenter?.id) {
                handler.removeCallbacks(liveEndRunnable)
            }
        }
    }

    fun showErrorLayoutMsg(msg: String) {
        // Hides the live layout and input bar, shows the message with no spinner, and closes the
        // packet views. The buy-rose flag is computed after the loading layout was made visible,
        // so it is false while that layout exists.
        val mSelf = mSelf
        mSelf?.findViewById<RelativeLayout>(R.id.layout_live)?.visibility = View.GONE
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility = View.GONE
        mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.visibility = View.VISIBLE
        mSelf?.findViewById<Loading>(R.id.progressBar)?.visibility = View.GONE
        mSelf?.findViewById<TextView>(R.id.txtLoading)?.text = msg
        mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.hideView()
        mSelf?.findViewById<RosePacketView>(R.id.rosePacketView)?.hideView()
        mSelf?.findViewById<LuckAtRosePacketView>(R.id.luckAtRosePacketView)?.hideView()
        buyRoseManager?.setCanShow(mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.visibility == View.GONE)
    }

    override fun showExitEffect(msg: CustomMsg?) {
        // For other members, the presenter leaving restarts a 20000 ms timer that ends the live; a
        // stage member leaving redraws the stage.
        if(msg?.account != null && msg.account == room?.presenter?.id && !isMePresenter){
            handler.removeCallbacks(liveEndRunnable)
            handler.postDelayed(liveEndRunnable, TIME_OUT_LIVE_END)
            refreshStage()
        }
        refreshHeader()
        if (msg?.account != null && room?.getStageAllMemberIds()?.contains(msg.account) == true) {
            refreshStage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGiftBoxPopup(bubbleInfo: GiftsPanelNotifyBean.BubbleInfo?) {
        logVerbose(TAG, "showGiftBoxPopup :: bubbleInfo = $bubbleInfo")
        if (bubbleInfo?.id == null || StringUtils.isEmptyString(bubbleInfo.content)) return
        mContext?.let {
            giftBoxPopup =
                GiftBoxPopup(it, mSelf?.findViewById<RelativeLayout>(R.id.layout_live), bubbleInfo)
            giftBoxPopup?.addListener(GiftBoxRoseListener(this))
            val popup = giftBoxPopup
            popup?.let { boxPop ->
                lifecycle.addObserver(boxPop)
                val audioRoom = room
                if (audioRoom != null && audioRoom.isHoneyMelveRenMode()) {
                    boxPop.show(bubbleInfo, if (isMePresenter) 3 else 4)
                } else {
                    boxPop.show(bubbleInfo, 1)
                }
            }
        }
    }

    fun showHideAnimation(
        messageBean: MessageBean<CustomMsg>?,
        layoutDrum: RelativeLayout,
        textDrum: TextView,
        delay: Long
    ) {
        // Skips views that are GONE; a positive delay becomes the animation start offset.
        if (layoutDrum.visibility == View.GONE) return
        val out = AnimationUtils.loadAnimation(mContext, R.anim.daltavia_bubble_out_anim)
        out.setAnimationListener(ChatBubbleAnimationListener(textDrum, layoutDrum, messageBean, this))
        if (delay > 0)
            out.startOffset = delay
        layoutDrum.clearAnimation()
        layoutDrum.startAnimation(out)
    }

    fun showHoneyLoveWinSvga(femaleUrl: String?, maleUrl: String?) {
        // Plays the win animation only when its SVGA file exists. Each non-empty avatar URL is
        // paired with its image key, so the key and value lists stay the same length.
        val svgaPath =
            FileUtils.getFilePath(mContext, GiftDownloadManager.svgaDirName + "/honey_love_win.svga")
        if (!StringUtils.isEmptyString(svgaPath)) {
            val femaleMemberPhoto = ImageUrlUtils.getImageUrlWithCircle(femaleUrl)
            val maleMemberPhoto = ImageUrlUtils.getImageUrlWithCircle(maleUrl)
            val gift = Gift()
            logWarning(
                TAG,
                "showHoneyLoveWinSvga :: femaleUrl = $femaleMemberPhoto  maleUrl = $maleMemberPhoto"
            )
            gift.customSvgaFilePath = svgaPath
            val keys = mutableListOf<String>()
            val values = mutableListOf<String>()
            if (!StringUtils.isEmptyString(maleMemberPhoto)) {
                keys.add("img_38741")
                if (maleMemberPhoto != null) {
                    values.add(maleMemberPhoto)
                }
            }
            if (!StringUtils.isEmptyString(femaleMemberPhoto)) {
                keys.add("img_38743")
                if (femaleMemberPhoto != null) {
                    values.add(femaleMemberPhoto)
                }
            }
            gift.dynamicImageKeyList = keys.toTypedArray()
            gift.dynamicImageUrlList = values.toTypedArray()

            mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.showCustomSuperEffect(gift)
        }
    }

    override fun showKickOutEffect(msg: CustomMsg?) {
        // Kicking out the current member stops the live unless the member is the presenter. A room
        // in the message is applied either way.
        if (!isMePresenter && msg?.account != null && mCurrentMember?.id == msg.account) {
            stopLive()
            showErrorLayoutMsg(mContext?.getString(R.string.live_group_toast_kicked_out) ?: "")
        }
        msg?.room?.let {
            setAudioRoom(it)
        }
    }

    fun showListDialog(type: LiveApplyListDialog.ApplyListType) {
        // 若弹窗已显示则不重复显示
        if (liveApplyListDialog != null && liveApplyListDialog?.isShowing == true) {
            return
        }
        // 根据权限显示不同类型列表
        var showType = type
        var listMode = DialogRecyclerAdapter.ListMode.APPLY_LIST
        if (isMePresenter) {
            showType = LiveApplyListDialog.ApplyListType.LIST_RADIO
            listMode = DialogRecyclerAdapter.ListMode.SELECT_GUESTS
        }
        liveApplyListDialog = LiveApplyListDialog(
            mContext,
            showType,
            ActionCallback<Any, Any> { buttonType, first, second, applyMicAmount ->
                onApplyListChanged(buttonType, first, second, applyMicAmount)
            },
            getAudioRoom()
        )
        liveApplyListDialog?.show()
        liveApplyListDialog?.setApplyMembers(this, "等待连线", listMode)
    }

    override fun showMicSwitchEffect(msg: CustomMsg?) {
        // Applies the message's room. The current member, when not the presenter, becomes mic
        // speaker, and is also muted when not allowed to speak.
        logWarning(TAG, "showMicSwitchEffect :: account = ${msg?.account}")
        msg?.room?.let {
            setAudioRoom(it)
        }
        if (!isMePresenter && mCurrentMember?.id == msg?.account) {
            logWarning(TAG, "showMicSwitchEffect :: the account is me, can peak = ${room?.memberCanSpeak(mCurrentMember?.id ?: "")}")
            if (room?.memberCanSpeak(mCurrentMember?.id ?: "") == true) {
                leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
            } else {
                leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
                agoraManager?.muteLocalAudioStream(true)
            }
        }
    }

    override fun showNoSpeakingEffect(msg: CustomMsg?) {
        // 禁言通知
        if (msg?.account != null && msg.account == mCurrentMember?.id) {
            ToastUtil.showText("您已被管理员禁言" + BANNED_TIME_STR)
        }
    }

    override fun showRoomSyncEffect(room: Room?) {
        // Applies the room and refreshes. Other members on a seat become mic speaker and are muted
        // when not allowed to speak; others become audience.
        room?.let {
            setAudioRoom(it)
            refreshHeader()
            refreshStage()
            // 如果仍是语聊成员，则根据自身麦位修改自身讲话状态
            if (!isMePresenter) {
                if (it.getLivingMemberById(mCurrentMember?.id ?: "") != null) {
                    leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
                    if (!it.memberCanSpeak(mCurrentMember?.id ?: "")) {
                        agoraManager?.muteLocalAudioStream(true)
                    }
                    // 否则离开rtc房间
                } else {
                    leaveAudioCallRoom(LEAVE_INT_END_LM)
                }
            }
        }
    }

    /**
     * Plays the gift effect for the message.
     */
    override fun showRosesEffect(msg: CustomMsg?) {
        mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.showGiftEffect(msg, true)
    }

    override fun showSevenApprenticeTestDialog(
        masterName: String,
        masterId: String,
        testName: String,
        testType: Int
    ) {
        // Shows the confirm dialog only while the activity is alive.
        if (!ActivityUtils.isActivityAlive(mContext)) return
        CustomTextHintDialog(mContext!!)
            .setTitleText(mContext?.getString(R.string.apprentice_test_matchmaker_confirm, masterName ,testName) ?: "")
            .setOnClickListener(ConfirmDialogListener(masterId, testType)).show()

    }

    /**
     * 显示相亲邀请的接受弹窗
     * @param sevenInviteMessage 邀请通知信息
     */
    override fun showSevenEvvaNixAcceptDialog(sevenInviteMessage: SevenInviteMessage){
        logWarning(TAG, "showSevenEvvaNixAcceptDialog :: sevenInviteMessage = $sevenInviteMessage")
        // Passes the invite to the receive module.
        sevenEvvaNixReceiveModule?.showAcceptDialog(sevenInviteMessage)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSingleTeamDialog(gift: EventSendSingleTeamGift?) {
        // Shows the event message as a toast when it is not empty.
        if (!gift?.msg.isNullOrEmpty()) {
            ToastUtil.showTextDefault(gift?.msg)
        }
    }

    fun showSpeakingsEffect(msg: CustomMsg?) {
        // Mic animation rooms delegate to the more-guest view; other more-video rooms show
        // nothing. Otherwise each tagged avatar whose tag matches a speaking id plays the male or
        // female speaking animation.
        if (mSelf == null) {
            return
        }

        if (room?.let { it.isSupportMicAnim() } == true) {
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.showSpeakEffect(msg)
            return
        }

        if (room?.isMoreVideoMode() == true) {
            return
        }

        val avatars = arrayListOf<LiveAvatarView>()
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.presenter))
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.mainGuest))
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.guest1))
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.guest2))
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.guest3))

        for (av in avatars) {
            if (av.tag != null && msg != null) {
                for (id in msg.speakings) {
                    if (id == av.tag.toString()) {
                        val isMale = room?.getStageMember(id)?.isMale == true
                        val svga = if (isMale) "audio_presenter_male_speaking.svga" else "audio_presenter_female_speaking.svga"

                        av.showSpeakingEffect(svga)
                    }
                }
            }
        }
    }

    fun showStageOffEffect(message: MessageBean<CustomMsg>, msg: CustomMsg?) {
        // The current member leaving stage becomes audience and, outside honey love, gets the
        // apply button back. Bubbles are then hidden and rebuilt.
        if (!isMePresenter) {
            if (mCurrentMember?.id == msg?.account) {
                leaveAudioCallRoom(LEAVE_INT_END_LM)
                /** 密友连麦模式触发下麦后，不显示举手申请连麦 */
                if (room?.isHoneyMelveRenMode() != true) {
                    mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.VISIBLE
                    PrefUtils.commitBoolean(mContext, "apply_mic", false)
                }
            }
            hideChatBubble(room, msg)
        }

        if (msg?.room != null) {
            setAudioRoom(msg.room!!)
        }
        initChatBubble(message)
    }

    fun showStageOnEffect(msg: CustomMsg?) {
        // Applies the room. A non-presenter on a seat becomes mic speaker and is muted when not
        // allowed; off-seat members become audience. The apply count is lowered by one: 3 becomes
        // 2, while 0 becomes -1, which shows the default label.
        if (msg?.room != null) {
            setAudioRoom(msg.room!!)
        }

        if (!isMePresenter) {
            val livingMember = room?.getLivingMemberById(mCurrentMember?.id ?: "")

            if (livingMember != null) {
                logWarning(TAG, "showStageOnEffect :: I am a living member!")

                if (mCurrentMember?.id == msg?.account && room?.memberCanSpeak(mCurrentMember?.id ?: "") == true) {
                    logWarning(TAG, "showStageOnEffect :: I can speak!")
                    leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
                } else if (mCurrentMember?.id == msg?.account && room?.memberCanSpeak(mCurrentMember?.id ?: "") == false) {
                    logWarning(TAG, "showStageOnEffect :: I can not speak!")
                    leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
                    agoraManager?.muteLocalAudioStream(true)
                }

                mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.GONE
                PrefUtils.commitBoolean(mContext, "apply_mic", false)
            } else {
                logWarning(TAG, "showStageOnEffect :: I am not a living member!")
                leaveAudioCallRoom(LEAVE_INT_END_LM)
            }
        }

        refreshMicApply(CustomMsg((applyMicAmount - 1).toString()))
        refreshStage()

        // Mic animation rooms also show the challenge gift effect.
        if (room?.let { it.isSupportMicAnim() } == true) {
            mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.let {
                GiftEffectHelper.showChallengeGiftEffect(it, msg?.room?.challenge_gift_detail)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skipPartyRoomWithCheck(check: EventSkipPartyRoomWithCheck?) {
        // Only members who are neither on stage nor presenter move to the other room, and only
        // when an id is given.
        if (room?.isMemberOnStage(ExtCurrentMember.mine(CommonModule.getContext()).id) != true &&
            room?.isMePresenter(ExtCurrentMember.mine(CommonModule.getContext()).id) != true) {
            skipVideoPartRoom(check?.videoRoomId ?: return)
        }
    }

    override fun startActivityBackResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logWarning(TAG, "startActivityBackResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")

        // Ignored after release. Code 206 opens the packet creator unless it is already visible;
        // 209 with result 303 restores the draft and may send it; 217 re-enables video for a
        // forced-auth stage member; others go to the screen capture.
        if (releaseFragment) return

        when {
            requestCode == 206 && resultCode == Activity.RESULT_OK -> {
                if (mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.run { visibility == View.VISIBLE } == true) {
                } else {
                    if (mContext != null) {
                        mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.showView(
                            mContext!!, room?.room_id,
                            if (room?.isMoreVideoMode() == true) CreateRosePacketView.SceneType.MORE_VIDEO else CreateRosePacketView.SceneType.AUDIO_ROOM,
                            room?.red_packet?.id ?: "0", sendRosePacketListener
                        )
                    }
                }
            }
            requestCode == 209 && resultCode == 303 -> {
                val msgInputView = mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
                msgInputView?.visibility = View.VISIBLE

                if (data == null)
                    return

                logWarning(TAG, "startActivityBackResult :: ${data.getStringExtra("content")}")

                // 恢复编辑的内容
                val newMsg = data.getStringExtra("newMsg")
                editContent = newMsg ?: ""

                if (data.getBooleanExtra("send", false)) {
                    // 发送消息
                    LivePresenter.getInstance().loadExtendInfo(context, room?.room_id ?: "0", newMsg, { startActivityBackResultLambda(this, it) }, roomMode?.value)
                }
            }
            requestCode == 217 -> {
                if (isForceRealNameAuth()) {
                    if (room?.isMemberOnStage(mCurrentMember?.id) == true) {
                        agoraManager?.enableLocalVideo(true)
                    }
                }
            }
            else -> {
                mScreenCapture?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    fun enableFUnity() {}

    /**
     * Stops music and CDN, clears both stage views, leaves RTC and the chat room, drops all
     * handler tasks, and removes the IM observers.
     */
    override fun stopLive() {
        agoraManager?.let {
            it.stopMusic()
        }

        clearCDNStream()

        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.clearBaseView()
        mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.clearBaseView()

        leaveAudioCallRoom(LEAVE_INT_END_LIVE)
        leaveChatRoom()

        handler.removeCallbacksAndMessages(null)

        unRegisterImObserver()

        mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.stopAnimation()
    }

    fun startLive() {
        // Unregisters before registering so a repeated start does not add the observers twice,
        // then resets the views and joins the chat room.
        unRegisterImObserver()
        registerImObserver()

        mSelf?.findViewById<View>(R.id.stage)?.findViewById<AgoraNetView>(R.id.txtNetwork)?.visibility = View.GONE
        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.resetItemVideo()
        mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.resetItemVideo()

        joinChatRoom()
    }

    override fun apiLeaveLiveRoom() {}

    fun toggleShowMicConnect(memberId: String?, isShow: Boolean) {
        // Hides the label, and for isShow shows the default text, replaced by the cached nickname
        // when one is available.
        mSelf?.findViewById<View>(R.id.stage)?.findViewById<TextView>(R.id.txtMicConnect)?.visibility = View.GONE

        if (isShow) {
            mSelf?.findViewById<View>(R.id.stage)?.findViewById<TextView>(R.id.txtMicConnect)?.text = "开始连麦"
            val cache = LiveRoomHelper.getCachedMember(memberId, true, NicknameConnectingCallback(this));
            if (cache != null) {
                mSelf?.findViewById<View>(R.id.stage)?.findViewById<TextView>(R.id.txtMicConnect)?.text = "与${cache.nickname}连麦中"
            }
            mSelf?.findViewById<View>(R.id.stage)?.findViewById<TextView>(R.id.txtMicConnect)?.visibility = View.VISIBLE

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buyRoseSuccess(event: EventBuyRoseSuccess) {
        // Switches the buy-rose timers and hides the gift top banner while the activity is alive.
        if (ActivityUtils.isActivityAlive(mContext)) {
            buyRoseManager?.stopNoBuyTimer()
            buyRoseManager?.startHasBuyTimer()
            if (mSelf != null) {
                mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.hideTopBanner()
            }
        }
    }

    fun showErrorLayoutMsg(msg: String, type: Int) {
        // Type 408 only queues the offline dialog 10000 ms later. Type 1000 also stops the live
        // and lets a tap re-enter the room, or finish when there is no room id.
        if (408 == type) {
            // 408 时延迟展示错误提示
            handler.postDebounced(showError408Runnable, 10000)
        } else {
            showErrorLayoutMsg(msg)

            if (1000 == type) {
                stopLive()

                mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.setOnClickListener {
                    if (room?.room_id?.isNotEmpty() == true) {
                        if (agoraManager != null) {
                            agoraManager?.destroy()
                        }
                        LiveRoomHelper.enterAudioRoom(mContext, room, null)
                    } else {
                        activity?.finish()
                    }
                }
            }
        }
    }

  fun setGravitationRank(bean: GravitationRankBean?) {}

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    // Passes the visibility hint to fragment tracking.
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
  }

  /**
   * 成员资料卡上各操作的处理
   */
  inner class StageActionHandler : ActionCallback<Any, Any> {
    /**
     * The account and member are replaced by a V2Member target before each action.
     */
    @JvmField
    var account: String? = null
    @JvmField
    var member: V2Member? = null

    override fun onAction(type: DialogButtonType, data: Any?, target: Any?, mode: Int) {
      if (target != null) {
        if (target is V2Member) {
          member = target
          account = target.id
        }
      }
      // The message type starts as stage-on and is changed per action. An empty account on END
      // only shows a toast.
      var customMsg = CustomMsg(CustomMsgType.NEW_STAGE_ON)
      customMsg!!.account = account
      when (type) {
        DialogButtonType.END  //       用户下麦
        -> {
          if (!StringUtils.isEmptyString(account)) {
            customMsg!!.msgType = CustomMsgType.NEW_STAGE_OFF
            broadCastStageOffMsg(account!!)
          } else {
            ToastUtil.showText("未获取到用户id")
          }
        }
        DialogButtonType.BANNED   //        禁言
        -> {
          customMsg!!.msgType = CustomMsgType.NO_SPEAKING
          // Mode 1 mutes directly through the server with type 0; other modes open the mute
          // dialog.
          if (mode == 1) {
            broadCastGag(account, 0)
          } else {
            broadCastNoSpeaking(customMsg!!)
          }
        }
        DialogButtonType.GIVE_GIFT         //      送礼
        -> showSendGiftDialog(member)
        DialogButtonType.AT                //         AT
        -> if (target is V2Member) {
          // Appends " @ nickname " to the draft, sets the target and opens the editor; seat 0 is
          // labelled as the host in tracking.
          val baseMemberBean = target as BaseMemberBean?
          if (!StringUtils.isEmptyString(baseMemberBean!!.nickname)) {
            editContent = editContent + " @ " + baseMemberBean.nickname + " "
            targetSendMsgId = baseMemberBean.id ?: ""
            startEditMsg()
            var key = if (room?.getStageMemberSeat(member?.id) == 0) "@TA_主持人资料卡" else "@TA_" + room?.getStageMemberSeat(member?.id) + "号嘉宾资料卡"
            SensorsTracker.instance.trackSensorsEvent(
              "mutual_click_template",
              SensorsModel.build()
                .mutual_click_type("@TA")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                .element_content(key)
                .mutual_object_ID(member?.id)
                .mutual_object_status(member?.onlineState)
            )

          }
        }

        DialogButtonType.ROOM_SYNC      //    房间同步
        -> broadCastRoomSync()
        DialogButtonType.ADMIN_SETTING  //      管理员的任免
        -> if (data is RoomRole && target is V2Member) {
          val baseMemberBean = target as BaseMemberBean?
          broadSetAdminMsg(
            baseMemberBean!!.id ?: "",
            baseMemberBean.nickname ?: "",
            if (data.status == RoomRole.Status.NORMAL) CustomMsgType.SET_ADMIN else CustomMsgType.CANCEL_ADMIN
          )
        }
        DialogButtonType.GUARD             //     守护
        -> {
          if (room != null && mContext != null) {
            AppNavigator.openGiftDetailWithScene(
              mContext!!,
              account,
              GiftRoomType.Audio.value,
              room?.room_id,
              room?.recom_id
            )
          }
          var key = if (room?.getStageMemberSeat(account) == 0) "守护榜_主持人资料卡" else "守护榜_" + room?.getStageMemberSeat(account) + "号嘉宾资料卡"
          SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .mutual_click_type("点击")
              .mutual_object_type("member")
              .element_content(
                key
              )
              .mutual_object_ID(member?.id)
              .mutual_object_status(member?.onlineState)
          )
        }
        DialogButtonType.REPORT            //    举报
        -> {
          AppUtils.jumpToReportCenter(mContext, member, "2", room?.room_id)
          member?.run {
            var key = "举报_" + if (room?.getStageMemberSeat(member?.id) == 0) "主持人资料卡" else room?.getStageMemberSeat(
              member?.id
            ).toString() + "号嘉宾资料卡"
            SensorsTracker.instance.trackSensorsEvent(
              "mutual_click_template",
              SensorsModel.build()
                .mutual_click_type("举报")
                .mutual_object_type("member")
                .element_content(key)
                .mutual_object_ID(member?.id)
                .mutual_object_status(member?.onlineState)
            )

          }

        }
        DialogButtonType.SENDMSG           //     发消息
        -> {
          var key = if (room?.getStageMemberSeat(account) == 0) "发消息_主持人资料卡" else "发消息_" + room?.getStageMemberSeat(account) + "号嘉宾资料卡"
          SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .mutual_click_type("点击")
              .mutual_object_type("member")
              .element_content(key)
              .mutual_object_ID(member?.id)
              .mutual_object_status(member?.onlineState)
          )
        }
        DialogButtonType.GIVE_GIFT_CHAT    //  加好友
        -> {
          RoomTypeTracker.instance.setLastValue("${RoomTypeTracker.ClickEvent.INFO_CARD_GIFT_FRIEND.value}${room?.getSensorsRole(member?.id)}")
          PageNameHolder.currentPage = PageNameHolder.ApmPageType.INFO_CARD_ADD_FRIEND.value
          openGiftView(member)
          currentSendGiftMember = member
          SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .title(room?.getDotTitle())
              .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
              .mutual_click_is_success(true)
              .mutual_object_type("member")
              .mutual_object_ID(member?.id)
              .mutual_object_status(member?.onlineState)
          )
          SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .mutual_click_type("点击")
              .mutual_object_type("member")
              .element_content("送礼物加好友_" + if (room?.getStageMemberSeat(member?.id) == 0) "主持人资料卡" else room?.getStageMemberSeat(
                member?.id
              ).toString() + "号嘉宾资料卡")
              .mutual_object_ID(member?.id)
              .mutual_object_status(member?.onlineState)
          )
        }
        DialogButtonType.GIVE_GIFT_WREATH   //  虚拟形象
        -> {
          openGiftView(member, SendGiftsView.GiftMode.AVATAR)
          currentSendGiftMember = member
        }
        DialogButtonType.GIVE_GIFT_WREATH_UPDATE -> {
          // Builds the skin H5 URL from the panel bean with a UTF-8 encoded situation and opens it
          // in the web view with title type -1.
          val roomId: String = room?.room_id ?: ""
          val bean =
            GiftPanelH5Bean(
              SendGiftsView.PageScene.LIVE_ROOM,
              sceneType,
              roomId,
              getAudioRoom()
            )
          val skinSource = SendGiftParamHelper.getSourcePage(bean.mSceneViewType.pageName, null)
          val category = SendGiftParamHelper.getBoxCategoryValue(
            bean.mSceneViewType.pageName,
            bean.mBoxCategory
          )
          val recommendId = SendGiftParamHelper.getRecommendId(bean.scene)

          val situation: String = URLEncoder.encode(
            SendGiftParamHelper.getSituation(bean.mBoxCategory),
            "utf-8"
          )
          val url = AppNavigator.buildSkinH5Url(
            skinSource ?: "",
            bean.mSceneId,
            category ?: "",
            recommendId?:"",
            situation
          )

          val i = Intent(context, DetailWebViewActivity::class.java)
          i.putExtra("webpage_title_type", -1)
          i.putExtra("url", url)
          i.putExtra("h5_gift_panel_param", bean)
          startActivity(i)
        }

        else -> {}
      }
    }
    /**
     * Replaces the account used by later actions.
     */
    fun setAccount(account: String) {
      this.account = account
    }
  }

  /**
   * 处理送礼的网络访问
   */
  inner class GiftSendCallback(@JvmField val targetId: String, @JvmField val gift: Gift) : ApiCallback<GiftConsumeRecord> {
    /**
     * On finish the loading layout hides and its text returns; on start the text hides and the
     * spinner shows. Errors do nothing.
     */
    override fun onFinish() {
      mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.visibility = View.GONE
      mSelf?.findViewById<TextView>(R.id.txtLoading)?.visibility = View.VISIBLE
      mSelf?.findViewById<Loading>(R.id.progressBar)?.hide()
    }

    override fun onError(error: String)
    {
    }

    override fun onStart()
    {
      mSelf?.findViewById<TextView>(R.id.txtLoading)?.visibility = View.GONE
      mSelf?.findViewById<Loading>(R.id.progressBar)?.show()
    }

    override fun onSuccess(record: GiftConsumeRecord?) {
      // A successful send builds the gift message locally, plays its effect, and counts one repeat
      // click.
      var customMsg = broadCastSendGift(record, gift, targetId)
      showRosesEffect(customMsg)
      var view = mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
      view?.repeatClickGift(1)
    }

  }
}


/**
 * Minimum gap in milliseconds between the exit hint and a back press that still shows the hint.
 */
private const val BACK_PRESS_TIME_DELAY = 2000L
