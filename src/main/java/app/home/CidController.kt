package app.home

import app.AppDelegate
import app.findtab.StatusBarManager
import com.igexin.sdk.PushManager
import push2.PushVendor

/** Registers this device's Getui push client id with the server, so that the member's pushes reach it. */
object CidController {
    var cid: String? = null
        private set

    fun registerCid() {
        val context = AppDelegate.applicationOrNull() ?: return
        val clientId = PushManager.getInstance().getClientid(context)
        if (clientId.isNullOrEmpty() || clientId == cid) return
        cid = clientId
        StatusBarManager.getInstance(context).bindVendorAlias(PushVendor.GETUI, clientId)
    }
}
