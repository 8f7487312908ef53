/*
 * Checks whether a request path is one of the refresh paths in the global configuration, comparing
 * whole strings for an exact match.
 */
package devicetoken

import android.text.TextUtils
import app.util5.GlobalConfigHolder

internal object DeviceTokenChecker {

    /**
     * 判断接口路径是否在 DeviceToken 刷新列表中
     */
    @JvmStatic
    fun isRefreshApi(apiPath: String?): Boolean {
        if (apiPath.isNullOrBlank()) return false
        return GlobalConfigHolder.v3ModuleConfig?.android_module_config?.secure?.deviceToken?.refreshApis?.find {
            TextUtils.equals(it, apiPath)
        } != null
    }
}
