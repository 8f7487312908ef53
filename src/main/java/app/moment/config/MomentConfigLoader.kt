/*
 * Reads two JSON strings from the shared CacheStore cache and parses each with Gson into a moment
 * configuration object. Both getters take the same path: missing or empty cached text gives null,
 * and text that fails to parse is printed and also gives null. Callers must therefore handle null
 * in either case.
 */
package app.moment.config

import android.text.TextUtils
import cache.CacheStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltavia.feature.moment.common.bean.MomentConfigEntity
import com.daltavia.business.moment.bean.MomentV3Configuration

/**
 * object MomentConfigLoader
 *
 * 动态配置加载
 */
object MomentConfigLoader {

    /**
     * fun getMomentConfig
     *
     * 动态配置
     */
    @JvmStatic
    fun getMomentConfig(): MomentConfigEntity? {
        // The default is empty text, so a key that was never written goes to the null branch
        // below.
        val json = CacheStore.cache.getString("moment_config", "")
        return if (!TextUtils.isEmpty(json)) {
            try {
                Gson().fromJson<MomentConfigEntity>(
                    json,
                    object : TypeToken<MomentConfigEntity>() {}.type
                )
            } catch (e: Exception) {
                // Malformed JSON is printed and swallowed here instead of being thrown to the
                // caller.
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    /**
     * fun getMomentV3Configuration
     *
     * 配置
     */
    @JvmStatic
    fun getMomentV3Configuration(): MomentV3Configuration? {
        // Same flow as getMomentConfig, under a different cache key and target type.
        val json =
            CacheStore.cache.getString("v3configuration", "")
        return if (!TextUtils.isEmpty(json)) {
            try {
                Gson().fromJson<MomentV3Configuration>(
                    json,
                    object : TypeToken<MomentV3Configuration>() {}.type
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }
}
