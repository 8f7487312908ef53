/*
 * Fetches blind-box progress and gravity info with Retrofit and hands each result to a
 * DataListener. Each fetch enqueues its call with its own callback class. The listener is called
 * only for a successful HTTP response with a non-null body whose code is 0; gravity info also
 * needs a non-null level.
 */
package com.daltavia.ui.gift.widget

import api.ApiManager
import com.daltavia.ui.live.video.bean.BlindBoxProgressBean
import com.daltavia.ui.live.video.bean.GravityInfoBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GravityLevelManager {

    interface DataListener {
        fun onGravityInfo(data: GravityInfoBean)
        fun onBlindBoxProgress(data: BlindBoxProgressBean)
    }

    /*
     * 盲盒信息
     */
    fun fetchBlindBoxProgress(dataListener: DataListener) = ApiManager.getInstance().getBlindBoxProgress()
        .enqueue(BlindBoxProgressCallback(dataListener))

    private class BlindBoxProgressCallback(private val dataListener: DataListener?) : Callback<BlindBoxProgressBean> {
        override fun onResponse(call: Call<BlindBoxProgressBean>, response: Response<BlindBoxProgressBean>) {
            val bean = response.body()
            // For example, HTTP 200 with code 1 is dropped without notice.
            if (response.isSuccessful && bean != null && bean.code == 0) {
                dataListener?.onBlindBoxProgress(bean)
            }
        }

        // Failures reach neither listener method.
        override fun onFailure(call: Call<BlindBoxProgressBean>, t: Throwable) {
        }
    }

    /*
     * 引力信息
     */
    fun fetchGravityInfo(dataListener: DataListener) = ApiManager.getInstance().getGravityInfo()
        .enqueue(GravityInfoCallback(dataListener))

    private class GravityInfoCallback(private val dataListener: DataListener?) : Callback<GravityInfoBean> {
        override fun onResponse(call: Call<GravityInfoBean>, response: Response<GravityInfoBean>) {
            val bean = response.body()
            if (response.isSuccessful && bean != null && bean.code == 0 && bean?.level != null) {
                dataListener?.onGravityInfo(bean)
            }
        }

        override fun onFailure(call: Call<GravityInfoBean>, t: Throwable) {
        }
    }
}
