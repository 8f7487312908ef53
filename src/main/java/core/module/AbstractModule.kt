/*
 * Base for modules that collect routes into one route table per instance as other modules
 * register.
 */
package core.module

import router.RouterLoggerAccessor
import router2.RouteTable

abstract class AbstractModule {

    private val TAG = AbstractModule::class.java.simpleName

    private val mMeta = RouteTable()

    open fun getMeta(): RouteTable = mMeta

    abstract fun initialize()

    open fun register(module: RouterModule) {
        RouterLoggerAccessor.logger.i(TAG, "register :: module = $module")
        // mMeta is a val, so it is never replaced, only merged into.
        mMeta.merge(module.meta)
    }
}
