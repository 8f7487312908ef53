/*
 * Fetches song details through MomentApi and reports the outcome to a SongCallback: TYPE_SUCCESS
 * with the body, or TYPE_FAILURE with null. load checks the context and id synchronously and fails
 * at once if either is missing. Otherwise it enqueues the Retrofit call with SongDetailCallback
 * and returns it, so the caller can hold or cancel it. SongDetailCallback drops every result once
 * ActivityUtils reports the context invalid. Otherwise it routes server errors and exceptions
 * through ApiErrorHandler before reporting failure.
 */
package app.song

import android.content.Context
import api.callback.ApiErrorHandler
import app.util.ToastUtils
import com.daltavia.business.moment.publish.R
import com.daltavia.business.moment.bean.Song
import com.daltavia.common.utils.ActivityUtils
import moment.api.MomentApi
import moment3.getMomentLogger
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.isNullOrBlankLiteral

class SongDetailLoader {

    companion object {

        // 获取【歌曲详情】成功
        const val TYPE_SUCCESS = 0x01

        // 获取【歌曲详情】失败
        const val TYPE_FAILURE = 0x02

        val tag: String = SongDetailLoader::class.java.simpleName

        fun load(
            context: Context?,
            id: String?,
            playDuration: Int,
            sceneType: Int,
            callback: SongCallback?
        ): Call<Song>? {
            getMomentLogger().info(tag, "getSongDetail :: context = $context, id = $id, sceneType = $sceneType, playDuration = $playDuration")

            if (context == null) {
                callback?.onResult(TYPE_FAILURE, null)
                return null
            }
            // A blank id shows a toast only when a callback is listening; with a null callback it
            // returns silently.
            if (id.isNullOrBlankLiteral()) {
                if (callback != null) {
                    ToastUtils.showToastRes(
                        R.string.moment_publish_sound_effect_toast_no_song_id
                    )
                }
                callback?.onResult(TYPE_FAILURE, null)
                return null
            }
            // get 歌曲详情
            val call = ApiClientManager.getService(MomentApi::class.java).fetchSongDetail(
                id.orEmpty(),
                sceneType,
                playDuration
            )
            call.enqueue(SongDetailCallback(context, callback))
            return call
        }

        /**
         * 获取【歌曲详情】的回调
         * */
        class SongDetailCallback(private val context: Context, private val callback: SongCallback?) : Callback<Song> {

            override fun onResponse(call: Call<Song>?, response: Response<Song>?) {
                getMomentLogger().info(tag, "getSongDetail :: onResponse ::")

                // When the activity is no longer valid, the callback is never invoked, not even
                // with a failure.
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                // A successful status reports TYPE_SUCCESS even when the body is null.
                if (response?.isSuccessful == true) {
                    val body = response.body()
                    getMomentLogger().info(tag, "getSongDetail :: onResponse ::\nbody = $body")
                    callback?.onResult(TYPE_SUCCESS, body)
                } else if (response != null) {
                    ApiErrorHandler.handleResponseError(context, response)
                    callback?.onResult(TYPE_FAILURE, null)
                }
            }

            override fun onFailure(call: Call<Song>?, e: Throwable?) {
                getMomentLogger().info(tag, "getSongDetail :: onFailure ::")

                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                // Passes the text 请求失败 (request failed) to the handler along with the exception.
                ApiErrorHandler.handleException(context, e, "请求失败")
                callback?.onResult(TYPE_FAILURE, null)
            }
        }
    }

    interface SongCallback{
        /**
         * type is TYPE_SUCCESS or TYPE_FAILURE, and song is null on every failure.
         */
        fun onResult(type: Int, song: Song?)
    }
}
