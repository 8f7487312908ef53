/*
 * Keeps UI configuration (images, texts and buttons looked up by string key) and a channel
 * configuration in one process-wide instance, filled first from JSON kept in CacheStore and then
 * from network requests. init loads the stored UI list into memory, starts the UI and login page
 * requests, then runs the channel setup. Responses arrive in Retrofit callbacks. A successful UI
 * response replaces the three maps and rewrites the stored JSON. A channel response replaces
 * channelConfig, stores it and starts loading the login background image.
 */
package app.configure

import android.content.Context
import api.callback.ApiErrorHandler
import app.config.ConfigApi
import cache.CacheStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltavia.core.uikit.view.configure_ui.bean.ChannelConfigureWrapper
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureButtonInfo
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureImageInfo
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigurePageInfo
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureTextInfo
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureWrapper
import com.daltavia.ui.login.bean.LoginPageConfig
import json.JsonUtils
import app.logging.Logger2 as Logger
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uikit.refresh.UiKitRefresh

/**
 * The constructor is private, so the only instance is the one held by SingletonHolder.
 */
class UIConfigureManager private constructor() {
    private val tag = UIConfigureManager::class.java.simpleName

    /**
     * 内存缓存
     */
    val imageCache = mutableMapOf<String, ConfigureImageInfo>()
    /**
     * Like imageCache, textCache and buttonCache are public mutable maps, so callers can change
     * them directly; updateMemoryCache rebuilds all three.
     */
    val textCache = mutableMapOf<String, ConfigureTextInfo>()
    val buttonCache = mutableMapOf<String, ConfigureButtonInfo>()

    companion object {
        @JvmStatic
        fun getInstance(): UIConfigureManager {
            return SingletonHolder.getInstance()
        }
    }

    /**
     * The holder's instance is created on first access to the object, and the companion
     * getInstance hands out that same instance.
     */
    object SingletonHolder {
        private val holder = UIConfigureManager()
        fun getInstance(): UIConfigureManager {
            return holder
        }
    }

    /**
     * Only the three maps are cleared; channelConfig is left as it is.
     */
    fun clearMemoryCache() {
        imageCache.clear()
        textCache.clear()
        buttonCache.clear()
        Logger.error(tag, "[cleanUIConfigureMemoryCache] >>> UI配置数据内存缓存清除完成")
    }

    /**
     * 渠道配置
     */
    private var channelConfig: ChannelConfigureWrapper? = null

    fun getChannelConfig(): ChannelConfigureWrapper? {
        return channelConfig
    }

    /**
     * These lookups return null when the key is absent, and also after a clear or an empty update.
     */
    fun getButtonInfo(key: String): ConfigureButtonInfo? {
        return buttonCache[key]
    }

    fun getImageInfo(key: String): ConfigureImageInfo? {
        return imageCache[key]
    }

    fun getTextInfo(key: String): ConfigureTextInfo? {
        return textCache[key]
    }

    /**
     * The stored channel data is loaded before the decision. A request is sent when nothing could
     * be loaded or when the flag is not yet set. For example, on the first run with stored data
     * the flag is false, so a request is sent. On a later run with the same data the flag is true
     * and channelConfig is non-null, so no request is sent.
     */
    fun initChannelConfig(context: Context) {
        loadChannelConfigFromPrefs(context)
        val isFirstReq = CacheStore.cache.getBoolean("isFirstReqChannelConfigureServerData")
        if (channelConfig == null || !isFirstReq) {
            fetchChannelConfig(context)
            // The flag is set right after the request is queued, not when it succeeds, so a failed
            // first request still counts as done.
            CacheStore.cache.putBoolean("isFirstReqChannelConfigureServerData", true)
        }
    }

    fun loadChannelConfigFromPrefs(context: Context) {
        try {
            // With no stored string the method returns quietly and channelConfig keeps its current
            // value.
            val tempData = CacheStore.notClearCache.getString("channel_configure_json") ?: return

            // 解析json数据并更新内存
            channelConfig = JsonUtils.fromJson(tempData, ChannelConfigureWrapper::class.java)
            Logger.info(tag, "[initChannelPrefData] >>> 解析ui配置json数据并更新内存完成")

            // Applying the background from stored data lets the image load before any network
            // reply arrives.
            channelConfig?.let {
                applyLoginBackground(it.result?.login_page?.login_bg_image, context)
            }
        } catch (e: Exception) {
            // If parsing throws, the assignment never happens and the earlier channelConfig stays.
            e.printStackTrace()
            Logger.error(tag, "[initChannelPrefData] >>> 解析ui配置json数据出错!!")
        }
    }

