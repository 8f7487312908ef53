package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PKRoomAnnouncementBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.ToastUtils

/**
 * Passes the announcement to [onSuccess] when the response is successful and
 * carries code 0, shows the error in every other case.
 */
class AnnouncementUpdateCallback(
    private val onSuccess: (PKRoomAnnouncementBean?) -> Unit
) : Callback<ResponseBaseBean<PKRoomAnnouncementBean>> {

    override fun onResponse(
        call: Call<ResponseBaseBean<PKRoomAnnouncementBean>>,
        response: Response<ResponseBaseBean<PKRoomAnnouncementBean>>
    ) {
        // Unlike the request callback, an unsuccessful response falls through to the error toast.
        if (response.isSuccessful() && response.body()?.code == 0) {
            onSuccess(response.body()?.data)
            return
        }
        // For an unsuccessful response the body is usually null, so the toast gets a null error.
        ToastUtils.showDefaultToast(response.body()?.error)
    }

    /**
     * Network failures show nothing and never call onSuccess.
     */
    override fun onFailure(
        call: Call<ResponseBaseBean<PKRoomAnnouncementBean>>,
        t: Throwable
    ) {
    }
}
