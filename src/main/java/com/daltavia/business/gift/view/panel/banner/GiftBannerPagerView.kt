/*
 * Hosts an auto-advancing banner carousel: setData hides the view for an empty list, otherwise
 * initView copies the banners into mList, creates or refreshes the GiftBannerAdapter, rebuilds the
 * indicator dots when mHasDirector is set and schedules auto-play. The adapter holds the same
 * mList instance, so notifyDataSetChanged is enough to show new data. A page-change listener folds
 * the pager position back to a list index, optionally tracks a show event and moves the selected
 * dot. Auto-play reposts a runnable every 5000 ms until stopPlay clears the handler; mCorner only
 * takes effect before the first setData, as the adapter is built once.
 */
package com.daltavia.business.gift.view.panel.banner

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.track.sensors.GiftSensorsTracker
import com.daltavia.business.gift.common.bean.GiftBannerBean
import com.daltavia.business.gift.view.panel.R
import com.daltavia.business.gift.view.panel.databinding.GiftViewBannerPagerBinding
import gift.panel.GiftBannerView
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import app.logging.Logger2

class GiftBannerPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), GiftBannerView {

    private val TAG: String = "GiftBannerPagerView"

    private var mListener: GiftBannerView.BannerListener? = null
    private var mAdapter: GiftBannerAdapter? = null
    private var mHandler: Handler? = Handler()
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place instead of
     * replaced.
     */
    private val mList = arrayListOf<GiftBannerBean>()
    private var mPointSize = DensityUtils.dp2px(4)
    private val mSeatImageMargin = DensityUtils.dp2px(4)
    /**
     * Index of the dot last shown as selected; it starts at 0, matching the first dot drawn as
     * selected.
     */
    private var mPreviousPosition: Int = 0
    private var mSensorsValue = "三方轮播banner"
    private var mCorner = 5f
    private var mHasDirector: Boolean = false // 面板banner是否有导演
    private var mReportShowSensors = false
    private var _binding: GiftViewBannerPagerBinding? = null
    private val mBinding: GiftViewBannerPagerBinding
        get() = _binding!!

    init {
        _binding = GiftViewBannerPagerBinding.inflate(LayoutInflater.from(context), this, true)
        // Both XML flags fall back when the attribute is absent: hasDirector to true,
        // reportShowSensors to false; the TypedArray is recycled after reading.
        val a = context?.obtainStyledAttributes(attrs, R.styleable.GiftBannerPagerView, 0, 0)
        mHasDirector = a?.getBoolean(R.styleable.GiftBannerPagerView_gift_banner_hasDirector, true)
                ?: true
        mReportShowSensors = a?.getBoolean(R.styleable.GiftBannerPagerView_gift_banner_reportShowSensors, false)
                ?: false
        a?.recycle()
    }

