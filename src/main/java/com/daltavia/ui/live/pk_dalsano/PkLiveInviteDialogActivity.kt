/*
 * Shows an invitation to a PK room that is passed as a Serializable extra: the inviter's avatar
 * and name, the room title, and accept or refuse buttons. Accept opens the room through
 * LiveRoomLauncher and closes the page; refuse just closes it. The base class's handler also
 * closes the page after DELAY_CLOSE_MILLIS.
 */
package com.daltavia.ui.live.pk_dalsano

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.GlideImageLoader
import app.talnotro.LiveRoomLauncher
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.BaseLiveInviteDialog
import me.daltavia.R

/**
 * PK 直播间邀请弹窗
 */
class PkLiveInviteDialogActivity : BaseLiveInviteDialog() {

    private var room: PkLiveRoom? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pk_live_invite_dialog)
        room = intent.getSerializableExtra(EXTRA_ROOM) as? PkLiveRoom
        // Without a room id there is nothing to open, so the page closes before filling any view.
        if (room?.room_id.isNullOrEmpty()) {
            finish()
            return
        }
        // Prefers member and falls back to owner_member. The title likewise falls back to
        // room_name.
        val inviter = room?.member ?: room?.owner_member
        GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById(R.id.pk_invite_avatar), inviter?.avatar_url, isCircle = true)
        findViewById<TextView>(R.id.pk_invite_nickname).text = inviter?.nickname
        findViewById<TextView>(R.id.pk_invite_title).text = room?.title ?: room?.room_name
        findViewById<View>(R.id.pk_invite_refuse).setOnClickListener { finish() }
        findViewById<View>(R.id.pk_invite_accept).setOnClickListener {
            LiveRoomLauncher.enterRoom(this, room?.room_id)
            finish()
        }
        handler?.postDelayed({ finish() }, DELAY_CLOSE_MILLIS)
    }

    override fun getDialogView(): View? = findViewById(R.id.pk_invite_dialog_layout)

    override fun getAvatarView(): View? = findViewById<ImageView>(R.id.pk_invite_avatar)

    override fun hideDialog() {
        // INVISIBLE hides the content but keeps its space in the layout.
        findViewById<View>(R.id.pk_invite_dialog_layout).background = null
        findViewById<View>(R.id.pk_invite_content_layout).visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        // Drops the pending auto-close and clears the handler, so no finish runs after destroy.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ROOM = "pk_room"

        @JvmStatic
        fun start(context: Context, room: PkLiveRoom) {
            val intent = Intent(context, PkLiveInviteDialogActivity::class.java).putExtra(EXTRA_ROOM, room)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
