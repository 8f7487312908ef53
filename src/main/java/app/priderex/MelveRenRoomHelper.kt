/*
 * Shares the presenter's current room and the current member with room helpers, and registers
 * dialogs with the listener. Config and member are read once at construction, while room is
 * re-read from the presenter on each access.
 */
package app.priderex

import android.app.Dialog
import android.text.TextUtils
import app.InviteDialogGuard
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.CurrentMember
import app.live.callback.LiveRoomView
import app.util5.GlobalConfigHolder

open class MelveRenRoomHelper(
    var listener: LiveRoomView?,
    val presenter: MelveRenRoomSource?
) {

    val room: MelveRenRoom?
        get() = presenter?.room
    var config: V3Configuration? = GlobalConfigHolder.v3Config
        private set
    var mine: CurrentMember? = ExtCurrentMember.mine(InviteDialogGuard.appContext)
        private set

    fun attachDialog(dialog: Dialog) {
        listener?.addToDialogSet(dialog)
    }

    fun isRoomMemberMine(): Boolean {
        // The empty check stops a missing room member id from matching a null current-member id.
        return !TextUtils.isEmpty(room?.member?.id) && room?.member?.id == mine?.id
    }
}
