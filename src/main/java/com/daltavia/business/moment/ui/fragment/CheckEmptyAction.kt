/*
 * Deferred action that passes the error message and the loaded moments to
 * MomentListFragment.checkEmptyData; RecommendMomentCallback schedules it after each response.
 */
package com.daltavia.business.moment.ui.fragment

import com.daltavia.feature.moment.common.bean.Moment

class CheckEmptyAction(
    private val fragment: MomentListFragment,
    private val errMsg: String?,
    private val moments: List<Moment>
) : () -> Unit {
    override fun invoke() {
        fragment.checkEmptyData(errMsg, moments)
    }
}
