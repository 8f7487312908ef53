/*
 * Lets a factory declare which view type codes it can build.
 */
package app.adapter.delegate

interface ViewTypeSupport {
    /**
     * 判断当前是否是正确的ViewType，如果不是返回false
     */
    fun supportsViewType(viewType: Int): Boolean
}