    private fun initPagerAdapter() {
        // The adapter and page listener are created once; later calls only notify, since mList was
        // already changed in place, and adding the listener again would stack duplicates.
        if (mAdapter == null) {
            mAdapter = GiftBannerAdapter(mCorner, mList, mListener)
            mBinding.viewPager?.adapter = mAdapter
            mBinding.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Example: with 3 banners, a pager position of 1000 gives index 1.
                    val actualPosition = position % mList.size
                    Logger2.error(TAG, "BannerPagerView -> initPagerAdapter :: onPageSelected :: actualPosition = $actualPosition, previousPosition = $mPreviousPosition")
                    if (mReportShowSensors && actualPosition >= 0 && actualPosition < mList.size) {
                        mList[actualPosition].let {
                            GiftSensorsTracker.trackGiftBanner(it.skip_url, mSensorsValue + it.order)
                        }
                    }

                    // Bounds are checked against the dot count rather than mList, since the dots
                    // may not have been built for the current list.
                    if (actualPosition >= 0 && actualPosition < (mBinding.pointLayout?.childCount
                                    ?: 0)) {
                        (mBinding.pointLayout?.getChildAt(actualPosition) as ImageView).setImageResource(R.drawable.gift_shape_circle_point_select)
                    }

                    // The old dot is reset only when the index really changed, so re-selecting the
                    // same index leaves it highlighted.
                    if (mPreviousPosition != actualPosition && mPreviousPosition >= 0 && mPreviousPosition < (mBinding.pointLayout?.childCount
                                    ?: 0)) {
                        (mBinding.pointLayout?.getChildAt(mPreviousPosition) as ImageView).setImageResource(R.drawable.gift_shape_circle_point_normal)
                    }

                    mPreviousPosition = actualPosition
                }
            })
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initSeatView(seatSize: Int) {
        // Dots are rebuilt from scratch, one per banner, each seatSize pixels square with
        // horizontal margins; the one at mPreviousPosition starts selected.
        mBinding.pointLayout?.removeAllViews()
        (0 until mList.size).forEach { index ->
            ImageView(context).let {
                it.layoutParams = LinearLayout.LayoutParams(seatSize, seatSize).let {
                    it.setMargins(mSeatImageMargin, 0, mSeatImageMargin, 0)
                    it
                }
                it.setImageResource(if (mPreviousPosition == index) R.drawable.gift_shape_circle_point_select else R.drawable.gift_shape_circle_point_normal)
                mBinding.pointLayout?.addView(it)
            }
        }
    }

    private fun setAutoPlay() {

        // Auto-play needs the adapter, a visible view and at least two banners; a single banner
        // never scrolls.
        if (mBinding == null || mAdapter == null || visibility != View.VISIBLE || mList.size <= 1) {
            return
        }

        // stopPlay nulls the handler, so a fresh one is made here to let play resume.
        if (mHandler == null) {
            mHandler = Handler()
        }

        // Clearing pending callbacks first keeps repeated setData calls from starting several
        // parallel timers.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler?.postDelayed(object : Runnable {
            override fun run() {

                if (!ActivityUtils.isActivityAlive(context)) {
                    Logger2.error(TAG, "BannerPagerView -> setAutoPlay :: stop play inner runnable!")
                    stopPlay()
                    return
                }

                if (mBinding == null) {
                    Logger2.error(TAG, "BannerPagerView -> setAutoPlay :: stop play inner runnable!")
                    stopPlay()
                    return
                }

                // The current item is advanced by one; the null fallback of 0 only
                // applies if the pager has no current item.
                mBinding.viewPager?.setCurrentItem((mBinding.viewPager?.currentItem ?: 0) + 1)
                // The runnable reposts itself, giving one advance every 5000 ms; the first run is
                // also delayed by 5000 ms.
                mHandler?.postDelayed(this, 5000)
                Logger2.error(TAG, "BannerPagerView -> setAutoPlay :: post delayed inner runnable!")
            }
        }, 5000)

        Logger2.error(TAG, "BannerPagerView -> setAutoPlay ::")
    }

    private fun initView(list: List<GiftBannerBean>, seatSize: Int) {
        mList.clear()
        mList.addAll(list)
        Logger2.info("LiveVideoActivity2","init ::$list")
        initPagerAdapter()
        if (mHasDirector) {
            mBinding.pointLayout?.visibility = View.VISIBLE
            initSeatView(seatSize)
            Logger2.debug(TAG, "init :: hasDirector = $mHasDirector")
        } else {
            mBinding.pointLayout?.visibility = View.GONE
        }
        setAutoPlay()
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Order matters: a dead activity ignores the call, an empty list hides the view, and a null
     * list only makes it visible without changing the content.
     */
    override fun <T : GiftBannerBean?> setData(list: List<T>?) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }
        if (list != null && list.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        list?.let {
            initView(it as List<GiftBannerBean>, mPointSize)
        }
    }

    override fun refresh() {
    }

    override fun setListener(listener: GiftBannerView.BannerListener?) {
        mListener = listener
        // Also forwarded to an existing adapter, because the adapter keeps its own listener
        // reference from construction.
        mAdapter?.setListener(listener)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Removes all pending runnables and drops the handler; setAutoPlay creates a new one on the
     * next setData.
     */
    fun stopPlay() {
        Logger2.error(TAG, "BannerPagerView -> stopPlay :: ")
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    fun setISReportShowSensors(report: Boolean) {
        this.mReportShowSensors = report
    }

    fun setHasDirector(hasDirector: Boolean) {
        mHasDirector = hasDirector
    }

    fun setBannerHeight(height: Float) {
        val vpLayoutParams = mBinding.viewPager?.layoutParams
        vpLayoutParams?.height = DensityUtils.dp2px(height)
        mBinding.viewPager?.layoutParams = vpLayoutParams
    }

    fun setCorner(corner: Float) {
        this.mCorner = corner
    }

    fun setPointSize(size: Int) {
        mPointSize = size
    }

    /**
     * Changes the prefix for show events only; click events use the adapter's own sensorsPrefix.
     */
    fun set(prefix: String) {
        mSensorsValue = prefix
    }
}
