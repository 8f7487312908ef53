/*
 * Shows a push notification with a large icon fetched from iconUrl, falling back to the bundled
 * launcher drawable whenever no bitmap is available. Each path calls service.showNotification
 * through ThreadUtils.renderOnMain and passes every other constructor value through unchanged, so
 * only the bitmap differs between them.
 */
package com.daltavia.base.service

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import app.image.GlideImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.VideoRoom
import app.util5.ThreadUtils

// Loads the notification icon and shows the notification, falling back to the launcher icon.
class LoadIconAndNotifyTask(
        private val iconUrl: String?,
        private val context: Context,
        private val service: PushNotifyService,
        private val notifyId: Int,
        private val intent: Intent,
        private val title: String?,
        private val content: String?,
        private val ticker: String?,
        private val room: VideoRoom?,
        private val priority: Int,
        private val visibility: Int
): () -> Unit {
    /**
     * Three paths lead to the notification: a loaded bitmap, a load call that throws, or no URL at
     * all.
     */
    override fun invoke() {
        if (!StringUtils.isEmptyString(iconUrl)) {
            try {
                // The callback may receive a null bitmap; then the launcher icon is decoded
                // instead, so a null result still yields a notification.
                GlideImageLoader.loadBitmapFromUrlWithDefaults(context, iconUrl) { bitmap ->
                    ThreadUtils.renderOnMain {
                        service.showNotification(
                            context,
                            bitmap ?: BitmapFactory.decodeResource(
                                service.resources,
                                R.drawable.mi_ic_launcher
                            ),
                            notifyId,
                            intent,
                            title,
                            content,
                            ticker,
                            room,
                            priority,
                            visibility
                        )
                    }
                }
            } catch (e: Exception) {
                // If starting the load throws, the exception is swallowed and the notification is
                // shown with the launcher icon rather than being lost.
                ThreadUtils.renderOnMain {
                    service.showNotification(
                        context,
                        BitmapFactory.decodeResource(
                            service.resources,
                            R.drawable.mi_ic_launcher
                        ),
                        notifyId,
                        intent,
                        title,
                        content,
                        ticker,
                        room,
                        priority,
                        visibility
                    )
                }
            }
        } else {
            // A URL that StringUtils.isEmptyString judges empty skips loading entirely and uses
            // the launcher icon straight away.
            ThreadUtils.renderOnMain {
                service.showNotification(
                    context,
                    BitmapFactory.decodeResource(
                        service.resources,
                        R.drawable.mi_ic_launcher
                    ),
                    notifyId,
                    intent,
                    title,
                    content,
                    ticker,
                    room,
                    priority,
                    visibility
                )
            }
        }
    }
}
