/*
 * Shows a tappable banner in a conversation when the other member is live, styled by the live
 * scene, and opens that room on tap while sending analytics events. showView inflates the layout
 * on first use and walks scene checks to pick a description, color, background, animation and room
 * type label. It then binds the avatar and replaces the click listener. The roomtType field is
 * shared: it is written by each showView and read later by the click handler and by
 * onWindowVisibilityChanged. Callers set mGotoLiveWithLivingDialog before a tap when the entry
 * should count as coming from the living dialog.
 */
package com.daltavia.view.common

import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import chat.conversation.Conversation
import me.daltavia.R as MeR
import app.source.SourceManager
import app.statistics.SourceTracker
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.logging.Logger
import app.util5.PrefUtils

class VideoLivingFloatView : RelativeLayout {
    private val TAG = VideoLivingFloatView::class.java.simpleName // 消息页浮窗
    private var mView: View? = null
    /**
     * Becomes true after showView sends its first exposure event and is never reset, so later
     * showView calls on the same instance do not send that event again.
     */
    private var showed = false
    /**
     * Read at tap time: when true, the entry is recorded as the conversation living dialog and the
     * popup value is "弹窗". The click handler clears it after each tap, so it must be set again
     * before every tap that should count this way.
     */
    var mGotoLiveWithLivingDialog = false

    /**
     * 浮窗对应的房间类型，用于埋点
     */
    private var roomtType = "交友"

    /**
     * Starts hidden; content is inflated only once showView finds a live status.
     */
    constructor(context: Context) : super(context) {
        visibility = View.GONE
    }

    /**
     * Null until init has inflated the layout.
     */
    val mBaseView: View?
        get() = mView?.findViewById<ConstraintLayout>(MeR.id.layout)

    /**
     * inflate with this as root attaches the layout as a child, so the null check keeps repeated
     * showView calls from adding a second copy.
     */
    private fun init() {
        if (mView == null) {
            mView = inflate(context, R.layout.daltavia_view_top_team_video, this)
        }
    }

