/*
 * Turns a member response into the private blind date video card count for the SuccessCallback. An
 * unsuccessful response or a failure reports 0, so the callback gets a number instead of an error.
 */
package com.daltavia.ui.live.video.mvp

import app.api.member.SayHiDialogHelper
import com.daltavia.ui.me.bean.ExperienceCards
import com.daltavia.ui.me.bean.V2Member
import live.callback.SuccessCallback
import retrofit2.Call
import retrofit2.Response

/**
 * 获取视频体验卡数量的回调处理类
 */
class VideoCardCountCallback(val callback: SuccessCallback<Int>?) : SayHiDialogHelper.MemberCallback {
    override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
        callback?.onSuccess(
            if (response?.isSuccessful == true) {
                // A null body, a missing card or a null count all yield 0.
                response.body()?.getVideoCard(ExperienceCards.Category.VIDEO_PRIVATE_BLIND_DATE)?.count ?: 0
            } else 0
        )
    }

    override fun onFailure(call: Call<V2Member>?, throwable: Throwable?) {
        callback?.onSuccess(0)
    }
}
