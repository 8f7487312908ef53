/*
 * Turns the combo count in a custom message into a local animation and sound for a gift effect.
 * getEffectGift reads the gift level list from the stored V3 configuration. It picks the color of
 * the level whose end equals the message content and maps that color to an SVGA and an MP3 name
 * inside the gift download directory. A Gift carrying both paths is returned only when the SVGA
 * path resolves; otherwise the result is null.
 */
package com.daltavia.ui.live.base.model

import android.content.Context
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.Gift
import app.util5.PrefUtils
import base.BaseBean

/**
 * des: 礼物动画效果
 */
class GiftLevels : BaseBean() {
    var begin = 0
    var end = 0
    var color = 0 // 1=爱心, 2=玫瑰, 3=心碎
    var tips = ""
    var rate = 0

    companion object {
        val ROSE_HEART_SVGA = "custom_rose_heart.svga"
        val ROSE_RAIN_SVGA = "custom_rose_rain.svga"
        val HEART_BREAK_SVGA = "custom_heart_break.svga"

        val ROSE_HEART_MUSIC = "music_rose_heart.mp3"
        val ROSE_RAIN_MUSIC = "music_rose_rain.mp3"
        val HEART_BREAK_MUSIC = "music_heart_break.mp3"

        fun getEffectGift(customMsg: CustomMsg, activity: Context?): Gift? {
            // If ActivityUtils reports the context as not alive, the method returns null before
            // any configuration is read.
            if (!ActivityUtils.isActivityAlive(activity)) {
                return null
            }
            // A null content defaults to "99", so it is matched like a message whose content is
            // 99.
            val num = customMsg.content ?: "99"
            var color = 0
            val v3Configuration =
                PrefUtils.getV3Configuration(activity)
            val giftLevels =
                v3Configuration?.continue_gifts?.gift_levels
            if (!StringUtils.isEmptyString(num)) { // 根据num 匹配对应的礼物特效
                // Every level is checked, and a later match overwrites an earlier one. For two
                // levels that both end at 99, the second one's color wins. Only end is compared;
                // begin and rate play no part.
                giftLevels?.takeIf { !it.isEmpty() }?.forEach { giftLevels ->
                    if (num == giftLevels.end.toString()) {
                        color = giftLevels.color
                    }
                }
            }

            var filePath = ""
            var musicPath = ""
            // A color other than 1, 2 or 3 leaves both names empty, so the method returns null.
            when (color) {
                1 -> { // 1=爱心
                    filePath = ROSE_HEART_SVGA
                    musicPath = ROSE_HEART_MUSIC
                }
                2 -> { // 2=玫瑰
                    filePath = ROSE_RAIN_SVGA
                    musicPath = ROSE_RAIN_MUSIC
                }
                3 -> { // 3=心碎
                    filePath = HEART_BREAK_SVGA
                    musicPath = HEART_BREAK_MUSIC
                }
            }
            // 如果文件地址不为空, 则说明有对应效果
            if (!StringUtils.isEmptyString(filePath)) {
                val svgaFilePath = FileUtils.getFilePath(activity, GiftDownloadManager.svgaDirName + "/" + filePath)
                if (!StringUtils.isEmptyString(svgaFilePath)) {
                    // Only the SVGA path is checked. The sound path is set as FileUtils returns
                    // it.
                    val soundFilePath = FileUtils.getFilePath(activity, GiftDownloadManager.svgaDirName + "/" + musicPath)

                    val giftSend = Gift()
                    giftSend.customSvgaFilePath = svgaFilePath
                    giftSend.customSoundFilePath = soundFilePath

                    return giftSend
                }
            }
            return null
        }
    }
}
