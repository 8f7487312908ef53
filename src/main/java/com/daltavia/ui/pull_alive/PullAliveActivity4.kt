/*
 * Same report-and-finish behaviour as the parent, logged under this class's name.
 */
package com.daltavia.ui.pull_alive

class PullAliveActivity4() : JPushAliveActivity() {
    override fun getTAG(): String {
        return PullAliveActivity4::class.java.simpleName
    }
}
