package app.adapter.delegate

/**
 * 提供数据对应的 viewType
 */
interface ViewTypeProvider<T> {
    /**
     * 获取当前对象的ViewType
     */
    fun getViewType(data: T): Int?
}
