/*
 * Shows a horizontally paged banner carousel that appears endless, with an optional row of dot
 * indicators and a timed auto-advance. Callers pass banners through setView, which hides the view
 * for an empty list; otherwise it inflates the layout once, copies the list, creates or refreshes
 * the adapter, rebuilds the dots and starts the timer. The adapter reports Int.MAX_VALUE pages and
 * maps each pager position onto bannerList with a modulo, so page selection, dot highlighting and
 * analytics all work on that remainder. mHandler drives the auto-advance, and stopPlay clears it
 * whenever the window or the view is not visible. Tapping a page opens an in-app scheme or a web
 * page whose URL gets room parameters added, and analytics events go out on exposure and on click.
 */
package com.daltavia.ui.live.base.view

import app.analytics2.SensorsTracker
import android.content.Context
import android.content.Intent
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
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import app.live.gift.LiveRoomHelper
import me.daltavia.R as DaltaviaR
import app.pklive.room.getCurrentMemberId
import app.scheme.SchemeIntentModule
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logInfo
import app.util5.logWarning
import java.util.ArrayList

/**
 * banner pager view
 *
 */
class VideoRoomBannerPagerView : RelativeLayout {
    private val TAG = VideoRoomBannerPagerView::class.java.simpleName
    /**
     * Context passed to setView; the timer checks it before each advance, and it launches the web
     * page activity. It is null until setView runs.
     */
    private var mContext: Context? = null
    /**
     * Root of the inflated layout, set on the first init. Every child lookup goes through it, so
     * before setView those lookups return null and setAutoPlay returns early.
     */
    private var view: View? = null
    private var pagerAdapter: BannerPagerAdapter? = null
    /**
     * The view's own copy of the banners, cleared and refilled on each init. Later changes to the
     * caller's list are not seen until setView is called again.
     */
    private val bannerList = ArrayList<VideoBannerModel.DataBean>()
    /**
     * Horizontal margin applied to both sides of each indicator dot.
     */
    private val seatImageMargin = context.resources.getDimensionPixelSize(R.dimen.margin_width_4dp)
    /**
     * Index within bannerList of the highlighted dot. It starts at 0 and is updated in
     * onPageSelected, and initSeatView reuses it when it rebuilds the dots.
     */
    private var previousPosition = 0
    /**
     * Created at construction. stopPlay sets it to null, and setAutoPlay creates a new one when it
     * is needed.
     */
    private var mHandler: Handler? = Handler()
    /**
     * Read from styleable index 0 with a default of true. When it is false, the dot row is hidden
     * and never filled.
     */
    private var hasDirector = false

    /**
     * Corner radius in dp for banner images. A value of 0 or less loads them without rounding.
     */
    private var mCorner = 0f
    /**
     * Read from styleable index 1 with a default of false. When it is true, each page selection
     * sends exposure events.
     */
    private var reportShowSensors = false
    /**
     * Prefix for the floating window type in analytics, joined with the banner's order. setView
     * replaces it.
     */
    private var sensorsValue = "三方轮播banner"

    /**
     * Lets a host take over taps. When shouldIntercept returns true, the view skips its own
     * navigation, but the click event is still tracked.
     */
    interface BannerItemClickListener {
        fun shouldIntercept(banner: VideoBannerModel.DataBean?): Boolean
    }

    private var itemClickListener: BannerItemClickListener? = null
    private var v3Configuration: V3Configuration? =
        PrefUtils.getV3Configuration(context)

    constructor(context: Context) : super(context) {
        initConstructor(context, null)
    }

    /**
     * Used when the view is inflated from XML, so the layout's attributes reach initConstructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initConstructor(context, attrs)
    }

    /**
     * Fills bannerList before the adapter is created or refreshed, because the page mapping
     * divides by its size. setView only calls this with a non-empty list, so that size is never
     * zero. Inflation into this layout happens only on the first call.
     */
    private fun init(list: ArrayList<VideoBannerModel.DataBean>, pointSize: Int) {
        if (view == null) {
            view = inflate(context, R.layout.daltavia_view_video_banner_pager, this)
        }
        bannerList.clear()
        bannerList.addAll(list)
        logInfo(TAG, "init :: banners = ${list.joinToString { it.name ?: "" }}")

        initPagerAdapter()
        if (hasDirector) {
            initSeatView(pointSize)
        } else {
            view?.findViewById<LinearLayout>(DaltaviaR.id.seatLayout)?.visibility = View.GONE
        }
        setAutoPlay()
    }

