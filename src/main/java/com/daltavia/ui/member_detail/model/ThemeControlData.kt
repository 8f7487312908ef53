/*
 * Holds the current theme as one shared singleton. Most setters forward each new value to
 * ThemeConfig at once, so the two stay in step; the two svga URLs are only stored here.
 * resetThemeControlData restores the defaults through those same setters, so the defaults also
 * reach ThemeConfig, and then calls ThemeConfig.reset(). Helper methods check color strings and
 * build copies with an alpha prefix.
 */
package com.daltavia.ui.member_detail.model

import theme.style.ThemeConfig
import java.util.Locale

object ThemeControlData {
    const val DEFAULT_TEXT_COLOR = "#303030"
    const val DEFAULT_TAG_BACK_COLOR = "#F5F5F5"
    const val DEFAULT_MOMENT_ITEM_BACK_COLOR = "#99FFFFFF"

    var theme_id = 0
        set(_theme_id) {
            field = _theme_id
            ThemeConfig.styleCode = field
        }

    /**
     * The setter forwards the URL to ThemeConfig.setHintStyle, including null.
     */
    var home_back_url: String? = null
        set(_home_back_url) {
            field = _home_back_url
            ThemeConfig.setHintStyle(field)
        }

    var textColor = DEFAULT_TEXT_COLOR
        set(_textColor) {
            field = _textColor
            ThemeConfig.textColor = field
        }

    /**
     * No setter here, so changes to either svga URL never reach ThemeConfig.
     */
    var home_once_svga_url: String? = null

    var home_loop_svga_url: String? = null

    var monologue_back_url: String? = null
        set(_monologue_back_url) {
            field = _monologue_back_url
            ThemeConfig.setPrimaryColor(field)
        }

    var home_tag_back_color = DEFAULT_TAG_BACK_COLOR
        set(_home_tag_back_color) {
            field = _home_tag_back_color
            ThemeConfig.setSecondaryColor(field)
        }

    var moment_item_bg_color = DEFAULT_MOMENT_ITEM_BACK_COLOR
        set(_moment_item_bg_color) {
            field = _moment_item_bg_color
            ThemeConfig.overlayColor = field
        }

    // 合法颜色：“#”后跟 6 位或 8 位十六进制数
    fun checkIsValidColor(color: String?): Boolean {
        if (color == null) {
            return false
        }

        val temp = color.trim().lowercase(Locale.ROOT)
        // Trimming and lowercasing first lets " #ABCDEF " pass; matches needs the whole string to
        // fit, so "#abc" or "#abcdef0" fail.
        return Regex("#(([0-9a-f]{6})|([0-9a-f]{8}))").matches(temp)
    }

    /**
     * A 9-character value is taken as #AARRGGBB and returned unchanged. Otherwise the first
     * character is dropped and "#1A" is put in front, e.g. "#303030" becomes "#1A303030", so the
     * input is expected to start with '#'.
     */
    fun get10AlphaColor(textColor: String): String {
        return if (textColor.length == 9) {
            textColor
        } else {
            "#1A${textColor.subSequence(1, textColor.length)}"
        }
    }

    /**
     * Same rule with "#CC": "#303030" becomes "#CC303030", and a 9-character value is returned as
     * is.
     */
    fun get80AlphaColor(textColor: String): String {
        return if (textColor.length == 9) {
            textColor
        } else {
            "#CC${textColor.subSequence(1, textColor.length)}"
        }
    }

    fun resetThemeControlData() {
        // Each assignment runs its setter, so ThemeConfig gets every default before
        // ThemeConfig.reset() runs.
        textColor = DEFAULT_TEXT_COLOR
        monologue_back_url = null
        home_back_url = null
        home_once_svga_url = null
        home_loop_svga_url = null
        home_tag_back_color = DEFAULT_TAG_BACK_COLOR
        theme_id = 0
        moment_item_bg_color = DEFAULT_MOMENT_ITEM_BACK_COLOR

        ThemeConfig.reset()
    }
}
