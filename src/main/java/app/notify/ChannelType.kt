/*
 * Holds the single notification channel's id and its display name, built once from the app name.
 */
package app.notify

import app.util.CommonModule

enum class ChannelType(val id: String, val channelName: String) {

    SUBSCRIBE(
        id = "subscribe",
        channelName = "${CommonModule.getAppName()}通知消息"
    );
}
