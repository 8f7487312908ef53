/*
 * Carries one block record: how long it lasted, main-thread stack text, and the current activity
 * and fragment names.
 */
package com.daltavia.apm.core.tools.monitor.jobs.block

import com.daltavia.apm.core.tools.monitor.base.BaseData

class BlockData : BaseData() {

    /**
     * 卡顿时长
     */
    var blockCost = 0L

    /**
     * 主线程栈信息
     */
    var stackInfo: String? = null

    var currentActivityName: String? = null

    var currentFragmentName: String? = null
}
