/*
 * One shared instance that writes info lines, with tag and text, to the moment logger.
 */
package lib.shared.core.module.common

import moment3.getMomentLogger

class LogHelper private constructor() {
    fun info(tag: String?, text: String?) {
        getMomentLogger().i(tag, text)
    }

    companion object {
        private val instance = LogHelper()

        @JvmStatic
        fun getInstance(): LogHelper = instance
    }
}
