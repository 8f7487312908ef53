package share.filter

/**
 * @Description 分享过滤器提供器，提供方便的获取过滤器方式
 */
interface ShareFilterProvider {

    /**
     * 获取过滤器
     */
    fun <T: ShareFilter> findFilter(clazz: Class<T>): ShareFilter?
}
