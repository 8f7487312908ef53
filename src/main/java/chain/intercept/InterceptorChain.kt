/*
 * Keeps an ordered list of interceptors and reports an item as intercepted as soon as any one of
 * them says so.
 */
package chain.intercept

import app.live2.LiveLoggerHolder

/**
 * 拦截器责任链
 *
 * 利用责任链的设计模式，允许我们真对一个消息业务，创建多个拦截器，来针对不同的业务情况过滤消息
 *
 * 更好地实现了职责分离的责任链设计模式
 *
 * 更好的可扩展性
 */
class InterceptorChain<T> {
    private val logTag = InterceptorChain::class.java.simpleName

    /**
     * 拦截器链
     */
    private val interceptors = mutableListOf<Interceptor<T>>()

    /**
     * 添加拦截器
     */
    fun addInterceptor(interceptor: Interceptor<T>) {
        this.interceptors.add(interceptor)
    }

    /**
     * 移除拦截器
     */
    fun removeInterceptor(interceptor: Interceptor<T>) {
        this.interceptors.remove(interceptor)
    }

    /**
     * 清除拦截器
     */
    fun clear() {
        this.interceptors.clear()
        LiveLoggerHolder.getLogger().info(logTag, "clear :: list = ${interceptors.size}")
    }

    /**
     * 根据拦截器链中的拦截器逐个判断时候拦截
     */
    fun intercept(item: T): Boolean {
        interceptors.forEach {
            // Interceptors run in the order they were added, and the loop stops at the first true,
            // so later ones are not asked. An empty chain intercepts nothing.
            if (it.shouldIntercept(item)) {
                return true
            }
        }
        return false
    }
}
