package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import activity.isContextValid
import app.analytics2.SensorsTracker
import api.ApiManager
import api.ApiService
import auth2.AuthLauncher
import capture.ScreenCapture
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getCurrentBlindGuest
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.view.RosePacketDetailButton
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.base.view.adapter.LiveMessageAdapter
import com.daltavia.ui.live.video.widget.view.GravityLevelDialog
import com.daltavia.ui.me.bean.CurrentMember
import app.common2.ToastUtil
import app.core.BreakRuleListener
import app.gift.repository.GiftRepository
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import media.CodecUtils
import app.lyrics.BuyRosePrefs
import app.types.AuthMode
import app.types.RoomType
import app.util5.PrefUtils
import util.logWarning

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

    private var room: Room? = null
    var v3Configuration: V3Configuration? = null
    var mCurrentMember: CurrentMember? = null

    var agoraManager: IRtcService? = null
    var mSelf: View? = null
    private var mScreenCapture: ScreenCapture? = null
    private var codec: String? = null
    var isRealNameAuthed = false

    val TAG: String = SevensRoomFragment::class.java.simpleName

    /**
     * The stored flag only takes effect while forced real-name auth is on; otherwise the getter
     * always returns false, whatever was assigned.
     */
    private var shouldShowNoNameAuthDialog: Boolean = false
        get() = if (isForceRealNameAuth()) {
            field
        } else {
            false
        }
    var mContext: Context? = null
    private var isForceRealNameAuth: Boolean = false

    inner class MicSwitchListener : ActionCallback<Any, Any?> {
        override fun onMicSwitch(type: DialogButtonType, data: Any?, obj: Any?, index: Int) {
            when (type) {
            // 开启麦位
                DialogButtonType.OPEN_MICROPHONE -> {
                    // The microphone target is passed as a String in obj. Any other type is
                    // ignored, and 1 means open.
                    if (obj is String) {
                        broadCastMicSwitchMsg(obj, 1)
                    }
                }
            // 关闭麦位
                DialogButtonType.CLOSE_MICROPHONE -> {
                    if (obj is String) {
                        // 0 means close, under the same String-only rule.
                        broadCastMicSwitchMsg(obj, 0)
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun fetchVideoItemInfo() {
        val api: ApiService = ApiManager.getApi()
        api.getMicContribution(room?.room_id).enqueue(VideoItemsCallback(this))
    }

    private fun generateSensorsTitle(): String {
        var title = ""
        // SWEET_HEART and AUDIO_BLIND_DATE share the same tracking title. Modes that are not
        // listed give an empty title.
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
        // Uses the single-rose gift list when the user has never bought a rose, or once the
        // "single_rose_effect_counts" pref has reached 5 or more. A missing pref counts as 0.
        val isSingleRose = !BuyRosePrefs.hasBoughtRose() || PrefUtils.getIntWithDefault(mContext, "single_rose_effect_counts", 0) >= 5
        GiftRepository.fetchGifts(isSingleRose, sceneType.value, "", 0, "", "", GiftResponseHandler(this))
    }

    /**
     * 获取配置文件中关于公告的参数
     */
    private fun getNotice(): LiveMessageAdapter.GiftClickListener? {
        val config = PrefUtils.getConfigurationModel(mContext)
        // A null or empty room_notice list means no notice model at all, so callers must handle
        // null.
        if (config?.configurationAdded?.room_notice.isNullOrEmpty()) {
            return null
        }
        val model = LiveMessageAdapter.GiftClickListener()

        val roomNoticeList = config?.configurationAdded?.room_notice

        // The first notice entry is the live notice and the second is the audio notice. A list
        // with one entry leaves the audio notice null.
        model.setLiveNotice(roomNoticeList?.firstOrNull())

        model.setAudioNotice(roomNoticeList?.let {
            val notice = it.getOrNull(1)
            // 如果是蜜恋场，需要将“语音相亲”替换为“蜜恋交友”
            if (room?.isHoneyMelveRenMode() == true && notice?.contains("语音相亲") == true) {
                notice.replace("语音相亲", "蜜恋交友")
            } else {
                notice
            }
        })
        // In VIDEO mode, non-blank seven-person notices from V3Configuration replace the generic
        // ones. Blank values keep the room_notice text.
        if (room?.isCurrentMode(Room.Mode.VIDEO) == true) {
            // 七人直播间第一行公告
            v3Configuration?.sevent_live_room_notice?.sevent_one_notice?.let {
                if (!it.isBlank()) {
                    model.setLiveNotice(it)
                }
            }
            // 七人直播间第二行公告
            v3Configuration?.sevent_live_room_notice?.sevent_two_notice?.let {
                if (!it.isBlank()) {
                    model.setAudioNotice(it)
                }
            }
        }
        if (room?.isHoneyMelveRenMode() == true) {
            model.setTextColor(Color.parseColor("#90ECFF"))
            model.setBackgroundRes(R.drawable.daltavia_img_live_chat_item_bg2)
        }
        return model
    }

    /**
     * HONEY_LOVE shares the seven-person blind-date room type. VIDEO is checked first, so it wins
     * if a room matches more than one mode.
     */
    private val roomMode: RoomType
        get() = when {
            room?.isCurrentMode(Room.Mode.VIDEO) == true -> {
                RoomType.SEVEN_SWEET_HEART
            }
            room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true -> {
                RoomType.SEVEN_BLIND_DATE_TYPE
            }
            room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true -> {
                RoomType.SEVEN_BLIND_DATE_TYPE
            }
            room?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true -> {
                RoomType.AUDIO_BLIND_DATE_TYPE
            }
            else -> {
                RoomType.OTHER
            }
        }

    /**
     * The order matters the same way here: VIDEO maps to AUDIO_SEVEN before any other mode is
     * considered, and unmatched modes fall back to AUDIO.
     */
    private val sceneType: GiftPageType
        get() = when {
            room?.isCurrentMode(Room.Mode.VIDEO) == true -> {
                GiftPageType.AUDIO_SEVEN
            }
            room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true -> {
                GiftPageType.AUDIO_SEVEN_BLIND_DATE
            }
            room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true -> {
                GiftPageType.AUDIO_SEVEN_BLIND_DATE
            }
            room?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true -> {
                GiftPageType.AUDIO_BLIND_DATE
            }
            else -> {
                GiftPageType.AUDIO
            }
        }

    /**
     * Each read creates a new ScreenCapture and overwrites mScreenCapture. The read only does this
     * when mContext is an AppCompatActivity; otherwise it returns whatever instance was stored
     * before, which may be null.
     */
    private val screenCapture: ScreenCapture?
        get() {
            try {
                if (mContext is AppCompatActivity) {
                    mScreenCapture = ScreenCapture.create(mContext as AppCompatActivity)
                    // The first H.264 ("video/avc") encoder found becomes the codec. If none is
                    // found, codec keeps its earlier value and the user is told the device is
                    // unsupported.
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
        if (isRealNameAuthed) {
            ToastUtil.showText("已认证")
        } else {
            // The auth and launch calls use the fragment's own context, not mContext.
            val configuration: ConfigurationModel? = PrefUtils.getConfigurationModel(context)
            // Face auth defaults to true when no configuration is cached, so a missing config
            // never turns face verification off.
            val faceAuth = configuration == null || configuration.realname_face
            AuthLauncher.startAuthDefaults(
                ctx = context,
                authMode = AuthMode.RP_BIO_ONLY,
                faceAuth = faceAuth,
                requestCode = 217,
                launchActivity = this,
            )
            // Local video capture is switched off once the auth screen has been launched, so the
            // camera is free for the face check. Nothing in this method turns it back on.
            agoraManager?.enableLocalVideo(false) // 暂停摄像头的采集数据
        }
    }

    /**
     * 判断是否展示等级弹窗
     */
    private fun gravityLeve(msg: CustomMsg?) {
        // A null message or a missing level counts as 0, which shows no dialog. The dialog is also
        // skipped when the context is no longer valid.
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
        // With no living members, no guest can match, so the bubble lookup is skipped.
        if ((room?.living_members?.size ?: 0) == 0) {
            return
        }
        if (!StringUtils.isEmptyString(msg?.account) && mSelf != null) {
            // Guest slots "2", "3" and "4" map to bubbles 1, 2 and 3 on the stage view. A sender
            // in any other slot keeps its bubble.
            if (msg?.account == room?.getCurrentBlindGuest("2")?.id) {
                showHideAnimation(null, mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.layoutBubble1), mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.textBubble1), 0)
            } else if (msg?.account == room?.getCurrentBlindGuest("3")?.id) {
                showHideAnimation(null, mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.layoutBubble2), mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.textBubble2), 0)
            } else if (msg?.account == room?.getCurrentBlindGuest("4")?.id) {
                showHideAnimation(null, mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.layoutBubble3), mSelf!!.findViewById<View>(me.daltavia.R.id.stage).findViewById(me.daltavia.R.id.textBubble3), 0)
            }
        }
    }

    fun hideStageView() {
        // Each view is looked up independently, so an id missing from the layout is simply
        // skipped.
        mSelf?.findViewById<View?>(me.daltavia.R.id.header)?.visibility = View.GONE
        mSelf?.findViewById<LinearLayout?>(me.daltavia.R.id.vip_chat)?.visibility = View.GONE
        mSelf?.findViewById<RoomMsgInputView?>(me.daltavia.R.id.roomMsgInputView)?.visibility = View.GONE
        mSelf?.findViewById<View?>(me.daltavia.R.id.dynamic)?.visibility = View.GONE
        mSelf?.findViewById<View?>(me.daltavia.R.id.miApply)?.visibility = View.GONE
        mSelf?.findViewById<RosePacketDetailButton?>(me.daltavia.R.id.rosePacketDetailButton)?.visibility = View.GONE
    }

}
