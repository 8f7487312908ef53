/*
 * Reads whether to show the pre-request dialog; this is false unless pre_show_permission_dlg has
 * been stored.
 */
package app.permission.pref

import cache.CacheStore

object PermissionPrefs {

    /**
     * 是否展示申请弹窗
     */
    fun shouldShowPreDialog(): Boolean {
        //未主动删除 不清空的缓存数据
        return CacheStore.notClearCache.getBoolean("pre_show_permission_dlg", false)
    }

}