    fun showView(conversation: Conversation) {
        Logger.d(TAG, "showView :: conversation = $conversation")
        val liveStatus = conversation.liveStatus
        // All three conditions must hold; a missing member, a missing status or is_live false
        // hides the view instead.
        if (conversation.otherSideMember() != null && liveStatus != null && liveStatus.is_live) {
            init()
            visibility = View.VISIBLE
            // These defaults survive in branches that do not overwrite them; for example the
            // PK_ROOM audio branch keeps the blue PK audio animation and the small-mic background.
            var color: Int = Color.parseColor("#FD5C89")
            var descRes: Int
            var svgName = "live_status_blue_pk_audio.svga"
            var backgroundRes = R.drawable.conversation_top_pk_small_mic_float_gradient
            // Reset on every call so that a label from an earlier scene is not carried into the
            // fallback branch.
            roomtType = "交友"

            // 视频房
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM)) {
                // This test must come before the private/exclusive one: "语音专属相亲" also contains
                // "专属", so swapping them would label these rooms "专属".
                if (liveStatus.containsSimpleDesc("语音专属相亲")) {
                    descRes = R.string.conversation_one_to_one_float_desc
                    backgroundRes = R.drawable.conversation_top_audio_float_gradient
                    color = Color.parseColor("#01AA84")
                    svgName = "live_status_green.svga"
                    roomtType = "语音专属相亲"
                } else if (liveStatus.containsSimpleDesc("私密") || liveStatus.containsSimpleDesc("专属")) {
                    descRes = R.string.conversation_private_float_desc
                    backgroundRes = R.drawable.conversation_top_private_float_gradient
                    color = Color.parseColor("#8B5FFF")
                    svgName = "live_status_purple.svga"
                    roomtType = "专属"
                } else {
                    descRes = R.string.conversation_video_float_desc
                    backgroundRes = R.drawable.live_state_pink_video_room_bg
                    color = Color.parseColor("#FD5C89")
                    svgName = "live_status_pink.svga"
                    roomtType = "相亲"
                }
            } else if (/** 语音小队 */liveStatus.isCurrentSceneType(LiveStatus.SceneType.SMALL_TEAM)) {
                descRes = R.string.conversation_group_float_desc
                backgroundRes = R.drawable.conversation_top_group_float_gradient
                color = Color.parseColor("#3C70FE")
                svgName = "live_status_blue.svga"
                roomtType = "小队"
            } else if (/** PK房 */liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM)) {
                // The "110" marker selects video styling; otherwise only the color and label
                // change and the other defaults remain.
                if (liveStatus.containsSimpleDesc("110")) {  //视频直播
                    descRes = R.string.conversation_pk_float_desc
                    backgroundRes = R.drawable.live_state_pink_video_room_bg
                    color = Color.parseColor("#FD5C89")
                    svgName = "live_status_pink.svga"
                    roomtType = "视频开播中"
                } else {  //语音直播
                    descRes = R.string.conversation_pk_float_desc
                    color = Color.parseColor("#3C70FE")
                    roomtType = "语音开播中"
                }
            } else if (/** 多人语音厅 */ liveStatus.isCurrentSceneType(LiveStatus.SceneType.AUDIO_HALL)) {
                descRes = R.string.conversation_pk_float_desc
                color = Color.parseColor("#3C70FE")
                roomtType = "多人语音厅"
            } else if (/** PK房连麦 */liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM_ON_MIC)) {
                // Here "111" selects the audio styling, and the video branch uses "110" to choose
                // between two labels.
                if (liveStatus.containsSimpleDesc("111")) {
                    descRes = R.string.conversation_pk_small_mic_float_desc
                    color = Color.parseColor("#3C70FE")
                    roomtType = "语音小麦连线中"
                } else { //视频
                    descRes = R.string.conversation_pk_small_mic_float_desc
                    backgroundRes = R.drawable.live_state_pink_video_room_bg
                    color = Color.parseColor("#FD5C89")
                    svgName = "live_status_pink.svga"
                    roomtType = if (liveStatus.containsSimpleDesc("110")) "视频小麦连线中" else "演播室小麦连线中"
                }
            } else if (conversation.liveStatus!!.simple_desc?.contains("培训中") == true) {
                descRes = R.string.conversation_train_float_desc
                backgroundRes = R.drawable.conversation_top_train_gradient
                color = Color.parseColor("#FF8000")
                svgName = "live_status_orange.svga"
                roomtType = "交友"
            } else if (/** 视频演播大厅 */ liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_VIDEO_HALL)) {
                descRes = R.string.conversation_pk_float_desc
                backgroundRes = R.drawable.live_state_pink_video_room_bg
                color = Color.parseColor("#FD5C89")
                svgName = "live_status_pink.svga"
                roomtType = "视频演播室"
            } else if (/** 私密房 */liveStatus.isCurrentSceneType(LiveStatus.SceneType.LOVE_PRIVATE_ROOM)) {
                descRes = R.string.conversation_one_to_one_float_desc
                backgroundRes = R.drawable.conversation_top_private_float_gradient
                if (liveStatus.containsSimpleDesc("视频")){
                    color = Color.parseColor("#8B5FFF")
                    svgName = "live_status_purple.svga"
                    roomtType = "1v1视频直播间"
                }else{
                    color = Color.parseColor("#8B5FFF")
                    svgName = "live_status_purple.svga"
                    roomtType = "1v1语音直播间"
                }

            } else if (/** 视频邀约房 */liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_INVITE)) {
                descRes = R.string.conversation_video_float_desc
                backgroundRes = R.drawable.live_state_pink_video_room_bg
                color = Color.parseColor("#FD5C89")
                svgName = "live_status_pink.svga"
                roomtType = "相亲"
            } else if (/** 视频房开麦 */liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM_ON_MIC)) {
                descRes = R.string.conversation_pk_small_mic_float_desc
                backgroundRes = R.drawable.live_state_pink_video_room_bg
                color = Color.parseColor("#FD5C89")
                svgName = "live_status_pink.svga"
                roomtType = "相亲"
            } else if (/** 派对房 */liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM_ON_PARTY)) {
                descRes = R.string.conversation_at_the_party_desc
                backgroundRes = R.drawable.live_state_pink_video_room_bg
                color = Color.parseColor("#FD5C89")
                svgName = "live_status_pink.svga"
                roomtType = "相亲"
            } else {
                descRes = R.string.conversation_audio_float_desc
                backgroundRes = R.drawable.live_state_pink_video_room_bg
                svgName = "live_status_pink.svga"
            }
            // descRes is assigned in every branch, so it is always set here.
            mView?.findViewById<TextView>(MeR.id.tv_conversation_top_desc)?.setTextColor(color)
            mView?.findViewById<TextView>(MeR.id.tv_conversation_top_desc)?.text = context.getString(descRes)
            mView?.findViewById<LinearLayout>(MeR.id.rl_conversation_top_live)?.setBackgroundResource(backgroundRes)
            mView?.findViewById<CustomSVGAImageView>(MeR.id.svgView)?.setmLoops(-1)
            // Both callbacks are empty, so the result of loading the animation is ignored here.
            mView?.findViewById<CustomSVGAImageView>(MeR.id.svgView)?.showEffect(svgName, object : CustomSVGAImageView.SvgaCallback {
                override fun onSuccess(view: CustomSVGAImageView?) {}
                override fun onError() {}
            })
            val avatarUrl = conversation.otherSideMember()?.avatar_url
            // An empty URL sets the placeholder directly; otherwise the loader gets the same
            // drawable as its placeholder.
            if (StringUtils.isEmptyString(avatarUrl)) {
                mView!!.findViewById<ImageView>(MeR.id.avatar).setImageResource(R.drawable.daltavia_img_avatar_bg)
            } else {
                ImageLoader.getInstance().loadCircle(context, mView!!.findViewById<ImageView>(MeR.id.avatar), avatarUrl, R.drawable.daltavia_img_avatar_bg)
            }
            // Each showView call replaces the listener. The lambda keeps this call's liveStatus
            // and conversation, but reads roomtType and mGotoLiveWithLivingDialog when the tap
            // happens.
            mView!!.findViewById<ConstraintLayout>(MeR.id.layout).setOnClickListener {
                //进入直播间
                var enterRoomPopup = "非弹窗"
                var homeRedEnvelope: String? = null
                // Entry and source are set before entering the room. On the dialog path the popup
                // value is also marked, and the dialog source label is passed as the home red
                // envelope value.
                if (mGotoLiveWithLivingDialog) {
                    SourceTracker.instance.setEntry(SourceTracker.ClickEntry.CONVERSATION_LIVING_DIALOG)
                    SourceManager.setSource(SourceManager.SourceType.CONVERSATION_LIVING_DIALOG.label)
                    enterRoomPopup = "弹窗"
                    homeRedEnvelope = SourceManager.SourceType.CONVERSATION_LIVING_DIALOG.label
                } else {
                    SourceTracker.instance.setEntry(SourceTracker.ClickEntry.MAIN_CONVERSATION)
                    SourceManager.setSource(SourceManager.SourceType.CHAT_FLOAT.label)
                }
                // The room type sent is prefixed, for example "消息详情页_相亲" for a video room.
                LiveRoomHelper.enterLiveScene(context, liveStatus,
                        VideoRoomExt.build().setFromSource(10).roomtType("消息详情页_$roomtType").setFromWho(conversation.otherSideMember()?.nickname ?: "").setFromWhoID(conversation.otherSideMember()?.id ?: "").setRecomId(liveStatus.recom_id).setIsHomeRedEnvelope(homeRedEnvelope).setEnterRoomPupup(enterRoomPopup),
                        "5")
                // The entry is stored under this scene id as the main conversation entry on both
                // paths, including the dialog path.
                PrefUtils.saveEntryMapItem(context, "pref_key_save_apply_mic_scene", liveStatus.scene_id, SourceTracker.ClickEntry.MAIN_CONVERSATION)

                //神策埋点：房间入口点击
                SensorsTracker.trackSensorsEvent("room_entrance_float_window", SensorsModel.build()
                        .room_entrance_float_window_room_type(roomtType)
                        .title(PrivateInfoStore.privateInfo)
                        .refer_page(SensorsTracker.getCurrentReferPage())
                        .room_entrance_float_window_operation("点击"))
                // Cleared so the next tap counts as a normal conversation entry unless the caller
                // sets it again.
                mGotoLiveWithLivingDialog = false
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // This exposure event fires only once per instance from showView.
            if (!showed) {
                //神策埋点：房间入口曝光
                SensorsTracker.trackSensorsEvent("room_entrance_float_window", SensorsModel.build()
                        .room_entrance_float_window_room_type(roomtType)
                        .title(PrivateInfoStore.privateInfo)
                        .refer_page(SensorsTracker.getCurrentReferPage())
                        .room_entrance_float_window_operation("曝光"))
                showed = true
            }
        } else {
            /** 当前非直播状态，浮窗隐藏 */
            visibility = View.GONE
        }
    }

    /**
     * Sends an exposure event each time the window becomes visible while this view is itself
     * visible, whatever the value of showed. The event uses the last stored roomtType.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        //神策埋点：房间入口曝光
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            SensorsTracker.trackSensorsEvent("room_entrance_float_window", SensorsModel.build()
                    .room_entrance_float_window_room_type(roomtType)
                    .title(PrivateInfoStore.privateInfo)
                    .refer_page(SensorsTracker.getCurrentReferPage())
                    .room_entrance_float_window_operation("曝光"))
        }
    }

    /**
     * Hidden until showView, like the single-argument constructor; this is the form used when the
     * view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
    }
}
