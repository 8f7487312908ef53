/*
 * Screen that lists quality guest members from QualityGuestsViewModel. onCreate inflates the
 * binding, builds the adapter around the activity-owned list and wires refresh and item clicks. It
 * then starts collecting uiState before requesting the first load with QualityGuestState.tag. Each
 * emitted state toggles the loading view, refresh layout and empty view. On success the list given
 * to the adapter is cleared and refilled in place, then the adapter is notified. Pull-to-refresh
 * and getDataWithRefresh request the same load again.
 */
package com.daltavia.ui.home.quality_guests

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.analytics2.SensorsTracker
import app.apm.config.ModuleConfigManager
import app.quality.QualityGuestState
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.home.adapter.HomePageListAdapter
import com.daltavia.ui.home.adapter.HomePageListAdapterNew
import com.daltavia.ui.home.quality_guests.mvvm.QualityGuestsFactory
import com.daltavia.ui.home.quality_guests.mvvm.QualityGuestsViewModel
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.view.common.RefreshLayout
import cn.iyidui.R
import me.daltavia.databinding.DaltaviaActivityStrictlySelectQualityGuestsBinding
import router.Router
import route.RouteExtra
import app.logging.Logger2

class StrictlySelectQualityGuestsActivity : BaseActivity() {

    companion object {
        /**
         * Log tag for the state transitions logged in initData.
         */
        private const val TAG = "StrictlySelectQualityGuestsActivity"

        @JvmStatic
        fun startStrictlySelectQualityGuestsActivity(context: Context) {
            context.startActivity(
                Intent(context, StrictlySelectQualityGuestsActivity::class.java)
            )
        }
    }

    var _binding: DaltaviaActivityStrictlySelectQualityGuestsBinding? = null
    /**
     * Throws if read before onCreate assigns _binding, so every view access must come after that
     * point.
     */
    internal val binding: DaltaviaActivityStrictlySelectQualityGuestsBinding get() = _binding!!

    var adapter: HomePageListAdapterNew? = null
    /**
     * This instance is handed to the adapter in initViews and is only ever cleared and refilled,
     * never reassigned.
     */
    var list: ArrayList<V2Member> = ArrayList()

