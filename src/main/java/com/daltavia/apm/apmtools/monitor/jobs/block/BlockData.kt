/*
 * One reported main-thread stall with its stack and the visible screen.
 */
package com.daltavia.apm.apmtools.monitor.jobs.block

import com.daltavia.apm.apmtools.monitor.base.BaseData

class BlockData : BaseData() {

    /**
     * 卡顿时长
     */
    var blockCost = 0L

    /**
     * 栈信息
     */
    var stackInfo: String? = null

    /**
     * 当前上报界面的activity
     */
    var currentActivityName: String? = null

    /**
     * Filled when BlockMonitor's delayed runnable fires.
     */
    var currentFragmentName: String? = null
}
