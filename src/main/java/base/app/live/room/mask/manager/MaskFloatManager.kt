/*
 * Holds one room manager for the whole process while its page is away. showFloatView takes the
 * manager over and clears its listener, and a returning page reads it back through getManager.
 * removeFloatView only drops the reference, while closeFloatView first shuts the manager down and
 * then drops it.
 */
package base.app.live.room.mask.manager

import android.content.Context
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.mask.manager.LiveMaskManager
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService

/**
 * 蒙面房最小化：离开页面时保留房间管理器（仍在房间和频道内），回到同一房间时交还页面
 */
object MaskFloatManager {

    private var manager: LiveMaskManager? = null
    private var showing = false

    fun prepare() {
        // Syncs the flag with whether a manager is held.
        showing = manager != null
    }

    fun getManager(): LiveMaskManager? = manager

    fun isShowing(): Boolean = showing

    fun showFloatView(context: Context?, liveMaskManager: LiveMaskManager?) {
        manager = liveMaskManager
        manager?.setListener(null)
        showing = manager != null
    }

    fun removeFloatView() {
        showing = false
        manager = null
    }

    fun closeFloatView(toast: Boolean) {
        // Does nothing when no manager is held; teardown runs observers, mic, channel, chat room,
        // then handler.
        val kept = manager ?: return
        kept.unregisterObservers()
        kept.micManager?.destroy()
        kept.volumeReporter?.leaveChannel()
        kept.roomDetail.chat_room_id?.let {
            // Exits the chat room only for a non-empty id.
            if (!StringUtils.isEmpty(it)) {
                NIMClient.getService(ChatRoomService::class.java).exitChatRoom(it)
            }
        }
        kept.releaseHandler()
        removeFloatView()
    }
}
