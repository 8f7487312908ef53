/*
 * Maps a room-name label to a RoomType and adjusts a subtitle EditText and an info View to match.
 * It also starts two network lookups: the seven-angel count, reported to the StrictMatchCallback
 * listener, and the user's SyriVel detail, reported to a caller-supplied lambda. The last saved
 * room name is read from preferences once, at construction, and used to prefill the subtitle.
 */
package roomtype

import android.view.View
import android.widget.EditText
import api.ApiManager
import api.ApiService
import api.callback.request
import app.livetype.LiveRoomNames
import app.strictmatch.StrictMatchCallback
import app.types.RoomType
import app.util.CommonModule
import app.util5.PrefUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.model.SevenAngelCount
import com.daltavia.ui.matchmaker.bean.LiveSyriVelDetailBean
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Response

/**
 * 房间类型选择处理器
 */
class RoomTypeSelector(val listener: StrictMatchCallback? = null) {
    /**
     * Loaded once in init, so this instance does not see later changes to the preference.
     */
    private var lastRoomName: String = ""

    init {
        lastRoomName = PrefUtils.getStringWithDefault(CommonModule.getContext(), "last_video_room_name", "")
    }

    fun fetchSevenAngelCount() {
        ApiManager.getInstance().sevenAngelCount
                .enqueue(object : retrofit2.Callback<SevenAngelCount> {
                    override fun onResponse(
                        call: Call<SevenAngelCount>,
                        response: Response<SevenAngelCount>
                    ) {
                        if (response.isSuccessful) {
                            // The body may be null even on success and is passed on as it is, and
                            // with no listener the result is dropped.
                            listener?.getSevenAngelCount(response.body())
                        } else {
                            ApiManager.handleResponseSimple(CommonModule.getContext(), response)
                        }
                    }

                    // Network failures are ignored, so the listener gets no call in that case.
                    override fun onFailure(call: Call<SevenAngelCount>, t: Throwable) {
                    }
                })
    }

    /**
     * Unknown labels, including null, return null but still leave the info view visible and the
     * subtitle prefilled.
     */
    fun resolveRoomType(roomName: String?, subtitleControl: EditText?, infoControl: View?): RoomType? {
        // Defaults come first: the info view is shown and the subtitle is set to the last room
        // name, or empty if there is none. The branches below override these for specific labels.
        infoControl?.visibility = View.VISIBLE
        subtitleControl?.setText(if (StringUtils.isEmpty(lastRoomName)) "" else lastRoomName)
        // Branches are tested from top to bottom, so if a LiveRoomNames constant equals an earlier
        // literal label, the earlier branch wins. Two different labels both map to
        // NORMAL_VIDEO_TYPE.
        return when (roomName) {
            "三方公开" -> RoomType.NORMAL_VIDEO_TYPE
            "聚会房" -> RoomType.NORMAL_VIDEO_TYPE
            "三方专属" -> RoomType.PRIVATE_VIDEO_TYPE
            "7人交友" -> RoomType.SEVEN_BLIND_DATE_TYPE
            "7人天使场" -> {
                // The count reaches the listener later, after this method has already returned the
                // RoomType.
                fetchSevenAngelCount()
                subtitleControl?.setText("7人天使场")
                infoControl?.visibility = View.GONE
                RoomType.SEVEN_SWEET_HEART
            }
            "7人培训场" -> {
                subtitleControl?.setText("7人徒弟培训场")
                infoControl?.visibility = View.GONE
                RoomType.SEVEN_PEOPLE_TRAIN
            }
            "7人蜜恋场" -> {
                subtitleControl?.setText("7人蜜恋场")
                infoControl?.visibility = View.GONE
                RoomType.SEVEN_HONEY_LOVE
            }
            LiveRoomNames.pkVideoName -> RoomType.PK_VIDEO_ROOM
            LiveRoomNames.pkVideoHallName -> RoomType.PK_VIDEO_HALL_ROOM
            "5人交友" -> RoomType.AUDIO_BLIND_DATE_TYPE
            "5人锁定" -> {
                subtitleControl?.setText("锁定情侣场")
                infoControl?.visibility = View.GONE
                RoomType.AUDIO_BLIND_SWEET_HEART
            }
            "小队" -> {
                subtitleControl?.setText("小队")
                infoControl?.visibility = View.GONE
                RoomType.AUDIO_SMALL_TEAM
            }
            "三方语音" -> RoomType.AUDIO_PRIVATE_TYPE
            LiveRoomNames.pkAudioName -> RoomType.PK_AUDIO_ROOM
            "视频1v1" -> {
                subtitleControl?.setText("视频1v1")
                infoControl?.visibility = View.GONE
                RoomType.LOVE_VIDEO_PRIVATE
            }
            "语音1v1" -> {
                subtitleControl?.setText("语音1v1")
                infoControl?.visibility = View.GONE
                RoomType.LOVE_AUDIO_PRIVATE
            }
            "缘选速配" -> {
                // Only the hint changes here, so the prefilled last room name stays as the text.
                subtitleControl?.hint = "给你的房间取名字（可跳过）"
                listener?.displayStrictMatchRoom()
                RoomType.STRICT_VIDEO_MATCH_ROOM
            }
            "缘选认证" -> {
                subtitleControl?.hint = "给你的房间取名字（可跳过）"
                listener?.dismissStrictMatchRoom()
                RoomType.STRICT_VIDEO_AUTH_ROOM
            }
            else -> null
        }
    }

    /**
     * action receives the detail on a response and null on an error or a failure. If
     * getSelfSyriVelDetail returns null, action is never called.
     */
    fun fetchSyriVelDetail(force: Boolean = false, action: (LiveSyriVelDetailBean?) -> Unit) {
        val call = ApiClientManager.getService(ApiService::class.java).getSelfSyriVelDetail()
        call?.request(force) {
            onResponse { _, detail ->
                action.invoke(detail)
            }
            onError { _, _ ->
                action.invoke(null)
            }
            onFailure { _, _ ->
                action.invoke(null)
            }
        }
    }
}
