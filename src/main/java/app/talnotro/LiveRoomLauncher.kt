/*
 * Starts live rooms: creates one from a mode code, enters one by id through two request variants,
 * and sends a locked room through a password dialog before opening it. Each path runs its guard
 * checks first and then calls PkLiveRequests. On success it opens BaseLiveRoomActivity, invokes
 * the caller's callback and records a click event through trackMutualClick. The companion also
 * formats an audience count with a "w" suffix and checks whether the user was kicked out of a room
 * mode.
 */
package app.talnotro

import android.content.Context
import app.AppUtils
import app.analytics3.AnalyticsSdk
import app.liveroom.LiveBlockType
import app.live.member.DorraVexManager
import app.pklive.repository.PkLiveRequests
import app.sensors.AnalyticsService
import app.util.ToastUtils
import analytics.event.BaseEvent
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.SetRoomPasswordDialog
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.V2Member

class LiveRoomLauncher {

    companion object {

        fun createRoom(context: Context?, mode: String, theme: String?, bg: String?, secondTheme: String?, pkVideo: String?, l: ((PkLiveRoom?) -> Unit)?) {

            // When interceptMic reports a block for creating a live room, the method returns
            // without calling the callback.
            if (DorraVexManager.interceptMic(LiveBlockType.CREATE_LIVE)) {
                return
            }
            PkLiveRequests(context).fetchPkRoomByCode(mode, theme, bg, secondTheme, pkVideo) { room ->
                room?.let {
                    BaseLiveRoomActivity.startLiveRoom(context, room)
                }
                // Called for both outcomes, so a null argument means no room was fetched and no
                // screen was opened.
                l?.invoke(room)
            }
        }

        @JvmStatic
        fun enterRoom(context: Context?, roomId: String?, recomId: String? = "", objType: String? = "", jump: Boolean = true, ext: VideoRoomExt? = null, l: ((PkLiveRoom?) -> Unit)? = null) {


            // An empty id ends here with a null result, before any request is sent.
            if (StringUtils.isEmptyString(roomId)) {
                l?.invoke(null)
                return
            }

            // Unlike the other guards, this one shows a toast and returns without invoking the
            // callback.
            if (AppUtils.isMemberInRoom(context)) {
                ToastUtils.showToastRes(R.string.live_mic_block)
                return
            }

            //如果不是同一个房间，检测是否有其他化加入的房间
            if (!DorraVexManager.isCurrentRoomId(roomId) && DorraVexManager.interceptMic(LiveBlockType.GOTO_LIVE, roomId = roomId)) {
                // The intercept check is skipped when roomId is already the current room, so this
                // check never blocks re-entering that room.
                l?.invoke(null)
                return
            }
            val liveShareExtras = ext?.liveShareExtras
            val inviteMember = liveShareExtras?.share_member
            val anchorMember = liveShareExtras?.anchor_member
            val joinRoomSource = liveShareExtras?.join_room_source
            // Sent with type 2 and the share extras from ext, which are null when ext or its
            // extras are null; joinRoom uses type 1 without them.
            PkLiveRequests(context).enterRoom(roomId,
                    type = 2,
                    recomId,
                    inviteMember = inviteMember,
                    anchorId = anchorMember,
                    sourceDetail = joinRoomSource,
                    success = { room ->
                        if (!StringUtils.isEmptyString(ext?.getRecomId())) {
                            // A non-empty recommendation id from ext replaces the one returned
                            // with the room.
                            room.recom_id = ext?.getRecomId()
                        }

                        if (!DorraVexManager.isShowing() || !DorraVexManager.isCurrentRoomId(roomId)) {
                            // The lock only applies when the manager is not already showing this
                            // same room; otherwise a locked room opens directly.
                            if (room.is_lock == true) {
                                if (context != null) {
                                    // The dialog takes over the jump, the callback and tracking.
                                    // With a null context nothing further happens and the callback
                                    // is not invoked.
                                    showWithPassword(context, room, roomId, jump, ext, objType, l)
                                }
                                // Returns from the success lambda only, not from enterRoom itself.
                                return@enterRoom
                            }
                        }
                        if (jump) {
                            // With jump false the room is still fetched and passed to the
                            // callback, but no screen is opened.
                            BaseLiveRoomActivity.startLiveRoom(context, room, ext)

                        }
                        l?.invoke(room)
                        trackMutualClick(roomId, true, objType)

                    }, error = { apiResult, error ->
                l?.invoke(null)
                ToastUtils.showToastAt(if (StringUtils.isEmptyString(error)) apiResult?.error else error)
                trackMutualClick(roomId, false, objType)
            }
            )

        }


        /**
         * Enters with request type 1, then requires the returned room's mode to match before
         * opening it; there is no member-in-room guard and no jump flag.
         */
        fun joinRoom(context: Context?, roomId: String?, objType: String? = "", mode: String? = "", ext: VideoRoomExt? = null, l: ((PkLiveRoom?) -> Unit)? = null) {

            if (StringUtils.isEmptyString(roomId)) {
                l?.invoke(null)
                return
            }

            //如果不是同一个房间，检测是否有其他化加入的房间
            if (!DorraVexManager.isCurrentRoomId(roomId) && DorraVexManager.interceptMic(LiveBlockType.GOTO_LIVE, roomId = roomId)) {
                l?.invoke(null)
                return
            }

            PkLiveRequests(context).enterRoom(roomId,
                    type = 1,
                    success = { room ->
                        if (!StringUtils.isEmptyString(ext?.getRecomId())) {
                            room.recom_id = ext?.getRecomId()
                        }
                        if (mode == "110" || mode == "113") {
                            if (room.mode != "110" && room.mode != "113") {
                                // A mode mismatch shows a toast and stops without the callback or
                                // tracking.
                                ToastUtils.showToastAt("直播间已关闭")
                                return@enterRoom
                            }
                        } else if (room.mode != mode) {
                            ToastUtils.showToastAt("直播间已关闭")
                            return@enterRoom
                        }
                        BaseLiveRoomActivity.startLiveRoom(context, room, ext)

                        l?.invoke(room)
                        trackMutualClick(roomId, true, objType)

                    }, error = { apiResult, error ->
                l?.invoke(null)
                ToastUtils.showToastAt(if (StringUtils.isEmptyString(error)) apiResult?.error else error)

                trackMutualClick(roomId, false, objType)
            }
            )

        }

        /**
         * When the dialog hands back a password, it is stored on ext so it reaches the live room
         * screen. The jump, callback and success tracking then follow as for an unlocked room.
         */
        private fun showWithPassword(context: Context?, room: PkLiveRoom, roomId: String?, jumpMic: Boolean, ext: VideoRoomExt?, objType: String?, l: ((PkLiveRoom?) -> Unit)?) {

            SetRoomPasswordDialog(context ?: return, room, roomId, true, password@{ password ->
                ext?.password = password
                if (jumpMic) {
                    BaseLiveRoomActivity.startLiveRoom(context, room, ext)

                }
                l?.invoke(room)
                trackMutualClick(roomId, true, objType)
            }).show()
        }

        /**
         * Sends the event only when objType is non-empty; the room id goes out as the object id.
         */
        private fun trackMutualClick(objectId: String?, isSuccess: Boolean, objType: String?) {
            if (!StringUtils.isEmptyString(objType)) {
                AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                        BaseEvent("mutual_click_template")
                                .put("mutual_object_type", "member")
                                .put("\$element_content", objType)
                                .put("mutual_click_type", "点击")
                                .put("mutual_click_is_success", isSuccess)
                                .put("mutual_object_ID", objectId)
                )
            }
        }

