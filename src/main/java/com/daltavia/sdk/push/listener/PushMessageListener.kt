package com.daltavia.sdk.push.listener

import android.content.Context

/**
 * Receives the content of a clicked vendor notification and the registration id.
 */
interface PushMessageListener {
    fun onNotificationClicked(context: Context, content: String)
    fun onRegIdReceived(context: Context, regId: String)
}
