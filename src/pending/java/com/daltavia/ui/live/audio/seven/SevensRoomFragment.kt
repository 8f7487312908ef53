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
import cn.iyidui.R
import com.tanliani.network.params.RoomSyncRecord
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getStageMember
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
import listener.OnDialogButtonClickListener
import app.obtenix.ReturnGiftPresenter
import app.liveroom2.LiveRoomPresenter
import app.evvanix.SevenEvvaNixReceiveModule
import sevenconfig.SevenEnableState
import app.types.RoomType
import capture.ScreenCapture
import app.common2.ToastUtil
import app.util5.KeyboardLayoutWatcher
import app.util5.PushMessageQueue
import utils.logDebug
import app.live.floating.FoldGiftMsgUtil
import ktv.LiveKeys
import permission.PermissionModule
import api.ApiManager
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

    inner class MicSwitchButtonListener : OnDialogButtonClickListener<Any, Any> {
        override fun onClick(type: DialogButtonType, item: Any?, extra: Any?, position: Int) {
            when (type) {
                // Only a String extra is broadcast; 1 means open, 0 means close, other types are
                // ignored.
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
     * Runs on the main looper so queued runnables touch views on the UI thread.
     */
    var handler = ThrottleHandler(Looper.getMainLooper())
    var v3Configuration: V3Configuration? = null

    // configuration
    private var fetchRoomSource = "default"
    var publishStreamTimer: PublishStreamTimer? = null
    var session_id = ""
    var agoraTocdn = false
    private var publishState: Int = 4
    var agoraManager: IRtcService? = null
    var videoItems = HashMap<String, LiveContribution>()
    var audienceList = ArrayList<ImChatRoomMember>()
    var contributionList = ArrayList<ImChatRoomMember>()
    var contributionIds = ArrayList<String>()
    private var msgList = ArrayList<Any>()
    var isSevenAngel = false
    var audienceNeedSyncOnlineNumber = false

    var mCurrentMember: CurrentMember? = null

    var mGiftResponse: GiftResponse? = null

    var dynamicMsgAdapter: SevensLiveMessageAdapter? = null

    var mContext: Context? = null
    private var softInputUtil: KeyboardLayoutWatcher? = null
    private var room: Room? = null
    var mSelf: View? = null
    private var finishVideoManager: FinishVideoManager? = null
    var liveActivityPresenter: LiveRoomPresenter? = null
    var buyRoseManager: FirstBuyRoseManager? = null
    var isRealNameAuthed = false // 实名认证
    var isLiveInited = false
    private var audienceHorAdapter: LiveHeaderAudienceAdapter? = null
    private val TIME_LIMIT_STAGE_STATE: Long = 1000
    var LAST_SYNC_TIME_SPEAKING_SATE: Long = 0
    val TIME_LIMIT_SPEAKING_STATE: Long = 200// 200ms
    private val TIME_LIMIT_ONLINE_NUMBER: Long = 1000// 1秒
    private val TIME_LIMIT_ONLINE_MEMBER: Long = 1000// 1秒
    val TIME_LIMIT_STAGE: Long = 1000
    val TIME_OUT_LIVE_END: Long = 20000
    /**
     * These runnables are kept as fields so the same instance can be posted and removed from the
     * handler.
     */
    private var onlineNumberRunnable: Runnable = Runnable { refreshOnlineNumber() }
    private var onlineMembersRunnable: Runnable = Runnable { refreshOnlineMembers() }
    private val showError408Runnable: Runnable = Runnable { showError408() }

    var queueManager: PushMessageQueue<MessageBean<CustomMsg>>? = null
    private var mExtension: Any? = null

    private var roomMode: RoomType? = null
    private var ids = ""
    private var honeyLoveApplyListDialog: HoneyLoveApplyListDialog? = null
    private var sevenEvvaNixReceiveModule: SevenEvvaNixReceiveModule? = null
    private var sevenEnable: SevenEnableState? = null
    private var mBackPressedMillis: Long = 0

    private var alarmDialog: CustomTextHintDialog? = null
    var videoRoomRealNameAuthDialog: VideoRoomRealNameAuthDialog? = null
    private var isForceRealNameAuth = false
    private var honeyLoveTimer: MoreGuestVideoView.CountDownHelper? = null

    private var retryJoinChannel = false// 是否重新尝试加入频道
    private var shouldShowNoNameAuthDialog = true

    var isAngelFinish: Boolean = false
    private var hasOpenGiftView = false
    private var hasAgoraFirstFrame = false
    private var isPostDot = false
    private var applyMicAmount = 0
    private var currentSendGiftMember: V2Member? = null
    private var exitMessage: MessageBean<CustomMsg>? = null
    private var giftBoxPopup: GiftBoxPopup? = null
    private var liveApplyListDialog: LiveApplyListDialog? = null
    private var liveAudienceListDialog: LiveAudienceListDialog? = null
    private var liveMemberDetailDialog: LiveMemberDetailDialog? = null
    private var musicDialog: MusicDialog? = null
    private var playBackgroundObserver: LivePlayBackgroundObserver? = null

    private var topNotificationQueueView: TopNotificationQueueView? = null
    var currCdnMode = true
    private var LEAVE_INT_JOIN_LM = 0
    val LEAVE_INT_END_LM = 1
    private val LEAVE_INT_END_LIVE = 2
    private val PERMISSION_REQ_ID_RECORD_AUDIO = 17

    private val FIRST_EFFECT = "first_effect.bundle"
    private val LAST_EFFECT = "last_effect.bundle"
    private val ZERO_EFFECT = "zero_effect.bundle"
    private val FIRST_EFFECT_ID = 20001
    private val LAST_EFFECT_ID = 20002
    private val ZERO_EFFECT_ID = 20003
    private val BANNED_TIME_STR = "15分钟"
    val DEFAULT_CONTRIBUTION_LIST_COUNT = 4
    val mBannerModelList = ArrayList<VideoBannerModel.DataBean>()
    var returnGiftWinPresenter = ReturnGiftPresenter()
    private val color = intArrayOf(
            R.color.mi_text_white_color, R.color.mi_text_yellow_color, R.color.mi_text_red_color,
            R.color.mi_text_tag1_color, R.color.mi_text_tag2_color, R.color.mi_text_tag3_color,
            R.color.mi_text_green_color, R.color.mi_text_tab_normal_color
    )
    private val random = Random()

    private var mScreenCapture: ScreenCapture? = null
    /**
     * Skips the end handling once the fragment has been marked released, since this runnable may
     * fire after teardown.
     */
    var liveEndRunnable: Runnable = Runnable {
        if (releaseFragment) {
            return@Runnable
        }
        afterLiveEnd()
    }

    /**
     * Checked by liveEndRunnable before it calls afterLiveEnd.
     */
    var releaseFragment = false
    private val foldGiftMsgUtil = FoldGiftMsgUtil()
    private var sceneType = GiftPageType.AUDIO
    var captureListener: ScreenCapture.CaptureListener = ScreenCaptureListener(this)
    var editContent = ""
    val applyList = ArrayList<MicRequests>()
    var targetSendMsgId = ""
    private var isShowingNoNameAuthWaterMark = false
    var cdnType = ""
    var apmCdnType = ""
    var cdnEndtime = 0
    private var codec: String? = null
    var pkStartTime = 0L
    var schemeType = ""
    var isMePresenter = false

    private val videoItemViewListener = VideoItemViewListener(this)
    val refreshStageRunnable: Runnable = Runnable { refreshStage() }
    private val rtmpPullListener = RtmpPullListener(this)
    private val refreshStageStatesRunnable: Runnable = Runnable { refreshStageStates() }
    private val sendRosePacketListener = SendRosePacketListener(this)
    val exitRunnable: Runnable = Runnable { exitRoom() }
    private var memberArrayList = ArrayList<Member>()
    private var sendGiftListener: SendGiftsView.OnSendGiftListener = SendGiftListener(this)
    private var agoraHandler = AgoraHandler(this)
    private val chatRoomImObserver = ChatRoomImObserver(this)
    private val privateImObserver = PrivateImObserver(this)
    private val onlineObserver = OnlineObserver(this)
    private val kickOutObserver = KickOutObserver(this)
    private val roomContributionCallBack = RoomContributionCallBack(this)

    private fun addMessage(message: MessageBean<CustomMsg>?) {
        var index = 0
        // 长度大于200的时候，每次添加消息都删除最前面的消息
        while ((msgList.size) > 200) {
            msgList.removeAt(0)
            ++index
            logDebug(TAG, "addMessage :: trim : size = ${msgList.size}")
        }
        if (index > 0) {
            // Removals are reported as one range starting at 0, with index counting how many
            // leading items went; e.g. 203 items trims 2, notifying range (0, 2).
            dynamicMsgAdapter?.notifyItemRangeRemoved(0, index)
        }

        // 新消息添加进来
        message?.apply {
            logDebug(TAG, "addMessage :: new size = ${msgList.size}")
            msgList.add(this)
            try {
                // Insert is reported at the last position after the add; any exception from the
                // adapter is swallowed so a notify failure does not stop the scroll below.
                dynamicMsgAdapter?.notifyItemInserted(msgList.size - 1)
            } catch (e: Exception) {
            }

            // Scrolling runs only when a non-null message was added; a null message can still trim
            // the list without scrolling.
            scrollToBottom()
        }
    }

    internal fun alarmWithImage(path: String?) {
        // Returns quietly on an empty path or a missing file, so no report is sent in those cases.
        if (StringUtils.isEmpty(path)) return
        val file = File(path!!)
        if (!file.exists()) return
        //实例化 bitmap
        var bm = BitmapFactory.decodeFile(file.absolutePath)
        // 将bitmap 转换成字节数组
        val baos = ByteArrayOutputStream()
        // JPEG quality 30 keeps the uploaded screenshot small; the file itself is not sent, only
        // these compressed bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos)
        // Form part names follow the cupid_alarm[...] nesting the endpoint reads; category is sent
        // as the string "1".
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("cupid_alarm[attachment]", file.name, RequestBody.create(MultipartBody.FORM, baos.toByteArray()))
                .addFormDataPart("cupid_alarm[category]", "1")
                .build()
        val call = ApiManager.getInstance().postCupidAlarms(requestBody)
        call.enqueue(ReportResultCallback())
    }

    internal fun apiGetApplyList(type: DialogButtonType?) {
        logDebug(TAG, "apiGetApplyList :: type = $type")
        // No request without a room; the "0" fallback below therefore only applies when room_id
        // itself is null.
        room ?: return
        ApiManager.getInstance().getMicApplies(room?.room_id
                ?: "0").enqueue(MicApplyCallback(this, type))
    }

    internal fun apiSyncRoomOnlineNumber(online_num: Int, live_end: Boolean) {
        val record = RoomSyncRecord(online_num)
        record.member_id = mCurrentMember?.id
        record.live_end = live_end

        // The local room count is updated before the request, so it changes even if the sync call
        // later fails.
        room?.online_num = online_num
        // A null room or room_id is sent as the string "null" here, since toString is called on
        // the nullable value.
        val call = ApiManager.getInstance().syncRoom(room?.room_id.toString(), record)

        // The live_end flag is passed on so the callback can tell an end-of-live sync from a
        // routine count sync.
        call.enqueue(RoomSyncCallback(this, live_end))
    }

    internal fun broadCastGag(account: String?, type: Int) {
        val call = ApiManager.getInstance().gagRoomUser(room?.room_id, account, type)
        call.enqueue(RoleCallback(this))
    }

    private fun broadSetAdminMsg(account: String?, giftMsgName: String?, customMsgType: CustomMsgType?) {
        val msgCent = CustomMsg(customMsgType)
        msgCent.account = mCurrentMember?.id
        msgCent.toAccount = account
        // Content reads as 将 + the given name + the message type description; a null name appears
        // as the text "null".
        msgCent.content = "将" + giftMsgName + msgCent.msgType.description
        val extend = ExtendInfo()
        extend.nickname = mCurrentMember?.nickname
        extend.avatar = mCurrentMember?.getAvatar_url()
        // Sender nickname and avatar come from the current member and travel in the extend info.
        sendChatRoomCustomMsg(extend, msgCent, false, null)
    }

    private fun checkDrawerButtonVisibility() {
        mSelf?.also {
            // The current member counts as on mic when the room lists them as a stage member.
            val inMic = room?.getStageMember(mCurrentMember?.id) != null
            val isAngelRoom = room?.isCurrentMode(Room.Mode.VIDEO) == true
            logDebug(TAG, "checkDrawerButtonVisibility :: inMic = $inMic, isAngelRoom = $isAngelRoom")
            // The drawer button is shown and the drawer unlocked only in video mode for a member
            // not on mic; otherwise both are hidden and locked closed.
            if (isAngelRoom && !inMic) {
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).visibility = View.VISIBLE
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).alpha = 1f
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).isClickable = true
                it.findViewById<CustomDrawerLayout>(me.daltavia.R.id.seven_live_drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                showDrawerButtonAnim()
            } else {
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).visibility = View.GONE
                // Alpha and clickability are reset along with visibility so a running show
                // animation cannot leave the button tappable.
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).alpha = 0f
                it.findViewById<ImageView>(me.daltavia.R.id.seven_live_drawer_bt).isClickable = false
                it.findViewById<CustomDrawerLayout>(me.daltavia.R.id.seven_live_drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }

    // 音乐播放器相关
    // Requesting permission
    private fun checkMusicPermission() {
        // Without a context neither the dialog nor the permission request can run, so this returns
        // early.
        val context: Context = mContext ?: return

        val permissions: Array<String> = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

        // The music dialog opens directly when storage read permission is held; otherwise
        // MusicPermissionCallback handles the result.
        if (ActivityUtils.hasPermissions(context, permissions)) {
            showMusicDialog()
        } else {
            PermissionModule.getLogger().requestPermissions(mContext!!, permissions, MusicPermissionCallback(this))
        }
    }

    internal fun clearCDNStream() {
        logDebug(TAG, "clearCDNStream ::")
        mSelf?.findViewById<YDRtmpView>(me.daltavia.R.id.rtmpView)?.destroy()
    }

    private fun cutSong(msg: CustomMsg) {
        val songInfo = msg.songInfo
        if (songInfo != null) {
            // The headphone hint shows only to the singer of a song in KTV sing mode who is not
            // the presenter.
            if (songInfo.isSinger(mCurrentMember?.id) && songInfo.getMode() == LiveKeys.ktvSingMode() && !isMePresenter) {
                ToastUtil.showText("带上耳机演唱效果更好哟")
            }
            // The program is set for every song info message, whether or not the hint was shown.
            liveActivityPresenter?.setKtvProgram(songInfo)
        }
    }

}
