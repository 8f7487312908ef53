/*
 * Collects Java-callable static entry points that open and close live rooms and drive the IM
 * layer. Room entries end in a few launchers. BaseLiveRoomActivity.startLiveRoom takes a room that
 * is already known. A video room id first goes through a join request, then that same launcher. Pk
 * and hall ids go to LiveRoomLauncher, and small teams get an intent for LiveGroupActivity. Exits
 * find the running activity and finish it. Every IM call looks up the NimImAdapter anew and does
 * nothing when none is registered.
 */
package app.util5

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.AppUtils
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.callback.Callback
import app.im.ImServiceManager
import app.im.chatroom.ChatRoomRequests
import app.im.nim.ConnectStatusListener
import app.im.nim.NimImAdapter
import app.live.seven.SevenRoomConverter
import app.selbera.ImPage
import app.talnotro.LiveRoomLauncher
import api.ApiManager
import com.daltavia.core.im.bean.ImChatRoomInfo
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.utils.ProductGuidActivity
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.strict.StrictVideo1V1Activity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.pay.CashierWebViewActivity
import com.daltavia.ui.pay.PayMethodsActivity
import com.daltavia.ui.pay.ProductRosesActivity
import im.member.LoginStatus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Entry points into the live rooms (video, audio, pk, small team, love video) and the IM chat
 * rooms they use.
 */
object LiveRoomHelper {

    private const val TAG = "LiveRoomHelper"

    /**
     * Maps member id to member. Only server answers in getCachedMember fill it, and nothing in
     * this object removes entries; the concurrent map lets any thread read and write without a
     * lock.
     */
    private val memberCache = ConcurrentHashMap<String, V2Member>()

    /**
     * The chat room the IM layer currently serves, set when a room enters its chat room.
     */
    private var imChannel: String? = null

    /**
     * The empty default bodies let a caller override only the outcomes it handles.
     */
    interface VideoRoomCallback {
        fun onSuccess2(response: Response<VideoRoom>?) {}
        fun onError2(response: Response<VideoRoom>?) {}
        fun onException2(t: Throwable) {}
    }

    /**
     * Adds no members, so any RoomInfoCallback can be passed where a VideoRoomCallback is
     * expected.
     */
    interface RoomInfoCallback : VideoRoomCallback

    // ---------------------------------------------------------------- video rooms

    @JvmStatic
    fun startVideoRoomActivity(context: Context?, room: VideoRoom?, ext: VideoRoomExt?) {
        // With a null context or room, nothing opens and nothing is logged.
        if (context == null || room == null) {
            return
        }
        logWarning(TAG, "startVideoRoomActivity :: roomId = ${room.room_id}")
        BaseLiveRoomActivity.startLiveRoom(context, room, ext)
    }

    /**
     * enterVideoRoomActivity and enterVideoRoomDefault behave the same: a fresh default ext that
     * carries no source data.
     */
    @JvmStatic
    fun enterVideoRoomActivity(context: Context?, room: VideoRoom?) = startVideoRoomActivity(context, room, VideoRoomExt.build())

    @JvmStatic
    fun enterVideoRoomDefault(context: Context?, room: VideoRoom?) = startVideoRoomActivity(context, room, VideoRoomExt.build())

    /**
     * A member who is on a mic in another room cannot be moved into this one.
     */
    @JvmStatic
    fun enterVideoRoomIfAllowed(context: Context?, room: VideoRoom?) {
        // The check comes before anything else, so a member already in a room gets no activity and
        // no log beyond this warning.
        if (AppUtils.isMemberInRoom(context)) {
            logWarning(TAG, "enterVideoRoomIfAllowed :: member is in a room, skipped")
            return
        }
        startVideoRoomActivity(context, room, VideoRoomExt.build())
    }

