/*
 * Reports whether auto-product delivery applies to the current install channel, reading the
 * setting from the global V3Configuration. It needs the setting present, enable true, and a
 * configured name found in the channel.
 */
package com.daltavia.model.config.settings

import app.InviteDialogGuard

import app.util5.GlobalConfigHolder

import com.daltavia.model.config.V3Configuration

import app.channel.ChannelManager

import java.util.Locale

import app.serial.JsonSerializable

class AutoProductChannelsSetting : JsonSerializable() {

    /**
     * 是否启用
     */
    var enable: Boolean = false

    /**
     * 开启自动送产品的渠道列表
     */
    var channels: List<String>? = null

    companion object {

        /**
         * 是否在自动赠送付费项目的渠道中
         */
        @JvmStatic
        fun isBlockAutoPay(): Boolean {
            val configuration: V3Configuration? = GlobalConfigHolder.v3Config
            val setting = configuration?.auto_product_channels_setting

            if (setting == null || !setting.enable) return false

            val channel = ChannelManager.getInstance()
                .getChannel().orEmpty()
                .toLowerCase(Locale.getDefault())
            // Case-insensitive substring match: entry "gp" matches channel "GP_Store". Empty
            // entries never match, and an empty current channel matches nothing.
            return setting.channels?.firstOrNull { channelName ->
                (channelName?.toLowerCase(Locale.getDefault())
                    ?: "").takeIf { it.isNotEmpty() }?.let { it in channel } ?: false
            } != null
        }
    }
}
