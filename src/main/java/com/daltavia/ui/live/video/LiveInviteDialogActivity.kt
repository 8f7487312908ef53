package com.daltavia.ui.live.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.InviteDialogGuard
import app.analytics.Analytics
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.apm.ApmSdk
import app.util.ToastUtils
import app.live.VideoRoomRequestModule
import app.message.SceneFlagStore
import app.net.result.PermissionCallback
import app.permission.module.ModulePermission
import permission2.PermissionModule
import app.rtc.RtcProvider
import app.live.gift.LiveRoomHelper as LiveRoomState
import app.source.SourceManager
import app.statistics.SourceTracker as EventToMicSpeakerManager
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logForced
import app.util5.logWarning

import api.ApiManager

import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getSourceId
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.video.bean.RecommendInviteModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.live.video.widget.view.InviteDialogView
import com.daltavia.ui.live.video.widget.view.NewInviteDialogView

import callback.ApiCallback

import me.daltavia.R.id

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import permission.CameraPermission
import permission.RecordAudioPermission

class LiveInviteDialogActivity : BaseLiveInviteDialog() {

    private var popupCounts = 0

    private var msg: String? = null
    private var message: String? = null
    private val currentMember: CurrentMember? by lazy { ExtCurrentMember.mine(this) }
    private var cupidInviteType: String? = ""
    var videoRoom: VideoRoom? = null
    private var module: VideoRoomRequestModule? = null
    private var inviteSence = 0
    private var experienceCardCount = 0
    private var inviteId: String? = null
    private var showPrivateInviteDialog = false
    private var requested = false
    private var context: Context? = null
    private var isShowVideo = false
    /**
     * Always true here, so the new_dialogLayout branches are the ones that run.
     */
    private var isNewInviteDialog = true

    private val inviteCallback: ApiCallback<VideoRoom> = object : ApiCallback<VideoRoom> {
        override fun onStart() {
            // The positive button is disabled for the whole request and re-enabled in onEnd, so a
            // second join cannot be sent while one is in flight.
            findViewById<View>(if (isNewInviteDialog) id.rl_new_positive else id.rl_positive).isClickable = false
        }

        override fun onSuccess(room: VideoRoom?) {
            logForced(
                TAG, "三方邀请弹窗点击接受 :: inviteCallback onSuccess  room = ${
                    room?.invited_info?.status
                }" +
                        "  unvisible = ${room?.unvisible} male = ${room?.invite_male?.member}"
            )
            room?.enterChannel = "new_style"
            room?.recom_id = videoRoom?.recom_id
            room?.run {
                // Any status other than the four handled here, or a null room, closes the dialog
                // without entering a room.
                if ("success" == invited_info?.status) {
                    startVideoLive(this)
                } else if ("has_rose_accept" == invited_info?.status || "wait" == invited_info?.status) {
                    if (unvisible) {
                        ToastUtils.showText(context?.getString(R.string.daltavia_private_video_applymic_dynmic_desc,
                                                               if (member?.sex == 0) "月老" else "红娘"))
                        finish()
                    } else {
                        startVideoLive(this)
                    }
                } else if ("no_rose_accept" == invited_info?.status) {
                    // Without roses the dialog stays open, since finish() is not called here, so
                    // the buy-roses prompt can be shown over it.
                    module?.promptBuyRoses(videoRoom, null, true)
                } else {
                    finish()
                }
            } ?: finish()
        }

        override fun onError(error: String?) {
            logForced(TAG, "三方邀请弹窗点击接受 :: inviteCallback onError = $error")
        }

