package com.daltavia.utils

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import app.InviteDialogGuard
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.call.VideoCallActivity
import com.daltavia.ui.live.group.LiveGroupActivity

/**
 * The notifications of 1:1 video calls (an incoming call, one that timed out, one that the caller cancelled), the
 * pages that an accepted call or private room closes before it opens, and the teams' notification switches and unread
 * counts kept on this device.
 */
object CallNotificationUtils {

    const val IN_CALL_NOTIFICATION_ID = 7101
    const val TIMEOUT_NOTIFICATION_ID = 7102
    const val CANCEL_NOTIFICATION_ID = 7103

    @JvmStatic
    fun removeInCallNotification(context: Context?) = cancel(context, IN_CALL_NOTIFICATION_ID)

    @JvmStatic
    fun removeTimeoutNotification(context: Context?) = cancel(context, TIMEOUT_NOTIFICATION_ID)

    @JvmStatic
    fun removeCancelNotification(context: Context?) = cancel(context, CANCEL_NOTIFICATION_ID)

    private const val TEAM_NOTIFY = "team_notify"
    private const val TEAM_UNREAD = "team_unread"

    /** Turns a team's message notifications on or off on this device. */
    @JvmStatic
    fun setTeamNotify(teamTid: String?, notify: Boolean, callback: RequestCallback<Any?>?) {
        val context = InviteDialogGuard.getAppContext()
        if (teamTid.isNullOrEmpty() || context == null) {
            callback?.onFailed(414)
            return
        }
        context.getSharedPreferences(TEAM_NOTIFY, Context.MODE_PRIVATE)
            .edit().putBoolean(teamTid, notify).apply()
        callback?.onSuccess(null)
    }

    /** The unread message counts of the member's teams, by team id. */
    @JvmStatic
    fun getTeamUnreadCounts(context: Context): Map<String, String> =
        context.getSharedPreferences(TEAM_UNREAD, Context.MODE_PRIVATE).all
            .mapValues { it.value.toString() }

    @JvmStatic
    fun clearTeamUnreadCounts(context: Context) {
        context.getSharedPreferences(TEAM_UNREAD, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /** The IM profiles of the given accounts, fetched from the IM server. */
    @JvmStatic
    fun getUserInfos(accounts: List<String>?, fromServer: Boolean, callback: RequestCallback<List<NimUserInfo>>?) {
        if (accounts.isNullOrEmpty()) {
            callback?.onSuccess(emptyList())
            return
        }
        NIMClient.getService(UserService::class.java).fetchUserInfo(accounts).setCallback(callback)
    }

    @JvmStatic
    fun getUserInfo(account: String?, fromServer: Boolean, callback: RequestCallback<List<NimUserInfo>>?) =
        getUserInfos(listOfNotNull(account), fromServer, callback)

    /** Downloads a received message's attachment (its thumbnail only when thumb is set). */
    @JvmStatic
    fun downloadAttachment(message: IMMessage, thumb: Boolean, callback: RequestCallback<Void>?) {
        NIMClient.getService(MsgService::class.java).downloadAttachment(message, thumb).setCallback(callback)
    }

    private fun cancel(context: Context?, id: Int) {
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        manager.cancel(id)
    }

    /** Closes an open video room; true if one was open. */
    @JvmStatic
    fun closeVideoPage(context: Context?): Boolean = close(BaseLiveRoomActivity::class.java)

    /** Closes an open live group room; true if one was open. */
    @JvmStatic
    fun closeLivePage(context: Context?): Boolean = close(LiveGroupActivity::class.java)

    /** Closes an open 1:1 call; true if one was open. */
    @JvmStatic
    fun closeCallPage(context: Context?): Boolean = close(VideoCallActivity::class.java)

    private fun close(page: Class<out Activity>): Boolean {
        val activity = ActivityUtils.findActivity(page)
        if (activity == null || !ActivityUtils.isActivityValid(activity)) {
            return false
        }
        activity.finish()
        return true
    }
}
