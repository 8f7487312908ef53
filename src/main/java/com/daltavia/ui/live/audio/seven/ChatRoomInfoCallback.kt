/*
 * After a chat room info fetch succeeds, shows the online and cumulative audience counts in the
 * header and, under some conditions, reports the online count through the fragment. Fetch failures
 * are ignored.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.TextView
import app.callback.Callback
import com.daltavia.core.im.bean.ImChatRoomInfo
import me.daltavia.R

/**
 * sevens chat room info call back
 *
 */
class ChatRoomInfoCallback(private val fragment: SevensRoomFragment) : Callback<ImChatRoomInfo> {
    override fun onSuccess(param: ImChatRoomInfo) {
        fragment.mSelf?.findViewById<View>(R.id.header)
            ?.findViewById<TextView>(R.id.txtAudienceNum)?.visibility = View.VISIBLE
        fragment.mSelf?.findViewById<View>(R.id.header)
            ?.findViewById<TextView>(R.id.txtAudienceNum)?.text = "在线：${param.onlineUserCount}"
        // The cumulative count is the larger of the room's active_num and the live online count,
        // with a null room counting as 0; for example, active_num 120 with 80 online shows 120.
        val roomNum = fragment.room?.active_num ?: 0
        fragment.mSelf?.findViewById<View>(R.id.header)
            ?.findViewById<TextView>(R.id.txtAudienceNum_all)?.text =
            "累计：${if (roomNum > param.onlineUserCount) roomNum else param.onlineUserCount}"
        // The presenter syncs on every success. An audience member syncs once, only when the room
        // is not processing (null counts as not processing), and then clears the flag so later
        // callbacks skip the sync.
        if (fragment.isMePresenter)
            fragment.apiSyncRoomOnlineNumber(param.onlineUserCount, false)
        else {
            if (fragment.room?.is_processing != true && fragment.audienceNeedSyncOnlineNumber) {
                fragment.audienceNeedSyncOnlineNumber = false
                fragment.apiSyncRoomOnlineNumber(param.onlineUserCount, false)
            }
        }
    }

    override fun onFailed(errorCode: Int) {
        // 拉取房间信息失败
    }

    override fun onError() {
        super.onError()
    }

    override fun onException(e: Throwable?) {
        // 拉取房间信息失败
    }
}
