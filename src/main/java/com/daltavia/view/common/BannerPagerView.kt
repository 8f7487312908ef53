/*
 * Shows a row of image banners in a ViewPager that seems endless and moves forward by itself every
 * 8 seconds, with a row of dots marking the current banner. setView is the entry point. It stores
 * the context and hides the view for a null or empty list; otherwise it calls init. init inflates
 * the layout once, sizes the pager from the screen width, copies the list, then builds the adapter
 * and the dots and starts the timer. The adapter reports Int.MAX_VALUE pages and maps each one to
 * a banner by modulo, so the code relies on setView never passing an empty list on. Window
 * visibility changes start and stop the shared Handler, and each page selection recolors the dots
 * and reports an exposure event.
 */
package com.daltavia.view.common

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.analytics2.SensorsTracker
import app.scheme.SchemeIntentModule
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.BannerModel
import functional.UnaryCallback
import kotlinx.android.synthetic.main.daltavia_view_banner_pager.view.*
import router.Router

/**
 * 通用的可自动循环的 Banner viewPagerAdapter
 *
 */
class BannerPagerView : RelativeLayout {
    private val TAG = BannerPagerView::class.java.simpleName

    /**
     * Set only by setView and null until then. The auto-play runnable checks it to decide whether
     * to keep going.
     */
    private var mContext: Context? = null
    private val imageRadius: Int
    private val seatImageSize: Int
    private val seatImageMargin: Int
    /**
     * Index into bannerList, not a pager position. It starts at 0 to match the first dot, which
     * initSeatView lights.
     */
    private var previousPosition: Int = 0
    private val bannerList = ArrayList<BannerModel>()
    private var view: View? = null
    private var pagerAdapter: BannerPagerAdapter? = null
    /**
     * Created by each constructor, set to null by stopPlay and created again by setAutoPlay.
     * Pending callbacks are always cleared through this field before it is replaced.
     */
    private var mHandler: Handler? = null
    private var mComeFrom: String? = null
    private var mCorner = 0f
    /**
     * Width-to-height ratio of the pager. For example, 1080 px wide gives 1080 / 2.46 = 439 px
     * tall. It is read only on the call that inflates the layout.
     */
    private var mComehight = 2.46f
    /**
     * Gets the banner index (0-based, after modulo) on every click, whether or not the banner has
     * a url.
     */
    var clickListener: UnaryCallback<Int>? = null

    constructor(context: Context) : super(context) {
        imageRadius = context.resources
                .getDimensionPixelSize(
                        R.dimen.radius_7dp)
        seatImageSize = context.resources.getDimensionPixelSize(R.dimen.image_size_6dp)
        seatImageMargin = context.resources.getDimensionPixelSize(R.dimen.margin_width_4dp)
        mHandler = Handler()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        imageRadius = context.resources
                .getDimensionPixelSize(
                        R.dimen.radius_7dp)
        seatImageSize = context.resources.getDimensionPixelSize(R.dimen.image_size_6dp)
        seatImageMargin = context.resources.getDimensionPixelSize(R.dimen.margin_width_4dp)
        mHandler = Handler()
    }

    /**
     * The view is inflated only on the first call. A later list that differs from the shown one
     * replaces the banners and rebuilds the pages and the indicator.
     */
    private fun init(list: List<BannerModel>) {
        if (view == null) {
            view = inflate(context, R.layout.daltavia_view_banner_pager, this)
            var widthPixels = resources.displayMetrics.widthPixels
            if (widthPixels == 0) {
                widthPixels = PrefUtils.getScreenWidth(context)
            }
            val margin = resources.getDimensionPixelSize(R.dimen.margin_width_18dp)
            val width = widthPixels
            val height = (width / mComehight).toInt()
            logWarning(TAG, "BannerPagerView -> setView :: widthPixels = $widthPixels"
                    + ", margin = $margin" + ", width = $width, height = $height")
            view!!.viewPager.layoutParams.width = width
            view!!.viewPager.layoutParams.height = height
        }
        // ArrayList.equals compares element by element, so a list with equal BannerModels leaves
        // the pages, dots and timer as they are.
        if (bannerList == list) {
            return
        }
        bannerList.clear()
        bannerList.addAll(list)
        // Setting the existing adapter again makes ViewPager drop its cached pages and build them
        // again from the new bannerList.
        pagerAdapter?.let { view!!.viewPager.adapter = it }
        initPagerAdapter()
        initSeatView()
        setAutoPlay()
    }

