/*
 * Handles the room screen's back and exit taps, remembering the last room it was given.
 */
package base.app.live.room.mask.manager

import android.view.View
import android.widget.TextView
import base.app.live.room.mask.chat.listener.BackRoomCallback
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.mask.bean.MaskRoom
import com.daltavia.ui.live.pk_dalsano.view.PKLiveInputEditView

/**
 * 蒙面房的返回与退出：返回先收起输入框和礼物面板，进入失败的房间直接退出，其余最小化为浮窗
 */
class BackRoomManager(
    private val errorView: TextView?,
    private val inputView: PKLiveInputEditView?,
    private val sendGiftsView: SendGiftsView?,
    private var roomDetail: MaskRoom?,
    private val callback: BackRoomCallback?
) {

    fun onBackClick(room: MaskRoom?) {
        // A null room keeps the last known one, so callers may pass null.
        roomDetail = room ?: roomDetail
        if (inputView?.visibility == View.VISIBLE) {
            inputView.hideKeyboardView()
            return
        }
        if (sendGiftsView?.visibility == View.VISIBLE) {
            sendGiftsView.hide()
            return
        }
        // The room counts as entered only when no error is shown and the chat room id is
        // non-empty. For example, an empty id gives false even without an error.
        val entered = errorView?.visibility != View.VISIBLE && roomDetail?.chat_room_id?.isNotEmpty() == true
        callback?.onBackResult(entered)
    }

    fun onExitClick(room: MaskRoom?) {
        roomDetail = room ?: roomDetail
        // Exit skips the input and gift checks; it always asks to quit and then reports false.
        callback?.onQuitRoom()
        callback?.onBackResult(false)
    }
}
