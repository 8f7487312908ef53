/*
 * A vertical pager that shows lines of text from a list and scrolls through them with no end,
 * using a Timer that runs AutoPlayTask. setView hides the pager when the list is empty. Otherwise
 * it copies the list into bannerList, creates the adapter once or tells it the data changed, and
 * starts the timer. The adapter reads bannerList and onClickListener when each page is built or
 * clicked. stopPlay cancels the timer and clears it, and becoming visible again lets setAutoPlay
 * create a new one.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import java.util.Timer

class BoostPrizeHistoryVerticalViewPager : VerticalViewPager {

    companion object {

        /**
         * Period in milliseconds between timer runs; the first run comes 1000 ms after scheduling.
         */
        const val delayInterval: Long = 3000
    }

    private val TAG = BoostPrizeHistoryVerticalViewPager::class.java.simpleName

    /**
     * Shared with the adapter and refilled in place by init, so the adapter sees each new list
     * without being replaced.
     */
    private val bannerList = ArrayList<String>()
    private var pagerAdapter: BannerPagerAdapter? = null
    private var timer: Timer? = null
    private var onClickListener: BoostCupidEntryView.EntryClickListener? = null
    private var mContext: Context? = null


    /**
     * The count is huge, so the virtual position is folded back onto the real list size for every
     * page.
     */
    inner class BannerPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            // 虚拟出Int最大值，实现无限滚动
            return Int.MAX_VALUE
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val textView = View.inflate(context, R.layout.item_prize_history, null) as TextView
            // For example, position 7 with three entries maps to index 1. setView returns early on
            // an empty list, so only a non-empty bannerList reaches this division.
            val actualPosition = (position % bannerList.size)
            logWarning(
                TAG,
                "$TAG -> instantiateItem :: position = $position, actualPosition = $actualPosition"
            )
            val bannerBean = bannerList[actualPosition]

            if (!StringUtils.isEmptyString(bannerBean)) {
                textView.text = bannerBean
            }

            container.addView(textView)

            // Every page reports a click on the whole panel, whichever line it shows.
            textView.setOnClickListener {
                onClickListener?.onPanelClick()
            }

            return textView
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild all pages, so new text
            // appears on pages that are already showing.
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The page transformer is set again on every call, and the list is replaced rather than added
     * to.
     */
    private fun init(imageList: List<String>?) {
        setPageTransformer(false, VerticalPageTransformer())
        bannerList.clear()
        imageList?.let {
            bannerList.addAll(it)
        }
        initPagerAdapter()
        setAutoPlay()
    }

    private fun initPagerAdapter() {
        // The adapter is attached only once; later data goes through notifyDataSetChanged on the
        // same instance.
        if (pagerAdapter == null) {
            pagerAdapter = BannerPagerAdapter()
            adapter = pagerAdapter
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Restarts the timer only when there is data and both the window and this view are
        // visible. setAutoPlay itself makes sure a timer that already exists is not started a
        // second time.
        if (!bannerList.isNullOrEmpty() && visibility == View.VISIBLE && this.visibility == View.VISIBLE) {
            setAutoPlay()
        }
        logWarning(TAG, visibility.toString())
    }

    /**
     * 设置定时轮播
     */
    fun setAutoPlay() {
        // 如果Adapter为null, 说明还没有设置数据，这个时候直接返回
        if (pagerAdapter == null || visibility != View.VISIBLE) {
            return
        }
        // The null check keeps a second task from being scheduled. stopPlay sets the field to null
        // because a cancelled java.util.Timer cannot schedule new tasks.
        if (timer == null) {
            timer = Timer()
            // 设置Task和间隔时间
            timer!!.scheduleAtFixedRate(AutoPlayTask(this), 1000L, delayInterval)
        }
        logWarning(TAG, "BannerPagerView -> setAutoPlay ::")
    }

    fun setView(
        context: Context,
        imageList: List<String>?,
        onClickListener: BoostCupidEntryView.EntryClickListener?
    ) {
        this.mContext = context
        if (imageList.isNullOrEmpty()) {
            // Returns without stopping the timer or clearing bannerList, so earlier state stays in
            // place while the pager is hidden.
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        init(imageList)
        // The listener is assigned after init, but the page click handlers read the field only
        // when clicked, so they still use it.
        this.onClickListener = onClickListener
    }

    fun stopPlay() {
        logWarning(TAG, "BannerPagerView -> stopPlay :: ")
        // Safe to call repeatedly; after this, setAutoPlay creates a new Timer.
        this.timer?.cancel()
        this.timer = null
    }
}
