/*
 * Builds, posts and cancels system notifications, and checks whether they may show.
 * sendNotification drives the flow: it drops null data, then, inside a task handed to ThreadUtils,
 * creates or updates the channel on Oreo and later. It builds the notification through
 * createNotification2, optionally passes it to BadgeManager, posts it under notifyId, and reports
 * a push event only when isNotificationChannelEnabled2 says the channel is on. Every method gets
 * the NotificationManager from AppDelegate.requireApplication(). Channel ids fall back to
 * SUBSCRIBE in both places they are chosen, so the built notification targets the channel just
 * created.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.badge.BadgeManager
import app.AppDelegate
import app.log.debug
import app.log.error
import app.log.info
import app.log.notice
import app.log.verbose
import app.log.warn
import app.util5.ThreadUtils
import cn.iyidui.R
import com.daltavia.base.service.PushNotifyService

object NotificationUtil {

    private val tag = "NOTIFICATION_UTIL"


    /**
     * Send notification data to notification panel
     *
     * @param notifyId id of the notification
     * @param notificationData data for building the notification
     */
    @JvmStatic
    fun sendNotification(notifyId: Int, notificationData: NotificationData?) {

        tag.debug("sendNotification :: notifyId = $notifyId, notificationData = $notificationData")

        // Null data returns at once on the caller's thread, so no task is queued and nothing is
        // posted or reported.
        if (notificationData == null) {
            tag.warn("sendNotification :: notificationData is null, skipped", true)
            return
        }

        // Everything below runs in the lambda given to ThreadUtils.runInBackgroundTask, so this
        // method returns no result and failures show up only in the log.
        ThreadUtils.runInBackgroundTask {

            tag.info("sendNotification :: creating notification", true)
            // A hard cast: a service that is not a NotificationManager throws here, unlike the as?
            // used by cancelNotification2.
            val notificationManager = AppDelegate.requireApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // This is the same fallback createNotification2 uses for its channel id, so the
            // channel created below is the one the notification is built for.
            val channelType: ChannelType = notificationData.channelType ?: ChannelType.SUBSCRIBE

            // create notification channel (>= Android Oreo)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                tag.verbose("sendNotification :: custom channel config : channelId = ${channelType.id}, channelName: ${channelType.channelName}")

                // On Android, creating a channel whose id already exists only updates its name and
                // description. The lights and vibration set here therefore take effect only the
                // first time the channel is created.
                NotificationChannel(channelType.id, channelType.channelName, NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableLights(notificationData.enableLights)
                        enableVibration(notificationData.enableVibration)
                    }.also {
                        notificationManager.createNotificationChannel(it)
                    }

            }

            // Returns null when building throws; the else branch below logs that and nothing is
            // posted.
            val notification = createNotification2(notificationData)

            if (notification != null) {

                // show xiaomi badge
                if (notificationData.showXiaomiBadge) {
                    tag.debug("sendNotification :: show xiaomi badge number")
                    BadgeManager.updateNotificationBadge(notification)
                }

                // Posting with an id that is already shown replaces that notification instead of
                // adding another.
                notificationManager.notify(notifyId, notification)
                tag.info("sendNotification :: notification sent\n", true)

                val pushType = notificationData.type

                // Checked after posting: the notification is posted either way, but the push event
                // is reported only if app notifications are on and the channel is not set to
                // IMPORTANCE_NONE.
                if (isNotificationChannelEnabled2(channelType.id)) {

                    tag.debug("sendNotification :: reporting : type = ${pushType} : channel is enabled")
                    // No report is sent when the data has no type, even if the channel is enabled.
                    pushType?.let {
                        tag.debug("sendNotification : reporting : event = show_notify")
                        PushNotifyService.trackPushEvent("push_action", pushType, "客户端展示", false, false)
                    }

                } else {

                    tag.error("sendNotification :: reporting : type = ${pushType} : channel is disabled", true)

                }

            } else {

                tag.error("sendNotification :: error create notification", true)

            }

        }

    }


    /**
     * Cancel / hide notification according to given notifyId
     *
     * @param notifyId id of the notification
     */
    @JvmStatic
    fun cancelNotification2(notifyId: Int) {

        tag.debug("cancelNotification(notifyId = $notifyId)")

        // as? turns a service of the wrong type into null, which is logged instead of throwing;
        // cancelling an id that is not showing does nothing on Android.
        val notificationManager = AppDelegate.requireApplication().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (notificationManager != null) {
            tag.debug("cancelNotification :: cancelling notification, id = $notifyId")
            notificationManager.cancel(notifyId)
        } else {
            tag.error("cancelNotification :: manager is null, id = $notifyId", true)
        }

    }


    /**
     * Check enable to show notification or not
     * - It will return false if notification permission is not enable
     * - It will check the notification channel (id) is enabled or not (for Android Oreo. and later version)
     *
     * @param channelId if channelId is null or blank, it will not check the channel status
     *
     * @return [Boolean] true if notification channel is enabled
     */
    @JvmStatic
    fun isNotificationChannelEnabled2(channelId: String?): Boolean {

        // The result is decided in three steps: the app-wide switch first, then the shortcut for
        // no channel, then the channel's own importance.
        tag.debug("isNotificationChannelEnabled(channelId = $channelId)")

        val context = AppDelegate.requireApplication()

        // If the user turned off all notifications for the app, the result is false and no channel
        // is looked up.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            tag.debug("isNotificationChannelEnabled :: all notification is disabled")
            return false
        }

        // Before Oreo there are no channels, and a null or blank id has nothing to look up; for
        // example, isNotificationChannelEnabled2(" ") returns true whenever app notifications are
        // on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelId == null || channelId.isBlank()) {
            tag.notice("isNotificationChannelEnabled :: channel not support or invalid")
            return true
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = notificationManager.getNotificationChannel(channelId)

        // A channel that was never created comes back null and counts as disabled, as does one the
        // user set to IMPORTANCE_NONE.
        val isChannelEnabled = channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE

        tag.debug("isNotificationChannelEnabled :: channel $channelId enable = $isChannelEnabled")

        return isChannelEnabled

    }


    /**
     * Create a Notification instance with given notification data
     *
     * @param notificationData data for building the notification
     */
    private fun createNotification2(notificationData: NotificationData?): Notification? {

        tag.debug("createNotification()")

        val context = AppDelegate.requireApplication()
        // Stays null unless build() completes, so any exception inside the builder block leads to
        // a null return.
        var notification: Notification? = null

        // Null data returns null right away, before any builder is made.
        notificationData ?: run {
            tag.error("createNotification :: notificationData is null, skipped", true)
            return null
        }

        val intent = notificationData.intent

        try {
            // Long.toInt keeps the low 32 bits, which may be negative, so the remainder lies in
            // -999..999; for example, an int value of 1234567 gives 567.
            val requestCode = System.currentTimeMillis().toInt() % 1000
            // Must match the channel id sendNotification creates; both fall back to SUBSCRIBE when
            // channelType is null.
            val channelId = notificationData.channelType?.id ?: ChannelType.SUBSCRIBE.id

            NotificationCompat.Builder(context, channelId).apply {

                setAutoCancel(notificationData.autoCancel)
                setOngoing(notificationData.ongoing)
                // The small icon is always the launcher drawable; the data has no field to change
                // it.
                setSmallIcon(R.drawable.mi_ic_launcher)

                // Each optional field is applied only when non-null, otherwise the builder's
                // default is left in place.
                notificationData.largeIcon?.let {
                    // set large icon
                    setLargeIcon(notificationData.largeIcon)
                }
                notificationData.title?.let {
                    // set notification title
                    setContentTitle(notificationData.title)
                }
                notificationData.text?.let {
                    // set notification message
                    setContentText(notificationData.text)
                }
                // Tapping opens the stored Intent as an activity; FLAG_UPDATE_CURRENT makes a
                // matching existing PendingIntent take this Intent's extras.
                notificationData.intent?.let {
                    // set click event
                    setContentIntent(PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                }


                // set sound and vibrate alert
                if (notificationData.enableVibration && notificationData.enableLights) {
                    // Both flags give DEFAULT_ALL, which also adds the default sound; one flag
                    // alone adds only vibration or only lights, and with neither flag no defaults
                    // are set. On Oreo and later, the channel's settings govern these instead.
                    setDefaults(NotificationCompat.DEFAULT_ALL)
                } else if (notificationData.enableVibration) {
                    setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                } else if (notificationData.enableLights) {
                    setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                }

                // build notification
                notification = build()

                tag.verbose("createNotification :: notification created")

            }

        } catch (e: Exception) {

            // Any exception from the builder or from PendingIntent is logged and swallowed, and
            // the still-null notification is returned.
            tag.error("createNotification :: exception = ${e.message}", true)

            e.printStackTrace()

        }

        return notification

    }


}