    /**
     * Asks the server to join the room and reports the answer to the callback.
     */
    @JvmStatic
    fun fetchVideoRoomInfo(
        context: Context?,
        roomId: String?,
        mode: Int,
        liveType: String?,
        fromType: String?,
        fromWho: String?,
        fromSource: Int,
        callback: VideoRoomCallback?
    ) {
        val memberId = ExtCurrentMember.mine(context).id
        // The join request carries the current member's id. mode, liveType and the source fields
        // go to the server exactly as given.
        ApiManager.getInstance().joinVideoRoom(roomId, memberId, mode, liveType, fromType, fromWho, "", fromSource)
            .enqueue(object : retrofit2.Callback<VideoRoom> {
                override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
                    // Any successful HTTP status counts as success, even with a null body;
                    // startVideoRoomActivity then ignores the null room.
                    if (response.isSuccessful) {
                        callback?.onSuccess2(response)
                    } else {
                        callback?.onError2(response)
                    }
                }

                override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                    callback?.onException2(t)
                }
            })
    }

    @JvmStatic
    fun enterVideoRoomById(context: Context?, roomId: String?, ext: VideoRoomExt?) {
        // A blank id, or the literal text "null", is dropped before any request is made.
        if (roomId.isNullOrBlank() || roomId == "null") {
            return
        }
        val roomExt = ext ?: VideoRoomExt.build()
        // Joins with mode 1 and an empty live type; a missing from-source is sent as 0.
        fetchVideoRoomInfo(context, roomId, 1, "", roomExt.getFromType(), roomExt.getFromWho(), roomExt.getFromSource() ?: 0,
            object : VideoRoomCallback {
                override fun onSuccess2(response: Response<VideoRoom>?) {
                    startVideoRoomActivity(context, response?.body(), roomExt)
                }

                // An error status or a network failure is shown to the user, and no room opens.
                override fun onError2(response: Response<VideoRoom>?) {
                    ApiManager.showResponseResult(context, response)
                }

                override fun onException2(t: Throwable) {
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    @JvmStatic
    fun joinVideoRoom(context: Context?, roomId: String?, ext: VideoRoomExt?) = enterVideoRoomById(context, roomId, ext)

    /**
     * Opens the video room that a chat partner invited to; onMic says whether to go straight onto a
     * mic.
     */
    @JvmStatic
    fun chatToMicView(context: Context?, roomId: String?, member: V2Member?, onMic: Boolean, source: Int) {
        // A null member sends an empty name and an empty id as the source.
        enterVideoRoomById(
            context,
            roomId,
            VideoRoomExt.build()
                .setFromWho(member?.nickname ?: "")
                .setFromWhoID(member?.id ?: "")
                .setFromSource(source)
                .isOnMic(onMic)
        )
    }

    // ---------------------------------------------------------------- audio and pk rooms

    @JvmStatic
    fun enterAudioRoom(context: Context?, room: Room?, customMsg: CustomMsg?) {
        if (context == null || room == null) {
            return
        }
        // The audio room bean is converted to the base room type first, and the chat message
        // travels in the ext.
        BaseLiveRoomActivity.startLiveRoom(context, SevenRoomConverter.toBaseLiveRoom(room), VideoRoomExt.build().setMessage(customMsg))
    }

    @JvmStatic
    fun startLiveRoom(context: Context?, room: com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom?, ext: VideoRoomExt?) {
        // A null pk room is ignored, but a null context is passed on unchanged.
        if (room != null) {
            BaseLiveRoomActivity.startLiveRoom(context, room, ext)
        }
    }

    @JvmStatic
    fun startLiveRoomById(context: Context?, roomId: String?, ext: VideoRoomExt? = null) {
        // The recom id comes from the ext when one is given, and is null otherwise.
        LiveRoomLauncher.enterRoom(context, roomId, recomId = ext?.getRecomId(), ext = ext)
    }

    /**
     * Enters the scene a member is live in: a video room, a small team or a pk room.
     */
    @JvmStatic
    fun enterLiveStatusWithExt(context: Context?, status: LiveStatus?, ext: VideoRoomExt?) {
        if (status == null) {
            return
        }
        // A given ext is used unchanged, so its recom id wins; status.recom_id goes only into a
        // newly built ext.
        val roomExt = ext ?: VideoRoomExt.build().setRecomId(status.recom_id)
        when (status.scene_type) {
            // Video scenes use room_id and fall back to scene_id; small teams always use scene_id.
            LiveStatus.SceneType.VIDEO_ROOM,
            LiveStatus.SceneType.VIDEO_INVITE -> enterVideoRoomById(context, status.room_id ?: status.scene_id, roomExt)
            LiveStatus.SceneType.SMALL_TEAM -> startSyriVel(context, status.scene_id, status.recom_id)
            // Pk and hall scenes open through LiveRoomLauncher, with the same
            // room_id-then-scene_id choice.
            LiveStatus.SceneType.PK_ROOM,
            LiveStatus.SceneType.PK_ROOM_ON_MIC,
            LiveStatus.SceneType.AUDIO_HALL,
            LiveStatus.SceneType.PK_VIDEO_HALL -> startLiveRoomById(context, status.room_id ?: status.scene_id, roomExt)
            else -> logWarning(TAG, "enterLiveStatus :: unsupported scene = ${status.scene_type}")
        }
    }

    /**
     * Same as enterLiveStatusWithExt with no ext, so the status's own recom id is used.
     */
    @JvmStatic
    fun enterLiveStatus(context: Context?, status: LiveStatus?) = enterLiveStatusWithExt(context, status, null)

    @JvmStatic
    fun openLiveRoom(context: Context?, status: LiveStatus?, ext: VideoRoomExt?) = enterLiveStatusWithExt(context, status, ext)

    @JvmStatic
    fun enterLiveScene(context: Context?, status: LiveStatus?, ext: VideoRoomExt?, objType: String?) {
        // Only a plain pk room passes objType on; every other scene, PK_ROOM_ON_MIC included, goes
        // the common way without it.
        if (status?.scene_type == LiveStatus.SceneType.PK_ROOM) {
            LiveRoomLauncher.enterRoom(context, status.room_id ?: status.scene_id, status.recom_id, objType, ext = ext)
        } else {
            enterLiveStatusWithExt(context, status, ext)
        }
    }

    // ---------------------------------------------------------------- small teams

    private fun launchSyriVel(
        context: Context?,
        syriVelId: String?,
        isLeader: Boolean,
        sceneType: String?,
        sceneMemberId: String?,
        recomId: String?,
        lastSyriVelId: String?
    ) {
        // With a null context or a blank team id, nothing starts.
        if (context == null || syriVelId.isNullOrBlank()) {
            return
        }
        val intent = Intent(context, LiveGroupActivity::class.java)
            .putExtra("small_team_id", syriVelId)
            .putExtra("small_team_leader", isLeader)
            .putExtra("scene_type", sceneType)
            .putExtra("scene_member_id", sceneMemberId)
            .putExtra("scene_recom_id", recomId)
            .putExtra("last_small_team_id", lastSyriVelId)
        // Starting an activity from a context that is not an activity requires a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Every small-team entry ends in launchSyriVel. Only startSyriVelSimple can set the leader
     * flag, and only startSyriVelWithLastId passes a last team id.
     */
    @JvmStatic
    fun startSyriVel(context: Context?, syriVelId: String?, recomId: String?) =
        launchSyriVel(context, syriVelId, false, null, null, recomId, null)

    @JvmStatic
    fun openSyriVel(context: Context?, syriVelId: String?, recomId: String?) = startSyriVel(context, syriVelId, recomId)

    @JvmStatic
    fun startSyriVelSimple(
        context: Context?,
        syriVelId: String?,
        isLeader: Boolean,
        sceneType: String?,
        sceneMemberId: String?,
        recomId: String?
    ) = launchSyriVel(context, syriVelId, isLeader, sceneType, sceneMemberId, recomId, null)

    @JvmStatic
    fun startSyriVelWithIds(context: Context?, syriVelId: String?, sceneType: String?, sceneMemberId: String?, recomId: String?) =
        launchSyriVel(context, syriVelId, false, sceneType, sceneMemberId, recomId, null)

    @JvmStatic
    fun joinSyriVel(context: Context?, syriVelId: String?, sceneType: String?, sceneMemberId: String?, recomId: String?) =
        startSyriVelWithIds(context, syriVelId, sceneType, sceneMemberId, recomId)

    @JvmStatic
    fun startSyriVelWithLastId(context: Context?, syriVelId: String?, lastSyriVelId: String?, recomId: String?) =
        launchSyriVel(context, syriVelId, false, null, null, recomId, lastSyriVelId)

    // ---------------------------------------------------------------- leaving rooms

    private fun finishIf(context: Context?, activity: Activity?): Boolean {
        // Returns false when no activity is found or it is already finishing, so the caller knows
        // whether this call closed a room.
        if (context == null || activity == null || activity.isFinishing) {
            return false
        }
        activity.finish()
        return true
    }

    /**
     * Each of these leaves one kind of room if it is open; the Boolean ones tell whether it was.
     */
    @JvmStatic
    fun exitVideoRoomIfNeeded(context: Context?): Boolean =
        finishIf(context, InviteDialogGuard.findActivity(BaseLiveRoomActivity::class.java)?.takeIf { it.threeVideoRoom != null })

    /**
     * All three room exits look up the same activity class; they differ only in which room field
     * must be non-null for the exit to happen.
     */
    @JvmStatic
    fun finishSevenRoom(context: Context?): Boolean =
        finishIf(context, InviteDialogGuard.findActivity(BaseLiveRoomActivity::class.java)?.takeIf { it.sevenRoom != null })

    @JvmStatic
    fun finishLiveRoom(context: Context?): Boolean =
        finishIf(context, InviteDialogGuard.findActivity(BaseLiveRoomActivity::class.java)?.takeIf { it.baseRoom != null })

    /**
     * The small-team, love-video and strict-video exits finish any instance they find, without
     * checking a room field.
     */
    @JvmStatic
    fun exitSyriVelRoom(context: Context?): Boolean =
        finishIf(context, InviteDialogGuard.findActivity(LiveGroupActivity::class.java))

    @JvmStatic
    fun stopMelveRen(context: Context?): Boolean =
        finishIf(context, InviteDialogGuard.findActivity(MelveRenActivity::class.java))

    @JvmStatic
    fun finishStrictVideo(context: Context?): Boolean =
        finishIf(context, InviteDialogGuard.findActivity(StrictVideo1V1Activity::class.java))

    /**
     * Closes the purchase pages once a payment is through.
     */
    @JvmStatic
    fun closeProductPages(context: Context?) {
        // Each purchase page type is finished in turn, whichever ones are open.
        AppUtils.finishActivity(context, ProductRosesActivity::class.java)
        AppUtils.finishActivity(context, PayMethodsActivity::class.java)
        AppUtils.finishActivity(context, CashierWebViewActivity::class.java)
        AppUtils.finishActivity(context, ProductGuidActivity::class.java)
    }

    // ---------------------------------------------------------------- IM

    private fun im(): NimImAdapter? = ImServiceManager.getService(ConnectStatusListener::class.java) as? NimImAdapter

    /**
     * With no adapter registered, the status reads as INVALID.
     */
    @JvmStatic
    fun getImStatus(): LoginStatus = im()?.getStatus() ?: LoginStatus.INVALID

    /**
     * The JvmName keeps this property's getter from clashing with the getImStatus function on the
     * JVM.
     */
    @get:JvmName("currentImStatus")
    val imStatus: LoginStatus
        get() = getImStatus()

    /**
     * Returns false when no adapter is registered, whatever strict is.
     */
    @JvmStatic
    fun isImLoggedIn(strict: Boolean): Boolean = im()?.isLoggedIn(strict) ?: false

    @JvmStatic
    fun loginImWithCallback(force: Boolean, callback: Callback<ImLoginBean>?) {
        // The adapter is looked up twice. With none, login is skipped and the callback never hears
        // back.
        val member = ExtCurrentMember.mine(im()?.getContext())
        im()?.login2(member.id, member.token, force, false, callback)
    }

    @JvmStatic
    fun loginImDefault() = loginImWithCallback(false, null)

    /**
     * Only stored here; exitChatRoom2 clears it when that same room is left.
     */
    @JvmStatic
    fun setImChannel(chatRoomId: String?) {
        imChannel = chatRoomId
    }

    /**
     * Enters the chat room; the callback hears whether the room could be entered.
     */
    @JvmStatic
    fun fetchImUserInfo(chatRoomId: String?, callback: Callback<ImPage>?) {
        // Enters the room through the adapter's sendMessage; with no adapter, the callback is
        // never called.
        im()?.sendMessage(chatRoomId, callback)
    }

    @JvmStatic
    fun enterChatRoom(chatRoomId: String?, callback: Callback<ImPage>?) = fetchImUserInfo(chatRoomId, callback)

    @JvmStatic
    fun exitChatRoom2(chatRoomId: String) {
        im()?.exitChatRoom3(chatRoomId)
        // Leaving a different room keeps the stored channel.
        if (imChannel == chatRoomId) {
            imChannel = null
        }
    }

    @JvmStatic
    fun queryChatRoomInfo(chatRoomId: String?, callback: Callback<ImChatRoomInfo>?) {
        // A null callback is passed on as null. Otherwise a null room info becomes onFailed(0), so
        // the caller's onSuccess never receives null.
        ChatRoomRequests.getChatRoomInfo(chatRoomId, callback?.let {
            object : Callback<ImChatRoomInfo?> {
                override fun onSuccess(result: ImChatRoomInfo?) {
                    if (result != null) it.onSuccess(result) else it.onFailed(0)
                }
                override fun onFailed(code: Int) = it.onFailed(code)
                override fun onException(exception: Throwable?) = it.onException(exception)
            }
        })
    }

    /**
     * Removes a member from the chat room, the extensions going with the notice.
     */
    @JvmStatic
    @JvmOverloads
    fun sendImMessage(chatRoomId: String?, targetId: String?, extensions: HashMap<String?, Any?>, callback: Callback<Unit>? = null) {
        // Without a callback, a failure is only logged and success is ignored.
        ChatRoomRequests.kickMember(chatRoomId, targetId, extensions, callback ?: object : Callback<Unit> {
            override fun onSuccess(result: Unit) {}
            override fun onFailed(code: Int) {
                logWarning(TAG, "sendImMessage :: failed, code = $code")
            }
        })
    }

    /**
     * Tells the other side of a private chat whether this member is typing.
     */
    @JvmStatic
    fun sendStatus(status: String?, fromId: String?, toId: String?, callback: Callback<Unit>?) {
        // The status is wrapped in a JSON object under a single "status" key.
        val ext = JSONObject().put("status", status).toString()
        ChatRoomRequests.sendMsg(fromId, 0, toId, 100, ext, "", callback)
    }

    @JvmStatic
    fun sendInputStatus(status: String?, fromId: String?, toId: String?, callback: Callback<Unit>?) =
        sendStatus(status, fromId, toId, callback)

    /**
     * Logs how many members the room's chat room holds; type tells the room kind (0 video, 1
     * audio, 2 small team) and stage the moment of the check.
     */
    @JvmStatic
    fun logRoomOnlineCount(type: Int, chatRoomId: String?, roomId: String?, stage: Int) {
        // Only logs; a null room info arrives here as a failure with code 0, through
        // queryChatRoomInfo.
        queryChatRoomInfo(chatRoomId, object : Callback<ImChatRoomInfo> {
            override fun onSuccess(result: ImChatRoomInfo) {
                logWarning(TAG, "logRoomOnlineCount :: type = $type, roomId = $roomId, stage = $stage, online = ${result.onlineUserCount}")
            }

            override fun onFailed(code: Int) {
                logWarning(TAG, "logRoomOnlineCount :: type = $type, roomId = $roomId, stage = $stage, failed, code = $code")
            }
        })
    }

    /**
     * Text for an IM error code.
     */
    @JvmStatic
    fun getErrorMessage(code: Int): String = when (code) {
        // Unknown codes show the code itself; 500, for example, gives "错误码：500".
        408 -> "请求超时"
        415 -> "网络连接异常"
        404 -> "聊天室不存在"
        403 -> "没有权限"
        13002 -> "聊天室状态异常"
        13003 -> "已被拉入黑名单"
        13004, 13006 -> "已被禁言"
        else -> "错误码：$code"
    }

    // ---------------------------------------------------------------- members

    /**
     * Gives the cached member at once (when useCache allows it) and fetches it from the server
     * when it is not cached yet, filling the cache.
     */
    @JvmStatic
    fun getCachedMember(memberId: String?, useCache: Boolean, callback: Callback<V2Member>?): V2Member? {
        // A blank id returns null without calling the callback.
        if (memberId.isNullOrBlank()) {
            return null
        }
        // With useCache false, a request is always made, but its answer still refills the cache.
        val cached = if (useCache) memberCache[memberId] else null
        if (cached != null) {
            callback?.onSuccess(cached)
            // On a cache hit the callback runs synchronously, before this method returns.
            return cached
        }
        ApiManager.getInstance().getMemberInfoSimple(memberId, "", "", 0).enqueue(object : retrofit2.Callback<V2Member> {
            override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                val member = response.body()
                // A success status with an empty body reports failure with that status, for
                // example 204.
                if (response.isSuccessful && member != null) {
                    memberCache[memberId] = member
                    callback?.onSuccess(member)
                } else {
                    callback?.onFailed(response.code())
                }
            }

            override fun onFailure(call: Call<V2Member>, t: Throwable) {
                callback?.onException(t)
            }
        })
        // A miss returns null; the member arrives later, and only through the callback.
        return null
    }

    @JvmStatic
    fun trackRelationAction(action: String?, source: String?, targetId: String?, recomId: String?) {
        // Android's JSONObject.put drops a key whose value is null, so missing fields are left out
        // of the event.
        SensorsTracker.trackJson(
            "relation_action",
            JSONObject().put("action", action).put("source", source).put("target_id", targetId).put("recom_id", recomId)
        )
    }
}
