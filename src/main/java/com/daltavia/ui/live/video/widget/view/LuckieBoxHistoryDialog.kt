/*
 * Shows the user's box reward history as a pull-to-refresh, paged list inside a full-screen dialog
 * with a transparent background. onCreate inflates the binding, then initView attaches an adapter
 * that shares this dialog's list, and initData requests the current page. Each response either
 * replaces the list (first page) or appends to it, switches the empty state and stops the refresh
 * indicators. The page field is the shared state: refresh resets it to FIRST_PAGE, load-more
 * raises it, and a failed request lowers it again.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.LuckieBoxHistory
import com.daltavia.ui.live.video.bean.LuckieBoxHistoryItem
import com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelView.LuckieBoxType
import com.daltavia.ui.live.video.widget.presenterView.LuckieBoxRewardItemView
import com.daltavia.view.common.RefreshLayout
import java.text.SimpleDateFormat
import java.util.Date
import me.daltavia.databinding.LayoutLuckieBoxHistoryDialogBinding
import retrofit2.Response

class LuckieBoxHistoryDialog(context: Context, var boxType: LuckieBoxType) : AlertDialog(context) {
    var binding: LayoutLuckieBoxHistoryDialogBinding? = null
    private var mAdapter: LuckieBoxHistoryAdapter? = null

    companion object{
        val FIRST_PAGE = 1
    }

    /**
     * Number of the page last requested; it stays at or above FIRST_PAGE, because it is only
     * lowered when greater than FIRST_PAGE.
     */
    private var page = FIRST_PAGE
    /**
     * This same instance is handed to the adapter, so changes made through getList() change this
     * list too.
     */
    private var list = ArrayList<LuckieBoxHistoryItem>()

    private fun hiddenDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    private fun initData() {
        TacitGameManager.getLuckieBoxHistory(context, page, object : EmptyNetCallback<LuckieBoxHistory>() {
            override fun onResponse(data: LuckieBoxHistory?) {
                super.onResponse(data)
                // A null or empty prize_list on the first page clears the rows and shows the empty
                // state; on a later page the loaded rows stay and only the indicators are stopped.
                if (data?.prize_list.isNullOrEmpty()){
                    if (page == FIRST_PAGE){
                        mAdapter?.getList()?.clear()
                        mAdapter?.notifyDataSetChanged()
                        showEmpty(true)
                    }
                    stopRefreshLoad()
                    return
                }
                // The check above returns early on null or empty, so the non-null assertion holds
                // here.
                refreshView(data?.prize_list!!)
                showEmpty(false)
                stopRefreshLoad()
            }

            override fun onError(response: Response<LuckieBoxHistory>) {
                super.onError(response)
                // The indicators are stopped before page is lowered, so stopRefreshLoad chooses
                // the indicator for the page that was requested; for example, a failed page 2
                // stops load-more and then sets page back to 1.
                stopRefreshLoad()
                if (page > FIRST_PAGE) page--
            }

            override fun onFail(error: Throwable?) {
                super.onFail(error)
                stopRefreshLoad()
                if (page > FIRST_PAGE) page--
            }
        })
    }

    private fun initListeners() {
        // All three controls only dismiss the dialog and report the click to Sensors.
        findViewById<ImageButton>(R.id.ibn_close).setOnClickListener { v ->
            hiddenDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<FrameLayout>(R.id.flLayout).setOnClickListener { v ->
            hiddenDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<Button>(R.id.btn_sure).setOnClickListener { v ->
            hiddenDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun initView() {
        binding?.luckboxRecyclerview?.layoutManager = LinearLayoutManager(context)
        // The adapter is created once and keeps its reference to list, so rows survive any later
        // call to initView.
        if (null == mAdapter) {
            mAdapter = LuckieBoxHistoryAdapter(context, boxType, list)
        }
        binding?.luckboxRecyclerview?.adapter = mAdapter
        binding?.refreshLayout?.setOnRefreshListener(object :RefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page = FIRST_PAGE
                initData()
            }

            override fun onLoadMore() {
                // The page is advanced before the request; a failed load rolls it back, while an
                // empty load does not, so the next load-more after an empty page asks for the page after it.
                page++
                initData()
            }
        })
    }

    private fun refreshView(data: ArrayList<LuckieBoxHistoryItem>) {
        // The first page replaces the rows and later pages append: 10 items on page 1 and then 5
        // on page 2 leave 15 rows.
        if (page == FIRST_PAGE){
            mAdapter?.getList()?.clear()
            mAdapter?.getList()?.addAll(data)
        }else{
            mAdapter?.getList()?.addAll(data)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun showEmpty(isShow: Boolean){
        if (isShow){
            binding?.ivLogo?.visibility=View.VISIBLE
            binding?.tvEmpty?.visibility=View.VISIBLE
            binding?.btnSure?.text="去开宝箱"
        }else{
            binding?.ivLogo?.visibility=View.GONE
            binding?.tvEmpty?.visibility=View.GONE
            binding?.btnSure?.text="确认"
        }
    }

    private fun stopRefreshLoad(){
        binding?.refreshLayout?.apply {
            // On the first page either indicator could be running, because a pull-refresh or the
            // first load-more can lead here, so both are stopped.
            if (page == FIRST_PAGE){
                stopRefresh()
                stopLoadMore()
            }else{
                stopLoadMore()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(DisplayUtils.getScreenWidth(window.context), DisplayUtils.getScreenHeight(window.context))
        }
        // The binding must exist before initView, which reads the recycler and refresh layout from
        // it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_luckie_box_history_dialog, null, false)
        binding?.root?.let { setContentView(it) }
        initView()
        // initData runs after initView, so the adapter is already attached when the first page
        // arrives.
        initData()
        initListeners()
        setCanceledOnTouchOutside(false)
    }

    /**
     * Renders whatever the shared list holds; the item count follows its size.
     */
    class LuckieBoxHistoryAdapter(private var mContext: Context, boxType: LuckieBoxType, private var list: ArrayList<LuckieBoxHistoryItem>) : RecyclerView.Adapter<LuckieBoxHostoryVH>() {

        fun getList(): ArrayList<LuckieBoxHistoryItem> {
            return list
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LuckieBoxHostoryVH {
            return LuckieBoxHostoryVH(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_luckiebox_history_item, parent, false))
        }

        override fun onBindViewHolder(holder: LuckieBoxHostoryVH, position: Int) {
            if (list.isNullOrEmpty()){
                return
            }
            // Binds only positions inside the list, so a stale position after a clear does
            // nothing.
            if (position < list.size){
                holder.bind(list[position])
            }
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }
    }

    class LuckieBoxHostoryVH(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rewardView: LuckieBoxRewardItemView? = null
        var rewardName: TextView? = null
        var rewardType: TextView? = null
        var datetime: TextView? = null

        init {
            rewardView = itemView.findViewById(R.id.iv_reward)
            rewardName = itemView.findViewById(R.id.tv_reward_name)
            rewardType = itemView.findViewById(R.id.tv_reward_type)
            datetime = itemView.findViewById(R.id.tv_datetime)
        }

        fun bind(data: LuckieBoxHistoryItem){
            rewardView?.showImage(data.image_url)?.showCount(false)
            rewardName?.text = data.reward_name?:""
            // Any reward_type other than the primary box's typeName, including null, is shown with
            // the senior box name.
            rewardType?.text = if (data.reward_type == LuckieBoxType.PRIMARY_BOX.typeName) LuckieBoxType.getPrimaryBoxName() else LuckieBoxType.getSeniorBoxName()
            // Cleared first because holders are reused, so a row without a valid timestamp shows
            // no date from an earlier row.
            datetime?.text = ""
            if (!StringUtils.isEmptyString(data.got_timestamp)){
                // A non-numeric string such as "abc" gives null, so the date is left blank.
                val timestamp = data.got_timestamp!!.toLongOrNull()
                if (timestamp != null) {
                    // seconds to milliseconds
                    val time = formatTime(timestamp * 1000)
                    datetime?.text = time
                }
            }
        }

        private fun formatTime(timestamp: Long): String {
            val date = Date(timestamp)
            // A new formatter on each call uses the device's default locale and time zone.
            val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
            return simpleDateFormat.format(date)
        }
    }
}
