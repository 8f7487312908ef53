/*
 * Holds the state shared by live-room helpers: the LiveRoomView that collects open dialogs, the PK
 * controller, the current member and the V3 configuration. The member is read once at construction
 * and can be replaced with setMember, while the configuration is fetched once and then kept. The
 * room is looked up through the controller each time it is read.
 */
package app.live.member

import android.app.Dialog
import android.text.TextUtils
import app.InviteDialogGuard
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.CurrentMember
import live.room.view.LiveRoomView
import app.util5.GlobalConfigHolder

open class ChatRoomContext(
    dialogSet: LiveRoomView?,
    protected val liveController: PkLiveController?
) {
    @JvmField protected var dialogSet: LiveRoomView? = dialogSet
    @JvmField protected var member: CurrentMember? = null
    @JvmField protected val config: V3Configuration? =
        GlobalConfigHolder.getV3Config()

    init {
        // The member comes from the application context, so construction does not depend on which
        // screen creates the context.
        this.member = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
    }

    fun addDialog(dialog: Dialog?) {
        this.dialogSet?.addToDialogSet(dialog)
    }

    fun getDialogSet() = this.dialogSet

    fun getPkLiveController() = liveController

    fun setMember(currentMember: CurrentMember?) {
        this.member = currentMember
    }

    fun setDialogSet(dialogSet: LiveRoomView?) {
        this.dialogSet = dialogSet
    }

    fun getMember() = member

    fun getConfig() = this.config

    val pkRoom: PkLiveRoom?
        get() = liveController?.currentRoom

    fun isCurrentMemberInRoom(): Boolean {
        // The emptiness check stops two null ids from counting as a match, so this returns false
        // when the room has no member id even if the held member is null.
        return (!TextUtils.isEmpty(pkRoom?.member?.id) && pkRoom?.member?.id == member?.id)
    }
}
