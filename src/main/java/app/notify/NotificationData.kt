/*
 * Mutable holder of the options for one notification, which NotificationUtil reads to build the
 * notification and its channel. channelType falls back to SUBSCRIBE both by default and when it is
 * set to null.
 */
package app.notify

import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews

class NotificationData(

    notifyId: Int = -1,

    var title: String? = null,

    var text: String? = null,

    var largeIcon: Bitmap? = null,

    views: RemoteViews? = null,

    var intent: Intent? = null,

    var autoCancel: Boolean = false,

    var ongoing: Boolean = false,

    var enableVibration: Boolean = false,

    var enableLights: Boolean = false,

    var channelType: ChannelType? = ChannelType.SUBSCRIBE,

    var showXiaomiBadge: Boolean = false,

    var type: String? = null
)
