/*
 * Reads and writes single preference values through PrefUtils, passing the context from
 * AppStateManager.getAppContext() so callers need no Context of their own.
 */
package app.util5

import app.InviteDialogGuard as AppStateManager

object AppPrefs {
    /**
     * Absent keys read as false.
     */
    @JvmStatic
    fun getBoolean(key: String?): Boolean = getBooleanWithDefault(key, false)

    @JvmStatic
    fun getBooleanWithDefault(key: String?, defValue: Boolean): Boolean {
        return PrefUtils.getBooleanWithDefault(AppStateManager.getAppContext(), key, defValue)
    }

    /**
     * Absent keys read as an empty string, not null.
     */
    @JvmStatic
    fun getString(key: String?): String {
        return PrefUtils.getStringWithDefault(AppStateManager.getAppContext(), key, "")
    }

    /**
     * Each put method returns the Boolean reported by the matching PrefUtils commit call.
     */
    @JvmStatic
    fun putBoolean(key: String?, value: Boolean): Boolean {
        return PrefUtils.commitBoolean(AppStateManager.getAppContext(), key, value)
    }

    @JvmStatic
    fun putInt(key: String?, value: Int): Boolean {
        return PrefUtils.commitInt(AppStateManager.getAppContext(), key, value)
    }

    @JvmStatic
    fun putLong(key: String?, value: Long): Boolean {
        return PrefUtils.commitLong(AppStateManager.getAppContext(), key, value)
    }

    @JvmStatic
    fun putString(key: String?, value: String?): Boolean {
        return PrefUtils.commitString(AppStateManager.getAppContext(), key, value)
    }
}
