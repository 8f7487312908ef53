/*
 * Starts live rooms and fetches room details through the room API, then reports each outcome to a
 * caller callback as (success, bean). Each public entry first asks DorraVexManager.interceptMic
 * whether the action is blocked and then checks its input. It then sends a request, and the
 * response handler either passes the returned Room on or builds an ApiResult error. createLiveRoom
 * and joinRoomChecked open the room themselves through openLiveRoom, while fetchRoomInfo only
 * reports the Room. openLiveRoom turns the Room into a BaseLiveRoom with toBaseLiveRoom before
 * starting BaseLiveRoomActivity.
 */
package app.live.room2

import network.ApiClientManager

import android.content.Context
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.bean.RoomRequest
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.matchmaker.MatchMakerModule
import com.daltavia.ui.matchmaker.RoomModeMapper
import app.live.member.DorraVexManager
import app.AppUtils
import app.util.ToastUtils
import app.types.RoomType
import app.account.AccountCache
import app.liveroom.LiveBlockType
import api.ApiService
import api.callback.ApiErrorHandler
import api.callback.enqueue
import cache.CacheStore
import text.isNullOrBlankLiteral
import api.callback.async
import cn.iyidui.R

/**
 * [LiveRoomLauncher]
 * 直播房间统一启动器
 *
 * 以回调形式返回结果，由调用方决定后续动作。
 */
object LiveRoomLauncher {

	/**
	 * 创建房间
	 * */
	@JvmStatic
	fun createLiveRoom(context: Context?, data: MatchMakerModule.LiveConfig?, callback: ((Boolean, Any?) -> Unit)? = null) {
		// When the create action is intercepted, the callback gets (false, null) and no request is
		// sent.
		if (DorraVexManager.interceptMic(LiveBlockType.CREATE_LIVE)) {//创建房间受控判断
			callback?.invoke(false, null)
			return
		}
		val roomRequest = RoomRequest()
		val room = Room()
		room.name = data?.roomName
		// The requested room type is mapped to a mode value, and a null config or null roomType
		// falls back to the COMMON mode.
		room.mode = data?.roomType?.let { RoomModeMapper.toRoomMode(it) }?.value ?: Room.Mode.COMMON.value
		roomRequest.room = room
		// The current member's id is sent as the creator, or an empty string when no member is
		// cached.
		val request = ApiClientManager.getService(ApiService::class.java)
			.createRoom(
				AccountCache.getInstance().getCurrentMember()?.id ?: "",
				roomRequest
			)
		request.async {
			onResponse { _, response ->
				if (response.isSuccessful) {
					val responseBodyRoom = response.body()
					if (responseBodyRoom == null) {
						ToastUtils.showToast("创建失败，返回数据为空")
						callback?.invoke(false, null)
					} else {
						ToastUtils.showToast("创建成功")
						// The room is opened before the callback runs, so the caller hears of
						// success only after startLiveRoom has been requested.
						openLiveRoom(context, responseBodyRoom)
						// The last room name is cached only when a config is present and its type
						// is none of the four listed types, so a null config stores nothing.
						if (data != null &&
							data.roomType != RoomType.AUDIO_BLIND_SWEET_HEART &&
							data.roomType != RoomType.SEVEN_PEOPLE_TRAIN &&
							data.roomType != RoomType.SEVEN_HONEY_LOVE &&
							data.roomType != RoomType.SEVEN_SWEET_HEART
						) {
							CacheStore.cache.putString("last_audio_room_name", data.roomName)
						}
						callback?.invoke(true, responseBodyRoom)
					}
				} else {
					// Server-side errors are parsed into an ApiResult, shown through
					// handleApiError, and then passed to the callback as the bean.
					val error = ApiErrorHandler.parseApiError(response)
					ApiErrorHandler.handleApiError(context, error)
					callback?.invoke(false, error)
				}
			}
			onFailure { _, t ->
				val error = ApiResult()
				// A null throwable leaves the ApiResult without an error message, but the callback
				// still reports failure with it.
				t?.let {
					error.error =
						ApiErrorHandler.buildErrorMessage(context, it, "创建失败")
				}
				ApiErrorHandler.handleApiError(context, error)
				callback?.invoke(false, error)
			}
		}
	}

