/*
 * Registers a single route, "/auth/start", that opens AuthEntryPointActivity as an ACTIVITY, along
 * with a matching injection binding for that class; version is -1 and no consumers are added.
 */
package com.daltavia.core.router.apt.modules

import androidx.annotation.Keep
import app.component.ComponentType.ACTIVITY
import com.daltavia.feature.auth.ui.AuthEntryPointActivity
import com.daltavia.feature.auth.ui.AuthEntryPointActivityInjection
import core.module.RouterModule
import router2.InjectionInfo
import router2.RouteInfo
import router2.RouteTable

@Keep
class AuthApiModule : RouterModule {
    override val meta: RouteTable get() {
        val table = RouteTable()
        table.version = -1
        var path ="/auth/start"
        // The route and the injection name the same class, one keyed by path and the other by
        // fully qualified name.
        table.routes[path] = RouteInfo(path, ACTIVITY, AuthEntryPointActivity::class.java)
        //injection
        table.injections["com.daltavia.feature.auth.ui.AuthEntryPointActivity"] = InjectionInfo(AuthEntryPointActivity::class.java, AuthEntryPointActivityInjection::class.java)
        return table;
    }
}
