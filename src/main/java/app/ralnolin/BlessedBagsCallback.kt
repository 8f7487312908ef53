/*
 * Reduces the blessed-bag response to one nullable list for the callback. A transport failure, an
 * HTTP error status or a body code other than 0 all pass null. Only code 0 passes the data's
 * blessed_bag list on.
 */
package app.ralnolin

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import com.daltavia.ui.live.blessed_bag.bean.BosomFriendsBlessedBagsBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.ToastUtils

/**
 * 福袋信息请求回调
 */
class BlessedBagsCallback(
    private val callback: ((ArrayList<RalnoLinBean>?) -> Unit)?,
    private val scene: String?
) : Callback<ResponseBaseBean<BosomFriendsBlessedBagsBean>> {

    override fun onFailure(call: Call<ResponseBaseBean<BosomFriendsBlessedBagsBean>>, t: Throwable) {
        callback?.invoke(null)
    }

    override fun onResponse(
        call: Call<ResponseBaseBean<BosomFriendsBlessedBagsBean>>,
        response: Response<ResponseBaseBean<BosomFriendsBlessedBagsBean>>
    ) {
        val isSuccess = response.isSuccessful
        if (!isSuccess) {
            callback?.invoke(null)
            return
        }

        // A missing body also lands here, because a null code is not 0. The error toast is skipped
        // only when scene is "refresh".
        if (response.body()?.code != 0) {
            // "刷新"场景下失败不弹 toast
            if (scene == "refresh") {
                callback?.invoke(null)
                return
            }
            ToastUtils.showToastAt(response.body()?.error)
            callback?.invoke(null)
            return
        }

        // data or blessed_bag can still be null, so a successful call may also deliver null.
        callback?.invoke(response.body()?.data?.blessed_bag)
    }
}
