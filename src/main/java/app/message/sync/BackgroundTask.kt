/*
 * Defines a runnable job that can first report whether it has work.
 */
package app.message.sync

interface BackgroundTask : Runnable {
    /**
     * 检查任务是否需要执行
     *
     * @return 如果为true，则表示任务需要执行，否则表示任务不需要执行
     */
    fun start(): Boolean
}
