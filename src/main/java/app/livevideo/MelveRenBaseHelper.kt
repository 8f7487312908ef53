/*
 * Gives subclasses shared access to the flash view, the presenter, the global v3 configuration and
 * the current member, all read once at construction. The room is the exception: it is re-read from
 * the presenter on every access, so it follows room updates. The helper can also report whether
 * the room's member is the current member, and it hands dialogs to the view's dialog set.
 */
package app.livevideo

import android.app.Dialog
import android.text.TextUtils
import app.InviteDialogGuard
import app.util5.GlobalConfigHolder
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.CurrentMember
import app.strictvideo.StrictFlashView

open class MelveRenBaseHelper(view: StrictFlashView?, presenter: MelveRenPresenter?) {

    var view: StrictFlashView? = view

    var presenter: MelveRenPresenter? = presenter
        private set

    /**
     * Null when the presenter is null or has no room loaded yet.
     */
    val room: MelveRenRoom?
        get () = presenter?.room

    var config: V3Configuration? = GlobalConfigHolder.v3Config
        private set

    var member: CurrentMember? = ExtCurrentMember.mine(InviteDialogGuard.appContext)
        private set

    /**
     * The empty-id guard matters. Without it, a room with no member id and a null current member
     * id would compare null == null and return true. With it, that case returns false.
     */
    fun isCurrentMemberInRoom(): Boolean {
        val memberId = room?.member?.id
        return if (!TextUtils.isEmpty(memberId)) {
            room?.member?.id == member?.id
        } else false
    }

    fun addDialog(dialog: Dialog) {
        view?.addToDialogSet(dialog)
    }

}