    /**
     * 获取登录页配置
     */
    private fun fetchLoginPageConfig(context: Context) {
        // The reply only updates the stored copy; no in-memory field is changed here.
        ApiClientManager.createDefaultService(ApiClientManager.ClientType.BASIC, ConfigApi::class.java)
            .loginPageConfig
            .enqueue(object : Callback<LoginPageConfig> {
                override fun onFailure(call: Call<LoginPageConfig>?, t: Throwable?) {
                    Logger.error(tag, "[initLoginPageConfig] >>> 获取登录页配置出错!!${t?.message}")
                }

                override fun onResponse(call: Call<LoginPageConfig>?, response: Response<LoginPageConfig>?) {
                    if (response != null && response.isSuccessful) {
                        Logger.info(tag, "[initLoginPageConfig] >>> 获取登录页配置成功")
                        val config = response.body()
                        if (config != null) {
                            // A null body is skipped, so the last stored login page config is
                            // kept.
                            CacheStore.notClearCache.putString(
                                "prefutils_login_page_config",
                                Gson().toJson(config)
                            )
                        }
                    }
                }
            })
    }

    fun loadUiConfigFromPrefs(context: Context) {
        try {
            // UI JSON lives in CacheStore.cache, while the channel and login page JSON live in
            // notClearCache.
            val tempData = CacheStore.cache.getString("ui_configure_json") ?: return

            // 更新内存；判空
            val list: List<ConfigurePageInfo>? = JsonUtils.fromJson(tempData, ConfigurePageListType().type)
            // A null parse result becomes an empty list, which leaves all three maps empty.
            updateMemoryCache(list ?: emptyList())

            Logger.info(tag, "[configureJson] >>> $tempData")
            Logger.info(tag, "[initUIConfigurePrefData] >>> 解析ui配置json数据并更新内存完成")

        } catch (e: java.lang.Exception) {
            Logger.error(tag, "[initUIConfigurePrefData] >>> 解析ui配置json数据出错!!")
        }
    }

    /**
     * Stored data is read first so the getters work at once. The requests run independently, and
     * their later replies overwrite memory and storage.
     */
    fun init(context: Context) {
        loadUiConfigFromPrefs(context)
        // 请求远程数据
        fetchUiConfig(context)
        fetchLoginPageConfig(context)
        initChannelConfig(context)
    }

    /**
     * A null url returns at once, and nothing is loaded when ConfigureImageLoader.getInstance
     * gives null.
     */
    fun applyLoginBackground(url: String?, context: Context) {
        if (url == null) return
        val imageLoader = ConfigureImageLoader.getInstance(context)
        imageLoader?.loadImage(url)
    }

    /**
     * 获取渠道配置
     */
    fun fetchChannelConfig(context: Context) {
        ApiClientManager.createDefaultService(ApiClientManager.ClientType.BASIC, ConfigApi::class.java)
            .channelPackageTab
            .enqueue(object : Callback<ChannelConfigureWrapper> {
                override fun onFailure(call: Call<ChannelConfigureWrapper>?, t: Throwable?) {
                    Logger.error(tag, "[onFailure] >>> 请求渠道配置数据出错!! => ${t?.message}")
                }

                override fun onResponse(call: Call<ChannelConfigureWrapper>?, response: Response<ChannelConfigureWrapper>?) {
                    if (response != null && response.isSuccessful) {
                        // A failed response keeps the previous channelConfig. A successful one
                        // with a null body sets it to null and skips saving and image loading.
                        channelConfig = response.body()
                        channelConfig?.let {
                            saveChannelConfigToPrefs(it)
                            applyLoginBackground(it.result?.login_page?.login_bg_image, context)
                        }
                        Logger.info(tag, "[onResponse] >>> 请求渠道配置数据更新内存")
                    } else {
                        Logger.error(tag, "[onResponse] >>> 请求渠道配置数据出错!! => ${ApiErrorHandler.getResponseErrorText(context, response)}")
                    }
                }
            })
    }

