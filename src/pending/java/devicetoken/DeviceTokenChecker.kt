package devicetoken

import app.apm.config.ModuleConfigManager
import app.util.ToastUtils

internal object DeviceTokenChecker {

    /**
     * 判断接口路径是否在 DeviceToken 刷新列表中
     */
    @JvmStatic
    fun isRefreshApi(apiPath: String?): Boolean {
        // Null or blank paths never match, so they never trigger a refresh.
        if (apiPath.isNullOrBlank()) return false
        // A null config at any level means no API is in the refresh list.
        return ModuleConfigManager.getModuleConfig()?.secure?.deviceToken?.refreshApis?.find {
            ToastUtils.isEqual(it, apiPath)
        } != null
    }
}
