/*
 * Two mic-apply status codes, 0 and 1; SyriVelHolder.applyStatus starts at 0.
 */
package com.daltavia.ui.live.group.model

object SyriVelImpl {
    const val CANCEL_APPLY_MIC = 0
    const val APPLY_MIC = 1
}
