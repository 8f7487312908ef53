/*
 * Builds the authenticator and the default interceptor list for an API client. The list is
 * assembled once per call from feature flags in NetworkMonitor's config, in a fixed order. It ends
 * with a DispatchInterceptor that is added whatever the flags say.
 */
package interceptor

import app.auth.TokenAuthenticator
import app.net.interceptor.DispatchingInterceptor
import auth.TokenRefresher
import net.garrobex.ApiClientBase
import net.garrobex.BaseAuthenticator
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import okhttp3.Interceptor

object InterceptorFactory {

    private val TAG = "InterceptorFactory"

    @JvmStatic
    fun createAuthenticator(apiService: ApiClientBase, tokenRefresher: TokenRefresher?): BaseAuthenticator {
        NetworkLogHolder.logger.debug(TAG, "getDefaultAuthenticator ::")
        return TokenAuthenticator(apiService = apiService, tokenRefresher = tokenRefresher)
    }

    @JvmStatic
    fun createDefaultInterceptors(dispatcher: DispatchingInterceptor, apiService: ApiClientBase): List<Interceptor> {
        NetworkLogHolder.logger.debug(TAG, "getDefaultInterceptors ::")
        // Order matters in an OkHttp chain. Global headers are added first, so later interceptors
        // and the dispatcher see them. Host switching comes after encryption, so the encrypted
        // request is the one that gets redirected. DispatchInterceptor is last, so its hooks see
        // the final request and receive the response first on the way back.
        return mutableListOf<Interceptor>().also { interceptors ->

            /**
             * 处理全局必要的自定义 header
             */
            if (NetworkMonitor.config.featureConfig.globalHeaders.enable) {
                NetworkLogHolder.logger.info(TAG, "newInterceptorList :: enable GlobalHeaders")
                interceptors.add(GlobalHeaderInterceptor(apiService))
            }

            /**
             * api 拦截处理
             */
            if (NetworkMonitor.config.featureConfig.urlReplace.enable) {
                NetworkLogHolder.logger.info(TAG, "newInterceptorList :: enable UrlReplacement")
                interceptors.add(UrlRewriteInterceptor())
            }

            /**
             * 加密处理
             */
            if (NetworkMonitor.config.featureConfig.fieldEncryption.enable) {
                NetworkLogHolder.logger.info(TAG, "newInterceptorList :: enable FieldEncryption")
                interceptors.add(FieldEncryptInterceptor())
            }

            /**
             * host 拦截
             */
            if (NetworkMonitor.config.featureConfig.hostSwitch.enable) {
                NetworkLogHolder.logger.info(TAG, "newInterceptorList :: enable HostSwitch")
                interceptors.add(HostSwitchInterceptor())
            }

            /**
             * 各接口请求自定义拦截
             */
            interceptors.add(DispatchInterceptor(dispatcher))

        }
    }
}
