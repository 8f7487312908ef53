/*
 * Shows a floating live-room entry card on a message detail screen while the other member of the
 * conversation is live, and lets the user jump into that room. The conversation LiveData supplies
 * the other member's id, and updateTargetId asks the LiveStatusLoader to fetch that member's
 * status. The fetched list, or the view model's memberStatusLive signal combined with
 * LiveStatusCache, feeds updateStatus. updateStatus stores the status on the conversation, renders
 * the card through renderLiveStatus and schedules showLivingHint ten seconds later on the main
 * handler. A tap on the card and acceptance in the hint dialog both end in enterLiveRoom, which
 * reads the shared statusLabel and isDialogMode fields. onDestroy drops any pending hint.
 */
package com.daltavia.ui.message.detail.othermember.status

import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.AppDelegate
import app.InviteDialogGuard
import chat.conversation.Conversation
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.LivingHintDialog
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.video.MatchingRoomActivity
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import com.daltavia.common.utils.StringUtils
import app.image.GlideImageLoader.loadImage
import app.misc.LiveStatusCache
import me.livestatus.LiveStatusLoader
import log.MessageLogger
import me.daltavia.databinding.UiPartMessageLiveStatusBinding
import app.message.detail.getConversation
import app.message.detail.getOtherMember
import app.message.detail.getOtherMemberId
import app.source.SourceManager
import app.statistics.SourceTracker
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.message.conversation.ViewStubInflater

/**
 * 对方直播状态展示
 */

class MemberStatusShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    /**
     * Used only for the delayed hint. onDestroy removes all of its callbacks, so a hint still
     * queued cannot open after the screen is destroyed.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set once the hint dialog is shown and never reset, so showLivingHint opens the dialog at
     * most once per instance.
     */
    private var isLivingDialogShown = false
    /**
     * Set to true only by the dialog's accept callback, just before enterLiveRoom runs.
     * enterLiveRoom reads it to pick the entry and source, then sets it back to false.
     */
    private var isDialogMode = false
    /**
     * Holds the label from the most recent renderLiveStatus call. The onStart exposure event,
     * click tracking and the dialog accept path all reuse it, so they report whatever was rendered
     * last.
     */
    private var statusLabel = "交友"
    /**
     * Becomes true after the first exposure event in renderLiveStatus. Later renders skip that
     * event, while onStart sends it again on every later start.
     */
    private var isExposeSent = false
    private val TAG = MemberStatusShadow::class.java.simpleName

    private val liveStatusHolder = LiveStatusLoader()

    /**
     * Inflated from the host's sixthStub on first access. The cast is nullable, so every use goes
     * through safe calls and becomes a no-op when there is no binding.
     */
    private val binding by lazy {
        val it = ViewStubInflater.ensureBinding(host.mBinding?.sixthStub) as UiPartMessageLiveStatusBinding?
        it
    }

    /**
     * Only the value 1 triggers a read of the other member's cached status. Any other value,
     * including null, is only logged, and a cache miss does nothing.
     */
    private val mMemberStatusLiveData = Observer<Int?> {
        MessageLogger.getLogger().i(TAG, "mMemberStatusLiveData observerSticky :: id = $it")
        if (it == 1) {
            val status = LiveStatusCache.getLiveStatus(host.getOtherMemberId())
            status?.let {
                updateStatus(status)
            }
        }
    }

    /**
     * Only the first entry is used, which matches the single-id request made by updateTargetId. A
     * null or empty list is ignored.
     */
    private val mStateLiveData = Observer<List<LiveStatus>> { t -> if (!t.isNullOrEmpty()) updateStatus(t[0]) }

    /**
     * An id that StringUtils.isNullOrBlankLiteral rejects is logged and dropped, so no status
     * fetch starts for it.
     */
    private val mConversationLiveData = Observer<ConversationUIBean> {
        val id = it.mConversation?.otherSideMember()?.id
        MessageLogger.getLogger().i(TAG, "mConversationLiveData observerSticky :: id = $id")

        if (StringUtils.isNullOrBlankLiteral(id)) {
            MessageLogger.getLogger().f(TAG, "mConversationLiveData observerSticky :: targetId is strict empty...", true)
            return@Observer
        }
        id?.let { updateTargetId(it) }
    }

    /**
     * The loader's stateLiveData is pointed at the view model's memberStatusLive, which is also
     * observed here. If mViewModel is null, stateLiveData is set to null.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 监听 LiveStatusHolder， 直播状态数据
        liveStatusHolder.stateLiveData =
            host.mViewModel?.memberStatusLive?.apply { observeConditional(true, host, mMemberStatusLiveData) }
        host.mViewModel?.conversationLive?.observeConditional(true, host, mConversationLiveData)
        liveStatusHolder.liveStatuses.observeConditional(true, host, mStateLiveData)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // After the first render has sent its exposure event, each later start sends the event
        // again, using the current statusLabel.
        if (isExposeSent) {
            SensorsTracker.trackSensorsEvent(
                "room_entrance_float_window", SensorsModel.build()
                    .room_entrance_float_window_room_type(statusLabel)
                    .title(PrivateInfoStore.privateInfo)
                    .refer_page(SensorsTracker.getReferPage())
                    .room_entrance_float_window_operation("曝光")
            )
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * If is_live is false or null, the method returns without touching the card and without
     * scheduling a hint.
     */
    fun updateStatus(status: LiveStatus) {
        MessageLogger.getLogger().i(TAG, "updateStatus :: live status is = ${status.is_live}")
        if (status.is_live != true) {
            MessageLogger.getLogger().f(TAG, "updateStatus :: live status is not in live, stop...", true)
            return
        }

        val conversation = host.getConversation()
        conversation?.let { c ->
            c.liveStatus = status
            renderLiveStatus(c)
        }

        // The hint is scheduled even when the conversation is null, in which case the dialog gets
        // no status. Each live update posts another hint, but isLivingDialogShown lets only the
        // first one that reaches the dialog through.
        mainHandler.postDelayed({
            showLivingHint(conversation)
        }, 10_000L)
    }

    /**
     * Requests the status of exactly one member. The result arrives through liveStatuses and
     * mStateLiveData.
     */
    fun updateTargetId(targetId: String) {
        liveStatusHolder.fetchLiveStatuses(listOf(targetId))
    }

    fun renderLiveStatus(c: Conversation) {
        val liveStatus = c.liveStatus
        val otherMember = c.otherSideMember()
        // The card is shown only when there is an other-side member and the status is live.
        // Otherwise the else branch hides it.
        if (otherMember != null && liveStatus?.is_live == true) {
            binding?.layoutContent?.visibility = View.VISIBLE

            // These defaults stay in effect unless a branch overwrites them. For example, the
            // AUDIO_HALL branch changes only the colour, label and text, so it keeps the default
            // animation and background.
            var bgColor = Color.parseColor("#FD5C89")
            statusLabel = "交友"
            var svgaEffect = "live_status_blue_pk_audio.svga"
            var bgResId = R.drawable.conversation_top_pk_small_mic_float_gradient
            // tvRes has no default value, so every branch below must assign it before it is used.
            var tvRes: Int

            // The first matching branch wins. The simple_desc check for "培训中" sits between the
            // scene checks. It applies only when none of the first five scene types match, but it
            // takes precedence over PK_VIDEO_HALL and LOVE_PRIVATE_ROOM.
            when {
                liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM) -> {
                    // 直播房
                    if (liveStatus.containsSimpleDesc("语音专属相亲")) {
                        statusLabel = "语音专属相亲"
                        bgColor = Color.parseColor("#01AA84")
                        svgaEffect = "live_status_green.svga"
                        tvRes = R.string.conversation_one_to_one_float_desc
                        bgResId = R.drawable.conversation_top_audio_float_gradient
                    } else if (liveStatus.containsSimpleDesc("私密") || liveStatus.containsSimpleDesc("专属")) {
                        tvRes = R.string.conversation_private_float_desc
                        statusLabel = "专属"
                        bgColor = Color.parseColor("#8B5FFF")
                        svgaEffect = "live_status_purple.svga"
                        bgResId = R.drawable.conversation_top_private_float_gradient
                    } else {
                        tvRes = R.string.conversation_video_float_desc
                        statusLabel = "相亲"
                        bgColor = Color.parseColor("#FD5C89")
                        svgaEffect = "live_status_pink.svga"
                        bgResId = R.drawable.live_state_pink_video_room_bg
                    }
                    // is_peach_query replaces only the text resource. The colours, label and
                    // animation chosen above stay as they are.
                    if (liveStatus.is_peach_query) {
                        tvRes = R.string.conversation_watch_live
                    }
                }

                liveStatus.isCurrentSceneType(LiveStatus.SceneType.SMALL_TEAM) -> {
                    // 小队
                    tvRes = R.string.conversation_group_float_desc
                    bgResId = R.drawable.conversation_top_group_float_gradient
                    statusLabel = "小队"
                    bgColor = Color.parseColor("#3C70FE")
                    svgaEffect = "live_status_blue.svga"
                }

                liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM) -> {
                    // pk
                    if (liveStatus.containsSimpleDesc("110")) {
                        statusLabel = "视频开播中"
                        bgColor = Color.parseColor("#FD5C89")
                        svgaEffect = "live_status_pink.svga"
                        tvRes = R.string.conversation_pk_float_desc
                        bgResId = R.drawable.live_state_pink_video_room_bg
                    } else {
                        bgColor = Color.parseColor("#3C70FE")
                        statusLabel = "语音开播中"
                        tvRes = R.string.conversation_pk_float_desc
                    }
                }

                liveStatus.isCurrentSceneType(LiveStatus.SceneType.AUDIO_HALL) -> {
                    // 多人音频厅
                    bgColor = Color.parseColor("#3C70FE")
                    statusLabel = "多人语音厅"
                    tvRes = R.string.conversation_pk_float_desc
                }

                liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM_ON_MIC) -> {
                    // pk 上麦中
                    if (liveStatus.containsSimpleDesc("111")) {
                        statusLabel = "语音小麦连线中"
                        bgColor = Color.parseColor("#3C70FE")
                        tvRes = R.string.conversation_pk_small_mic_float_desc
                    } else {
                        bgColor = Color.parseColor("#FD5C89")
                        // This runs only when the description lacks "111". A description
                        // containing "110" selects the video label; anything else selects the
                        // studio label.
                        statusLabel = when {
                            liveStatus.containsSimpleDesc("110") -> "视频小麦连线中"
                            else -> "演播室小麦连线中"
                        }
                        svgaEffect = "live_status_pink.svga"
                        tvRes = R.string.conversation_pk_small_mic_float_desc
                        bgResId = R.drawable.live_state_pink_video_room_bg
                    }
                }

                liveStatus.simple_desc?.contains("培训中") == true -> {
                    // 培训
                    tvRes = R.string.conversation_train_float_desc
                    bgResId = R.drawable.conversation_top_train_gradient
                    bgColor = Color.parseColor("#FF8000")
                    statusLabel = "交友"
                    svgaEffect = "live_status_orange.svga"
                }

                liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_VIDEO_HALL) -> {
                    // 演播室
                    statusLabel = "视频演播室"
                    bgColor = Color.parseColor("#FD5C89")
                    svgaEffect = "live_status_pink.svga"
                    tvRes = R.string.conversation_pk_float_desc
                    bgResId = R.drawable.live_state_pink_video_room_bg
                }

                liveStatus.isCurrentSceneType(LiveStatus.SceneType.LOVE_PRIVATE_ROOM) -> {
                    // 私密房
                    if (liveStatus.containsSimpleDesc("视频")) {
                        statusLabel = "1v1视频直播间"
                        bgColor = Color.parseColor("#8B5FFF")
                    } else {
                        statusLabel = "1v1语音直播间"
                        bgColor = Color.parseColor("#8B5FFF")
                    }
                    svgaEffect = "live_status_purple.svga"
                    tvRes = R.string.conversation_one_to_one_float_desc
                    bgResId = R.drawable.conversation_top_private_float_gradient
                }

                else -> {
                    // 那就是普通演播室
                    svgaEffect = "live_status_pink.svga"
                    tvRes = R.string.conversation_audio_float_desc
                    bgResId = R.drawable.live_state_pink_video_room_bg
                }
            }

            // The chosen colour is applied to the description text only. The card's background
            // comes from bgResId.
            binding?.descText?.setTextColor(bgColor)
            binding?.descText?.text = AppDelegate.getContext()?.getString(tvRes)
            binding?.liveLayout?.setBackgroundResource(bgResId)
            binding?.svgView?.setmLoops(-1)
            binding?.svgView?.showEffect(svgaEffect, object : CustomSVGAImageView.SvgaCallback {
                override fun onSuccess(svga: CustomSVGAImageView?) {}
                override fun onError() {}
            })

            val avatar = otherMember.avatar_url

            // An empty or null avatar URL sets the placeholder directly. Otherwise the URL is
            // loaded with the same placeholder.
            if (TextUtils.isEmpty(avatar)) {
                binding?.avatarImage?.setImageResource(R.drawable.daltavia_img_avatar_bg)
            } else {
                loadImage(binding?.avatarImage, avatar, R.drawable.daltavia_img_avatar_bg, true)
            }

            // The listener keeps this render's liveStatus and conversation. statusLabel is the
            // field, though, so it is read at click time and reflects the latest render.
            binding?.layoutContent?.setOnClickListener {
                enterLiveRoom(liveStatus, statusLabel, c)
            }

            // Sends the exposure event only on the first successful render. Later exposures come
            // from onStart.
            if (isExposeSent.not()) {
                SensorsTracker.trackSensorsEvent(
                    "room_entrance_float_window", SensorsModel.build()
                        .room_entrance_float_window_room_type(statusLabel)
                        .title(PrivateInfoStore.privateInfo)
                        .refer_page(SensorsTracker.getReferPage())
                        .room_entrance_float_window_operation("曝光")
                )
                isExposeSent = true
            }
        } else {
            binding?.layoutContent?.visibility = View.GONE
        }
    }

    private fun enterLiveRoom(liveStatus: LiveStatus, statusLabel: String, c: Conversation) {
        // In dialog mode, both trackers are set to the living-dialog entry and its source value is
        // passed on to setIsHomeRedEnvelope. A card tap sets the chat-float source and passes null
        // instead.
        val fromSource = if (isDialogMode) {
            SourceTracker.instance.setEntry(SourceTracker.ClickEntry.CONVERSATION_LIVING_DIALOG)
            SourceManager.source = SourceManager.SourceType.CONVERSATION_LIVING_DIALOG.value
            SourceManager.SourceType.CONVERSATION_LIVING_DIALOG.value
        } else {
            SourceTracker.instance.setEntry(SourceTracker.ClickEntry.MAIN_CONVERSATION)
            SourceManager.source = SourceManager.SourceType.CHAT_FLOAT.value
            null
        }
        val fromWhere = if (isDialogMode) "弹窗" else "非弹窗"
        LiveRoomHelper.enterLiveScene(
            context, liveStatus,
            VideoRoomExt.build().setFromSource(10)
                .roomtType("消息详情页_${statusLabel}")
                .setFromWho(c.otherSideMember()?.nickname ?: "")
                .setRecomId(liveStatus.recom_id)
                .setIsHomeRedEnvelope(fromSource)
                .setEnterRoomPupup(fromWhere),
            "5"
        )

        // The scene id is always saved under the MAIN_CONVERSATION entry, whether the user came
        // from the card or from the dialog.
        PrefUtils.saveEntryMapItem(
            AppDelegate.getContext(),
            "pref_key_save_apply_mic_scene",
            liveStatus.scene_id,
            SourceTracker.ClickEntry.MAIN_CONVERSATION
        )

        SensorsTracker.trackSensorsEvent(
            "room_entrance_float_window", SensorsModel.build()
                .room_entrance_float_window_room_type(statusLabel)
                .title(PrivateInfoStore.privateInfo)
                .refer_page(SensorsTracker.getReferPage())
                .room_entrance_float_window_operation("点击")
        )
        // Resetting here means a later tap on the card is tracked as a non-dialog entry.
        isDialogMode = false
    }

    // 提示弹窗
    fun showLivingHint(b: Conversation?) {
        val hintType = "消息页在麦邀请"
        // Skips the hint while ChatSettingFragment is added and not hidden. isLivingDialogShown
        // stays false, so a later scheduled hint can still try.
        if (host.supportFragmentManager.findFragmentByTag("ChatSettingFragment")
                ?.let { it.isAdded && !it.isHidden } == true
        ) {
            return
        }
        if (isLivingDialogShown) return

        // Without a context, no dialog is shown and the shown flag stays false.
        val context: Context = context ?: return
        // Skips the hint when InviteDialogGuard reports one of these room activities, so the
        // prompt does not open over a live or matching room.
        if (InviteDialogGuard.inActivities(
                context,
                arrayOf(MatchingRoomActivity::class.java, BaseLiveRoomActivity::class.java, LiveGroupActivity::class.java)
            )
        ) {
            return
        }
        val liveHintDialog = LivingHintDialog(
            context,
            host.getOtherMember(),
            b?.liveStatus,
            hintType,
            object : LivingHintDialog.OnAcceptListener {
                override fun onAccept() {
                    // The flag is set before enterLiveRoom so that the entry is attributed to the
                    // dialog. If the conversation or its status is null, enterLiveRoom is not
                    // called.
                    isDialogMode = true
                    b?.liveStatus?.let {
                        enterLiveRoom(it, statusLabel, b)
                    }
                }
            }
        )
        liveHintDialog.show()
        // Set right after show(), so every later call returns at the guard above.
        isLivingDialogShown = true
    }
}
