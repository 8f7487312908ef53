/*
 * Answers whether a chat source code appears in the global config's chat_source_hidden_gifts list.
 * The configuration is cached in a companion field on first use.
 */
package com.daltavia.ui.message.bean

import app.util5.GlobalConfigHolder
import com.daltavia.model.config.V3Configuration

class ChatSourceHiddenGiftsBean {
    companion object {
        private var V3Config: V3Configuration? = null

        fun chatSource(integer: Int?): Boolean{
            // Reads GlobalConfigHolder only while the cache is null; once set, the cached object
            // is reused on every call.
            if (V3Config == null) {
                V3Config = GlobalConfigHolder.v3Config;
            }
            var configInteger: Int? = null
            V3Config?.chat_source_hidden_gifts?.forEach {
                if (integer != null && it == integer) {
                    configInteger = it
                    // return@forEach only moves on to the next element, so the scan continues. A
                    // null integer, null config or null list leaves configInteger null and gives
                    // false.
                    return@forEach
                }
            }

            return configInteger != null
        }
    }
}
