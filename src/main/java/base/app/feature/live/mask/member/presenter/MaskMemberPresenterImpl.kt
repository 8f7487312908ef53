/*
 * Runs each member action through MaskMemberModel and turns the reply into toasts, dialog
 * dismissal or view updates on MaskMemberView. The view is cast to a Fragment only to get a
 * Context, which is used for error handling and for opening the chat screen. If the view is not a
 * Fragment, that context is null. Every failure goes through handleError.
 */
package base.app.feature.live.mask.member.presenter

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import api.callback.ApiErrorHandler as HttpErrorHandler
import app.util.ToastUtils
import cn.iyidui.R
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import retrofit2.Response

class MaskMemberPresenterImpl(private val view: MaskMemberView, private val model: MaskMemberModel) : MaskMemberPresenter {

    private fun getContext() = (view as? Fragment)?.context

    /**
     * A value that is neither a Response nor a Throwable, including null, falls through and shows
     * no message.
     */
    private fun handleError(data: Any?) {
        when (data) {
            is Response<*> -> HttpErrorHandler.handleResponseError(getContext(), data)
            is Throwable -> HttpErrorHandler.handleException(getContext(), data)
        }
    }

    override fun gagMember(roomId: String?, targetId: String?, length: Int) {
        // Only muting shows the loading view, and it is hidden on both outcomes before the result
        // is handled.
        view.setLoadingVisibility(View.VISIBLE)
        model.gagMember(roomId, targetId, length) { success, data ->
            view.setLoadingVisibility(View.GONE)
            if (success) {
                // A length of 0 means the mute is lifted, so the cancel text is shown; any other
                // length shows the mute text.
                ToastUtils.showToastRes(if (length == 0) R.string.live_group_toast_cancel_mute_success else R.string.live_group_toast_mute_success)
                view.dismissDialog()
            } else {
                handleError(data)
            }
        }
    }

    override fun getMembersInfo(roomId: String?, uids: ArrayList<String>) {
        model.getMembersInfo(roomId, uids) { success, data ->
            if (success) {
                // Elements that are not V2Member are dropped, and a body that is not a list gives
                // null rather than an empty list.
                view.notifyMembersInfoWithData((data as? List<*>)?.filterIsInstance<V2Member>()?.let { ArrayList(it) })
            } else {
                handleError(data)
            }
        }
    }

    override fun inviteToMic(roomId: String?, targetId: String?) {
        model.inviteToMic(roomId, targetId) { success, data ->
            if (success) {
                ToastUtils.showToastRes(R.string.live_group_toast_invite_success)
                view.dismissDialog()
            } else {
                handleError(data)
            }
        }
    }

    override fun kickOut(chatRoomId: String?, targetId: String?, params: HashMap<String, Any>) {
        model.kickOut(chatRoomId, targetId, params) { success, data ->
            if (success) {
                ToastUtils.showToastRes(R.string.live_group_toast_kickout_success)
                view.dismissDialog()
            } else {
                handleError(data)
            }
        }
    }

    override fun setManager(roomId: String?, targetId: String?, type: Int) {
        model.setManager(roomId, targetId, type) { success, data ->
            if (success) {
                // Type 1 reports the target's role as 10, and any other type reports it as 0.
                view.notifyInfoWithRoleChanged(targetId, if (type == 1) 10 else 0)
                view.dismissDialog()
            } else {
                handleError(data)
            }
        }
    }

    override fun startChat(
        roomId: String?, targetId: String?,
        selfNicknameId: String?, selfAvatarId: String?,
        targetNicknameId: String?, targetAvatarId: String?
    ) {
        model.startChat(roomId, targetId, selfNicknameId, selfAvatarId, targetNicknameId, targetAvatarId) { success, data ->
            val context = getContext()
            // All three conditions must hold. A success with another body type, or with no
            // context, also goes to handleError, which shows nothing for a non-error value.
            if (success && data is V2ConversationBean && context != null) {
                view.dismissDialog()
                context.startActivity(Intent(context, MessageUI::class.java).apply {
                    // The chat screen gets the conversation id plus a sync flag set to true.
                    putExtra("conversation_id", data.id)
                    putExtra("sync", true)
                })
            } else {
                handleError(data)
            }
        }
    }
}
