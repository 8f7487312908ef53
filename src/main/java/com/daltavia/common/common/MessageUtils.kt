package com.daltavia.common.common

import text.TextUtil

/**
 * Message previews: the text of a last message with its HTML tags rendered, or as plain text.
 */
object MessageUtils {

    @JvmStatic
    fun formatLastMessage(message: String?): CharSequence = TextUtil.formatText(message)
}

fun String?.formatContent(): CharSequence = MessageUtils.formatLastMessage(this)

fun toPlainText(source: String?): String = MessageUtils.formatLastMessage(source).toString()
