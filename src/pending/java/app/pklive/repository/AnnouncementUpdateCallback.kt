package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PKRoomAnnouncementBean
import q40.b
import q40.d_2
import q40.r_2
import util.ToastUtils

/**
 * Passes the announcement to [onSuccess] when the response is successful and
 * carries code 0, shows the error in every other case.
 */
class AnnouncementUpdateCallback(
    private val onSuccess: (PKRoomAnnouncementBean?) -> Unit
) : d_2<ResponseBaseBean<PKRoomAnnouncementBean>> {

    override fun onResponse(
        call: b<ResponseBaseBean<PKRoomAnnouncementBean>>,
        response: r_2<ResponseBaseBean<PKRoomAnnouncementBean>>
    ) {
        // Unlike the request callback, an unsuccessful response falls through to the error toast.
        if (response.e() && response.a()?.code == 0) {
            onSuccess(response.a()?.data)
            return
        }
        // For an unsuccessful response the body is usually null, so the toast gets a null error.
        ToastUtils.showErrorToast(response.a()?.error)
    }

    /**
     * Network failures show nothing and never call onSuccess.
     */
    override fun onFailure(
        call: b<ResponseBaseBean<PKRoomAnnouncementBean>>,
        t: Throwable
    ) {
    }
}
