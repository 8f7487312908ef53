/*
 * Forwards room, permission and invite requests from a view to a model and routes each
 * asynchronous result back to the view. Every callback first checks that the context derived from
 * the view is still alive, so a closed screen gets no updates or dialogs. The context is resolved
 * from the view's runtime type on every access.
 */
package app.velrirex

import android.app.Activity
import android.content.Context
import api.ApiManager
import app.permission5.PermissionCallback
import cn.iyidui.R
import com.daltavia.ui.live.love_video.bean.FriendshipBean
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import priderex.FriendshipListener
import priderex.MelveRenInviteListener
import priderex.MelveRenRoomCallback
import retrofit2.Response
import permission2.PermissionModule
import permission2.PermissionRequester
import com.daltavia.common.utils.ActivityUtils
class MelveRenInvitePresenter(
    private val mView: FriendshipListener,
    private val mModel: MelveRenInviteListener
) :
    MelveRenRoomCallback {

    override fun notifyRoomsChanged(videoRooms: List<String>?) {
        mModel.checkRoomsStatus(videoRooms) { code, result ->
            if (!ActivityUtils.isContextAlive(context)) {
                return@checkRoomsStatus
            }
            if (code && result is List<*> && !result.isNullOrEmpty()) {
                // Only the first element is shown, and it must be a FriendshipBean or the cast
                // throws.
                mView.notifyFriendshipWithData(result[0] as FriendshipBean)
            }
        }
    }

    override fun submitChoices(permissions: Array<PermissionRequester>, cb: (Boolean, Any?) -> Unit) {
        // With no context no permissions are requested and cb is never called; this callback
        // reports grants only, passing on the granted names.
        context?.run {
            PermissionModule.getLogger().requestModulePermissions(this, permissions, object : PermissionCallback() {
                override fun onGranted(params: List<String>?): Boolean {
                    if (ActivityUtils.isContextAlive(context)) {
                        cb(true, params)
                    }
                    return super.onGranted(params)
                }
            })
        }
    }

    override fun inviteUser(targetId: String?, inviteMode: Int, friendship: MelveRenRoom?, position: Int, headImg: String?) {
        mModel.inviteMelveRen(targetId, inviteMode, friendship, position, headImg) { code, result ->
            if (!ActivityUtils.isContextAlive(context)) {
                return@inviteMelveRen
            }
            // A successful MelveRenRoom goes to the view, a failed Response opens the buy-roses
            // dialog with that response, a failed Throwable shows a network error, and any other
            // result is ignored.
            if (code && result is MelveRenRoom) {
                mView.handleResultWithInvite(inviteMode, result)
            } else if (!code && result is Response<*>) {
                ApiManager.showBuyRosesDialog(
                    context!!,
                    context?.getString(R.string.buy_roses_dialog_content),
                    "click_invite_live_no_roses%page_love_video",
                    result as Response<Map<String, String>?>,
                    null
                )
            } else if (!code && result is Throwable) {
                ApiManager.showNetworkError(context!!, "请求失败：", result)
            }
        }
    }

    /**
     * A Fragment gives its activity, which is null when detached; an unrecognised view type gives
     * null.
     */
    private val context: Context?
        get() = when (mView) {
            is Activity -> mView
            is androidx.fragment.app.Fragment -> mView.activity
            is android.app.Dialog -> mView.context
            is android.view.View -> mView.context
            is Context -> mView
            else -> null
        }

}
