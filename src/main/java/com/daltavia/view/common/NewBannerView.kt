/*
 * Shows a looping carousel of VIP benefit banners that advances on its own, with a row of dot
 * indicators. Callers pass a list to setView. An empty or null list hides the view; otherwise the
 * list is copied into bannerList and init rebuilds the pager, the dots and the auto-play timer.
 * The adapter claims Int.MAX_VALUE pages and the pager starts near the middle, so the user can
 * swipe either way, and every adapter position maps to a real item by modulo the list size. Each
 * page selection relights the dots and sends an exposure event. A Handler moves one page forward
 * every 5 seconds until stopPlay clears it or the window stops being visible.
 */
package com.daltavia.view.common

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.config.BannerVipBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.vip.items.NewVipBubbleFemaleView
import com.daltavia.ui.base.view.vip.items.NewVipBubbleMaleView
import com.daltavia.ui.base.view.vip.items.NewVipExposeView
import com.daltavia.ui.base.view.vip.items.NewVipFollowMeView
import com.daltavia.ui.base.view.vip.items.NewVipGiftView
import com.daltavia.ui.base.view.vip.items.NewVipLabelView
import com.daltavia.ui.base.view.vip.items.NewVipLikeMeView
import com.daltavia.ui.base.view.vip.items.NewVipMsgView
import com.daltavia.ui.base.view.vip.items.NewVipPageBgView
import com.daltavia.ui.base.view.vip.items.NewVipVisitorView
import com.daltavia.ui.base.view.vip.items.NewVipVoiceView
import com.daltavia.ui.me.bean.CurrentMember
import functional.UnaryCallback
import me.daltavia.R.id
import app.live2.LiveLoggerHolder
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.util5.logWarning

class NewBannerView : RelativeLayout {

    private val TAG = BannerPagerView::class.java.simpleName
    private val bannerList = ArrayList<BannerVipBean>()//轮播对象数据集合
    /**
     * Set by setView and checked by the auto-play runnable through ActivityUtils.isActivityAlive;
     * it stays null until setView has run.
     */
    private var mContext: Context? = null
    private var view: View? = null
    private var mCurrentMember: CurrentMember? = null
    /**
     * Starts on the main looper; stopPlay sets it to null, and setAutoPlay then builds a new one
     * on the calling thread's looper.
     */
    private var mHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Real index of the dot that was last lit; it starts at 0 and is updated after every selection
     * so the next selection can dim it.
     */
    private var previousPosition: Int = 0//上一个点位置
    /**
     * Passed to every page view that instantiateItem builds; the five-argument setView sets it.
     */
    private var mFromSource: String? = ""
    private var mComeFrom: String? = null
        set(value) {
            field = value
        }

    /**
     * Width and height of each indicator dot in pixels, read once from a dimension resource when
     * the view is built.
     */
    private val seatImageSize = context.resources.getDimensionPixelSize(R.dimen.image_size_6dp)

    private val seatImageMargin = context.resources.getDimensionPixelSize(R.dimen.image_size_3dp)

    var clickListener: UnaryCallback<Int>? = null

    private var pagerAdapter: BannerPagerAdapter? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Inflates the view only the first time; each call replaces bannerList and rebuilds the pages,
     * dots and position.
     */
    private fun init(list: MutableList<BannerVipBean>, pagerPosition: Int = 0) {
        // Read on every call so that type 7 pages pick the male or female bubble view for the
        // current member.
        mCurrentMember = ExtCurrentMember.mine(context)
        // The layout is inflated into this view only once; later calls reuse the same pager and
        // dot container.
        if (view == null) {
            view = View.inflate(context, R.layout.bannerview_vip_pager, this)
        }
        // Copies the caller's items, so later changes to the caller's list do not reach the
        // adapter.
        bannerList.clear()
        bannerList.addAll(list)
        // On the first call the adapter is still null and nothing happens here. On later calls the
        // existing adapter is assigned again so the pager rebuilds its pages from the new list.
        pagerAdapter?.let { view!!.findViewById<ViewPager>(R.id.viewPager).adapter = it }
        initPagerAdapter(pagerPosition)
        // The dots are rebuilt after the pager position is set; setAutoPlay comes last because it
        // needs pagerAdapter to exist.
        initSeatView(pagerPosition)
        setAutoPlay()
    }