    /**
     * Reads the two boolean flags by index and recycles the typed array after reading.
     */
    private fun initConstructor(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(
            attrs,
            DaltaviaR.styleable.VideoRoomBannerPagerView,
            0,
            0
        )
        hasDirector = ta.getBoolean(0, true)
        reportShowSensors =
            ta.getBoolean(1, false)
        ta.recycle()
    }

    /**
     * The first call creates the adapter, attaches it and registers the page listener. Later calls
     * only notify, and since getItemPosition returns POSITION_NONE, every page is rebuilt from the
     * new list.
     */
    private fun initPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = BannerPagerAdapter()
            view?.findViewById<ViewPager>(DaltaviaR.id.viewPager)?.adapter = pagerAdapter
            view?.findViewById<ViewPager>(DaltaviaR.id.viewPager)?.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Folds the pager's large position into the list. For example, with 3 banners,
                    // position 7 maps to index 1.
                    val actualPosition = position % bannerList.size
                    logWarning( TAG,
                        "BannerPagerView -> initPagerAdapter :: onPageSelected :: actualPosition = $actualPosition, previousPosition = $previousPosition")
                    if (reportShowSensors && actualPosition >= 0 && actualPosition < bannerList.size) {
                        sensorsReport(bannerList[actualPosition])
                    }
                    // If the dots were never built, childCount is 0, so this update and the one
                    // below are both skipped.
                    if (actualPosition >= 0 && actualPosition < view!!.findViewById<LinearLayout>(DaltaviaR.id.seatLayout).childCount) {
                        (view?.findViewById<LinearLayout>(
                            DaltaviaR.id.seatLayout
                        )?.getChildAt(actualPosition) as ImageView).setImageResource(
                            R.drawable.daltavia_shape_circle_point_select
                        )
                    }
                    // Resets the old dot only when it differs from the new one, so the dot just
                    // highlighted is not switched back.
                    if (previousPosition != actualPosition && previousPosition >= 0 && previousPosition < view!!.findViewById<LinearLayout>(
                            DaltaviaR.id.seatLayout
                        ).childCount
                    ) {
                        (view?.findViewById<LinearLayout>(DaltaviaR.id.seatLayout)
                            ?.getChildAt(previousPosition) as ImageView).setImageResource(
                            R.drawable.daltavia_shape_circle_point_normal
                        )
                    }
                    // Remembered for the next selection and for initSeatView.
                    previousPosition = actualPosition
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds one square dot of pointSize pixels for each banner, replacing any dots from a
     * previous list.
     */
    private fun initSeatView(pointSize: Int) {
        logInfo(TAG, "initSeatView :: pointSize = $pointSize")
        view?.findViewById<LinearLayout>(DaltaviaR.id.seatLayout)?.removeAllViews()
        for (index in 0 until bannerList.size) {
            val imageView = ImageView(context)
            val params = LinearLayout.LayoutParams(pointSize, pointSize)
            params.setMargins(seatImageMargin, 0, seatImageMargin, 0)
            imageView.layoutParams = params
            var resId: Int = R.drawable.daltavia_shape_circle_point_normal
            // previousPosition survives a list refresh, so the same index stays highlighted. If
            // that index is past the new list's end, no dot is highlighted.
            if (previousPosition == index) resId =
                R.drawable.daltavia_shape_circle_point_select
            imageView.setImageResource(resId)
            view?.findViewById<LinearLayout>(DaltaviaR.id.seatLayout)?.addView(imageView)
        }
    }

    /**
     * Sends two exposure events for one banner: one as a banner view and one as a floating window
     * tagged with sensorsValue plus the banner's order.
     */
    private fun sensorsReport(bean: VideoBannerModel.DataBean) {
        val instance = SensorsTracker
        instance.trackSensorsEvent(
            "AppBannerView", SensorsModel.build().banner_operation_type("曝光")
                .title(instance.currentPageName).banner_skip(bean.skip_url)
                .common_popup_type("礼物面板banner")
        )
        instance.trackSensorsEvent(
            "floating_window_operation",
            SensorsModel.build()
                .title(instance.currentPageName)
                .floating_window_operation_type("曝光")
                .floating_window_type(sensorsValue + bean.order)
        )
    }

