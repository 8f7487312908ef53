package com.daltavia.ui.live.love_video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.live.video.BaseLiveInviteDialog

import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker

import api.ApiManager

import app.AppUtils
import app.InviteDialogGuard

import app.config3.PriceConfig

import app.live.member.DorraVexManager

import priderex.FriendshipListener

import permission.CameraPermission
import permission.RecordAudioPermission

import livemode.LiveModeConstants

import me.daltavia.R.id as ViewIds

import app.message.MelveRenExperiment

import app.velrirex.MelveRenInvitePresenter

import app.live.api.MelveRenApi

import app.liveroom.LiveBlockType
import app.liveroom.LiveRestrictedType

import app.source.SourceManager

import app.statistics.SourceTracker

import text.isNullOrBlankLiteral

import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import utils.UiLogger

import app.util.ToastUtils
class MelveRenInviteDialogActivity : BaseLiveInviteDialog(), FriendshipListener {

    private var consumeType: String? = null
    private var context: Context? = null
    var melveRenRoom: MelveRenRoom? = null
    private var member: com.daltavia.ui.me.bean.V2Member? = null
    private var source: Int? = 0
    private var isFree: Boolean? = false
    private var scene: String? = null
    private var v3Configuration: com.daltavia.model.config.V3Configuration? = null
    private val mPresenter: MelveRenInvitePresenter
    private val currentMember: CurrentMember? by lazy { ExtCurrentMember.mine(this) }
    /**
     * Fires after the 10-second timeout posted in initView. It reports action 2 (timeout) rather
     * than 0 (the close-button cancel) before closing. The isFinishing check stops a dialog that
     * was already dismissed from reporting a second outcome.
     */
    private val closeTimerRunnable = Runnable {
        if (isFinishing) {
            return@Runnable
        }
        melveRenOperation(2)
        finish()
    }

    companion object {
        private val TAG = MelveRenInviteDialogActivity::class.java.simpleName

        fun isOtherInviteDialogShowing(context: Context?): Boolean {
            val lastActivity = AppUtils.getTopActivity(context)
            // Any subclass of BaseLiveInviteDialog on top counts as showing, including another
            // instance of this activity. This means a second invite is dropped rather than
            // stacked.
            if (lastActivity !is com.daltavia.ui.live.video.LiveInviteForLikeActivity &&
                    lastActivity !is com.daltavia.ui.live.video.LiveSevenInviteDialogActivity &&
                    lastActivity !is MelveRenInviteDialogActivity &&
                    lastActivity !is com.daltavia.ui.live.video.BaseLiveInviteDialog) {
                UiLogger.printWarn(TAG, "checkOtherInviteDialogShowing :: no other invite dialog, so return false!")
                return false
            }
            return true
        }

        fun isInviteForbidden(context: Context): Boolean {
            if (InviteDialogGuard.inEnterAppSettingTime(context)) {
                UiLogger.printWarn(TAG, "isForbidRecommendVideoDialog :: in enter app setting time, so return true!")
            }
            // Blocks only when both checks hold, meaning all invites are forbidden while the app
            // is visible. Being in the app-settings window is only logged here and never blocks.
            if (InviteDialogGuard.isForbidAllInviteDialog(context, true) && InviteDialogGuard.isAppVisible(context)) {
                return true
            }
            if (InviteDialogGuard.isForbidCommonDialog(context, true)) {
                return true
            }
            return isOtherInviteDialogShowing(context)
        }

        fun show(context: Context, member: com.daltavia.ui.me.bean.V2Member?, melveRenRoom: MelveRenRoom?, source: Int?, isFree: Boolean?, consumeType: String?, scene: String?) {
            UiLogger.printLog(TAG, "show ::  mode = ${melveRenRoom?.mode}" +
                    "  v2Member = $member")
            if (member == null) {
                return
            }
            if (isInviteForbidden(context)) {
                UiLogger.printLog(TAG, "show :: is forbid live invite dialog, so return!")
                return
            }
            val intent = Intent(context, MelveRenInviteDialogActivity::class.java)
            intent.putExtra("member", member)
            intent.putExtra("melveRenRoom", melveRenRoom)
            intent.putExtra("source", source)
            intent.putExtra("isFree", isFree)
            // Blank or "null"-literal values are left out of the intent, so the receiving side
            // reads them as null.
            if (!consumeType.isNullOrBlankLiteral()) {
                intent.putExtra("consumeType", consumeType)
            }
            if (!scene.isNullOrBlankLiteral()) {
                intent.putExtra("scene", scene)
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // NO_HISTORY keeps the dialog out of the back stack once the user leaves it.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NO_HISTORY
            }
            context.startActivity(intent)
        }
    }

