package com.daltavia.apm.core.tools.monitor.jobs.render

/**
 * Both hooks do nothing and can be called from anywhere with no effect.
 */
object RenderHelper {

    /**
     * 记录 Activity 的加载，当前为空实现
     */
    fun recordActivityLoad() {
    }

    /**
     * 记录 Layout Inflate，当前为空实现
     */
    fun recordLayoutInflate() {
    }

}
