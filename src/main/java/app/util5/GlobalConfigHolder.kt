/*
 * Keeps parsed configuration objects in memory and fills each one lazily from a JSON string in
 * CacheStore.cache. Each getter first returns its public field if that is set. Otherwise it reads
 * the string under its own key and parses it with Gson. It stores the result only if the field is
 * still null and the parse gave a value, then returns the parse result. The getters differ only in
 * what an empty string or a parse failure yields: null for the general, module and splash configs,
 * and a fresh default object for the product, v3 and v3 module configs. The fields are writable,
 * so assigning one changes what later calls return, and resetting one to null forces a reread.
 */
package app.util5

import com.google.gson.Gson
import cache.CacheStore
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.login.bean.Splash
import com.daltavia.ui.pay.bean.ProductConfig
import com.google.gson.reflect.TypeToken

object GlobalConfigHolder {
    /**
     * Writable caches behind the getters; a non-null value here is returned without touching
     * CacheStore.
     */
    @JvmField var moduleConfig: ModuleConfiguration? = null
    var configuration: ConfigurationModel? = null
    @JvmField var productConfig: ProductConfig? = null
    @JvmField var splashConfig: Splash? = null
    @JvmField var v3Configuration: V3Configuration? = null
    @JvmField var v3ModuleConfig: V3ModuleConfig? = null

    /** The cached v3 configuration, loaded on first use. */
    val v3Config: V3Configuration?
        @JvmName("v3Config") get() = getV3Config()

    @JvmStatic
    fun getConfig(): ConfigurationModel? {
        if (configuration != null) {
            logWarning("GlobalConfigHolder", "getConfig :: 使用内存")
            return configuration
        }
        // An empty string, including a missing key, skips parsing and falls through to null.
        val content = CacheStore.cache.getString("configuration", "")
        if (!StringUtils.isEmptyString(content)) {
            try {
                val type = object : TypeToken<ConfigurationModel>() {}.type
                // Gson yields null for a JSON null literal; that null is returned while the field
                // stays unset, so the next call parses again.
                val configuration1 = Gson().fromJson(content, type) as ConfigurationModel?
                if (configuration == null && configuration1 != null) configuration = configuration1
                logWarning("GlobalConfigHolder", "getConfig :: 解析成功")
                return configuration1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    @JvmStatic
    fun getModuleConfig(): ModuleConfiguration? {
        if (moduleConfig != null) {
            logWarning("GlobalConfigHolder", "getModuleConfig :: 使用内存")
            return moduleConfig
        }
        val content = CacheStore.cache.getString("module_config", "")
        if (!StringUtils.isEmptyString(content)) {
            try {
                val type = object : TypeToken<ModuleConfiguration>() {}.type
                val moduleConfiguration = Gson().fromJson(content, type) as ModuleConfiguration?
                if (moduleConfig == null && moduleConfiguration != null) moduleConfig = moduleConfiguration
                logWarning("GlobalConfigHolder", "getModuleConfig :: 解析成功")
                return moduleConfiguration
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    @JvmStatic
    fun getProductConfig(): ProductConfig? {
        if (productConfig != null) {
            logWarning("GlobalConfigHolder", "getProductConfig :: 使用内存")
            return productConfig
        }
        val content = CacheStore.cache.getString("config_product", "")
        if (!StringUtils.isEmptyString(content)) {
            try {
                val type = object : TypeToken<ProductConfig>() {}.type
                val productConfig1 = Gson().fromJson(content, type) as ProductConfig?
                if (productConfig == null && productConfig1 != null) productConfig = productConfig1
                logWarning("GlobalConfigHolder", "getProductConfig :: 解析成功")
                return productConfig1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // On an empty string or a parse failure callers get a new default object, but it is not
        // stored, so later calls read the cache again.
        return ProductConfig()
    }

    @JvmStatic
    fun getSplashConfig(): Splash? {
        if (splashConfig != null) {
            logWarning("GlobalConfigHolder", "getSplashConfig :: 使用内存")
            return splashConfig
        }
        val content = CacheStore.cache.getString("config_splash", "")
        if (!StringUtils.isEmptyString(content)) {
            try {
                val type = object : TypeToken<Splash>() {}.type
                val splash = Gson().fromJson(content, type) as Splash?
                if (splashConfig == null && splash != null) splashConfig = splash
                logWarning("GlobalConfigHolder", "getSplashConfig :: 解析成功")
                return splash
            } catch (e: Exception) {
                e.printStackTrace()
                // A parse failure returns null and leaves splashConfig unset, so the next call
                // tries the cached string again.
                return null
            }
        }
        return null
    }

    @JvmStatic
    fun getV3Config(): V3Configuration? {
        if (v3Configuration != null) {
            logWarning("GlobalConfigHolder", "getV3Config :: 解析成功")
            return v3Configuration
        }
        val content = CacheStore.cache.getString("v3configuration", "")
        // An empty string returns a new default V3Configuration that is not kept in the field, so
        // each call repeats the cache read until content appears.
        return if (StringUtils.isEmptyString(content)) V3Configuration()
        else try {
            val type = object : TypeToken<V3Configuration>() {}.type
            val v3Configuration1 = Gson().fromJson(content, type) as V3Configuration?
            if (v3Configuration == null && v3Configuration1 != null) v3Configuration = v3Configuration1
            logWarning("GlobalConfigHolder", "getV3Config :: 解析成功")
            v3Configuration1
        } catch (e: Exception) {
            e.printStackTrace()
            V3Configuration()
        }
    }

    @JvmStatic
    fun getV3ModuleConfig(): V3ModuleConfig {
        // Only this getter has a non-null return type: a null parse result, a parse failure and a
        // missing string all map to a new V3ModuleConfig.
        v3ModuleConfig?.let {
            logInfo("GlobalConfigHolder", "getV3ModuleConfig :: 使用内存")
            return it
        }
        val moduleContent = CacheStore.cache.getString("prefutils_v3_moudle_config", "")
        if (!StringUtils.isEmptyString(moduleContent)) {
            return try {
                val type = object : TypeToken<V3ModuleConfig>() {}.type
                val v3ModuleConfig1 = Gson().fromJson(moduleContent, type) as V3ModuleConfig?
                if (v3ModuleConfig == null && v3ModuleConfig1 != null) v3ModuleConfig = v3ModuleConfig1
                logWarning("GlobalConfigHolder", "getV3ModuleConfig :: 解析成功")
                v3ModuleConfig1 ?: V3ModuleConfig()
            } catch (e: Exception) {
                logDebug("GlobalConfigHolder", "getV3ModuleConfig :: exp = ${e.message}")
                e.printStackTrace()
                V3ModuleConfig()
            }
        }
        return V3ModuleConfig()
    }
}
