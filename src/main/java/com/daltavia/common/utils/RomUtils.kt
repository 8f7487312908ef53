package com.daltavia.common.utils

object RomUtils {

    /**
     * Reads an Android system property, such as "ro.miui.ui.version.code"; an unset or unreadable
     * property gives "".
     */
    @JvmStatic
    fun getSystemProperty(key: String): String = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as? String ?: ""
    } catch (e: Exception) {
        ""
    }
}
