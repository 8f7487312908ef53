/*
 * Handles API results with code 50062. When the current member's avatar_status is nonzero or the
 * avatar URL contains "/default/", it shows the upload-avatar dialog over the top activity and
 * returns true. Every other result returns false.
 */
package api.interceptor

import api.ApiManager
import app.InviteDialogGuard
import app.message.callback.ItemCallback
import app.util.CommonModule
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult

class AvatarCheckInterceptor : ItemCallback<ApiResult> {
    override fun shouldRemove(data: ApiResult?): Boolean {
        if (data?.code == 50062) {
            val member = ExtCurrentMember.mine(CommonModule.getContext())
            val shouldUploadAvatar: Boolean =
                member.avatar_status != 0 || member.avatar_url?.contains("/default/") == true
            if (shouldUploadAvatar) {
                val activity = InviteDialogGuard.getTopActivity()
                ApiManager.showUploadAvatarDialog(activity, null)
                return true
            }
        }
        return false
    }
}
