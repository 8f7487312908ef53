/*
 * Shows one month's per-day detail list. The month and masterduration extras come from the
 * launching intent, getCupidMissionDetail fetches PlayDetail entries for that month, and
 * PlayDetailsAdapter shows them in a vertical RecyclerView. Before display, any entry whose
 * master_duration is 0 takes the intent's masterduration instead. Without a month extra no request
 * is made and the list stays empty.
 */
package com.daltavia.ui.wallet

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.ui.wallet.adapter.PlayDetailsAdapter
import com.daltavia.ui.wallet.model.PlayDetail
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EverydayDetailsActivity : AppCompatActivity() {

    init {
        AsmActivityHelper.recordAtConstructor(this);
    }

    /**
     * Fallback duration taken from the intent, 0 if absent. It is set in initData before the
     * request goes out, so the response handler sees it.
     */
    private var masterduration = 0
    lateinit var mContext: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.everyday_details_activity)
        // Must be set before initData, because the request callbacks use it for error handling.
        mContext = this@EverydayDetailsActivity
        initView()
        initData()
        AsmActivityHelper.recordAtOnCreate(this);
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.updatePageTitle("")
        AsmActivityHelper.recordAtOnResume(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this);
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this);
    }

    private fun initData() {
        val month = intent.getStringExtra("month")
        // The ?: 0 covers a null intent; getIntExtra already returns 0 when the extra is missing.
        masterduration = intent?.getIntExtra("masterduration", 0) ?: 0
        if (month != null) {
            getCupidEverydayDetails(month)
        }
    }

    private fun initView() {
        findViewById<ImageView>(me.daltavia.R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(me.daltavia.R.id.tvTitle).text = "每日明细"
        findViewById<RecyclerView>(me.daltavia.R.id.rvEverydayDetail)
    }

    private fun getCupidEverydayDetails(month: String) {
        ApiManager.getInstance().getCupidMissionDetail(month).enqueue(object : Callback<List<PlayDetail>> {
            override fun onFailure(call: Call<List<PlayDetail>>, t: Throwable) {
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }

            override fun onResponse(
                call: Call<List<PlayDetail>>,
                response: Response<List<PlayDetail>>
            ) {
                // A non-2xx status and a successful response with a null body both go to the
                // shared handler.
                if (response.isSuccessful && response.body() != null) {
                    showPlayDetailList(response.body())
                } else {
                    ApiManager.handleResponseSimple(mContext, response)
                }
            }

        })
    }

    private fun showPlayDetailList(data: List<PlayDetail>?) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(me.daltavia.R.id.rvEverydayDetail).layoutManager = linearLayoutManager
        if (data != null) {
            for (playDetail in data) {
                // The entries are changed in place. With an extra of 45, an entry whose
                // master_duration is 0 shows 45, while an entry with 30 keeps 30.
                if (playDetail.master_duration == 0) {
                    playDetail.master_duration = masterduration
                }
            }
        }
        val adapter = PlayDetailsAdapter(mContext, data, true)
        findViewById<RecyclerView>(me.daltavia.R.id.rvEverydayDetail).adapter = adapter
    }
}
