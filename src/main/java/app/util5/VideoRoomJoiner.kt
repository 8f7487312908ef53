/*
 * Sends a join request for a video room as the current member. It routes the Retrofit result to
 * the callBack held in the given VideoRoomExt, but only while the context's activity is still
 * alive.
 */
package app.util5

import android.content.Context
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object VideoRoomJoiner {

    fun joinVideoRoom(
        context: Context?,
        roomId: String?,
        joinType: Int?,
        fromSource: String?,
        ext: VideoRoomExt?
    ) {
        // Missing values get defaults before the call: joinType 1, empty from_type and from_who,
        // and source 0; the seventh argument is always empty.
        ExtCurrentMember.mine(context).also {
            ApiManager.getInstance().joinVideoRoom(
                roomId,
                it.id,
                joinType ?: 1,
                fromSource,
                ext?.from_type ?: "",
                ext?.from_who ?: "",
                "",
                ext?.source ?: 0
            ).enqueue(JoinCallback(context, ext))
        }
    }

    class JoinCallback(private val context: Context?, private val ext: VideoRoomExt?) :
        Callback<VideoRoom> {
        override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
            if (ActivityUtils.isActivityAlive(context)) ext?.callBack?.onFailure(t)
        }

        /**
         * An HTTP error and a successful response with an empty body are both reported as
         * onError(null), so the callback cannot tell them apart.
         */
        override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
            if (ActivityUtils.isActivityAlive(context)) {
                val videoRoom = response.body()
                if (response.isSuccessful) {
                    if (null != videoRoom) ext?.callBack?.onSuccess(videoRoom)
                    else ext?.callBack?.onError(null)
                } else {
                    ext?.callBack?.onError(null)
                }
            }
        }
    }
}
