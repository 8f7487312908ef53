/*
 * Lists exam entries fetched from ApiManager.getCupidExams in a vertical RecyclerView and opens
 * the tapped entry's jinshuju_link in DetailWebViewActivity. The request is sent from onStart, so
 * every return to the foreground fetches again and builds a new adapter. The is_violate extra is
 * read in onCreate and passed to each adapter built after that. Each lifecycle callback also
 * forwards the activity to AsmActivityHelper.
 */
package com.daltavia.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.common2.ToastUtil
import app.util5.logForced
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.wallet.adapter.CupidExamCenterAdapter
import com.daltavia.ui.wallet.model.CupidExamCenterList
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.TitleBar2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CupidExamCenterActivity : BaseActivity() {

    companion object {
        @JvmField
        val TAG = CupidExamCenterActivity::class.java.simpleName
    }

    init {
        AsmActivityHelper.recordAtConstructor(this);
    }

    /**
     * Left empty; loading is done by initData, which onStart calls.
     */
    override fun getDataWithRefresh() {}

    /**
     * Set to this activity in initView. It serves as the Context for API error handling, the
     * layout manager, the adapter and the item intents.
     */
    @JvmField
    var context: Context? = null

    private var mCupidExamCenterAdapter: CupidExamCenterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cupid_exam_center)
        initView()
        // Read after initView but before onStart sends the first request, so every adapter built
        // from a response sees this value.
        isViolate = intent.getBooleanExtra("is_violate", false)
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onStart() {
        super.onStart()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this);
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this);
    }

    /**
     * 获取红娘考试中心数据
     */
    private fun getMatchMaKerTestResult() {
        ApiManager.getInstance().getCupidExams()
            .enqueue(object : Callback<List<CupidExamCenterList>> {
                override fun onFailure(call: Call<List<CupidExamCenterList>>, t: Throwable) {
                    logWarning(TAG, "getMatchMaKerTestResult :: onFailure :: message = ${t.message}")
                    // The failure is always logged, but the error UI appears only while the
                    // activity is still valid, because the callback can arrive after the activity
                    // has finished.
                    if (!ActivityUtils.isActivityValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }

                override fun onResponse(
                    call: Call<List<CupidExamCenterList>>,
                    response: Response<List<CupidExamCenterList>>
                ) {
                    if (response.isSuccessful()) {
                        val body = response.body()
                        logWarning(TAG, "getMatchMaKerTestResult :: onResponse :: body = ${body?.toString()}")
                        // An empty list shows a toast and leaves any adapter already set on the
                        // list as it was.
                        if (body!!.isNotEmpty()) {
                            initList(body)
                        } else {
                            ToastUtil.showText("暂无数据")
                        }

                    } else {
                        // For non-2xx responses, the shared handler runs first and the error
                        // message is logged after it.
                        ApiManager.handleResponseSimple(context, response)
                        logWarning(
                            TAG,
                            "getMatchMaKerTestResult :: onResponse :: error = ${ApiManager.getErrorMessage(
                                context,
                                response
                            )}"
                        )
                    }
                }
            })
    }

    /**
     * Defaults to false when the launching intent has no is_violate extra.
     */
    private var isViolate = false

    private fun initData() {
        getMatchMaKerTestResult()
    }

    /**
     * Builds a new adapter for each non-empty successful response. The click listener gets the
     * same body, so a clicked position indexes into the list the adapter is showing.
     */
    private fun initList(body: List<CupidExamCenterList>) {
        findViewById<RecyclerView>(me.daltavia.R.id.rv_matchmaker_test_center)?.apply {
            layoutManager = LinearLayoutManager(
                this@CupidExamCenterActivity.context,
                LinearLayoutManager.VERTICAL, false
            )
        }


        mCupidExamCenterAdapter = CupidExamCenterAdapter(context, body, isViolate)
        findViewById<RecyclerView>(me.daltavia.R.id.rv_matchmaker_test_center)?.adapter =
            mCupidExamCenterAdapter
        mCupidExamCenterAdapter?.notifyDataSetChanged()
        mCupidExamCenterAdapter?.setOnItemClickListener(ExamItemClickListener(body, this))

    }

    private fun initView() {
        context = this
        // Assumes the title bar's inner view exists; its left image is wired to finish the
        // activity.
        val view = findViewById<TitleBar2>(me.daltavia.R.id.titleBar).view!!

        view.findViewById<ImageView>(me.daltavia.R.id.leftImg).setOnClickListener {
            finish()
        }

        findViewById<TitleBar2>(me.daltavia.R.id.titleBar).setMiddleTitle("红娘考试中心")
        findViewById<TitleBar2>(me.daltavia.R.id.titleBar).setLeftImg(0)
    }

    /**
     * A nested class rather than an inner one, so it holds the activity explicitly and reads the
     * activity's context field to build the intent.
     */
    class ExamItemClickListener(
        val list: List<CupidExamCenterList>?,
        val activity: CupidExamCenterActivity
    ) : CupidExamCenterAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            logForced(TAG, "initList:: onItemClick -> ${list?.get(position)?.jinshuju_link}")
            val detailIntent = Intent(activity.context, DetailWebViewActivity::class.java)
            // The link is passed under the "url" extra exactly as the list holds it.
            detailIntent.putExtra("url", list!!.get(position).jinshuju_link)
            activity.startActivity(detailIntent)
        }
    }

}
