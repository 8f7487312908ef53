/*
 * Shows an invite from a private-chat partner as a dialog-style activity that can appear over the
 * lock screen. show() packs a CustomMsg into the intent, and onCreate reads it back and fills the
 * member card from it. The accept button passes the room and member to
 * LiveRoomHelper.chatToMicView and then finishes. A delayed runnable on the handler inherited from
 * the base dialog closes the invite if it is not answered, and onDestroy cancels that runnable and
 * drops the handler.
 */
package com.daltavia.ui.live.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.source.SourceManager
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.custom.CustomMsg
import me.daltavia.R as RId

/**
 * 私聊转连麦的邀请弹窗：私聊的对方邀请上麦，接受后以连麦身份进入对方的视频房间
 */
class LiveInviteForMaiActivity : BaseLiveInviteDialog() {

    /**
     * Null when the extra is missing or is not a CustomMsg; the card then shows blank fields and
     * accepting only finishes.
     */
    private var customMsg: CustomMsg? = null
    private val closeTimerRunnable = Runnable {
        // The check skips a second finish() when the user has already closed or accepted before
        // the timer fires.
        if (!isFinishing) {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // These flags let the invite show over the lock screen, wake the screen and keep it on
        // while the invite is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.daltavia_activity_live_invite_for_team_member)
        // The key must match the one show() writes.
        customMsg = intent.getSerializableExtra("customMsg") as? CustomMsg
        // Taps outside do nothing, so only the close button, the accept button or the timer end
        // the invite.
        setFinishOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        // An unanswered invite closes itself after DELAY_CLOSE_MILLIS.
        handler?.postDelayed(closeTimerRunnable, DELAY_CLOSE_MILLIS)
        val member = customMsg?.member
        findViewById<ImageView>(RId.id.close)?.setOnClickListener { finish() }
        // Only sex 1 picks the female background; any other value, and a null member, picks the
        // male one.
        findViewById<RelativeLayout>(RId.id.avatarLayout)?.setBackgroundResource(
            if (member?.sex == 1) R.drawable.daltavia_icon_team_member_invite_female_avatar_bg
            else R.drawable.daltavia_icon_team_member_invite_male_avatar_bg
        )
        ImageLoader.getInstance().loadCircleNoContext(findViewById(RId.id.avatarIv), member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        findViewById<TextView>(RId.id.nick)?.text = member?.nickname
        // A missing member or age shows as 0.
        findViewById<TextView>(RId.id.ageTv)?.text = "${member?.age ?: 0}岁"
        findViewById<TextView>(RId.id.locationTv)?.text = member?.location
        findViewById<TextView>(RId.id.costTv)?.apply {
            text = customMsg?.content
            // INVISIBLE keeps the cost line's space in the layout when there is no content.
            visibility = if (StringUtils.isEmptyString(customMsg?.content)) View.INVISIBLE else View.VISIBLE
        }
        findViewById<TextView>(RId.id.positiveTv)?.text = "去连麦"
        findViewById<LinearLayout>(RId.id.rl_positive)?.apply {
            setBackgroundResource(R.drawable.daltavia_icon_team_member_invite_button_blue_bg)
            setOnClickListener { acceptInvite() }
        }
    }

    /**
     * Enters the inviter's video room on the mic, as the chat's own switch to the mic does.
     */
    private fun acceptInvite() {
        val msg = customMsg ?: return finish()
        // An empty video_room_id falls back to room_id; for example, "" and "r1" give "r1".
        val roomId = if (StringUtils.isEmptyString(msg.video_room_id)) msg.room_id else msg.video_room_id
        SourceManager.setSource(SourceManager.SourceType.CHAT_FLOAT.label)
        LiveRoomHelper.chatToMicView(this, roomId, msg.member, true, 0)
        finish()
    }

    override fun getDialogView(): View? = findViewById(RId.id.rl_positive)

    override fun getAvatarView(): View? = findViewById(RId.id.avatarLayout)

    /**
     * Only the two buttons are hidden; the member card stays on screen.
     */
    override fun hideDialog() {
        findViewById<View>(RId.id.rl_positive)?.visibility = View.GONE
        findViewById<View>(RId.id.close)?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every callback also cancels a pending close timer, and a null handler turns
        // later handler?. calls into no-ops.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    companion object {

        @JvmStatic
        fun show(context: Context, customMsg: CustomMsg?) {
            // A null message starts nothing.
            customMsg ?: return
            val intent = Intent(context, LiveInviteForMaiActivity::class.java)
            intent.putExtra("customMsg", customMsg)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            context.startActivity(intent)
        }
    }
}
