/*
 * Registers the moment publishing screen with the router: the meta getter builds a new RouteTable
 * on every read, mapping "/moment/publish" to PublishMomentActivity as an Activity and pairing
 * that class's name with its injection class.
 */
package com.daltavia.core.router.apt.modules

import androidx.annotation.Keep
import app.component.ComponentType
import com.daltavia.business.moment.publish.ui.publish.PublishMomentActivity
import com.daltavia.business.moment.publish.ui.publish.PublishMomentActivityInjection
import core.module.RouterModule
import router2.InjectionInfo
import router2.RouteInfo
import router2.RouteTable

@Keep
class PublishModule : RouterModule {

    override val meta: RouteTable get() {
        return RouteTable().apply {
            version = -1
            routes["/moment/publish"] = RouteInfo("/moment/publish", ComponentType.ACTIVITY, PublishMomentActivity::class.java)
            injections["com.daltavia.business.moment.publish.ui.publish.PublishMomentActivity"] = InjectionInfo(PublishMomentActivity::class.java, PublishMomentActivityInjection::class.java)
        }
    }
}
