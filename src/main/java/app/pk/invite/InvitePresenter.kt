/*
 * Links an invite result handler to a requester and also runs PK room operations.
 * requestPermissions gets a Context from the handler's runtime type before it asks for
 * permissions. sendInvite sends the requester's callback either to the handler or to a network
 * error message. requestPkRoom calls the PK service directly and turns its outcome into a boolean.
 */
package app.pk.invite

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import api.callback.request
import app.dortelor.MelveRenRequester
import app.dortelor.MelveRenResultHandler
import app.permission5.PermissionCallback
import app.InviteDialogGuard as AppContext
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import api.ApiManager
import network.ApiClientManager
import permission2.PermissionModule
import permission2.PermissionRequester
import pk.dalsano.api.PkLiveService
import com.daltavia.common.utils.ActivityUtils
/**
 * 邀请相关的 Presenter
 */
internal class InvitePresenter {

    /**
     * The handler is also the source of the Context: getContext checks its runtime type.
     */
    private val view: MelveRenResultHandler
    private val model: MelveRenRequester

    constructor(mView: MelveRenResultHandler, mModel: MelveRenRequester) {
        this.view = mView
        this.model = mModel
    }

    /**
     * 申请权限触发
     */
    fun requestPermissions(
        permissions: Array<PermissionRequester>,
        cb: (isAllGranted: Boolean, results: List<String>?) -> Unit
    ) {
        // If no Context can be resolved, nothing is requested and cb is never called.
        val context = getContext()
        if (context != null) {
            PermissionModule.getLogger().request(context,
                permissions,
                object : PermissionCallback() {
                    // Only grants reach cb, so cb is only ever called with true; no path here
                    // reports a denial.
                    override fun onGranted(obj: MutableList<String>?): Boolean {
                        // cb is called only if the Context is still valid when the grant arrives;
                        // otherwise the grant is dropped without notice.
                        if (ActivityUtils.isValid(getContext())) {
                            cb.invoke(true, obj)
                        }
                        return super.onGranted(obj)
                    }
                })
        }
    }

    private fun getContext(): Context? {
        // A Fragment gives its hosting activity, which is null while detached; any type not listed
        // gives null.
        return when (view) {
            is Activity -> view
            is Fragment -> view.activity
            is Dialog -> view.context
            is View -> view.context
            is Context -> view
            else -> null
        }
    }

    /**
     * 发送邀请
     */
    fun sendInvite(
        toInviteId: String?,
        videoModel: Int,
        room: MelveRenRoom?,
        position: Int,
        fromSource: String?
    ) {
        // Only a successful MelveRenRoom result or a failed Throwable is handled; any other
        // result combination is silently ignored.
        model.requestMelveRen(
            toInviteId,
            videoModel,
            room,
            position,
            fromSource
        ) { isSuccess, result ->
            if (isSuccess && result is MelveRenRoom) {
                // The videoModel passed in is sent back together with the room, so the handler
                // knows which mode the invite used.
                view.handleResultWithInvite(videoModel, result)
            } else if (!isSuccess && result is Throwable) {
                // The error is shown against the current context from InviteDialogGuard, not
                // against the handler's own context.
                ApiManager.showNetworkError(
                    AppContext.getCurrentContext(),
                    "请求失败：",
                    result
                )
            }
        }
    }

    /**
     * 请求 PK 房间操作，结果通过 callback 回调
     */
    fun requestPkRoom(
        pkId: String?,
        targetId: String?,
        type: Int,
        callback: ((Boolean) -> Unit)?
    ) {
        // A response maps to true, and both error and failure map to false; if the callback is
        // null, the outcome is ignored.
        ApiClientManager.getService(PkLiveService::class.java)
            .operateStrict(pkId, targetId, type)
            .request(true) {
            onResponse { _, _ ->
                callback?.invoke(true)
            }
            onError { _, _ ->
                callback?.invoke(false)
            }
            onFailure { _, _ ->
                callback?.invoke(false)
            }
        }
    }
}
