/*
 * Fragment that shows a system-recommended match from msg, which must be assigned before the view
 * is created. When msg is null it removes itself through the hosting activity's fragment manager.
 */
package com.daltavia.ui.message.heart

import android.os.Bundle
import android.view.View
import cn.iyidui.R
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.BaseFragment
import com.daltavia.view.common.TopHeartMatchView

class HeartBeatMatchTopFragment : BaseFragment() {

    /**
     * Read only in onViewCreated, so assigning it after the view exists has no effect.
     */
    var msg: CustomMsg? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the inflated root is not a TopHeartMatchView the cast yields null, nothing is shown
        // and the fragment stays attached.
        msg?.let {
            (view as? TopHeartMatchView)?.showSystemRecommendMatch(it)
        } ?: run {
            activity?.supportFragmentManager?.apply {
                beginTransaction().remove(this@HeartBeatMatchTopFragment).commit()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_heart_beat_macth
    }

    override fun initDataAndView() {


    }

    companion object {
        const val TAG = "HeartBeatMatchTopFragment"
    }
}
