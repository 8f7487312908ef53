/*
 * Fetches the video room reception for a load type and hands the raw Retrofit call and response to
 * a listener through a local Callback interface that mirrors Retrofit's two methods.
 */
package app.util5

import android.content.Context
import api.ApiManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.VideoRoom
import retrofit2.Call
import retrofit2.Response

class VideoRoomLoader(val context: Context) {

    init {
        // The member returned here is not kept.
        ExtCurrentMember.mine(context)
    }

    fun loadVideoRoom(loadType: Int, onResultListener: Callback<VideoRoom>) {
        ApiManager.getInstance().getVideoRoomReception(loadType).enqueue(ResultForwarder(onResultListener))
    }

    interface Callback<T> {
        fun onFailure(call: Call<T>, t: Throwable)
        fun onResponse(call: Call<T>, response: Response<T>)
    }

    /**
     * Adapts Retrofit's callback to the local Callback interface and passes both arguments on
     * unchanged.
     */
    class ResultForwarder(private val onResultListener: Callback<VideoRoom>) :
        retrofit2.Callback<VideoRoom> {
        override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
            onResultListener.onFailure(call, t)
        }

        override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
            // Non-successful HTTP responses are passed on too; the listeners check isSuccessful.
            onResultListener.onResponse(call, response)
        }
    }
}
