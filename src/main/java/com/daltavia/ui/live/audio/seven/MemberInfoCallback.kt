/*
 * Retrofit callback for a member lookup. A successful body opens either the manage dialog or the
 * member detail dialog, as isShowManageDialog decides. A failed call or response shows the network
 * or response error.
 */
package com.daltavia.ui.live.audio.seven

import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.me.bean.V2Member
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @describe 获取用户信息回调，有可能弹管理弹框/详情弹框
 */
class MemberInfoCallback(private val fragment: SevensRoomFragment, private val memberId: String?) : Callback<V2Member> {
    override fun onFailure(call: Call<V2Member>, t: Throwable) {
        // Both callbacks stop early when ActivityUtils.isValid rejects the fragment's context, so
        // nothing is shown in that case.
        if (!ActivityUtils.isValid(fragment.mContext)) {
            return
        }
        ApiManager.showNetworkError(fragment.mContext, "请求失败", t)
    }

    override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
        if (!ActivityUtils.isValid(fragment.mContext)) {
            return
        }
        if (response.isSuccessful) {
            response.body()?.let {
                if (fragment.isShowManageDialog()) {
                    // memberId must be non-null once a body arrives, since both branches unwrap it
                    // with !!. A successful response with an empty body does nothing.
                    fragment.showManageDialog(this.memberId!!, it)
                } else {
                    fragment.showMemberDetailDialog(this.memberId!!, it)
                }
            }
        } else {
            ApiManager.showResponseResult(fragment.mContext, response)
        }
    }
}
