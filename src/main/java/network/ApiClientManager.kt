/*
 * Builds and caches two lazily created OkHttp clients and the Retrofit service proxies built on
 * them. BASIC clients carry only a header interceptor. FULL clients add the factory's interceptor
 * stack, an optional HTTP DNS resolver and the token authenticator. createService keys proxies by
 * interface name plus client type and picks the client through getClientFor. resetData drops every
 * cached client and proxy, so the next request rebuilds them from the current NetworkMonitor
 * config.
 */
package network

import auth.DefaultTokenRefresher
import app.network.call.ResponseCallAdapterFactory
import dns.HttpDnsResolver
import interceptor.HeaderInterceptor
import interceptor.InterceptorFactory
import net.garrobex.ApiClientBase
import net.garrobex.BaseAuthenticator
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import okhttp3.OkHttpClient
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 网络请求客户端管理
 */
object ApiClientManager : ApiClientBase(
    NetworkMonitor.config,
    DefaultTokenRefresher()
) {
    private val tag: String = ApiClientManager::class.java.simpleName

    /**
     * Returns the object itself, giving Java callers a static accessor.
     */
    @JvmStatic
    val instance: ApiClientManager
        get() = this

    /**
     * 客户端类型
     * 差异主要体现在拦截器的使用上面
     */
    @Suppress("SpellCheckingInspection")
    enum class ClientType {
        /** 基础类型, 仅带 Header 拦截器 */
        BASIC,

        /** 包含完整拦截器、DNS 解析和 Token 刷新 */
        FULL,
    }

    /**
     * Volatile so the unlocked fast-path read sees a fully built client; resetData sets it back to
     * null.
     */
    @Volatile
    private var baseClient: OkHttpClient? = null
    /**
     * Separate locks let the two clients be built at the same time without blocking each other.
     */
    private val baseLock = Any()

    @Volatile
    private var fullClient: OkHttpClient? = null
    private val fullLock = Any()

    /**
     * 接口实例缓存
     */
    private val serviceCache: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * Built once at object initialisation from this manager and the inherited environment; it is
     * the FULL client's authenticator and is what resetData notifies.
     */
    private var store: BaseAuthenticator = InterceptorFactory.createAuthenticator(this, environment)

    /** 基础客户端, 仅带 Header 拦截器 */
    @JvmStatic
    fun getBaseClient(): OkHttpClient {
        // Fast path without the lock; the second check inside the lock stops two threads from both
        // building a client.
        baseClient?.let { return it }
        synchronized(baseLock) {
            baseClient?.let { return it }

            val logDetail = "getBaseOkHttpClient :: "
            NetworkLogHolder.logger.info(tag, "${logDetail}creating new client")

            // Timeouts come from NetworkMonitor.config in seconds and are read only when the
            // client is built, so later config changes apply only after resetData.
            val builder = OkHttpClient.Builder()
                .connectTimeout(NetworkMonitor.config.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(NetworkMonitor.config.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(NetworkMonitor.config.readTimeout, TimeUnit.SECONDS)

                .addInterceptor(HeaderInterceptor())

            val client = builder.build()
            baseClient = client
            return client
        }
    }

    /**
     * 返回 OkHttpClient 单例（线程安全、双重检查锁定）
     *
     * 特点：
     * - 快速路径：已创建直接返回，无锁竞争
     * - 慢速路径：首次创建加锁初始化
     *
     * @return 配置好的 OkHttpClient 实例
     */
    override fun buildOkHttpClient(): OkHttpClient {
        fullClient?.let { return it }
        synchronized(fullLock) {
            fullClient?.let { return it }

            val logDetail = "getOkHttpClient :: "

            // 使用工厂方法创建默认拦截器栈
            val interceptors = InterceptorFactory.createDefaultInterceptors(
                dispatcher = decoratorChain,
                apiService = this
            )
            NetworkLogHolder.logger
                .debug(tag, "${logDetail}creating new client, interceptors = ${
                    interceptors.joinToString {
                        it.javaClass.simpleName
                    }
                }")

            val builder = OkHttpClient.Builder()
                // 配置 HTTP DNS 解析器（如果有 Context）
                .apply {
                    // Without an app context no dns() call is made and OkHttp keeps its default
                    // system resolver.
                    NetworkMonitor.getAppContext()?.let { context ->
                        dns(HttpDnsResolver.getInstance(context))
                    }
                }
                .connectTimeout(NetworkMonitor.config.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(NetworkMonitor.config.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(NetworkMonitor.config.readTimeout, TimeUnit.SECONDS)

            // 添加所有拦截器
            for (interceptor in interceptors) {
                // Interceptors are added in the factory's list order, which is the order each
                // request passes through them.
                builder.addInterceptor(interceptor)
            }

            // 配置 Token 刷新 Authenticator
            builder.authenticator(store)

            val client = builder.build()
            fullClient = client
            return client
        }
    }

    override fun getLogTag(): String = store.getAccessToken()

    /**
     * 获取Token存储
     */
    fun getStore(): BaseAuthenticator = store

    /**
     * 根据类型获取客户端
     */
    fun getClientFor(type: ClientType): OkHttpClient = when (type) {
        // FULL goes through buildOkHttpClient, so both branches share the same cached instances.
        ClientType.FULL -> buildOkHttpClient()
        ClientType.BASIC -> getBaseClient()
    }

    /**
     * 获取服务实例，使用默认配置
     * @param clazz 接口类型
     * @param <T> 接口泛型类型
     * @return 接口实例
     *
     * 使用示例：
     * ```kotlin
     * val apiInterface = ApiClientManager.getService(ApiInterface::class.java)
     * ```
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T = createService(
        baseUrl = NetworkMonitor.config.apiConfig.serverUrl,
        clazz = clazz
    )

    /**
     * 获取服务实例（带缓存机制）
     * 缓存基于接口类型（T）和客户端类型
     * @see ClientType
     * @param baseUrl API基础URL
     * @param type 客户端类型
     * @param clazz 接口类型
     * @param <T> 接口泛型类型
     * @return 接口实例
     *
     * 使用示例：
     * ```kotlin
     * // 使用默认客户端
     * val apiInterface1 = ApiClientManager.createService(
     *     "https://api.example.com",
     *     null,
     *     ApiInterface::class.java
     * )
     *
     * // 指定使用BASIC类型客户端
     * val apiInterface2 = ApiClientManager.createService(
     *     "https://api.example.com",
     *     ApiClientManager.ClientType.BASIC,
     *     ApiInterface::class.java
     * )
     * ```
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> createService(
        baseUrl: String,
        clientType: ClientType? = null,
        clazz: Class<T>,
    ): T {
        // A null clientType falls back to the configured default, so the cache key never has a
        // null type.
        val type = clientType ?: NetworkMonitor.config.defaultClientType
        // Key is the class name followed by the type name, e.g. "api.UserApi" + "FULL" gives
        // "api.UserApiFULL"; baseUrl is not part of it, so a later call for the same class and
        // type with another URL gets the first-built proxy.
        val desc = clazz.name + type.name
        // 接口的类型必须一致
        val cached = serviceCache[desc]
        // A cached value that is not an instance of clazz is treated as a miss and is overwritten
        // below.
        if (cached != null && clazz.isAssignableFrom(cached.javaClass)) {
            return cached as T
        }

        // Locks on the map itself, so only one proxy is built per key even under concurrent first
        // calls.
        synchronized(serviceCache) {
            // 再次检查缓存（双重检查锁定）
            val recheck = serviceCache[desc]
            if (recheck != null && clazz.isAssignableFrom(recheck.javaClass)) {
                return recheck as T
            }

            // 创建新实例并缓存
            NetworkLogHolder.logger.info(
                tag,
                "getInstance :: creating new instance, baseUrl = $baseUrl, client type = $type($clientType), clazz = ${clazz.name}"
            )
            // Retrofit tries call adapter factories in the order added, so RxJava2 types are
            // handled first and ResponseCallAdapterFactory gets the return types it declines.
            val instance = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(ResponseCallAdapterFactory.create())
                .client(getClientFor(type))
                .build()
                .create(clazz)
            // Stored after a successful build; if create throws, nothing is cached and the
            // exception reaches the caller.
            serviceCache[desc] = instance as Any
            return instance
        }
    }

    /**
     * 使用默认配置创建服务实例
     * @param type 客户端类型
     * @param clazz 接口类型
     * @param <T> 接口泛型类型
     * @return 接口实例
     */
    @JvmStatic
    fun <T> createDefaultService(type: ClientType?, clazz: Class<T>): T = createService(
        NetworkMonitor.config.apiConfig.serverUrl,
        type,
        clazz
    )

    /**
     * 清除网络数据
     * 主要是清除缓存中的实例、客户端
     */
    @JvmStatic
    fun resetData() {
        NetworkLogHolder.logger.info(tag, "resetData ::")
        // handleAuthFailure runs first; if it throws, the clearing below is skipped and the
        // exception is only printed.
        try {
            store.handleAuthFailure()
            // 清除缓存
            serviceCache.clear()
            // Proxies already held by callers keep their old clients; only calls made after this
            // get newly built ones.
            fullClient = null
            baseClient = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
