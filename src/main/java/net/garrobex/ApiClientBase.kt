/*
 * Base for API clients. It holds the global config and an optional TokenRefresher, and it owns one
 * DispatchingInterceptor to which decorators are added. Subclasses build the OkHttpClient and
 * supply a log tag. getChain and getHeaders expose that same dispatcher.
 */
package net.garrobex

import app.net.interceptor.BaseNetworkInterceptor
import app.net.interceptor.DispatchingInterceptor
import auth.TokenRefresher
import config.GlobalConfig
import interceptor2.HttpInterceptor
import okhttp3.OkHttpClient

abstract class ApiClientBase(
    val config: GlobalConfig,
    val environment: TokenRefresher?
) {

    /**
     * Each client instance has its own dispatcher, so decorators added to one client do not affect
     * another.
     */
    val decoratorChain = DispatchingInterceptor()

    abstract fun buildOkHttpClient(): OkHttpClient
    abstract fun getLogTag(): String

    fun getChain(): BaseNetworkInterceptor {
        return decoratorChain
    }

    fun addDecorator(decorator: HttpInterceptor) {
        decoratorChain.addDecorator(decorator)
    }

    fun getHeaders(): Map<String, String> {
        return decoratorChain.getHeaders()
    }

}