    /**
     * 设置轮播图的适配器
     */
    private fun initPagerAdapter(pagerPosition: Int = 0) {

        // The adapter and the page listener are set up only once, so repeated setView calls do not
        // add a second listener.
        if (pagerAdapter == null) {
            pagerAdapter = BannerPagerAdapter()
            view!!.findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
            //得到ViewPager对象
            //增加监听，当滑动ViewPager时根据具体情况给小圆点进行相应的绘制
            view!!.findViewById<ViewPager>(R.id.viewPager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(position: Int) {}

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        //计算出真实下标
                        val actualPosition = position % bannerList.size
                        logWarning(
                            TAG,
                            "BannerPagerView -> initPagerAdapter :: onPageSelected :: actualPosition = $actualPosition, previousPosition = $previousPosition"
                        )
                        // Relies on bannerList being non-empty, which setView ensures before init.
                        // For example, with 3 items, adapter position 1073741824 gives 1073741824
                        // % 3 = 1. The dots come from the same list, so the bounds check normally
                        // passes.
                        if (actualPosition >= 0 && actualPosition < view!!.findViewById<LinearLayout>(
                                R.id.seatLayout
                            ).childCount
                        ) {
                            //现在要亮的点
                            val view =
                                view!!.findViewById<LinearLayout>(R.id.seatLayout).getChildAt(
                                    actualPosition
                                )
                            (view as ImageView).setImageResource(R.drawable.daltavia_shape_vircle_vip)
                        }
                        // The old dot is dimmed only when it differs from the new one, so
                        // selecting the same item again leaves it lit.
                        if (previousPosition != actualPosition && previousPosition >= 0 && previousPosition < view!!.findViewById<LinearLayout>(
                                R.id.seatLayout
                            ).childCount
                        ) {
                            //原来的点 变暗
                            val prePointImageView =
                                view!!.findViewById<LinearLayout>(R.id.seatLayout)
                                    .getChildAt(previousPosition) as ImageView
                            prePointImageView.setImageResource(R.drawable.daltavia_shape_circle_light_gray)
                        }
                        // Runs for every selection, including the ones the auto-play timer causes,
                        // so each shown banner is reported once per display.
                        sensorsReport(actualPosition)
                        previousPosition = actualPosition
                    }
                })
        }

        //设置跳转的位置为数字 1073741823=整数的最大值/2(Integer.MAX_VALUE/2) 也就是刚进来轮播图跳到中间位置为了可以向左，右滑
        val initValue = Int.MAX_VALUE / 2
        // Subtracts the remainder to get the largest multiple of the list size that does not pass
        // initValue, so that position maps to index 0. With 4 items, 1073741823 % 4 = 3 gives
        // 1073741820, and a pagerPosition of 1 then lands on index 1.
        val currentPosition = initValue - (initValue % bannerList.size)
        logWarning(TAG, "BannerPagerView -> initPagerAdapter :: currentPosition = $currentPosition,current = $pagerPosition")
        // When this changes the current item, the pager calls onPageSelected, which lights the
        // matching dot and reports it.
        view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = currentPosition + pagerPosition
    }

    /**
     *  初始化数字指示器
     */
    private fun initSeatView(pagerPosition: Int = 0) {
        //先移除全部view 下一步重新添加view
        view!!.findViewById<LinearLayout>(R.id.seatLayout).removeAllViews()
        // Adds one dot per banner, each with the same size and a horizontal margin on both sides.
        for (i in bannerList.indices) {
            val imageView = ImageView(context)
            val param = LinearLayout.LayoutParams(seatImageSize, seatImageSize)
            param.setMargins(seatImageMargin, 0, seatImageMargin, 0)
            imageView.layoutParams = param
            // Only the dot at pagerPosition gets the highlight drawable at first; onPageSelected
            // later lights dots with daltavia_shape_vircle_vip instead.
            val imageResId: Int =
                if (i == pagerPosition) R.drawable.bg_circle_fedb43 else R.drawable.daltavia_shape_circle_light_gray
            imageView.setImageResource(imageResId)
            view!!.findViewById<LinearLayout>(R.id.seatLayout).addView(imageView)
        }
    }

    /**
     * 轮播图数据适配器
     */
    inner class BannerPagerAdapter : PagerAdapter() {

        /**
         * Each page object is the page view itself, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * A count this large lets the pager scroll with no end in practice; instantiateItem folds
         * each position back with modulo.
         */
        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        /**
         * Removes the view that instantiateItem added for this position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // With no banners a plain object is returned and nothing is added to the container, so
            // no view ever matches it.
            if (bannerList.size == 0) return Any()
            val actualPosition = position % bannerList.size
            // The banner's type picks which page view class is built; each branch fills its view
            // through updateBannerVipBean.
            val type = bannerList[actualPosition].type
            LiveLoggerHolder.getLogger().info(TAG, "instantiateItem :: type = $type")
            val view: FrameLayout
            when (type) {
                0 -> {
                    // Types 0 and 5 replace a null mFromSource with an empty string; the other
                    // branches pass it as it is.
                    val visitorView = NewVipVisitorView(this@NewBannerView.context,
                        mFromSource = mFromSource ?: "")
                    visitorView.updateBannerVipBean(bannerList[actualPosition])
                    view = visitorView
                }
                1 -> {
                    val likeMeView = NewVipLikeMeView(this@NewBannerView.context,
                        mFromSource = mFromSource)
                    likeMeView.updateBannerVipBean(bannerList[actualPosition])
                    view = likeMeView
                }
                2 -> {
                    val exposeView = NewVipExposeView(this@NewBannerView.context,
                        mFromSource = mFromSource)
                    exposeView.updateBannerVipBean(bannerList[actualPosition])
                    view = exposeView
                }
                3 -> {
                    val badgeView = NewVipLabelView(this@NewBannerView.context,
                        mFromSource = mFromSource)
                    badgeView.updateBannerVipBean(bannerList[actualPosition])
                    view = badgeView
                }
                4 -> {
                    val giftView = NewVipGiftView(this@NewBannerView.context,
                        mFromSource = mFromSource)
                    giftView.updateBannerVipBean(bannerList[actualPosition])
                    view = giftView
                }
                5 -> {
                    val vipVoiceView = NewVipVoiceView(this@NewBannerView.context,
                        mFromSource = mFromSource ?: "")
                    vipVoiceView.updateBannerVipBean(bannerList[actualPosition])
                    view = vipVoiceView
                }
                6 -> {
                    val msgView = NewVipMsgView(this@NewBannerView.context,
                        mFromSource = mFromSource)
                    msgView.updateBannerVipBean(bannerList[actualPosition])
                    view = msgView
                }
                7 -> {
                    //聊天气泡 区分性别
                    if (mCurrentMember?.isMale == true) {
                        val bubbleMaleView = NewVipBubbleMaleView(this@NewBannerView.context,
                            mFromSource = mFromSource)
                        bubbleMaleView.updateBannerVipBean(bannerList[actualPosition])
                        view = bubbleMaleView
                    } else {
                        val bubbleFemaleView = NewVipBubbleFemaleView(this@NewBannerView.context,
                            mFromSource = mFromSource)
                        bubbleFemaleView.updateBannerVipBean(bannerList[actualPosition])
                        view = bubbleFemaleView
                    }
                }
                8 -> {
                    val pageBgView = NewVipPageBgView(this@NewBannerView.context,
                        mFromSource = mFromSource)
                    pageBgView.updateBannerVipBean(bannerList[actualPosition])
                    view = pageBgView
                }
                9 -> {
                    val followMeView = NewVipFollowMeView(this@NewBannerView.context,
                        mFromSource = mFromSource)
                    followMeView.updateBannerVipBean(bannerList[actualPosition])
                    view = followMeView
                }
                else -> throw RuntimeException("not support type $type")
            }
            // The page must be attached to the container before the pager can lay it out;
            // destroyItem removes it again.
            container.addView(view)
            return view
        }
    }

    /**
     * onWindowVisibilityChanged系统会调用的方法,在window窗口显示状态发生改变时调用.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Does nothing before a non-empty list arrives. After that, the timer runs only while both
        // the window and this view are visible, so it stops when the view is off screen.
        if (bannerList.isNotEmpty()) {
            if (visibility == View.VISIBLE && this.visibility == View.VISIBLE) {
                setAutoPlay()
            } else {
                stopPlay()
            }
        }
    }

    /**
     * The default operation type marks an exposure event; the title is a fixed page name.
     */
    private fun sensorsReport(position: Int, operationType: String = "曝光") {
        // Skips indexes outside the list. The banner number is 1-based: index 0 is reported as
        // "1", with the banner's image URL as its topic.
        if (position < bannerList.size) {
            SensorsTracker.instance.trackSensorsEvent(
                "AppPageView", SensorsModel.build()
                    .banner_number((position + 1).toString()).banner_operation_type(operationType)
                    .title("会员收银台").banner_topic(bannerList[position].image_url)
            )
        }
    }

    /**
     * 设置自动轮播
     */
    fun setAutoPlay() {
        // Does nothing until init has inflated the view and created the adapter, or while this
        // view is not visible.
        if (view != null && pagerAdapter != null && visibility == View.VISIBLE) {
            if (mHandler == null) {
                mHandler = Handler()
            }
            // Clears any pending tick first, so repeated calls never stack several timers.
            mHandler!!.removeCallbacksAndMessages(null)
            mHandler!!.postDelayed(object : Runnable {

                override fun run() {
                    // The runnable posts itself again every 5000 ms while the activity behind
                    // mContext is alive; otherwise it stops the timer.
                    if (ActivityUtils.isActivityAlive(mContext) && view != null) {
                        view!!.findViewById<ViewPager>(R.id.viewPager).currentItem =
                            view!!.findViewById<ViewPager>(R.id.viewPager).currentItem + 1
                        // Uses a null-safe call because stopPlay may have cleared mHandler between
                        // ticks.
                        mHandler?.postDelayed(this, 5000L)
                        logWarning(TAG,
                            "BannerPagerView -> setAutoPlay :: post delayed inner runnable!")
                    } else {
                        logWarning(TAG,
                            "BannerPagerView -> setAutoPlay :: stop play inner runnable!")
                        stopPlay()
                    }
                }
            }, 5000L)
            logWarning(TAG, "BannerPagerView -> setAutoPlay ::")
        }
    }

    fun setComeFrom(comeFrom: String) {
        mComeFrom = comeFrom
    }


    fun setView(
        mContext: Context,
        list: MutableList<BannerVipBean>?,
        pagerPosition: Int = 0
    ) {
        logWarning(TAG, "BannerPagerView -> setView :: banner list size = ${list?.size}")
        // Stored before anything else so the auto-play runnable's liveness check has a context.
        this.mContext = mContext
        // A null or empty list only hides the view; init is not called, so the pages and dots
        // already built stay as they are.
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            init(list, pagerPosition)
        }
    }

    /**
     * 停止轮播
     */
    fun stopPlay() {
        logWarning(TAG, "BannerPagerView -> stopPlay :: ")
        // Removes every pending tick, then drops the Handler; the next setAutoPlay builds a new
        // one.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    fun memberDetail(context: Context?, memberID: String?) {
        // The member id goes in the "target_id" extra and AppNavigator sets the target class.
        // Nothing starts when context is null.
        val intent = Intent()
        intent.putExtra("target_id", memberID)
        AppNavigator.setMemberDetailClass(context, intent)
        context?.startActivity(intent)
    }

    private var mCorner: Float = 0f

    fun setView(
        mContext: Context,
        list: MutableList<BannerVipBean>?,
        mCorner: Float,
        position: Int = 0,
        mFromSource: String? = ""
    ) {
        // The corner value and source are stored before delegating, so pages built during init
        // already see the new mFromSource.
        this.mCorner = mCorner
        this.mFromSource = mFromSource
        setView(mContext, list, position)
    }
}
