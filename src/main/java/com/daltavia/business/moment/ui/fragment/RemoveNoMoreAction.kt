/*
 * Removes the final row of the comment page when it is a NoMoreDataBean. An empty or missing list
 * is left alone, and only the last row is checked.
 */
package com.daltavia.business.moment.ui.fragment

import com.daltavia.business.moment.bean.NoMoreDataBean

class RemoveNoMoreAction(private val fragment: MomentCommentFragment) : () -> Unit {
    override fun invoke() {
        fragment.mUiPage?.dataList?.takeIf { it.isNotEmpty() }?.let { list ->
            list.last().let {
                if (it is NoMoreDataBean) {
                    list.remove(it)
                }
            }
        }
    }
}
