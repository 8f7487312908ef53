/*
 * Shows an incoming strict 1v1 call invite whose message already carries the room. show packs the
 * member, the room and the optional extras into an intent, and onCreate reads them back and fills
 * the card. Accepting leaves the other rooms before opening StrictVideo1V1Activity with the same
 * room, scene and room type. The card closes itself after ten seconds through the handler
 * inherited from BaseLiveInviteDialog, and onDestroy clears that handler.
 */
package com.daltavia.ui.live.strict.invite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.types.RoomType
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.love_video.MelveRenInviteDialogActivity
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.strict.StrictVideo1V1Activity
import com.daltavia.ui.live.video.BaseLiveInviteDialog
import com.daltavia.ui.me.bean.V2Member
import livemode.LiveModeConstants
import me.daltavia.R
import text.isNullOrBlankLiteral
import utils.UiLogger

/**
 * 严选 1v1 视频邀请弹窗：邀请消息已带房间，接受后直接进入对应类型的严选房间。
 */
class Strict1V1InviteDialogActivity : BaseLiveInviteDialog() {

    private var member: V2Member? = null
    private var melveRenRoom: MelveRenRoom? = null
    private var roomType: RoomType? = null
    private var scene: String? = null

    /**
     * The timer can fire after the user has already left, so an activity that is finishing is not
     * finished again.
     */
    private val closeTimerRunnable = Runnable {
        if (!isFinishing) {
            finish()
        }
    }

    companion object {
        private val TAG = Strict1V1InviteDialogActivity::class.java.simpleName

        @JvmStatic
        fun show(context: Context, member: V2Member?, melveRenRoom: MelveRenRoom?, source: Int?, isFree: Boolean?, consumeType: String?, scene: String?, roomType: RoomType?) {
            UiLogger.printLog(TAG, "show :: roomType = $roomType, mode = ${melveRenRoom?.mode}, member = $member")
            // Without a member or a room, nothing is shown.
            if (member == null || melveRenRoom == null) {
                return
            }
            if (MelveRenInviteDialogActivity.isInviteForbidden(context)) {
                UiLogger.printLog(TAG, "show :: is forbid live invite dialog, so return!")
                return
            }
            val intent = Intent(context, Strict1V1InviteDialogActivity::class.java)
            intent.putExtra("member", member)
            intent.putExtra("melveRenRoom", melveRenRoom)
            intent.putExtra("source", source)
            intent.putExtra("isFree", isFree)
            // The room type travels as its enum name; onCreate matches it back against
            // RoomType.values(), and an unknown name becomes null.
            intent.putExtra("roomType", roomType?.name)
            // A blank consumeType or scene is left out of the intent, so onCreate reads it as
            // null.
            if (!consumeType.isNullOrBlankLiteral()) {
                intent.putExtra("consumeType", consumeType)
            }
            if (!scene.isNullOrBlankLiteral()) {
                intent.putExtra("scene", scene)
            }
            // A non-Activity context needs NEW_TASK to start an activity; NO_HISTORY keeps the
            // invite out of the back stack once the user leaves it.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NO_HISTORY
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_love_video_invite_dialog)
        member = intent.getSerializableExtra("member") as? V2Member
        melveRenRoom = intent.getSerializableExtra("melveRenRoom") as? MelveRenRoom
        roomType = intent.getStringExtra("roomType")?.let { name -> RoomType.values().firstOrNull { it.name == name } }
        scene = intent.getStringExtra("scene")
        val target = member
        if (target == null || melveRenRoom == null) {
            finish()
            return
        }
        initView(target, intent.getStringExtra("consumeType"))
        findViewById<View>(R.id.layout_close)?.setOnClickListener { finish() }
        findViewById<View>(R.id.text_accept)?.setOnClickListener { enterRoom() }
    }

    private fun initView(target: V2Member, consumeType: String?) {
        // The delay is ten seconds here, shorter than the base class's fifteen-second
        // DELAY_CLOSE_MILLIS. The call is skipped when handler is already null.
        handler?.postDelayed(closeTimerRunnable, 10 * 1000L)
        findViewById<TextView>(R.id.text_nickname)?.text = target.nickname
        if (!consumeType.isNullOrBlankLiteral()) {
            findViewById<TextView>(R.id.text_consume_desc)?.apply {
                text = consumeType
                visibility = View.VISIBLE
            }
        }
        ExtCurrentMember.mine(this)?.avatar_url?.let {
            if (!it.isNullOrBlankLiteral()) {
                ImageLoader.getInstance().loadCircleNoContext(findViewById(R.id.iv_me), it, R.drawable.daltavia_img_avatar_bg)
            }
        }
        if (!target.avatar_url.isNullOrBlankLiteral()) {
            ImageLoader.getInstance().loadCircleNoContext(findViewById(R.id.iv_target), target.avatar_url, R.drawable.daltavia_img_avatar_bg)
        }
        // Only the audio mode reads as a voice call; any other mode, or a null room, reads as a
        // video call.
        val audio = melveRenRoom?.mode == LiveModeConstants.audioMode()
        findViewById<TextView>(R.id.tv_invite_desc)?.text = if (audio) "邀请你1对1语音通话" else "邀请你1对1视频通话"
    }

    private fun enterRoom() {
        // The rooms the user may be in are left before the strict room opens, so two rooms are not
        // active together.
        LiveRoomHelper.finishSevenRoom(this)
        LiveRoomHelper.exitVideoRoomIfNeeded(this)
        LiveRoomHelper.exitSyriVelRoom(this)
        LiveRoomHelper.finishLiveRoom(this)
        LiveRoomHelper.stopMelveRen(this)
        StrictVideo1V1Activity.open(this, melveRenRoom, scene, roomType)
        finish()
    }

    /**
     * With no card view, BaseLiveInviteDialog.finish takes its plain path and closes at once
     * without the avatar animation, so it never calls hideDialog.
     */
    override fun getDialogView(): View? = null

    override fun getAvatarView(): View? = null

    override fun hideDialog() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callbacks keeps the close timer from running against a destroyed activity,
        // and a null handler makes later postDelayed calls do nothing.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
