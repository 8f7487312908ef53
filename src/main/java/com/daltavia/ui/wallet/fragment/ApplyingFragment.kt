/*
 * Lists the pending applications one page at a time and removes an approved one when another
 * screen returns a result. Each page comes from getCupidChecking, and the result goes to the base
 * class handlers doResponseResult or doFailureResult. Those handlers update the shared list and
 * page count, and they reset requestEnd. An approval comes back through onActivityResult with
 * request code 215. The matching item is removed only if it still sits at the position the adapter
 * recorded as clicked.
 */
package com.daltavia.ui.wallet.fragment

import android.app.Activity
import android.content.Intent
import api.ApiManager
import com.daltavia.ui.wallet.adapter.BaseApplyAdapter
import com.daltavia.ui.wallet.model.ApplyModel
import com.daltavia.view.common.Loading
import app.logging.Logger2 as Logger
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplyingFragment : BaseApplyFragment() {

    /**
     * 将已同意的申请从等待审批列表中移除
     */
    private fun notifyApplyingSetApproved(applyModelId: String) {
        // If there is no adapter, this is -1, which is outside the list indices, so nothing is
        // removed.
        val clickedApprovePosition = mAdapter?.clickedApprovePosition ?: -1
        Logger.debug(TAG, "notifyApplyingSetApproved :: clickedApprovePosition = ${clickedApprovePosition}")

        if (clickedApprovePosition in list.indices) {
            // 移除点击的位置
            if (list[clickedApprovePosition].id == applyModelId) {
                list.removeAt(clickedApprovePosition)
                // 通知列表刷新（移除某个 item）
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun getDataFromService(page: Int, showLoading: Boolean) {

        // A call made while a request is still running is dropped, and the base handlers set
        // requestEnd back to true.
        if (!requestEnd) {
            return
        }
        requestEnd = false

        if (showLoading) {
            mView!!.findViewById<Loading>(R.id.mLoading).show()
        }

        // 实际请求 api 相关接口
        ApiManager.getInstance().getCupidChecking(page).enqueue(object : Callback<List<ApplyModel>> {

            override fun onFailure(call: Call<List<ApplyModel>>, t: Throwable) {
                doFailureResult(t)
            }

            override fun onResponse(call: Call<List<ApplyModel>>, response: Response<List<ApplyModel>>) {
                doResponseResult(response)
            }
        })
    }

    override fun initView() {
        // This must be set before super.initView, because initRecyclerView reads model when it
        // builds the default adapter.
        model = BaseApplyAdapter.TYPE_FIRST
        super.initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(TAG, "onActivityResult :: requestCode = ${requestCode}, resultCode = ${resultCode}, data = ${data}")
        if (resultCode == Activity.RESULT_OK && requestCode == 215) {
            (data?.getStringExtra("apply_model_id") ?: "0").also {
                Logger.debug(TAG, "onActivityResult :: applyModelId = ${it}")
                notifyApplyingSetApproved(it)
            }
        }
    }

}