	/**
	 * 拉取房间信息，不打开房间，结果通过回调返回。
	 *
	 * @param context 调用方 Context
	 * @param room    房间数据
	 * @param cb      操作完成回调：成功时 bean 为 [Room]，失败时为 [ApiResult] 或 null
	 */
	@JvmStatic
	fun fetchRoomInfo(context: Context?, room: Room?, cb: (Boolean, Any?) -> Unit) {
		// Unlike joinRoomChecked, this path shows no toast and never calls handleApiError, so the
		// caller owns all feedback.
		if (DorraVexManager.interceptMic(LiveBlockType.GOTO_LIVE)) {//受控判断
			cb.invoke(false, null)
			return
		}

		// A room id that isNullOrBlankLiteral rejects ends the call with (false, null) before any
		// request is sent.
		if (room?.room_id.isNullOrBlankLiteral()) {
			cb.invoke(false, null)
			return
		}

		// The timestamp argument is the current time in whole seconds, and a missing
		// seven_angel_record_id is sent as 0.
		val request = ApiClientManager.getService(ApiService::class.java)
			.getRoomWithAngel(
				room?.room_id,
				false,
				System.currentTimeMillis() / 1000,
				"default",
				room?.seven_angel_record_id ?: 0, "", "", ""
			)
		request.enqueue {
			onResponse { _, response ->
				if (response.isSuccessful) {
					val body = response.body()
					if (body == null) {
						cb.invoke(false, null)
					} else {
						// The fetched body takes enter_live_room_is_pupup and recom_id from the
						// room the caller passed in, which replaces whatever the response carried.
						body.enter_live_room_is_pupup = room?.enter_live_room_is_pupup
						body.recom_id = room?.recom_id
						cb.invoke(true, body)
					}
				} else {
					val error = ApiErrorHandler.parseApiError(response)
					cb.invoke(false, error)
				}
			}
			onFailure { _, t ->
				val error = ApiResult()
				t?.let { error.error = ApiErrorHandler.buildErrorMessage(context, it, "请求失败") }
				cb.invoke(false, error)
			}
		}
	}

    /**
     * 拉取房间信息，成功后打开直播间。
     *
     * @param context        调用方 Context
     * @param room           房间数据（含 recom_id、enter_live_room_is_pupup 等字段）
     * @param ext            直播间扩展参数，可为空
     * @param callback       操作完成回调：
     *                       - `success = true`  → `bean` 为 [Room]
     *                       - `success = false` → `bean` 为 [ApiResult] or null
     */
    @JvmStatic
    fun joinRoomChecked(
        context: Context?,
        room: Room?,
        ext: VideoRoomExt? = null,
        callback: ((success: Boolean, bean: Any?) -> Unit)? = null,
    ) {
		if (DorraVexManager.interceptMic(LiveBlockType.GOTO_LIVE)) {//受控判断
			callback?.invoke(false, null)
			return
		}

		// When AppUtils.isMemberInRoom reports true, the method shows a toast and returns without
		// sending a request.
		if (AppUtils.isMemberInRoom(context)) {
			ToastUtils.showToastRes(R.string.live_mic_block)
			return
		}

        if (room?.room_id.isNullOrBlankLiteral()) {
            ToastUtils.showToastRes(R.string.live_group_toast_no_id)
            callback?.invoke(false, null)
            return
        }

		val request = ApiClientManager.getService(ApiService::class.java)
			.getRoomWithAngel(
				room?.room_id,
				false,
				System.currentTimeMillis() / 1000,
				"default",
				room?.seven_angel_record_id ?: 0, "", "", ""
			)
		request.enqueue {
			onResponse { _, response ->
				if (response.isSuccessful) {
					val body = response.body()
					if (body == null) {
						ToastUtils.showToast("操作失败，返回数据为空")
						callback?.invoke(false, null)
					} else {
						body.enter_live_room_is_pupup = room?.enter_live_room_is_pupup
						body.recom_id = room?.recom_id
						// The ext receives the same recom_id as the body, so both objects passed
						// to openLiveRoom carry it.
						ext?.setRecomId(room?.recom_id)
						openLiveRoom(context, body, ext)
						callback?.invoke(true, body)
					}
				} else {
					val error = ApiErrorHandler.parseApiError(response)
					ApiErrorHandler.handleApiError(context, error)
					callback?.invoke(false, error)
				}
			}
			onFailure { _, t ->
				val error = ApiResult()
				t?.let { error.error = ApiErrorHandler.buildErrorMessage(context, it, "请求失败") }
				ApiErrorHandler.handleApiError(context, error)
				callback?.invoke(false, error)
			}
		}
	}

    /**
     * 不拉取房间信息，仅打开房间（用于已有房间数据的场景）。
     *
     * @param context       调用方 Context
     * @param room          房间数据
     * @param ext           直播间扩展参数，可为空
     */
    @JvmStatic
    fun openLiveRoom(
        context: Context?,
        room: Room?,
        ext: VideoRoomExt? = null,
    ) {
        // A null room converts to null, which orEmptyRoom replaces with an empty BaseLiveRoom, so
        // startLiveRoom always gets a non-null room.
        BaseLiveRoomActivity.startLiveRoom(context, orEmptyRoom(room?.toBaseLiveRoom()), ext)
    }

    fun orEmptyRoom(room: BaseLiveRoom?): BaseLiveRoom = room ?: BaseLiveRoom()

	/**
	 * Copies the fields a live room needs, maps presenter to member and sets room_type to "Room";
	 * when the receiver is null, every copied field is null.
	 */
	fun Room?.toBaseLiveRoom(): BaseLiveRoom = BaseLiveRoom().also { r ->
		r.room_id       = this?.room_id
		r.chat_room_id  = this?.chat_room_id
		r.channel_id    = this?.channel_id
		r.mode          = this?.mode
		r.status        = this?.status
		r.member        = this?.presenter
		r.rtc_server    = this?.rtc_server
		r.room_type     = "Room"
		r.recom_id      = this?.recom_id
	}
}