    /**
     * 获取ui配置
     */
    fun fetchUiConfig(context: Context) {
        ApiClientManager.createDefaultService(ApiClientManager.ClientType.BASIC, ConfigApi::class.java)
            .pageConfig
            .enqueue(object : Callback<ConfigureWrapper> {
                override fun onFailure(call: Call<ConfigureWrapper>, t: Throwable) {
                    Logger.error(tag, "[onFailure] >>> 请求UI配置数据出错!! => ${t.message}")
                }

                override fun onResponse(call: Call<ConfigureWrapper>, response: Response<ConfigureWrapper>) {
                    Logger.info(tag, "[onResponse] >>> 请求UI配置数据完成 => code = ${response.code()}")
                    if (response.isSuccessful) {
                        // If the body or its result is null, both the memory and the stored JSON
                        // stay unchanged, even though the completion log still runs.
                        val result = response.body()?.result
                        result?.let {
                            // 更新内存缓存
                            updateMemoryCache(it)
                        }
                        result?.let {
                            // 更新Sp
                            saveUiConfigToPrefs(result)
                        }
                        Logger.error(tag, "[onResponse] >>> 请求UI配置数据更新内存和SharedPreferences完成")
                    } else {
                        Logger.error(tag, "[onResponse] >>> 请求UI配置数据出错!! => ${ApiErrorHandler.getResponseErrorText(context, response)}")
                    }
                }
            })
    }

    /**
     * 渠道配置更新至SharedPreferences
     */
    private fun saveChannelConfigToPrefs(wrapper: ChannelConfigureWrapper?) {
        // Errors from JSON conversion or storage are caught and only logged.
        try {
            // 判空
            if (wrapper == null) {
                CacheStore.notClearCache.putString("channel_configure_json", "")
                Logger.error(tag, "[updateUIConfigurePrefCache] >>> UI配置json数据为空，清空SharedPreferences中UI配置数据")
            } else {
                // 渠道配置非空，更新至SharedPreferences
                val data = JsonUtils.toJson(wrapper)
                CacheStore.notClearCache.putString("channel_configure_json", data)
                Logger.error(tag, "[updateUIConfigurePrefCache] >>> UI配置json数据更新到SharedPreferences完成")
            }
        } catch (exception: Exception) {
            Logger.error(tag, "UI配置json数据更新到SharedPreferences出错!!")
        }
    }

    /**
     * 更新UI配置内存缓存
     */
    fun updateMemoryCache(list: List<ConfigurePageInfo>?) {
        // The maps are cleared before the empty check, so a null or empty list also empties all
        // three.
        clearMemoryCache()

        // 判空
        if (list.isNullOrEmpty()) {
            return
        }

        // Pages are handled in order, so a key that appears on more than one page keeps the last
        // one. For example, image key "a" on page 1 and page 2 keeps page 2's entry. Items with a
        // null key are skipped.
        list.forEach {
            if (UiKitRefresh.config.debug) {
                Logger.error(tag, "[updateUIConfigureMemoryCache] >>>\n$it")
            }

            // 更新图片缓存
            it.images?.forEach { imageInfo ->
                imageInfo.key?.let { key ->
                    imageCache[key] = imageInfo
                }
            }

            // 更新文字缓存
            it.texts?.forEach { textInfo ->
                textInfo.key?.let { key ->
                    textCache[key] = textInfo
                }
            }

            // 更新按钮缓存
            it.buttons?.forEach { buttonInfo ->
                buttonInfo.key?.let { key ->
                    buttonCache[key] = buttonInfo
                }
            }
        }
        Logger.error(tag, "[updateUIConfigureMemoryCache] >>> UI配置数据内存缓存更新完成")
    }

    /**
     * UI配置更新至SharedPreferences
     */
    private fun saveUiConfigToPrefs(list: List<ConfigurePageInfo>?) {
        try {
            // 判空
            if (list.isNullOrEmpty()) {
                CacheStore.cache.putString("ui_configure_json", "")
                Logger.error(tag, "[updateUIConfigurePrefCache] >>> UI配置json数据为空，清空SharedPreferences中UI配置数据")
            } else {
                // UI配置非空，更新至SharedPreferences
                val data = Gson().toJson(list, ConfigurePageListWriteType().type)
                CacheStore.cache.putString("ui_configure_json", data)
                Logger.info(tag, "[updateUIConfigurePrefCache] >>> UI配置json数据更新到SharedPreferences完成")
            }
        } catch (exception: Exception) {
            Logger.error(tag, "UI配置json数据更新到SharedPreferences出错!!")
        }
    }

    /**
     * Both TypeToken subclasses describe the same List<ConfigurePageInfo> type, one used for
     * reading and one for writing.
     */
    private class ConfigurePageListType : TypeToken<List<ConfigurePageInfo>>()

    private class ConfigurePageListWriteType : TypeToken<List<ConfigurePageInfo>>()
}
