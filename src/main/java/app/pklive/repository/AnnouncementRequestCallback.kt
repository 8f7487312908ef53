/*
 * Adapts Retrofit's callback for a room announcement fetch to one success handler, so callers
 * never touch the Call or Response.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PKRoomAnnouncementBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.ToastUtils

/**
 * Passes the announcement to [onSuccess] when the response carries code 0,
 * shows the error otherwise; unsuccessful responses are ignored.
 */
class AnnouncementRequestCallback(
    private val onSuccess: (PKRoomAnnouncementBean?) -> Unit
) : Callback<ResponseBaseBean<PKRoomAnnouncementBean>> {

    override fun onResponse(
        call: Call<ResponseBaseBean<PKRoomAnnouncementBean>>,
        response: Response<ResponseBaseBean<PKRoomAnnouncementBean>>
    ) {
        if (response.isSuccessful()) {
            // A missing body counts as not ok because null never equals 0, so the toast branch
            // runs with a null error.
            val isOk = response.body()?.code == 0
            if (isOk) {
                onSuccess(response.body()?.data)
            } else {
                ToastUtils.showDefaultToast(response.body()?.error)
            }
        }
    }

    /**
     * Network and conversion failures end here and reach neither the handler nor the user.
     */
    override fun onFailure(
        call: Call<ResponseBaseBean<PKRoomAnnouncementBean>>,
        t: Throwable
    ) {

    }
}
