/*
 * Shows gift items in an endlessly scrolling vertical pager that auto-advances on a timer. setView
 * is the entry point: it hides the view when there is no data, and otherwise copies the items into
 * bannerList and attaches the adapter or refreshes it. The adapter reads bannerList and the click
 * listener each time it builds a page. Window visibility changes start and stop the timer, which
 * is created lazily by setAutoPlay and torn down by stopPlay.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.util5.ImageLoader
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import me.daltavia.R
import java.util.Timer
import java.util.TimerTask

class BoostCupidVerticalViewPager : VerticalViewPager {
    private val TAG = BoostCupidVerticalViewPager::class.java.simpleName
    /**
     * Holds the items the adapter reads. setView only fills it with a non-empty list, which keeps
     * the modulo in instantiateItem valid.
     */
    private val bannerList = arrayListOf<BoostCupidGiftItem>()
    private var mContext: Context? = null
    private var pagerAdapter: BannerPagerAdapter? = null
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var role: BoostRole? = null
    private var lotteryCount: Int = 0
    private var onClickListener: BoostCupidEntryView.EntryClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun init(data: List<BoostCupidGiftItem>) {
        setPageTransformer(false, VerticalPageTransformer())
        bannerList.clear()
        bannerList.addAll(data)
        initPagerAdapter()
        setAutoPlay()
    }

    private fun initPagerAdapter() {
        // The first call creates the adapter and attaches it. Later calls only notify it, and
        // getItemPosition returning POSITION_NONE makes every page rebuild from the new list.
        pagerAdapter.let {
            if (it == null) {
                val adapter = BannerPagerAdapter()
                pagerAdapter = adapter
                setAdapter(adapter)
            } else {
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (bannerList.isNotEmpty()) {
            // Autoplay resumes only when both the window and this view are visible. Any other
            // combination stops the timer.
            if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
                setAutoPlay()
            } else {
                stopPlay()
            }
        }
        logWarning(TAG, visibility.toString())
    }

    inner class BannerPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            // The very large count lets the pager scroll in one direction without reaching an end.
            // Real items come from position modulo the list size.
            return Int.MAX_VALUE
        }

        override fun isViewFromObject(p0: View, p1: Any): Boolean {
            return p0 == p1
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = View.inflate(
                context,
                cn.iyidui.R.layout.layout_boost_cupid_vertical_viewpager_item,
                null
            )
            // For example, with 3 items, position 7 maps to index 1.
            val actualPosition: Int = position % bannerList.size
            logWarning(TAG,"$TAG -> instantiateItem :: position = $position, actualPosition = $actualPosition")
            val bean = bannerList[actualPosition]
            itemView.run {
                val iconView = findViewById<ImageView>(R.id.ivGiftImg)
                val img = bean.gift_image
                val listener = onClickListener
                if (!StringUtils.isEmptyString(img)) {
                    ImageLoader.getInstance().loadPlaceholder(
                        this@BoostCupidVerticalViewPager.context,
                        iconView,
                        img,
                        cn.iyidui.R.drawable.daltavia_img_reward_roses_icon
                    )
                    // Reports the item just before the one being bound, wrapping at the start.
                    // With 3 items, index 0 reports index 2 and index 2 reports index 1. This only
                    // happens when the bound item has an image.
                    listener?.onGiftItemSelected(bannerList[if (actualPosition == 0) bannerList.size - 1 else actualPosition - 1])
                }
            }
            container.addView(itemView)
            itemView.setOnClickListener {
                onClickListener?.onPanelClick()
            }
            return itemView
        }

        /**
         * 销毁条目
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }

    fun stopPlay() {
        logWarning(TAG, "BannerPagerView -> stopPlay :: ")
        // Both fields are nulled because a cancelled java.util.Timer or TimerTask cannot be
        // scheduled again. Nulling them lets setAutoPlay build fresh ones.
        timer?.cancel()
        timer = null
        timerTask?.cancel()
        timerTask = null
    }

    fun setAutoPlay() {
        if (pagerAdapter == null || getVisibility() != View.VISIBLE) {
            return
        }
        // Repeated calls keep the existing timer, so each instance has at most one schedule
        // running.
        if (timerTask == null) {
            timerTask = AutoPlayTimerTask(this)
        }
        if (timer == null) {
            timer = Timer()
            // At a fixed rate, the first run comes after 1 second and the rest every 8 seconds.
            timer?.scheduleAtFixedRate(timerTask, 1000, 8 * 1000)
        }
        logWarning(TAG, "BannerPagerView -> setAutoPlay ::")

    }

    fun setView(
        role: BoostRole?,
        mContext: Context,
        data: List<BoostCupidGiftItem>?,
        lotteryCount: Int,
        onClickListener: BoostCupidEntryView.EntryClickListener?
    ) {
        this.mContext = mContext
        this.role = role
        this.lotteryCount = lotteryCount
        // A null or empty list hides the view and leaves the old items and listener in place.
        if (null == data || data.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        init(data)
        this.onClickListener = onClickListener
    }
}
