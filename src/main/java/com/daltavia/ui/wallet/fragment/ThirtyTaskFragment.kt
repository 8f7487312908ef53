/*
 * Same request flow as SevenTaskFragment, but with the TYPE_FOURTH adapter type and first argument
 * 1 to getCupidMissions. Success and failure still go to the base class doResponseResult and
 * doFailureResult.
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

class ThirtyTaskFragment : BaseApplyFragment() {
    override fun initView() {
        // Assigned before super.initView() so the base setup uses TYPE_FOURTH.
        model = BaseApplyAdapter.TYPE_FOURTH
        super.initView()
    }

    override fun getDataFromService(page: Int, showLoading: Boolean) {
        if (!requestEnd) {
            return
        }
        requestEnd = false
        if (showLoading) {
            mView!!.findViewById<Loading>(R.id.mLoading).show()
        }
        // Differs from SevenTaskFragment only in this first argument, 1 rather than 0; page passes
        // through unchanged.
        ApiManager.getInstance().getCupidMissions(1, page)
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
