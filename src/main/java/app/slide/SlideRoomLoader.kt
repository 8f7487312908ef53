/*
 * Builds the list of rooms a user can swipe through in a live room and keeps it up to date. The
 * first load picks one of three sources (hot rooms, slide rooms with a shared cache, or following
 * rooms) and keeps that choice until reset. New rooms are merged into the caller's mutable list,
 * skipping any id already seen, and each append reports whether the slide hint should show. A
 * handler loop polls the live status of the listed presenters and hands the results to
 * filterVideoRoom.
 */
package app.slide

import abtest.ABTestHelper
import com.daltavia.common.utils.ActivityUtils
import android.content.Context
import android.os.Handler
import api.ApiManager
import app.live.VideoRoomCache
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import live.room.RoomRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.live.gift.LiveRoomHelper.toBaseLiveRoom

/**
 * Handles loading, filtering, and refreshing of the slide room list.
 */
class SlideRoomLoader(
    val context: Context?,
    private val list: MutableList<BaseLiveRoom>,
    private val showSlideSvga: (Boolean) -> Unit,
    val filterVideoRoom: (List<LiveStatus>?) -> Unit
) {
    private val tag: String = BaseLiveRoomActivity::class.java.simpleName

    // Slide room API state
    private var apiStatus: Int = 0
    /**
     * Ids already merged by appendRooms, kept across loads so repeated pages add no duplicates;
     * reset clears it, but the room list itself is not cleared.
     */
    private val cachedRoomIds = HashSet<String>()
    private var lastScrollRequestTime: Long = 0
    /**
     * Cache lifetime in seconds, read again from config on each cacheOrRequestRooms call.
     */
    private var cacheTime = 30
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    private var v3Configuration = GlobalConfigHolder.getV3Config()
    /**
     * The no-argument Handler binds to the looper of the thread that builds this loader, so
     * refreshRunnable runs on that thread.
     */
    private var handler: Handler? = Handler()
    private var from: String? = ""

    private val refreshRunnable = Runnable { requestLiveStatus() }

    fun cancelPendingRequest() {
        handler?.removeCallbacks(refreshRunnable)
    }

    /**
     * Polls only when the config flag is 1, the room is not the user's own, and it is not
     * invisible. Any pending run is removed first, so at most one is queued. A time_interval of 5
     * gives a 5000 ms delay; the default is 10 s.
     */
    fun scheduleNextRefresh(videoRoom: VideoRoom?) {
        val isOpenPkRoomAutoUpdate = v3Configuration?.filter_preroom_setting?.android_open == 1
        if (isOpenPkRoomAutoUpdate && (videoRoom?.presenterId != currentMember?.id) && videoRoom?.unvisible != true) {
            handler?.removeCallbacks(refreshRunnable)
            val intervalTime = v3Configuration?.filter_preroom_setting?.time_interval ?: 10
            handler?.postDelayed(refreshRunnable, (intervalTime * 1000).toLong())
        }
    }

    fun loadSlideRooms(room: BaseLiveRoom?, isSetting: Boolean = false, videoRoom: VideoRoom? = null) {
        val roomId = room?.room_id
        var mode = room?.mode
        var roomType: String? = room?.room_type ?: "PkRoom"

        // Both checks test the original room.mode, not the updated local, so a mode of "0", "1" or
        // "2" always ends as mode "0" with type VideoRoom.
        if (room?.mode == Room.Mode.VIDEO.value) {
            mode = "2"
            roomType = "Room"
        }

        if (room?.mode == "0" || room?.mode == "1" || room?.mode == "2") {
            mode = "0"
            roomType = "VideoRoom"
        }

        // True only when the user is in group B of an experiment and from matches that
        // experiment's source page.
        val inTest = (ABTestHelper.isInGroup("cc1dd1a10f", "B") && from == BaseLiveRoomActivity.firstTestFromPage()) ||
                (ABTestHelper.isInGroup("b6fb127c95", "B") && from == BaseLiveRoomActivity.secondTestFromPage())
        // The source is fixed once. Later calls, including nested ones from cacheOrRequestRooms,
        // reuse it.
        if (apiStatus == 0) {
            if (inTest) {
                apiStatus = 1
            } else {
                apiStatus = if (room?.mode == "0" || room?.mode == "1" || room?.mode == "2") {
                    2
                } else {
                    3
                }
            }
        }
        logWarning(tag, "getSlideRoomList  apiStatus = $apiStatus  inTest = $inTest   from = $from   withCatch = $isSetting  room?.mode = ${room?.mode} roomType = $roomType")
        when (apiStatus) {
            1 -> {
                RoomRepository.getInstance().loadHotRooms(
                    roomId, mode, roomType
                ) { list ->
                    appendRooms(list, room)
                }
            }
            2 -> {
                // In setting mode the caller passes the video room and the cache may be used.
                // Otherwise slide rooms are fetched, and an empty result leaves both the cache and
                // the list untouched.
                if (isSetting) {
                    cacheOrRequestRooms(videoRoom)
                    scheduleNextRefresh(videoRoom)
                } else {
                    val type = if (from == "list_3xq" || from == "list_zs") "3" else "0"
                    RoomRepository.getInstance().loadSlideRooms(type) { roomList ->
                        if (roomList.isNotEmpty()) {
                            val list: MutableList<BaseLiveRoom> = mutableListOf()
                            // A non-empty fetch replaces the shared VideoRoomCache, so later
                            // setting-mode loads can reuse it.
                            VideoRoomCache.getRoomList()?.clear()
                            roomList.forEach { r ->
                                list.add(r.toBaseLiveRoom())
                                r?.let { VideoRoomCache.addRoom(it) }
                            }
                            appendRooms(list, room)
                        }
                    }
                }
            }
            else -> {
                RoomRepository.getInstance().loadFollowingRooms(
                    roomId, mode, roomType
                ) { list ->
                    appendRooms(list, room)
                }
            }
        }
    }

    private fun cacheOrRequestRooms(room: VideoRoom?) {
        // Runs only for a visible room the user is not already in.
        val allowInRoom = room != null && !room.unvisible && room.inVideoRoom(currentMember?.id) == null
        if (allowInRoom) {
            val currentTime = System.currentTimeMillis()
            lastScrollRequestTime = PrefUtils.getLongWithDefault(context, "since_last_time_request_scroll", 0L)
            cacheTime = GlobalConfigHolder.getV3Config()?.slide_scroll_room_cache_time ?: 30
            // Elapsed time is truncated to whole seconds and must be greater than cacheTime. With
            // cacheTime 30, 40 s triggers a fetch, while 30.9 s counts as 30 and uses the cache.
            if ((currentTime - lastScrollRequestTime) / 1000 > cacheTime) {
                val currentRoom = if (room != null) room.toBaseLiveRoom() else null
                // apiStatus is already 2 here, so this call takes the network branch of
                // loadSlideRooms.
                loadSlideRooms(currentRoom)
                PrefUtils.commitLong(context, "since_last_time_request_scroll", System.currentTimeMillis())
                logVerbose(tag, "onCreate :: 触发新数据")
            } else {
                val cacheRoomList = VideoRoomCache.getRoomList()
                if (cacheRoomList?.isNotEmpty() != true) {
                    val currentRoom = if (room != null) room.toBaseLiveRoom() else null
                    // The timestamp is not updated here, so the next call still sees the cache as
                    // fresh.
                    loadSlideRooms(currentRoom)
                    logVerbose(tag, "onCreate :: 触发缓存 但list为空")
                } else {
                    // Cached rooms other than the current one go straight into the list. They
                    // bypass appendRooms, so cachedRoomIds is not updated and showSlideSvga is not
                    // called.
                    cacheRoomList.forEach { videoRoom ->
                        if (videoRoom?.room_id != room?.room_id) {
                            list.add(videoRoom.toBaseLiveRoom())
                        }
                    }
                    logVerbose(tag, "onCreate :: 触发缓存 list = ${list.joinToString()}")
                }
            }
        }
    }

    /**
     * Neither the list nor the pending refresh is touched; callers must call cancelPendingRequest
     * themselves.
     */
    fun reset() {
        cachedRoomIds.clear()
        apiStatus = 0
        from = ""
    }

    /**
     * Nothing is merged if the context is no longer valid. Null items and null or seen ids are
     * skipped. An empty input leaves showSlideSvga uncalled.
     */
    private fun appendRooms(list: List<BaseLiveRoom?>, currentRoom: BaseLiveRoom?) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        if (list.isNotEmpty()) {
            list.forEach { item ->
                if (item != null) {
                    val id = item.room_id
                    if (id != null && !cachedRoomIds.contains(id)) {
                        item.parseRoomMode()
                        this.list.add(item)
                        cachedRoomIds.add(id)
                    }
                }
            }
            // With one room there is nothing to swipe to, so the hint stays off; it is also hidden
            // when the user owns the current room.
            val show = this.list.size > 1 && currentRoom?.member?.id != currentMember?.id
            showSlideSvga(show)
        }
    }

    fun setFrom(from: String?) {
        this.from = from
    }

    private fun requestLiveStatus() {
        val ids = ArrayList<String>()
        list.forEachIndexed { _, liveRoom ->
            liveRoom?.member?.id?.let { ids.add(it) }
        }
        // With no presenter ids there is nothing to query, but polling is still rescheduled.
        if (ids.isEmpty()) {
            scheduleNextRefresh(null)
            return
        }
        val call = ApiManager.getInstance().getLiveUserStatusList(ids)
        call.enqueue(ResponseCallback(this))
    }

    /**
     * Holds the loader for the request's lifetime. Once the context is invalid, neither callback
     * reschedules, which ends the polling loop.
     */
    private class ResponseCallback(private val loader: SlideRoomLoader) : Callback<List<LiveStatus>> {
        override fun onResponse(call: Call<List<LiveStatus>>, response: Response<List<LiveStatus>>) {
            if (!ActivityUtils.isValid(loader.context)) return
            if (response.isSuccessful()) {
                // A successful response may still have a null body, which is passed on as is.
                loader.filterVideoRoom(response.body())
            }
            // The next refresh is queued after any response, successful or not. A failure also
            // reschedules, so polling continues on that path.
            loader.scheduleNextRefresh(null)
        }

        override fun onFailure(call: Call<List<LiveStatus>>, t: Throwable) {
            if (!ActivityUtils.isValid(loader.context)) return
            loader.scheduleNextRefresh(null)
        }
    }
}
