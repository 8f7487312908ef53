package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PKRoomAnnouncementBean
import q40.b
import q40.d_2
import q40.r_2
import util.ToastUtils

/**
 * Passes the announcement to [onSuccess] when the response carries code 0,
 * shows the error otherwise; unsuccessful responses are ignored.
 */
class AnnouncementRequestCallback(
    private val onSuccess: (PKRoomAnnouncementBean?) -> Unit
) : d_2<ResponseBaseBean<PKRoomAnnouncementBean>> {

    override fun onResponse(
        call: b<ResponseBaseBean<PKRoomAnnouncementBean>>,
        response: r_2<ResponseBaseBean<PKRoomAnnouncementBean>>
    ) {
        // An unsuccessful response shows no toast and never calls onSuccess, so the caller hears
        // nothing.
        if (response.e()) {
            val isOk = response.a()?.code == 0
            if (isOk) {
                // data may be null even when code is 0; onSuccess must accept null.
                onSuccess(response.a()?.data)
            } else {
                ToastUtils.showErrorToast(response.a()?.error)
            }
        }
    }

    /**
     * Network failures are dropped silently: no toast and no onSuccess call.
     */
    override fun onFailure(
        call: b<ResponseBaseBean<PKRoomAnnouncementBean>>,
        t: Throwable
    ) {

    }
}
