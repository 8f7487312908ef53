/*
 * Loads a list of pupil evaluations from the cupid appraise endpoint and lists them in a vertical
 * RecyclerView under a title bar. initView stores the context before initData sends the request,
 * so the callbacks can use it. A non-empty success builds the list, an empty or null body only
 * shows a toast, and errors are logged and handed to ApiManager.
 */
package com.daltavia.ui.wallet

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.wallet.adapter.PupilAssessAdapter
import com.daltavia.ui.wallet.model.PupilAssessList
import com.daltavia.view.common.TitleBar2
import app.common2.ToastUtil
import api.ApiManager
import app.util5.logWarning
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PupilAssessActivity : BaseActivity() {
    /**
     * Null until initView runs; the callbacks and initList read it afterwards.
     */
    private var context: Context? = null

    companion object {
        private val TAG = PupilAssessActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pupil_assess)
        // The order matters: initView sets context, and initData's callbacks use it.
        initView()
        initData()
    }

    private fun initData() {
        getPupilAssessData()
    }

    private fun getPupilAssessData() {
        ApiManager.getInstance().getCupidAppraise().enqueue(object : Callback<List<PupilAssessList>> {
            override fun onResponse(call: Call<List<PupilAssessList>>, response: Response<List<PupilAssessList>>) {
                if (response.isSuccessful) {
                    val body: List<PupilAssessList>? = response.body()
                    logWarning(TAG, "getPupilAssessData :: onResponse :: body = ${body?.toString()}")
                    // A successful response with a null body or an empty list shows a
                    // toast and leaves the list unset.
                    if (!body.isNullOrEmpty()) {
                        initList(body)
                    } else {
                        ToastUtil.showText("暂无数据")
                    }
                } else {
                    // handleResponseSimple gets the HTTP error response, and then its error
                    // message is written to the log as well.
                    ApiManager.handleResponseSimple(context, response)
                    logWarning(TAG, "getPupilAssessData :: onResponse :: error = ${ApiManager.getErrorMessage(context, response)}")
                }
            }

            override fun onFailure(call: Call<List<PupilAssessList>>, t: Throwable) {
                logWarning(TAG, "getPupilAssessData :: onFailure :: message = ${t.message}")

                // When ActivityUtils reports the context as not valid, the failure is only logged
                // and no error is shown.
                if (!ActivityUtils.isContextValid(context))
                    return
                ApiManager.showNetworkError(context, "请求失败：", t)
            }
        })
    }

    /**
     * Replaced by a new adapter on each initList call.
     */
    private var mPupilAssessAdapter: PupilAssessAdapter? = null
    private fun initList(body: List<PupilAssessList>?) {
        findViewById<RecyclerView>(id.rv_pupil_assess)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Both non-null assertions hold here because initView has set context and the caller only
        // passes a non-empty body.
        mPupilAssessAdapter = PupilAssessAdapter(context!!, body!!)
        findViewById<RecyclerView>(id.rv_pupil_assess)?.adapter = mPupilAssessAdapter

        mPupilAssessAdapter?.notifyDataSetChanged()
    }

    private fun initView() {
        // Set first so that everything after it, including the request callbacks, sees a context.
        context = this
        val view = findViewById<TitleBar2>(id.titleBar).view
        view!!.findViewById<ImageView>(id.leftImg).setOnClickListener { finish() }
        // The title bar's back click, title and left image are each set through a separate
        // findViewById lookup.
        findViewById<TitleBar2>(id.titleBar).setMiddleTitle("徒弟对我的评价")
        findViewById<TitleBar2>(id.titleBar).setLeftImg(0)
    }

    override fun getDataWithRefresh() {
    }
}
