/*
 * Gives mic-related code shared access to the presenter's current room, the signed-in member and
 * the global config, and decides whether the signed-in member holds the mic.
 */
package app.velrirex

import android.app.Dialog
import android.text.TextUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.CurrentMember
import app.InviteDialogGuard.getAppContext
import app.live.callback.LiveRoomView
import app.util5.GlobalConfigHolder

open class MelveRenMicHelper(var view: LiveRoomView?, val presenter: MelveRenRoomPresenter?) {
    /**
     * Read once when the helper is built; later changes to the global config are not picked up
     * here.
     */
    val configuration: V3Configuration? = GlobalConfigHolder.getV3Config()

    val currentMember: CurrentMember? = ExtCurrentMember.mine(getAppContext())

    fun addDialog(dialog: Dialog?) {
        dialog?.let { this.view?.addToDialogSet(it) }
    }

    val room: MelveRenRoom?
        get() = presenter?.getRoom()

    /**
     * An empty or null room member id gives false, so two missing ids never count as a match.
     */
    val isMicOwner: Boolean
        get() = !TextUtils.isEmpty(room?.member?.id) && room?.member?.id == currentMember?.id
}
