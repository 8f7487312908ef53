/*
 * Fetches a list of PlayDetail records from the cupid indicator endpoint and shows them in a
 * vertical RecyclerView. onCreate sets the context and the back button, then starts one
 * asynchronous request. A successful, non-null reply fills the list, and any other outcome is
 * handed to ApiManager's error helpers.
 */
package com.daltavia.ui.wallet

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.wallet.adapter.PlayDetailsAdapter
import com.daltavia.ui.wallet.model.PlayDetail
import api.ApiManager
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlayDetailsActivity : AppCompatActivity() {
    val TAG: String = PlayDetailsActivity::class.java.simpleName

    /**
     * Assigned in onCreate before the request starts, so the adapter and both error paths always
     * get a set context.
     */
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_details)
        mContext = this
        initView()
        initData()
    }

    private fun initData() {
        getCupidPlayDetails()
    }

    /**
     * A new layout manager and adapter are created on each call, replacing whatever the
     * RecyclerView held; the adapter gets false as its third argument.
     */
    private fun showPlayDetailList(playDetailsList: List<PlayDetail>?) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(id.rvPlayDetail).layoutManager = layoutManager
        val adapter = PlayDetailsAdapter(mContext, playDetailsList, false)
        findViewById<RecyclerView>(id.rvPlayDetail).adapter = adapter
    }

    private fun initView() {
        findViewById<ImageView>(id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(id.tvTitle).text = "红娘开播详情"
    }

    private fun getCupidPlayDetails() {
        // The request is queued, and its result arrives later through the callback.
        ApiManager.getInstance().getCupidIndicator().enqueue(object : Callback<List<PlayDetail>> {
            override fun onResponse(call: Call<List<PlayDetail>>, response: Response<List<PlayDetail>>) {
                // A success with a null body is sent to handleResponseSimple, the same as an HTTP
                // error.
                if (response.isSuccessful && response.body() != null) {
                    val body: List<PlayDetail>? = response.body()
                    showPlayDetailList(body)
                } else {
                    ApiManager.handleResponseSimple(mContext, response)
                }
            }

            override fun onFailure(call: Call<List<PlayDetail>>, t: Throwable) {
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }

        })
    }

}
