/*
 * Passes calls matched by the fragment and .+ arguments to ContainerLauncher.startRoute with their
 * params, returning its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.route.PathConsumer
import apicall.ApiCall
import ui.container.ContainerLauncher

@Keep
class FragmentLauncherStartFragmentConsumer : PathConsumer("fragment", ".+") {
    override fun consume(call: ApiCall<*>): Any? {
        return ContainerLauncher.startRoute(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
