/*
 * Abstract handler for an ApiCall: match tests it, consume handles it, priority defaults to zero.
 */
package app.route

import apicall.ApiCall

abstract class CallConsumer {

    /**
     *  是否命中
     */
    abstract fun match(call: ApiCall<*>): Boolean

    /**
     * 实现逻辑
     */
    abstract fun consume(call: ApiCall<*>): Any?

    /**
     *  优先级
     */
    open fun getPriority() = 0
}