    /**
     * Created on first access, which is the initial load or a refresh; declared nullable, so every
     * call goes through ?.
     */
    private val mViewModel: QualityGuestsViewModel? by lazy {
        ViewModelProvider(
            this,
            QualityGuestsFactory()
        )[QualityGuestsViewModel::class.java]
    }

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews, and initViews must run before initAdapter, or
        // recyclerView would get a null adapter.
        _binding = DaltaviaActivityStrictlySelectQualityGuestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SensorsTracker.trackPage("优质嘉宾专区")
        initViews()
        initAdapter()
        initData()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    private fun initViews() {
        adapter = HomePageListAdapterNew(
            this,
            list,
            false,
            QualityGuestState.guestLevel
        )
        // With the immersive layout the content starts under the status bar, so topView is
        // stretched to the status bar height. When that height is 0, the XML height is kept.
        if (StatusBarUtils.getStatusBarHeight(this) > 0) {
            binding.topView.layoutParams?.let {
                it.height = StatusBarUtils.getStatusBarHeight(this)
            }
        }
        binding.titleBar.setBarBackgroundColor(Color.TRANSPARENT)
            .setLeftImg(0)
            .setMiddleTitle("优质嘉宾专区", true)
            .setBottomDivideWithVisibility(View.GONE)
            .getLeftImg().setOnClickListener { view ->
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        addEmptyDataView(binding.emptyLayout, 0)
    }

    /**
     * Returning true is why initViews sizes topView as a status-bar spacer.
     */
    override fun isOpenImmersive(): Boolean = true

    private fun initAdapter() {
        binding.recyclerView.adapter = adapter
        // Paging is off: each refresh reloads the whole list, so onLoadMore below is left empty.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mViewModel?.loadQualityGuests(QualityGuestState.tag)
            }

            override fun onLoadMore() {
            }
        })
        (binding.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        adapter?.setItemClickListener(object : HomePageListAdapter.ItemClickListener {
            override fun onInfoVipClick(member: V2Member?, position: Int) {
            }

            override fun onItemClick(member: V2Member?, position: Int) {
                // member is nullable, so with a null member every id, recomId and exp_id extra
                // below becomes null.
                val recommendId = member?.recomId
                // Two routes to the member detail page. The router path also sends exp_id and
                // attaches this activity with requestCode 0. The Intent fallback omits exp_id and
                // uses plain startActivity.
                if (ModuleConfigManager.isRouterEnabled()) {
                    Router.build("/member/detail")
                        .addParameterWithSerializer("target_id", member?.id)
                        .addParameterWithSerializer("detail_from", "page_strictly_select_quality")
                        .addParameterWithSerializer("recommend_id", recommendId)
                        .addParameterWithSerializer(
                            "exp_id",
                            member?.exp_id
                        )
                        .addParameterWithSerializer("member_info", member)
                        .setExtra(RouteExtra().apply {
                            requestCode = 0
                            activity = this@StrictlySelectQualityGuestsActivity
                        })
                        .execute()
                } else {
                    val intent = Intent(
                        this@StrictlySelectQualityGuestsActivity,
                        MemberDetailActivityWapper::class.java
                    )
                    intent.putExtra("target_id", member?.id)
                    intent.putExtra("detail_from", "page_strictly_select_quality")
                    intent.putExtra("recommend_id", recommendId)
                    intent.putExtra("member_info", member)
                    startActivity(intent)
                }
                // The view event is tracked after navigation on either route, using the member's
                // id and online state.
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .title("优质嘉宾专区")
                        .mutual_click_type("查看")
                        .mutual_object_type("member")
                        .mutual_object_ID(member?.id)
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .mutual_object_status(member?.onlineState)
                        .element_content("查看")
                )
            }

            // onInfoVipClick and onClickHi are deliberately left as no-ops on this screen.
            override fun onClickHi(view: View, member: V2Member?, position: Int) {

            }
        })
    }

    private fun initData() {
        // launchWhenStarted runs the collector only while the activity is at least STARTED. It is
        // cancelled when the lifecycle is destroyed.
        lifecycleScope.launchWhenStarted {
            mViewModel?.uiState?.collect { uiState ->
                when (uiState.state) {
                    // LOADING only shows the spinner; the refresh layout and list are left as they
                    // were.
                    LoadState.LOADING -> {
                        Logger2.error(TAG, "LoadState.LOADING")
                        binding.loadingView.show()
                    }
                    LoadState.SUCCESS -> {
                        Logger2.error(TAG, "LoadState.SUCCESS")
                        binding.loadingView.hide()
                        binding.refreshLayout.stopRefresh()
                        // An empty result hides the list and shows the empty view with blank text,
                        // while the previous items stay in list.
                        if (uiState.result?.isEmpty() == true) {
                            binding.refreshLayout.visibility = View.GONE
                            showEmptyDataView(true, "")
                        } else {
                            binding.refreshLayout.visibility = View.VISIBLE
                            showEmptyDataView(false, "")
                            // Clearing and refilling keeps the same list instance the adapter was
                            // built with, so notifyDataSetChanged redraws the new items.
                            list.clear()
                            list.addAll(uiState.result!!)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    LoadState.ERROR -> {
                        Logger2.error(TAG, "LoadState.ERROR")
                        binding.refreshLayout.stopRefresh()
                        binding.loadingView.hide()
                        binding.refreshLayout.visibility = View.GONE
                        // The empty-view text depends on connectivity. With a network it shows the
                        // refresh prompt; without one it shows the network-break message.
                        val emptyText =
                            if (ConnectivityUtils.isNetworkAvailable(this@StrictlySelectQualityGuestsActivity)) {
                                getString(R.string.daltavia_empty_view_refresh_text)
                            } else {
                                getString(R.string.daltavia_toast_network_break)
                            }
                        showEmptyDataView(true, emptyText)
                    }
                }
            }
        }

        // The first load is requested right after the collector is launched; its states reach the
        // UI through that collector.
        mViewModel?.loadQualityGuests(QualityGuestState.tag)
    }

    /**
     * Reloads with the same tag as onCreate and pull-to-refresh.
     */
    override fun getDataWithRefresh() {
        mViewModel?.loadQualityGuests(QualityGuestState.tag)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Each lifecycle hook reports to AsmActivityHelper after calling super. The constructor
        // and onCreate report too, onCreate only after setup is done.
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    public override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    public override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }
}
