package profile.ui

/**
 * 数据刷新接口：通过 [refresh] 方法触发数据刷新。
 */
interface Refreshable {
    /**
     * Implementers reload their data on each call; no arguments or result are passed.
     */
    fun refresh()
}
