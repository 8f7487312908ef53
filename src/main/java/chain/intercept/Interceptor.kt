package chain.intercept

/**
 * Contravariant in T, so an interceptor for a supertype can be used for a subtype.
 */
interface Interceptor<in T> {

    /**
     * 根据消息体 [item] 判断时是否需要拦截
     */
    fun shouldIntercept(item: T): Boolean
}
