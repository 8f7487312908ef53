/*
 * Receives vivo push callbacks and forwards notification clicks and registration ids to a single
 * PushMessageListener kept in the companion object. Any callback with a null context or value is
 * logged and then dropped.
 */
package com.daltavia.sdk.push

import android.content.Context
import android.util.Log
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.daltavia.sdk.push.listener.PushMessageListener

class VivoPushMessageReceiverImpl : OpenClientPushMessageReceiver() {

    companion object {

        private val TAG = VivoPushMessageReceiverImpl::class.java.simpleName

        /**
         * Static, so setListener must run before callbacks arrive for them to be forwarded.
         * Passing null clears it.
         */
        private var listener: PushMessageListener? = null

        fun setListener(listener: PushMessageListener?) {
            VivoPushMessageReceiverImpl.listener = listener
        }
    }

    override fun onNotificationMessageClicked(
        context: Context?,
        upsNotificationMessage: UPSNotificationMessage?
    ) {
        Log.e(TAG, "onNotificationMessageClicked :: UPSNotificationMessage -> $upsNotificationMessage")

        context ?: return
        upsNotificationMessage ?: return

        // Only the message's skipContent is forwarded. A message without it is ignored after
        // logging.
        val content = upsNotificationMessage.skipContent ?: return
        listener?.onNotificationClicked(context, content)
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        Log.e(TAG, "onReceiveRegId :: RegId -> $regId")
        if (context == null || regId == null) return
        listener?.onRegIdReceived(context, regId)
    }
}