        override fun onFinish() {
            // This is rl_new_positive in the new layout and rl_positive in the old layout.
            findViewById<View>(if (isNewInviteDialog) id.rl_new_positive else id.rl_positive).isClickable = true
        }
    }

    private fun canShowVideo(): Boolean {
        val configuration: V3Configuration? = PrefUtils.getV3Configuration(this)
        return configuration != null &&
                configuration.dynamic_video_invite == 1
    }

    /**
     * Reports "直播态" only when the recommended stream, token and channel are all present, the
     * config allows video and a preview was actually started; otherwise it reports "静态".
     */
    private fun getPopupStatus(): String? {
        return if (StringUtils.isEmptyString(videoRoom?.recom_beautiful) ||
            StringUtils.isEmptyString(videoRoom?.access_token) ||
            StringUtils.isEmptyString(videoRoom?.channel_id) ||
            !canShowVideo() ||
            !isShowVideo
        ) {
            "静态"
        } else {
            "直播态"
        }
    }

    override fun getAvatarView(): View? {
        return if (isNewInviteDialog) {
            findViewById<View>(id.rl_video_root)
        } else {
            findViewById<View>(id.rl_avatar)
        }
    }

    override fun getDialogView(): View? {
        return if (isNewInviteDialog) {
            findViewById<View>(id.new_dialogLayout)
        } else {
            findViewById<View>(id.dialogLayout)
        }
    }

    override fun hideDialog() {
        if (isNewInviteDialog) {
            findViewById<View>(id.invite_dialog_new_view).visibility = View.GONE
            findViewById<View>(id.new_dialogLayout)?.visibility = View.GONE
        } else {
            findViewById<View>(id.rl_invite_diglog_layout).visibility = View.GONE
            findViewById<View>(id.rl_invite_private).visibility = View.GONE
            findViewById<CardView>(id.dialogLayout).cardElevation = 0f
        }
    }

    companion object InviteDialogHelper {
        private val TAG = LiveInviteDialogActivity::class.java.simpleName
        val CUPID_INVITE_MODEL = 1

        val RECOMMEND_INVITE_MODEl = 2

        val RECOMMOND_DIALOG_POPUP_COUNTS = "recommond_dialog_popup_counts"

        var isSystemInviteDialog = false

        /**
         * Shows a room recommended to the member; [source] names where the recommendation came from.
         */
        @JvmStatic
        fun show(context: Context, room: VideoRoom?, source: String) {
            logWarning(TAG, "show :: source = $source, room = ${room?.room_id}")
            if (StringUtils.isEmptyString(room?.room_id) || InviteDialogGuard.isForbidRecommendVideoDialog(context, room)) {
                return
            }
            isSystemInviteDialog = true
            start(context, Intent(context, LiveInviteDialogActivity::class.java)
                .putExtra("videoRoom", room)
                .putExtra("model", RECOMMEND_INVITE_MODEl))
        }

        /**
         * Shows the invite that an IM message carries, in the given model.
         */
        @JvmStatic
        fun showFromMessage(context: Context, videoRoomMsg: VideoRoomMsg?, model: Int) {
            val room = videoRoomMsg?.videoRoom
            val forbidden = if (model == CUPID_INVITE_MODEL) {
                InviteDialogGuard.isForbidCupidInviteVideoDialog(context, room, videoRoomMsg?.videoInviteMsg?.inviteSex, false)
            } else {
                InviteDialogGuard.isForbidRecommendVideoDialog(context, room)
            }
            if (StringUtils.isEmptyString(room?.room_id) || forbidden) {
                logWarning(TAG, "showFromMessage :: no room or forbidden, so return!")
                return
            }
            isSystemInviteDialog = videoRoomMsg?.system == true
            start(context, Intent(context, LiveInviteDialogActivity::class.java)
                .putExtra("videoRoom", room)
                .putExtra("model", model)
                .putExtra("videoInviteId", videoRoomMsg?.videoInviteMsg?.invite_id)
                .putExtra("videoInviteMessage", videoRoomMsg?.videoInviteMsg?.message)
                .putExtra("requested", videoRoomMsg?.requested() == true))
        }

        private fun start(context: Context, intent: Intent) {
            // A context that is not an Activity needs NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            context.startActivity(intent)
        }

        fun postInviteAction(context: Context, room: VideoRoom?, action: String) {
            // The recommended side is the opposite of the current member: sex 0 asks for "male",
            // any other value asks for "female".
            val beauty =
                if (ExtCurrentMember.mine(context).sex == 0) {
                    "male"
                } else {
                    "female"
                }
            val video_type = if (room?.isAudioEvvaNix() == true) {
                "audio_private"
            } else if (room?.unvisible == true) {
                "private"
            } else {
                "public"
            }
            // from: 0 by default; 1 when a live group activity is open and the room is public; 2
            // overrides it whenever the current matching room is public.
            var from = if (InviteDialogGuard.findActivity(LiveGroupActivity::class.java) != null &&
                !(room?.unvisible == true)
            ) {
                // 来自群聊
                1
            } else {
                0
            }
            if (LiveRoomState.isMatchingRoom()) {
                if (LiveRoomState.getVideoRoom()?.unvisible != true) {
                    from = 2
                }
            }
            ApiManager.getInstance()
                .operateRecommendInvite(room?.room_id, action, video_type, beauty, room?.score, from)
                .enqueue(RecommendInviteCallback(context))
        }
    }


    private val closeTimerRunnable = Runnable {
        // The delayed close can still fire after the user has already left the dialog, so a
        // finishing activity returns here without reporting a cancel a second time.
        if (isFinishing) {
            return@Runnable
        }
        // Before closing on timeout, a recommend-model invite reports "cancel" so the server can
        // tell an ignored popup from an explicit refusal ("refuse") or acceptance ("accept").
        if (currentModel == RECOMMEND_INVITE_MODEl) {
            postInviteAction(context!!, videoRoom, "cancel")
        }
        finish()
    }
    var currentModel = RECOMMEND_INVITE_MODEl
    var afterAcceptClose = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_invite_dialog)

        videoRoom = intent.getSerializableExtra("videoRoom")?.let {
            if (it is VideoRoom) it else null
        }
        videoRoom?.enterChannel = "new_style"
        experienceCardCount = intent.getIntExtra("exprrience_card_count", 0)
        inviteSence = intent.getIntExtra("videoInviteType", 0)
        showPrivateInviteDialog = videoRoom?.unvisible == true
        cupidInviteType = intent.getStringExtra("cupidInviteType")
        //判断该用户是否已申请麦位
        requested = intent.getBooleanExtra("requested", false)
        context = this
        module = VideoRoomRequestModule(this)
        currentModel = intent.getIntExtra("model", RECOMMEND_INVITE_MODEl)
        inviteId = intent.getStringExtra("videoInviteId")
        message = intent.getStringExtra("videoInviteMessage")
        val configuration: V3Configuration? = PrefUtils.getV3Configuration(this)
        try {
            if (!StringUtils.isEmptyString(configuration?.system_pop_join_button_msg)) {
                // The config value is a JSON object keyed by the last character of the member id,
                // for example member_id "10237" reads key "7". A missing key, bad JSON or empty id
                // throws, and the catch keeps msg null so the default button text is used.
                msg =
                    JSONObject(configuration?.system_pop_join_button_msg).getString(
                        currentMember?.member_id?.get(
                            currentMember?.member_id?.lastIndex ?: 0
                        )?.toString()
                    )
            }
        } catch (e: Exception) {
        }
        logWarning(
            TAG,
            "onCreate :: currentModel = $currentModel, inviteId = $inviteId, videoRoom = ${videoRoom?.room_id}"
        )
        // An invite with no room id, or one that arrives while InviteDialogGuard reports
        // reception, closes before any view, counter or flag is set up, so onDestroy must cope
        // with views that were never initialized.
        if (StringUtils.isEmptyString(videoRoom?.room_id) || InviteDialogGuard.inReception(this)) {
            finish()
            return
        }
        initView()
        if (currentModel == RECOMMEND_INVITE_MODEl) {
            // This is a persistent, app-wide count of recommend popups. It goes up before the
            // exposure event so that event's popup_order already includes this popup, for example
            // the third popup ever reports 3.
            popupCounts = PrefUtils.getIntWithDefault(
                InviteDialogGuard.getAppContext(),
                RECOMMOND_DIALOG_POPUP_COUNTS,
                0
            ) + 1
            PrefUtils.saveInt(RECOMMOND_DIALOG_POPUP_COUNTS, popupCounts)
            PrefUtils.commit();
        }
        // This flag stays set while the dialog is alive and is removed in onDestroy.
        SceneFlagStore.putSceneFlag("LIVE_INVITE", true)
        sensorsStat("inviting_popup_expose")
        logForced(
            TAG, "收到中间邀请弹窗:: model = ${currentModel} invite_scene = $inviteSence" +
                    "  popup_recommend_type = ${RecommendInviteModel.getInviteType(inviteSence)}" +
                    "  videoRoom = ${videoRoom?.room_id}"
        )
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        videoRoom?.run {
            if (unvisible) {
                if (isAudioEvvaNix()) {
                    if (requested) {
                        RoomTypeTracker
                            .setLastValue(RoomTypeTracker.ClickEvent.APPLY_AUDIO_PRIVATE_MIC.value)
                    }
                } else {
                    if (requested) {
                        RoomTypeTracker
                            .setLastValue(RoomTypeTracker.ClickEvent.APPLY_VIDEO_PRIVATE_MIC.value)
                    } else {
                        RoomTypeTracker
                            .setLastValue(RoomTypeTracker.ClickEvent.ACCEPT_VIDEO_PRIVATE_INVITE.value)
                    }
                }
                // page tracker
                PageTracker.currentPage = videoRoom?.getPageTitle()
                PageTracker.setPage(
                    if (RECOMMEND_INVITE_MODEl == currentModel) PageTracker.PageType.SYSTEM_INVITE_DIALOG.value
                    else PageTracker.PageType.MATCGMAKER_INVITE_DIALOG.value)
            }
        }
        //申请上麦流程
        if (requested) {
            val entry: EventToMicSpeakerManager.ClickEntry? = PrefUtils.getEntryMap(
                context,
                "pref_key_save_apply_mic_scene"
            )
                ?.get(
                    videoRoom?.room_id,
                )
            // This branch is taken only when a scene was saved, and the cast below is then applied
            // to the same lookup.
            if (entry != null && !StringUtils.isEmptyString("$entry")) {
                EventToMicSpeakerManager.instance.setEntry(
                    PrefUtils.getEntryMap(context, "pref_key_save_apply_mic_scene")?.get(
                        videoRoom?.room_id,
                    ) as EventToMicSpeakerManager.ClickEntry
                )
                return
            }
        }
        if (currentModel == RECOMMEND_INVITE_MODEl) {
            EventToMicSpeakerManager.instance.setEntry(EventToMicSpeakerManager.ClickEntry.SYSTEM_INVITE_DIALOG)
        } else {
            EventToMicSpeakerManager.instance.setEntry(EventToMicSpeakerManager.ClickEntry.CUPID_INVITE_DIALOG)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isNewInviteDialog) {
            findViewById<NewInviteDialogView>(id.invite_dialog_new_view)?.destroyVideo(
                isShowVideo
            )
        } else {
            findViewById<InviteDialogView>(id.invite_dialog_view)?.destroyVideo(isShowVideo)
        }
        // Pending callbacks are cleared so the delayed close cannot run against a destroyed
        // activity.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        SceneFlagStore.removeSceneFlag("LIVE_INVITE")
    }

    private fun initNewButtoninView() {
        logForced(
            TAG,
            "三方邀请弹窗点击接受 ::initNewButtoninView  inviteId = $inviteId  videoRoom?.unvisible = ${videoRoom?.unvisible}"
        );

        findViewById<View>(id.rl_new_negative).setOnClickListener {
            if (currentModel == RECOMMEND_INVITE_MODEl) {
                postInviteAction(context!!, videoRoom, "refuse")
            } else if (module != null) {
                module?.joinVideoRoom(
                    if (StringUtils.isEmptyString(inviteId)) "0" else inviteId, 0,
                    videoRoom?.room_id, null, false, videoRoom?.recom_id,
                )
            }
            sensorsStat("inviting_popup_click", "取消")

            ApmSdk.getCache().track("/action/operate_invite_room") { track ->
                track["tag"] = "LiveInviteDialogActivity"
                track["action"] = "refuse"
            }
            finish()
        }

        // An invite with an id goes through joinVideoRoom when the room is private or the current
        // member's sex is 1. Otherwise the user enters the room directly through
        // positiveClickUnvisible.
        if (!StringUtils.isEmptyString(inviteId) && (videoRoom?.unvisible == true || currentMember?.sex == 1)) {
            findViewById<View>(id.rl_new_positive).setOnClickListener(object :
                NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View?) {
                    val logStr =
                        "initButtonView :: OnClickListener -> onClick :: currentModel = $currentModel, afterAcceptClose = $afterAcceptClose"
                    logWarning(TAG, logStr)
                    positiveClick()
                }
            })
        } else {
            findViewById<View>(id.rl_new_positive).setOnClickListener(object :
                NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View?) {
                    val logStr =
                        "initButtonView :: OnClickListener -> onClick :: currentModel = $currentModel, afterAcceptClose = $afterAcceptClose"
                    logWarning(TAG, logStr)
                    positiveClickUnvisible()
                }
            })
        }
    }

    private fun initButtonView() {

        logForced(
            TAG,
            "三方邀请弹窗点击接受 ::initButtonView  inviteId = $inviteId  videoRoom?.unvisible = ${videoRoom?.unvisible}"
        );

        findViewById<View>(id.rl_negative).setOnClickListener {
            ApmSdk.getCache().track("/action/operate_invite_room") { track ->
                track["tag"] = "LiveInviteDialogActivity"
                track["action"] = "refuse"
            }
            if (currentModel == RECOMMEND_INVITE_MODEl) {
                postInviteAction(context!!, videoRoom, "refuse")
            } else if (module != null) {
                module?.joinVideoRoom(
                    if (StringUtils.isEmptyString(inviteId)) "0" else inviteId, 0,
                    videoRoom?.room_id, null, false, videoRoom?.recom_id,
                )
            }
            sensorsStat("inviting_popup_click", "取消")
            finish()
        }
        if (!StringUtils.isEmptyString(inviteId) && (videoRoom?.unvisible == true || currentMember?.sex == 1)) {
            findViewById<View>(id.rl_positive).setOnClickListener(object :
                NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View?) {
                    val logStr =
                        "initButtonView :: OnClickListener -> onClick :: currentModel = $currentModel, afterAcceptClose = $afterAcceptClose"
                    logWarning(TAG, logStr)
                    positiveClick()
                }
            })
            // The invite-join path keeps the default button look; the yellow "enter room" styling
            // below applies only to the direct-entry path.
            return
        }
        if (videoRoom?.unvisible != true) {
            if (!StringUtils.isEmptyString(msg)) {
                findViewById<TextView>(id.tv_invite_positive).text = msg
            } else {
                findViewById<TextView>(id.tv_invite_positive)
                    .setText(R.string.invite_dialog_enter_room_button)
            }
            findViewById<TextView>(id.tv_invite_positive)
                .setTextColor(ContextCompat.getColor(context!!, R.color.dark_black_text_color))
            findViewById<RelativeLayout>(id.rl_positive)
                .setBackgroundResource(R.drawable.bg_invite_positive_yellow)
            findViewById<TextView>(id.tv_invite_positive).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_enter_room,
                0,
                0,
                0
            )
        }
        findViewById<View>(id.rl_positive).setOnClickListener(object :
            NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                val logStr =
                    "initButtonView :: OnClickListener -> onClick :: currentModel = $currentModel, afterAcceptClose = $afterAcceptClose"
                logWarning(TAG, logStr)
                positiveClickUnvisible()
            }
        })

    }

    fun positiveClick() {
        logForced(
            TAG, "三方邀请弹窗点击接受 ::" + "positiveClick"
        );
        // afterAcceptClose is set just below, so a second accept on the same dialog posts no
        // second "accept" to the recommend API; the 1000 ms NoDoubleClickListener only filters
        // fast repeat taps.
        if (afterAcceptClose == false && currentModel == RECOMMEND_INVITE_MODEl) {
            postInviteAction(context!!, videoRoom, "accept")
        }

        afterAcceptClose = true
        val modulePermissions: Array<ModulePermission> = arrayOf(
            RecordAudioPermission.RecordAudioLivePermission,
            CameraPermission.CameraLivePermission,
        )
        PermissionCallback.Companion.prepare()
        PermissionModule.getLogger()
            .requestModulePermissions(context!!, modulePermissions, object :
                app.permission5.PermissionCallback() {
                override fun onDenied(deniedList: MutableList<String>?): Boolean {
                    logForced(
                        TAG, "三方邀请弹窗点击接受 :: permissions" +
                                " onDenied"
                    );
                    return super.onDenied(deniedList)
                }

                override fun onGranted(grantedList: MutableList<String>?): Boolean {
                    logForced(
                        TAG, "三方邀请弹窗点击接受 :: permissions" +
                                " onGranted inviteId = $inviteId"
                    );
                    // The permission result can arrive after the dialog has closed, so the join
                    // request goes out only while the context is still a live activity.
                    if (ActivityUtils.isValid(context)) {
                        // Accept sends decision 1 and passes inviteCallback; the refuse buttons
                        // send 0 with no callback. An empty inviteId is sent as "0".
                        module?.joinVideoRoom(
                            if (StringUtils.isEmptyString(inviteId)) "0" else inviteId, 1,
                            videoRoom?.room_id, inviteCallback, false, videoRoom?.recom_id,
                        )
                    }
                    return super.onGranted(grantedList)
                }
            })
        sensorsStat("inviting_popup_click", "确定")

        ApmSdk.getCache().track("/action/operate_invite_room") { track ->
            track["tag"] = "LiveInviteDialogActivity"
            track["action"] = "accept"
        }
    }

    fun positiveClickUnvisible() {
        logForced(
            TAG, "三方邀请弹窗点击接受 ::" + "positiveClickUnvisible"
        );
        // Uses the same once-only guard as positiveClick: "accept" is posted at most once per
        // dialog, even when both accept paths run.
        if (afterAcceptClose == false && currentModel == RECOMMEND_INVITE_MODEl) {
            postInviteAction(context!!, videoRoom, "accept")
        }
        afterAcceptClose = true
        // Only a private (unvisible) room asks for microphone and camera before entering; a public
        // room is entered at once with no permission request.
        if (videoRoom?.unvisible == true) {
            val modulePermissions: Array<ModulePermission> = arrayOf(
                RecordAudioPermission.RecordAudioLivePermission,
                CameraPermission.CameraLivePermission,
            )
            PermissionCallback.Companion.prepare()
            PermissionModule.getLogger()
                .requestModulePermissions(context!!, modulePermissions, object :
                    app.permission5.PermissionCallback() {
                    override fun onDenied(deniedList: MutableList<String>?): Boolean {
                        logForced(
                            TAG, "三方邀请弹窗点击接受 ::" + "positiveClickUnvisible" +
                                    "  onDenied"
                        );
                        return super.onDenied(deniedList)
                    }

                    override fun onGranted(grantedList: MutableList<String>?): Boolean {
                        logForced(
                            TAG, "三方邀请弹窗点击接受 ::" + "positiveClickUnvisible" +
                                    "  onGranted"
                        );
                        if (ActivityUtils.isValid(context)) {
                            startVideoLive(videoRoom)
                        }
                        return super.onGranted(grantedList)
                    }
                })
        } else {
            startVideoLive(videoRoom)
        }
        sensorsStat("inviting_popup_click", "确定")

        ApmSdk.getCache().track("/action/operate_invite_room") { track ->
            track["tag"] = "LiveInviteDialogActivity"
            track["action"] = "accept"
        }
    }

    private fun initView() {
        // The auto-close timer starts as soon as the view is built. Any path that finishes earlier
        // relies on onDestroy to remove it.
        handler?.postDelayed(closeTimerRunnable, DELAY_CLOSE_MILLIS)
        //判断是否新版弹窗
        if (isNewInviteDialog) {
            val rl_dialogLayout = findViewById<CardView>(id.dialogLayout)
            rl_dialogLayout?.visibility = View.GONE
            val new_dialogLayout = findViewById<RelativeLayout>(id.new_dialogLayout)
            new_dialogLayout?.visibility = View.VISIBLE
            findViewById<NewInviteDialogView>(id.invite_dialog_new_view)?.visibility = View.VISIBLE
            findViewById<NewInviteDialogView>(id.invite_dialog_new_view)?.initBaseInfoView(
                videoRoom?.member,
                if (currentMember?.isMale == true)
                    (videoRoom?.invite_female?.member ?: videoRoom?.member)
                else (videoRoom?.invite_male?.member
                    ?: videoRoom?.member), message
            )
            initNewButtoninView()
            if (videoRoom?.mode == 1) {
                findViewById<NewInviteDialogView>(id.invite_dialog_new_view)?.initVideoPrivateView(
                    experienceCardCount, cupidInviteType)
            } else if (videoRoom?.mode == 2) {
                findViewById<NewInviteDialogView>(id.invite_dialog_new_view)?.initAudioPrivateView(
                    experienceCardCount, cupidInviteType)
            }
        } else {
            val newDialogLayout = findViewById<RelativeLayout>(id.new_dialogLayout)
            newDialogLayout?.visibility = View.GONE
            findViewById<CardView>(id.dialogLayout)?.visibility = View.VISIBLE
            findViewById<InviteDialogView>(id.invite_dialog_view)?.visibility = View.VISIBLE
            findViewById<InviteDialogView>(id.invite_dialog_view)?.initBaseInfoView(
                videoRoom?.member,
                if (currentMember?.isMale == true)
                    (videoRoom?.invite_female?.member ?: videoRoom?.member)
                else (videoRoom?.invite_male?.member
                    ?: videoRoom?.member), message,
                videoRoom?.hasAudienceAudioMicPermission()
            )

            initButtonView()

            if (videoRoom?.mode == 1) {
                findViewById<InviteDialogView>(id.invite_dialog_view)?.initVideoPrivateView(
                    experienceCardCount, cupidInviteType)
            } else if (videoRoom?.mode == 2) {
                findViewById<InviteDialogView>(id.invite_dialog_view)?.initAudioPrivateView(
                    experienceCardCount, cupidInviteType)
            }
        }
        logWarning(
            TAG,
            "initView :: recom_beautiful = ${videoRoom?.recom_beautiful}   chchannel_idannel = ${videoRoom?.channel_id}  access_token = ${if (videoRoom?.access_token == null) null else "***"}"
        )
        // A live video preview is shown only when no live group activity is open, the room is not
        // a PK room, the room uses the Agora provider, the dynamic-video config is on and the room
        // is not an audio blind date.
        if (!(InviteDialogGuard.findActivity(LiveGroupActivity::class.java)?.isFinishing == false) &&
            !LiveRoomState.getIsPkRoom() && RtcProvider.AGORA.value == videoRoom?.which &&
            canShowVideo() && videoRoom?.isAudioEvvaNix() != true
        ) {
            // In a matching room the preview needs the host room's Agora manager. Without it no
            // preview is shown and isShowVideo stays false, which makes the popup status "静态".
            if (LiveRoomState.isMatchingRoom()) {
                val activity: BaseLiveRoomActivity? =
                    InviteDialogGuard.findActivity(BaseLiveRoomActivity::class.java)
                val manager = activity?.getAgoraManager()
                if (manager == null) {
                    return
                }
            }
            isShowVideo = true
            if (isNewInviteDialog) {
                findViewById<NewInviteDialogView>(id.invite_dialog_new_view)?.showVideo(videoRoom)
            } else {
                findViewById<InviteDialogView>(id.invite_dialog_view)?.showVideo(videoRoom)
            }
        }
    }

    private fun sensorsStat(state: String, button: String = "") {
        val popupTypeName: String
        // Checks run from most to least specific: exclusive-member scene first, then voice, then
        // private, then public. The experience-card variants come before their plain forms.
        if (inviteSence == 1) {            // 专属团员邀请
            popupTypeName = "专属团员弹窗"
        } else if (videoRoom?.isAudioEvvaNix() == true && experienceCardCount > 0) {
            popupTypeName = "语音体验卡邀请"           //语音体验卡邀请
        } else if (videoRoom?.isAudioEvvaNix() == true) {          //语音邀请
            popupTypeName = "语音邀请"
        } else if (videoRoom?.unvisible == true && experienceCardCount > 0) {          // 专属体验卡邀请
            popupTypeName = "专属体验卡邀请"
        } else if (videoRoom?.unvisible == true) {             // 专属邀请
            popupTypeName = "专属邀请"
        } else {             //公开邀请
            popupTypeName =
                    if (experienceCardCount > 0) {
                        //公开体验卡邀请
                        "公开体验卡邀请"
                    } else {
                        //公开邀请
                        "公开邀请"
                    }
        }
        val page = SensorsTracker.currentPageName
        SensorsTracker.trackSensorsEvent(
            state, SensorsModel.build()
                .popup_type(popupTypeName)
                .popup_position("center")
                .button_content(button)
                .title(page)
                .room_type(videoRoom?.getdotPage())
                .hongniang_ID(
                    if (!StringUtils.isEmptyString(
                            videoRoom?.member?.member_id
                        )
                    ) videoRoom?.member?.member_id else videoRoom?.member?.m_id
                )
                .popup_order(popupCounts)
                .exp_id(
                    if (StringUtils.isEmptyString(
                            videoRoom?.expId
                        )
                    ) "" else videoRoom?.expId
                )
                .recom_id(
                    if (StringUtils.isEmptyString(
                            videoRoom?.recom_id
                        )
                    ) "" else videoRoom?.recom_id
                )
                .same_gender_guest_id(videoRoom?.same_gender_id ?: "")
                .popup_recommend_type(
                    if (currentModel == RECOMMEND_INVITE_MODEl) RecommendInviteModel.getInviteType(
                        inviteSence
                    ) else ""
                )
                .guest_ID(videoRoom?.getSourceId(this@LiveInviteDialogActivity))
                .popup_status(getPopupStatus())
        )

    }

    private fun startVideoLive(videoRoom: VideoRoom?) {
        logForced(
            TAG, "三方邀请弹窗点击接受 :: startVideoLive" +
                    "  context = " + ActivityUtils.isValid(context)
        );
        if (!ActivityUtils.isValid(this)) {
            return
        }
        // Any room the user is currently in is left before the new one is started, so two rooms
        // are never active at the same time.
        LiveRoomHelper.finishSevenRoom(this)
        LiveRoomHelper.exitSyriVelRoom(this)
        LiveRoomHelper.finishLiveRoom(this)
        LiveRoomHelper.stopMelveRen(this)

        if (ActivityUtils.isValid(context)) {
            if (isNewInviteDialog) {
                findViewById<NewInviteDialogView>(id.invite_dialog_new_view)?.destroyVideo(true)
            } else {

                findViewById<InviteDialogView>(id.invite_dialog_view)?.destroyVideo(true)
            }
            logForced(TAG, "三方邀请弹窗点击接受 :: " + " NimLiveUtils.startVideoRoom  ")
            LiveRoomHelper.startVideoRoomActivity(
                context, videoRoom,
                VideoRoomExt.build()
                    .isHookCupidInvite(VideoRoomMsg.CupidInviteType.HOOK_CUPID_INVITE.value == cupidInviteType)
                    .setEnterRoomPupup("弹窗")
                    .setFromType(if (isSystemInviteDialog) "系统推荐" else "你的邀请")
                    .setFromSource(if (isSystemInviteDialog) 1 else 2)
                    .setRecomId(videoRoom?.recom_id)
            )
            SourceManager.setSource(SourceManager.SourceType.INVITE_DIALOG.label)
            // For a private room that is live, the dialog stays open when the member is not found
            // in the room, and it is not finished.
            if (videoRoom?.unvisible == true && videoRoom.beLive()) {
                val memberId = currentMember?.id
                if (videoRoom.inVideoRoom(memberId) == null) {
                    return
                }
            }
            finish()
        }
    }

    /**
     * Only logs the outcome; a failed recommend report never reaches the user and is never
     * retried.
     */
    class RecommendInviteCallback(val context: Context?) : Callback<ApiResult> {
        override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
            if (response != null && response.isSuccessful) {
                logWarning(
                    TAG, "postRecommendInvite :: onResponse :: body = ${response.body()}"
                )
            } else if (response != null) {
                val errorMessage = ApiManager.getErrorMessage(context, response)
                logWarning(
                    TAG, "postRecommendInvite :: onResponse :: error = $errorMessage"
                )
            }
        }

        override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
            val buildErrorMessage = ApiManager.buildErrorMessage(context, "请求失败", t)
            logWarning(
                TAG, "postRecommendInvite :: onFailure :: exception = $buildErrorMessage"
            )
        }
    }
}