    private fun initPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = BannerPagerAdapter()
            view!!.viewPager.adapter = pagerAdapter
            view!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Pager positions run into the billions, so modulo brings them back to a
                    // banner index.
                    val actualPosition = position % bannerList.size
                    logWarning(TAG, "BannerPagerView -> initPagerAdapter :: onPageSelected" + " :: actualPosition = " + actualPosition + ", previousPosition = " + previousPosition)
                    // setCurrentItem in initPagerAdapter can fire this before initSeatView
                    // rebuilds the dots for a new list, so the index is checked against the dot
                    // count that exists now.
                    if (actualPosition >= 0 && actualPosition < view!!.seatLayout.childCount) {
                        (view!!.seatLayout.getChildAt(actualPosition) as ImageView)
                                .setImageResource(R.drawable.daltavia_shape_circle_light_gray)
                    }
                    if (previousPosition != actualPosition && previousPosition >= 0) {
                        if (previousPosition < view!!.seatLayout.childCount) {
                            (view!!.seatLayout.getChildAt(previousPosition) as ImageView)
                                    .setImageResource(R.drawable.daltavia_shape_circle_white)
                        }
                    }
                    sensorsReport(actualPosition)
                    previousPosition = actualPosition
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // Starts near the middle of the huge range, on a multiple of the list size, so the page
        // maps to banner 0 and there is room to swipe both ways. For example, with 4 banners,
        // 1073741823 % 4 = 3, so the start is 1073741820, and 1073741820 % 4 = 0.
        val currentPosition = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % bannerList.size
        logWarning(TAG, "BannerPagerView -> initPagerAdapter :: currentPosition = $currentPosition")
        view!!.viewPager.setCurrentItem(currentPosition)
    }

    /**
     * 轮播圆点
     */
    private fun initSeatView() {
        // One dot per banner. The first is lit to match the start page chosen in initPagerAdapter.
        view!!.seatLayout.removeAllViews()
        for (i in 0..bannerList.size - 1) {
            val imageView = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(seatImageSize, seatImageSize)
            layoutParams.setMargins(seatImageMargin, 0, seatImageMargin, 0)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(
                    if (i == 0) R.drawable.daltavia_shape_circle_light_gray else R.drawable.daltavia_shape_circle_white)
            view!!.seatLayout.addView(imageView)
        }
    }

    /**
     * 神策埋点
     */
    private fun sensorsReport(position: Int, operationType: String = "曝光") {
        // Indexes past the list are ignored. The event is sent only while the current page name
        // equals one fixed tab name. The default operation type marks an exposure, and clicks pass
        // a different literal.
        if (position < bannerList.size) {
            if ("相亲tab" == SensorsTracker.currentPageName) {
                SensorsTracker.trackSensorsEvent("banner_operation", SensorsModel.build()
                        .banner_number((position + 1).toString())
                        .banner_operation_type(operationType)
                        .title(SensorsTracker.currentPageName)
                        .banner_topic(bannerList[position].image_url))
            }
        }
    }

    /**
     * Does nothing until a non-empty list has been loaded. Playback runs only while both the
     * window and this view are visible; otherwise stopPlay clears and drops the Handler.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (bannerList.isNotEmpty()) {
            if (visibility == View.VISIBLE && this.visibility == View.VISIBLE) {
                setAutoPlay()
            } else {
                stopPlay()
            }
        }
    }

    /**
     * Needs init to have created the adapter. It removes all pending callbacks first, so repeated
     * calls never stack timers.
     */
    fun setAutoPlay() {
        if (view != null && pagerAdapter != null && visibility == View.VISIBLE) {
            if (mHandler == null) {
                mHandler = Handler()
            }
            mHandler!!.removeCallbacksAndMessages(null)
            mHandler!!.postDelayed(object : Runnable {
                override fun run() {
                    // The runnable posts itself again every 8000 ms and moves forward one page. It
                    // stops once the activity held in mContext is no longer alive or the view is
                    // gone.
                    if (ActivityUtils.isActivityAlive(mContext) && view != null) {
                        view!!.viewPager.currentItem = view!!.viewPager.currentItem + 1
                        mHandler?.postDelayed(this, 8000)
                        logWarning(TAG, "BannerPagerView -> setAutoPlay :: post delayed inner runnable!")
                        return
                    }
                    logWarning(TAG, "BannerPagerView -> setAutoPlay :: stop play inner runnable!")
                    stopPlay()
                }
            }, 8000)
            logWarning(TAG, "BannerPagerView -> setAutoPlay ::")
        }
    }

    fun setComeFrom(comeFrom: String) {
        mComeFrom = comeFrom
    }

    fun setView(mContext: Context, list: List<BannerModel>?) {
        logWarning(TAG, "BannerPagerView -> setView :: banner list size = " + list?.size)
        this.mContext = mContext
        // Returns before touching bannerList, so the earlier banners and adapter stay in place
        // while hidden.
        if (list == null || list.isEmpty()) {
            visibility = View.GONE
            return
        }
        setVisibility(View.VISIBLE)
        init(list)
    }

    fun stopPlay() {
        logWarning(TAG, "BannerPagerView -> stopPlay :: ")
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        // Dropped so that the next setAutoPlay builds a fresh Handler.
        mHandler = null
    }

    /**
     * Stores the corner radius and ratio before delegating. The ratio takes effect only if this
     * call is the one that inflates the layout.
     */
    fun setView(mContext: Context,
                list: List<BannerModel>?,
                mCorner: Float,
                mComehight: Float = 2.46f) {
        this.mCorner = mCorner
        this.mComehight = mComehight
        setView(mContext, list)
    }

    inner class BannerPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        /**
         * Each page object is the ImageView itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        /**
         * Builds a new ImageView for each page. A url starting with the app scheme is handled
         * in-app; any other url opens the /webview route. Both cases then report a click event.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ImageView(context)
            val actualPosition = position % bannerList.size
            logWarning(TAG, "BannerPagerView -> BannerPagerAdapter -> instantiateItem :: position = $position" + ", actualPosition = $actualPosition")
            val bannerModel = bannerList[actualPosition]
            if (!StringUtils.isEmptyString(bannerModel.image_url)) {
                // A radius of 0 or less loads the plain image. A positive one is taken as dp and
                // converted to px for the rounded load.
                if (mCorner <= 0) {
                    ImageLoader.getInstance().loadUrl(context, view, bannerModel.image_url)
                } else {
                    ImageLoader.getInstance().loadRoundedUrl(context,
                            view,
                            bannerModel.image_url,
                            DisplayUtils.dp2px(mCorner))
                }
            }
            view.scaleType = ImageView.ScaleType.FIT_XY
            container.addView(view)
            view.setOnClickListener {
                if (!StringUtils.isEmptyString(bannerModel.url)) {
                    if (bannerModel.url?.startsWith("daltavia://") == true) {
                        SchemeIntentModule(context).parseUri(Uri.parse(bannerModel.url))
                    } else {
                        Router.build2("/webview").addParameter("page_url", bannerModel.url)
                                .execute()
                    }
                    sensorsReport(actualPosition, "点击")

                    if (bannerModel.url?.contains("setting_bubbles") == true) {
                        SensorsTracker.currentPageName.let { pageName ->
                            SensorsTracker.trackViewWithTitle(pageName, "我页资源位")
                        }
                    }
                }
                clickListener?.call(actualPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes the view that instantiateItem added, since each page object is its own view.
            container.removeView(obj as View)
        }
    }
}
