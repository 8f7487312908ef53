/*
 * Loads one page of missions into the list set up by BaseApplyFragment, using the TYPE_THIRD
 * adapter type. getDataFromService enqueues getCupidMissions with first argument 0 and hands each
 * result or error to the base class doResponseResult or doFailureResult.
 */
package com.daltavia.ui.wallet.fragment

import api.ApiManager
import com.daltavia.ui.wallet.adapter.BaseApplyAdapter
import com.daltavia.ui.wallet.model.ApplyModel
import com.daltavia.view.common.Loading
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SevenTaskFragment : BaseApplyFragment() {
    override fun initView() {
        // Assigned before super.initView() so the base setup already sees TYPE_THIRD.
        model = BaseApplyAdapter.TYPE_THIRD
        super.initView()
    }

    override fun getDataFromService(page: Int, showLoading: Boolean) {
        // Returns at once while requestEnd is false; it is cleared here before enqueueing, so a
        // second call made before it turns true again sends nothing.
        if (!requestEnd) {
            return
        }
        requestEnd = false
        if (showLoading) {
            mView!!.findViewById<Loading>(R.id.mLoading).show()
        }
        ApiManager.getInstance().getCupidMissions(0, page)
                .enqueue(object : Callback<List<ApplyModel>> {
                    override fun onResponse(call: Call<List<ApplyModel>>?, response: Response<List<ApplyModel>>?) {
                        doResponseResult(response!!)
                    }

                    override fun onFailure(call: Call<List<ApplyModel>>?, t: Throwable?) {
                        doFailureResult(t!!)
                    }
                })
    }
}
