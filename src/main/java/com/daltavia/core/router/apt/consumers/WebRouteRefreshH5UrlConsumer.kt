/*
 * Handles the "/webview/h5_refreshurl" path by passing the call's params() to
 * WebRouteHandler.refreshH5Url and returning its result, and reports Int.MAX_VALUE as its
 * priority.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.route.PathConsumer
import apicall.ApiCall
import webroute.WebRouteHandler

@Keep
class WebRouteRefreshH5UrlConsumer : PathConsumer("","/webview/h5_refreshurl") {
    override fun consume(call: ApiCall<*>): Any?{
        with(call)
        {
             return WebRouteHandler.refreshH5Url(params())
        }
    }

    override fun getPriority(): Int {
        return Int.MAX_VALUE
    }
}
