/*
 * Shows a list of DayOrWeekListBean entries as an endless vertical banner that advances on a
 * timer. setView hides the view for an empty list; otherwise it makes the view visible and calls
 * init, which replaces the shared bannerList, builds the adapter once or refreshes it, and starts
 * auto-play. Auto-play runs only while there is more than one entry, and window visibility changes
 * stop or restart it. The adapter reports a huge page count and wraps each position onto
 * bannerList with a modulo.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.DayOrWeekListBean
import java.util.Timer
import app.util5.logWarning
class DayOrWeekListVerticalViewPager : VerticalViewPager {
    private val TAG = BoostCupidVerticalViewPager::class.java.simpleName
    private var mContext: Context? = null
    private var pagerAdapter: BannerPagerAdapter? = null
    /**
     * Shared with BannerPagerAdapter. init refills this same list in place, so the existing
     * adapter reads the new entries once it is notified.
     */
    private val bannerList: ArrayList<DayOrWeekListBean> = arrayListOf()
    private var lotteryCount = 0

    /**
     * Non-null only while auto-play is scheduled. stopPlay cancels it and clears it, because a
     * cancelled java.util.Timer cannot be scheduled again and setAutoPlay creates a new one only
     * when this is null.
     */
    private var timer: Timer? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * bannerList is filled before the adapter is created or notified. setAutoPlay runs last
     * because it needs pagerAdapter to be non-null.
     */
    private fun init(list: List<DayOrWeekListBean>, onClick: ((String) -> Unit)) {
        setPageTransformer(false, VerticalPageTransformer())
        bannerList.clear()
        bannerList.addAll(list)
        initPagerAdapter(onClick)
        setAutoPlay()
    }

    /**
     * The adapter is built on the first call only and keeps the callback it was built with.
     */
    private fun initPagerAdapter(onClick: ((String) -> Unit)) {
        if (pagerAdapter == null) {
            pagerAdapter = BannerPagerAdapter(onClick)
            adapter = pagerAdapter
        } else {
            // getItemPosition returns POSITION_NONE, so this makes the pager rebuild every page
            // from the new list.
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (bannerList.isNotEmpty()) {
            // Playback stops if either the window or this view itself is not visible.
            if (visibility != View.VISIBLE || this.visibility != View.VISIBLE) {
                stopPlay()
            } else {
                setAutoPlay()
            }
        }
        logWarning(TAG, "$visibility")
    }

    fun setAutoPlay() {
        // A single entry has nothing to rotate to, so at least two entries, an adapter and a
        // visible view are required.
        if (bannerList.size > 1 && pagerAdapter != null && visibility == View.VISIBLE) {
            if (timer == null) {
                timer = Timer()
                // The first tick comes after 8000 ms and then every 8000 ms, with AutoPlayTask
                // given this pager.
                timer?.scheduleAtFixedRate(AutoPlayTask(this), 8000, 8000)
            }
            logWarning(TAG, "BannerPagerView -> setAutoPlay ::")
        }

    }

    fun setView(mContext: Context, list: List<DayOrWeekListBean>?, onClick: ((String) -> Unit)) {
        this.mContext = mContext
        lotteryCount = lotteryCount
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            // Visibility is set before init so that the VISIBLE check in setAutoPlay can pass.
            visibility = View.VISIBLE
            init(list, onClick)
        }
    }

    fun stopPlay() {
        logWarning(TAG, "BannerPagerView -> stopPlay :: ")
        timer?.cancel()
        timer = null
    }

    inner class BannerPagerAdapter(var onClick: ((String) -> Unit)) : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun getCount(): Int {
            // A count of Int.MAX_VALUE makes the pager appear endless. Real entries are reached
            // through the modulo in instantiateItem.
            return Int.MAX_VALUE
        }

        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(context, R.layout.layout_day_or_week_viewpager_item, null)
            // This needs a non-empty bannerList, since a modulo by zero would throw. For example,
            // with 3 entries, position 7 maps to 7 % 3 = 1.
            val actualPosition = position % bannerList.size
            logWarning(TAG, "$TAG -> instantiateItem :: position = $position, actualPosition = $actualPosition")
            val bean = bannerList[actualPosition]
            if (!StringUtils.isEmptyString(bean.listName)) {
                val textView = view.findViewById<TextView>(me.daltavia.R.id.tvGiftName)
                // The "No.<num>" suffix is added only when num > 0. A listName "Daily" with num 2
                // gives "DailyNo.2".
                textView.text = "${bean.listName}${if (bean.num > 0) "No." + "${bean.num}" else ""}"
            }
            container.addView(view)
            view.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).setOnClickListener {
                // A null listName is passed as an empty string.
                onClick.invoke(bean.listName ?: "")
            }
            return view
        }
    }

}
