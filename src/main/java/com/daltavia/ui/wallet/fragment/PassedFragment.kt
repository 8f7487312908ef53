/*
 * Shows the list of passed applications: it sets model to BaseApplyAdapter.TYPE_SECOND before the
 * base initView runs. getDataFromService loads one page from getCupidMissionPass and passes
 * failures and responses to the base helpers.
 */
package com.daltavia.ui.wallet.fragment

import com.daltavia.ui.wallet.adapter.BaseApplyAdapter
import com.daltavia.ui.wallet.model.ApplyModel
import com.daltavia.view.common.Loading

import api.ApiManager

import me.daltavia.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PassedFragment : BaseApplyFragment() {

    override fun initView() {
        model = BaseApplyAdapter.TYPE_SECOND

        super.initView()
    }

    override fun getDataFromService(page: Int, loading: Boolean) {
        // requestEnd is set false here, so further calls return at once until it becomes true
        // again.
        if (!requestEnd) {
            return
        }
        requestEnd = false
        if (loading) {
            mView!!.findViewById<Loading>(R.id.mLoading).show()
        }

        ApiManager.getInstance().getCupidMissionPass(page)
            .enqueue(object : Callback<List<ApplyModel>> {
                override fun onFailure(call: Call<List<ApplyModel>>, t: Throwable) {
                    doFailureResult(t)
                }

                override fun onResponse(
                    call: Call<List<ApplyModel>>,
                    response: Response<List<ApplyModel>>
                ) {
                    doResponseResult(response)
                }
            })
    }

}
