/*
 * Each call enqueues a Retrofit request and adapts its result through one shared callback, so
 * every answer arrives as success, body and error text.
 */
package lib.shared.module.login.tag

import api.ApiManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.InterestTagsResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 注册兴趣标签页的数据：按性别取标签、提交所选标签、取注册后接待的视频相亲房间。
 * 回调的 Boolean 表示请求是否成功，String 为失败时的提示。
 */
class InterestTagModel {

    fun getTags(sex: Int, callback: (Boolean, InterestTagsResult?, String?) -> Unit) {
        ApiManager.getInstance().getTagsByType(sex).enqueue(forward(callback))
    }

    fun submitTags(ids: List<Int>, callback: (Boolean, ApiResult?, String?) -> Unit) {
        ApiManager.getInstance().updateInterestTags(ids).enqueue(forward(callback))
    }

    fun getReceptionRoom(callback: (Boolean, VideoRoom?, String?) -> Unit) {
        ApiManager.getInstance().getVideoRoomReception(1).enqueue(forward(callback))
    }

    /**
     * A non-2xx response reports failure with its status code, e.g. 404 gives "请求失败：404". A 2xx
     * response passes the body, which may be null.
     */
    private fun <T> forward(callback: (Boolean, T?, String?) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                callback(true, response.body(), null)
            } else {
                callback(false, null, "请求失败：${response.code()}")
            }
        }

        // Network or conversion errors put the throwable's message into the error text, which may
        // then read null.
        override fun onFailure(call: Call<T>, t: Throwable) {
            callback(false, null, "请求失败：${t.message}")
        }
    }
}