    /**
     * Acts only once banners exist. Playback resumes when both the window and this view are
     * visible; any other case stops it.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (bannerList.isNotEmpty()) {
            if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
                setAutoPlay()
            } else {
                stopPlay()
            }
        }
        logWarning(TAG, visibility.toString())
    }

    /**
     * Needs setView to have run first, and does nothing for a single banner since there is nothing
     * to rotate to.
     */
    fun setAutoPlay() {
        if (view == null || pagerAdapter == null || getVisibility() != View.VISIBLE || bannerList.size <= 1) {
            return
        }

        // 切换幻灯片的间隔时间
        val sleepTime: Long = 5 * 1000
        if (mHandler == null) {
            mHandler = Handler()
        }
        // Drops any pending advance so that repeated calls do not stack several timers.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler?.postDelayed(
            object : Runnable {
                // Moves one page forward and reposts itself every 5000 ms. Because the page count
                // is huge, currentItem + 1 keeps going forward while the modulo wraps the banner.
                // The loop stops itself once the activity check fails or the view is null.
                override fun run() {
                    if (ActivityUtils.isActivityAlive(mContext) && view != null) {
                        view?.findViewById<ViewPager>(DaltaviaR.id.viewPager)
                            ?.setCurrentItem(
                                view!!.findViewById<ViewPager>(
                                    DaltaviaR.id.viewPager
                                ).currentItem + 1
                            )
                        mHandler?.postDelayed(this, sleepTime)
                        logWarning(TAG,
                            "BannerPagerView -> setAutoPlay :: post delayed inner runnable!")
                    } else {
                        logWarning(TAG,
                            "BannerPagerView -> setAutoPlay :: stop play inner runnable!")
                        stopPlay()
                    }
                }
            },
            sleepTime
        )
        logWarning( TAG, "BannerPagerView -> setAutoPlay ::")
    }

    /**
     * Converts dp to pixels and reapplies the pager's layout params. It has no effect before the
     * layout is inflated.
     */
    fun setBannerHeight(dp: Float) {
        val params = view?.findViewById<ViewPager>(DaltaviaR.id.viewPager)?.layoutParams
        params?.height = DisplayUtils.dp2px(dp)
        view?.findViewById<ViewPager>(DaltaviaR.id.viewPager)?.setLayoutParams(params)
    }

    fun setItemClickListener(itemClickListener: BannerItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Entry point. It stores the corner radius, context and analytics prefix, then either hides
     * the view for an empty list or shows it and runs init.
     */
    fun setView(
        mContext: Context,
        bannerList: ArrayList<VideoBannerModel.DataBean>,
        mCorner: Float,
        pointSize: Int,
        sensorsValue: String
    ) {
        this.mCorner = mCorner
        this.mContext = mContext
        this.sensorsValue = sensorsValue
        if (bannerList.isEmpty()) {
            setVisibility(View.GONE)
        } else {
            setVisibility(View.VISIBLE)
            init(bannerList, pointSize)
        }
    }

    /**
     * Removes every pending callback and drops the handler. A later setAutoPlay creates a fresh
     * one.
     */
    fun stopPlay() {
        logWarning( TAG, "BannerPagerView -> stopPlay :: ")
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    inner class BannerPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            // Reports an effectively endless count. The pager starts at item 0, so the carousel
            // only moves forward, and the modulo wraps each position back onto the list.
            return Int.MAX_VALUE
        }

        /**
         * The page object is the ImageView itself, which is why destroyItem can remove it
         * directly.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Builds a fresh ImageView for the banner at position modulo the list size, sends any
         * name-specific exposure events, and wires the click handling.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(context)

            val actualPosition = position % bannerList.size
            logWarning( TAG,
                "BannerPagerView -> BannerPagerAdapter -> instantiateItem :: position = $position, actualPosition = $actualPosition")
            val bean = bannerList[actualPosition]
            // A banner with no image URL gives a blank page, and a tap on it only runs the name
            // check at the end of the click handler.
            if (!StringUtils.isEmptyString(bean.img_url)) {
                if (mCorner <= 0) {
                    ImageLoader.getInstance().loadUrl(context, imageView, bean.img_url)
                } else {
                    ImageLoader.getInstance().loadRoundedCorners(
                        context,
                        imageView,
                        bean.img_url,
                        DensityUtils.dpToPx(context, mCorner)
                    )
                }
            }
            // These exposure events fire whenever the page is created, which can include
            // neighbouring pages that the pager prepares before they are selected.
            bean.name?.let {
                if (it == "面板首充") {
                    SensorsTracker.trackLiveSpecificElementExpose(
                        "礼物面板_1分钱特惠大礼包", null, null, null
                    )
                }
            }
            bean.name?.let {
                if (it == "伊对老铁") {
                    val instance = SensorsTracker
                    instance.trackSensorsEvent(
                        "floating_window_operation",
                        SensorsModel.build().title(instance.currentPageName).floating_window_operation_type("曝光")
                            .floating_window_type("伊对老铁")
                    )
                }
            }


            // Stretches the image to fill the page exactly, ignoring its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            container.addView(imageView)
            imageView.setOnClickListener {
                if (!StringUtils.isEmptyString(bean.img_url)) {
                    // Proceeds when no listener is set, or when the listener does not answer true.
                    if (itemClickListener == null || itemClickListener?.shouldIntercept(bean) != true) {
                        var skip = bean.skip_url
                        // 判断是否符合 app 内跳转的协议
                        if (skip?.startsWith("daltavia://") == true) {
                            val intent = SchemeIntentModule(context)
                            intent.parseUri(Uri.parse(bean.skip_url))
                            logWarning( TAG,
                                "instantiateItem :: startsWith , skip = ${bean.skip_url} ," + "intercept = false")
                        } else {
                            val intent = Intent(
                                mContext, QuickPayWebViewActivity::class.java
                            )
                            val videoRoom = LiveRoomHelper.getVideoRoom()
                            if (videoRoom != null) {
                                // Picks the separator before the video room parameters. For
                                // example, "a.html" gets "?", which gives
                                // "a.html?cupidId=…&room_id=…&sence=…". "a.html?x=1" gets "&", and
                                // anything else gets no separator.
                                skip +=
                                    if (skip?.endsWith("html", true) == true) {
                                        "?"
                                    } else if (skip?.contains("html?") == true && skip.contains(
                                            "="
                                        )
                                    ) {
                                        "&"
                                    } else {
                                        ""
                                    }
                                skip += "cupidId=" + videoRoom.presenterId
                                skip += "&room_id=" + videoRoom.room_id
                                skip += "&sence=" + LuckyBoxDialog.run {
                                    sceneTypeName(
                                        LuckyBoxDialog.videoSceneType(
                                            videoRoom
                                        )
                                    )
                                }
                            }
                            val pkLiveRoom = LiveRoomHelper.getPkLiveRoom()
                            // Unlike the video room block, this one uses cupid_id. If the URL
                            // already ends with "cupid_id=", only the member id is added.
                            if (pkLiveRoom != null) {
                                if (skip?.endsWith("html", true) == true) {
                                    skip += "?cupid_id=" + pkLiveRoom.getCurrentMemberId()
                                } else if (skip?.endsWith("cupid_id=") == true) {
                                    skip += pkLiveRoom.getCurrentMemberId()
                                } else if (skip?.contains("html?") == true && skip.contains("=")) {
                                    skip += "&cupid_id=" + pkLiveRoom.getCurrentMemberId()
                                }
                                skip += "&room_id=" + pkLiveRoom.room_id
                                skip += "&sence=" + LuckyBoxDialog.run {
                                    sceneTypeName(
                                        LuckyBoxDialog.pkSceneType(
                                            pkLiveRoom
                                        )
                                    )
                                }
                            }
                            // Works like the block above, using the presenter's id. Each room
                            // block runs on its own whenever its room is non-null.
                            val sevenRoom = LiveRoomHelper.getSevenRoom()
                            if (sevenRoom != null) {
                                val cupidId = sevenRoom.presenter?.id
                                if (skip?.endsWith("html", true) == true) {
                                    skip += "?cupid_id=$cupidId"
                                } else if (skip?.endsWith("cupid_id=") == true) {
                                    skip += cupidId
                                } else if (skip?.contains("html?") == true && skip.contains("=")) {
                                    skip += "&cupid_id=$cupidId"
                                }
                                skip += "&room_id=" + sevenRoom.room_id
                                skip += "&sence=" + LuckyBoxDialog.run {
                                    sceneTypeName(
                                        LuckyBoxDialog.roomSceneType(
                                            sevenRoom
                                        )
                                    )
                                }
                            }
                            // The web activity receives the finished URL under the "url" extra.
                            intent.putExtra("url", skip)
                            mContext?.startActivity(intent)
                            logWarning( TAG,
                                "instantiateItem :: skip = ${bean.skip_url} url = $skip ,intercept = false")
                        }
                    } else {
                        logWarning( TAG,
                            "instantiateItem :: skip = ${bean.skip_url} , intercept = true")
                    }
                    // The click event is tracked for any banner with an image URL, whether or not
                    // the tap was intercepted.
                    val instance = SensorsTracker
                    instance.trackSensorsEvent(
                        "floating_window_operation",
                        SensorsModel.build().title(instance.currentPageName).floating_window_operation_type("点击")
                            .floating_window_type(sensorsValue + bean.order)
                    )
                }
                // Runs on every tap, even for a banner without an image URL.
                bean.name?.let {
                    if (it == "面板首充") {
                        SensorsTracker.trackViewWithTitle(
                            SensorsTracker.currentPageName,
                            "礼物面板_1分钱特惠大礼包"
                        )
                    }
                }
            }
            return imageView
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a
         * new banner list shows at once.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