    init {
        mPresenter = MelveRenInvitePresenter(this, MelveRenApi())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_love_video_invite_dialog)
        context = this
        member = intent?.getSerializableExtra("member") as? com.daltavia.ui.me.bean.V2Member
        melveRenRoom = intent?.getSerializableExtra("melveRenRoom") as? MelveRenRoom
        source = intent?.getIntExtra("source", 0)
        isFree = intent.getBooleanExtra("isFree", false)
        consumeType = intent.getStringExtra("consumeType")
        scene = intent.getStringExtra("scene")
        // This is checked again on arrival, because the state may have changed between show() and
        // launch. A missing member would leave nothing to render or report.
        if (InviteDialogGuard.inReception(this) || member == null) {
            finish()
            return
        }
        v3Configuration = PrefUtils.getV3Configuration(context)
        member?.let { initView(it) }
        initListener()
        sensorsStat("inviting_popup_expose")
        UiLogger.printLog(TAG, "收到一对一邀请弹窗 ::mode = ${melveRenRoom?.mode}  member = $member")
        // Refreshed after initView has already shown the price. A price shown on this screen may
        // come from the previous config.
        PriceConfig.refresh()
    }

    override fun getDialogView(): View? = null

    override fun hideDialog() {
    }

    private fun initView(member: com.daltavia.ui.me.bean.V2Member) {
        val memberId = member.id
        if (memberId != null) {
            mPresenter.notifyRoomsChanged(arrayListOf(memberId))
        }
        // Auto-close timer. It is cleared in onDestroy through removeCallbacksAndMessages, so it
        // never runs after the activity is destroyed.
        handler?.postDelayed(closeTimerRunnable, 10 * 1000L)
        findViewById<TextView>(ViewIds.text_nickname)?.text = member.nickname
        // An explicit consumeType text takes priority over the per-minute price. The price line
        // appears only when isFree is false, and a null isFree shows neither.
        when {
            !consumeType.isNullOrBlankLiteral() -> {
                findViewById<com.daltavia.core.uikit.view.stateview.StateTextView>(ViewIds.text_consume_desc)?.text = consumeType
                findViewById<com.daltavia.core.uikit.view.stateview.StateTextView>(ViewIds.text_consume_desc)?.visibility = View.VISIBLE
            }
            isFree == false -> {
                findViewById<com.daltavia.core.uikit.view.stateview.StateTextView>(ViewIds.text_consume_desc)?.text = "${PriceConfig.getPrice()}玫瑰/分钟"
                findViewById<com.daltavia.core.uikit.view.stateview.StateTextView>(ViewIds.text_consume_desc)?.visibility = View.VISIBLE
            }
        }
        // currentMember is the local user and fills the "me" avatar. The invited member fills the
        // target avatar.
        currentMember?.let {
            if (!it.avatar_url.isNullOrBlankLiteral()) {
                ImageLoader.getInstance().loadCircleNoContext(findViewById(ViewIds.iv_me), it.avatar_url, R.drawable.daltavia_img_avatar_bg)
            }
        }
        if (!member.avatar_url.isNullOrBlankLiteral()) {
            ImageLoader.getInstance().loadCircleNoContext(findViewById(ViewIds.iv_target), member.avatar_url, R.drawable.daltavia_img_avatar_bg)
        }
        if (melveRenRoom?.mode == LiveModeConstants.audioMode()) {
            findViewById<TextView>(ViewIds.tv_invite_desc).text = "邀请你1对1语音通话"
            findViewById<ImageView>(ViewIds.iv_bg).setImageResource(R.drawable.icon_1v1_invite_audio_bg)
            findViewById<ImageView>(ViewIds.iv_close).setImageResource(R.drawable.icon_1v1_invite_audio_close)
            findViewById<ImageView>(ViewIds.image_logo).setImageResource(R.drawable.icon_1v1_invite_audio_logo)
        } else {
            findViewById<TextView>(ViewIds.tv_invite_desc).text = "邀请你1对1视频通话"
            findViewById<ImageView>(ViewIds.iv_bg).setImageResource(R.drawable.icon_1v1_invite_video_bg)
            findViewById<ImageView>(ViewIds.iv_close).setImageResource(R.drawable.icon_1v1_invite_video_close)
            findViewById<ImageView>(ViewIds.image_logo).setImageResource(R.drawable.icon_1v1_invite_video_logo)
        }
        // 机型适配
        val screenWidth = resources.displayMetrics.widthPixels
        // A zero width would give a zero-sized card, so the layout's own size is kept in that
        // case.
        if (screenWidth == 0) {
            return
        }
        val card = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layout_card)
        card?.layoutParams?.apply {
            // The card is scaled from a 312-wide design on a 360-wide screen. For example, 1080 px
            // wide gives 1080*312/360 = 936 px.
            width = screenWidth * 312 / 360
        }
        card?.layoutParams?.apply {
            // The height keeps the 312:202 design ratio of the width. Integer division runs left
            // to right, so 1080 px gives 936*202/312 = 606 px.
            height = screenWidth * 312 / 360 * 202 / 312
        }
    }

    override fun onResume() {
        super.onResume()
        PageTracker.setCurrentPage("")
        PageTracker.setPage(PageTracker.PageType.SYSTEM_INVITE_DIALOG.value)
        // Any mode that isn't video is tracked as the audio entry. sensorsStat and startVideoLive
        // instead treat anything that isn't audio as video.
        if (melveRenRoom?.mode == LiveModeConstants.videoMode()) {
            SourceTracker.instance.setEntry(SourceTracker.ClickEntry.LOVE_VIDEO_INVITE)
        } else {
            SourceTracker.instance.setEntry(SourceTracker.ClickEntry.LOVE_AUDIO_INVITE)
        }
        MelveRenInviteShadowFragment.showBeepFragment(this)
    }

    private fun initListener() {
        findViewById<RelativeLayout>(ViewIds.layout_close)?.setOnClickListener {
            sensorsStat("inviting_popup_click", "取消")
            melveRenOperation(0)
            MelveRenExperiment.markMelveRenUnread()
            finish()
        }
        findViewById<com.daltavia.core.uikit.view.stateview.StateTextView>(ViewIds.text_accept).setOnClickListener(object : com.daltavia.interfaces.NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                // Accepting is refused with the scene's toast while 1v1 love live is blocked or
                // restricted. No outcome is reported and the dialog stays open.
                if (DorraVexManager.interceptMic(LiveBlockType.LIVE_LOVE) ||
                        DorraVexManager.interceptUnmic(LiveRestrictedType.LIVE_LOVE)) {
                    return
                }
                // Audio rooms ask only for the microphone, and every other mode also needs the
                // camera. If permission is denied, nothing is sent and the dialog stays.
                mPresenter.submitChoices(
                        if (melveRenRoom?.mode == LiveModeConstants.audioMode()) {
                            arrayOf(
                                    RecordAudioPermission.RecordAudioLivePermission
                            )
                        } else {
                            arrayOf(
                                    RecordAudioPermission.RecordAudioLivePermission,
                                    CameraPermission.CameraLivePermission
                            )
                        }
                ) { granted, _ ->
                    if (granted) {
                        // For a matchmaker, accepting is refused while the video presenter check
                        // holds. The toast says guests are on the mic and the room can't be left.
                        // Both branches otherwise send the same accept action 1.
                        if (currentMember?.isMatchmaker == true) {
                            if (InviteDialogGuard.inVideoPresenterEmptyLive(this@MelveRenInviteDialogActivity)) {
                                ToastUtils.show("麦上有嘉宾，不能退出直播间")
                                finish()
                                return@submitChoices
                            }
                            melveRenOperation(1)
                        } else {
                            melveRenOperation(1)
                        }
                    }
                }
                // This runs right after the permission request is issued, so the click is tracked
                // even if permission is later denied.
                sensorsStat("inviting_popup_click", "确定")
            }
        })
    }

    fun sensorsStat(event: String, buttonContent: String = "") {
        SensorsTracker.trackSensorsEvent(event, com.daltavia.base.sensors.model.SensorsModel.build()
                .popup_type(if (melveRenRoom?.mode == LiveModeConstants.audioMode()) "1v1语音邀请弹窗" else "1v1视频邀请弹窗")
                .popup_position("center")
                .button_content(buttonContent)
                .title(SensorsTracker.getCurrentPageName())
                .room_type(if (melveRenRoom?.mode == LiveModeConstants.audioMode()) "1v1语音直播间" else "1v1视频直播间")
                .hongniang_ID(member?.id)
                .exp_id(member?.expId)
                .recom_id(member?.recom_id)
                .guest_ID(member?.id))
    }

    /**
     * Action codes used here: 0 means cancelled, 1 means accepted, and 2 means timed out. A null
     * source is sent as 0.
     */
    fun melveRenOperation(action: Int) {
        mPresenter.inviteUser(member?.id, action, melveRenRoom, source ?: 0, scene)
    }

    /**
     * A null result is ignored and leaves the dialog open. For an accept, an empty room_id is
     * treated as an API failure, such as not enough roses, and is shown through handleApiError.
     * Any other action just closes the dialog.
     */
    override fun handleResultWithInvite(action: Int, data: MelveRenRoom?) {
        if (data == null) {
            return
        }
        UiLogger.printWarn(TAG, "melveRenOperation :: action = $action\ndata = $data")
        if (action == 1) {
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.ACCEPT_LOVE_VIDEO_INVITE.value
            if (!data.room_id.isNullOrBlankLiteral()) {
                startVideoLive(data)
            } else {
                ApiManager.handleRoseResult(context, "click_invite_live_no_roses%page_love_video", context?.getString(R.string.love_video_no_rose), null, com.daltavia.model.net.ApiResult(data.code, data.error))
                finish()
            }
        } else {
            finish()
        }
    }

    // 开启直播
    private fun startVideoLive(melveRenRoom: MelveRenRoom?) {
        UiLogger.printWarn(TAG, "startVideoLive :: melveRenRoom = $melveRenRoom")
        // The server reply can arrive after the activity has died, and starting the room from a
        // dead activity is skipped.
        if (!com.daltavia.common.utils.ActivityUtils.isActivityAlive(this)) {
            return
        }
        SourceManager.setSource(if (melveRenRoom?.mode == LiveModeConstants.audioMode()) SourceManager.SourceType.LOVE_AUDIO_INVITE.label else SourceManager.SourceType.LOVE_VIDEO_INVITE.label)
        // Every other kind of live or room session is closed first, so only the new 1v1 room
        // remains active when MelveRenActivity starts.
        LiveRoomHelper.finishSevenRoom(this)
        LiveRoomHelper.exitVideoRoomIfNeeded(this)
        LiveRoomHelper.exitSyriVelRoom(this)
        LiveRoomHelper.finishLiveRoom(this)
        LiveRoomHelper.stopMelveRen(this)
        LiveRoomHelper.finishStrictVideo(this)
        com.daltavia.ui.live.love_video.MelveRenActivity.start(context, melveRenRoom, scene)
        finish()
    }

    override fun notifyFriendshipWithData(data: com.daltavia.ui.live.love_video.bean.FriendshipBean?) {
        data?.run friendship@{
            findViewById<TextView>(ViewIds.love_video_invite_friendship_tv).run {
                // A level of 0 or less hides the friendship badge completely instead of showing
                // "Lv.0".
                text = if (this@friendship.level > 0) "Lv.${this@friendship.level}" else ""
                visibility = if (this@friendship.level > 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun getAvatarView(): View? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending auto-close, so closeTimerRunnable can't send a timeout after the user
        // has already acted.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