        fun canEnter(context: Context?, member: V2Member? = null): Boolean {
            return true
        }

        /**
         * 格式化人数显示
         *
         * @param count
         * @return
         */
        fun formatCount(count: Int): String {
            // Zero or negative counts show as 0, and counts under 10000 are shown as they are.
            if (count <= 0) return "0"
            if (count < 10000) return count.toString()
            if (count >= 10000000) {
                // From ten million up, integer division gives whole ten-thousands, e.g. 12345678
                // becomes 1234w.
                return (count / 10000).toString() + "w"
            }
            // Below ten million the quotient is cut to four characters, e.g. 12345 gives 1.2345,
            // cut to 1.23, shown as 1.23w.
            var countS = (count / 10000.0).toString()
            if (countS.contains(".") && countS.length > 4) countS = countS.substring(0, 4)
            // Trailing zeros and a dangling point are dropped: 10000 gives 1.0 then 1w, 11050
            // gives 1.10 then 1.1w, and 1234567 gives 123. then 123w.
            countS = when {
                countS.endsWith(".00") -> countS.replace(".00", "") + "w"
                countS.endsWith(".0") -> countS.replace(".0", "") + "w"
                countS.endsWith("0") -> countS.substring(0, countS.length - 1) + "w"
                countS.endsWith(".") -> countS.substring(0, countS.length - 1) + "w"
                else -> "${countS}w"
            }

            return countS
        }

        /**
         * 检测是否被踢出房间
         * @param mode 直播间模式号
         */
        fun checkKickedOut(context: Context?, mode: String?): Boolean {
            // The window passed is 3 * 3600 * 1000, that is 10800000; a true result also shows a
            // toast.
            if (KickoutEvent.isMeKickedOut(context, mode, 3 * 3600 * 1000)) {
                ToastUtils.showToastAt("你已被踢出房间")
                return true
            }
            return false
        }

    }

}
