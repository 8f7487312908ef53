/*
 * Shows a horizontally swiping card banner with one indicator dot per banner and automatic
 * advancing. setView checks the list and makes the view visible, then init stores the banners,
 * builds the pager adapter and the dots, and starts auto play. The adapter reports a near-endless
 * page count and maps each page to a banner by position modulo list size, so swiping wraps in both
 * directions. A Handler posts a runnable that moves to the next page every 8000 ms. Window
 * visibility changes start or stop that loop, and stopPlay drops the handler until setAutoPlay
 * creates a new one.
 */
package com.daltavia.view.common

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.BannerType
import com.daltavia.model.config.BannerVipBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.SayHiCardListActivity
import com.daltavia.ui.message.SayHiListFragment
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.container.ContainerLauncher
import app.image.GlideImageLoader
import app.util5.ImageLoader
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.logWarning
import functional.UnaryCallback
import me.daltavia.R as DaltaviaR

class BannerView : RelativeLayout {

    private val TAG = BannerPagerView::class.java.simpleName
    /**
     * Backing data for every page and dot; all modulo mapping below divides by its size, so it
     * must be non-empty whenever the pager is driven.
     */
    private val bannerList: ArrayList<BannerVipBean> = ArrayList()
    private val imageRadius = context.resources.getDimensionPixelSize(R.dimen.radius_7dp)
    /**
     * Root inflated on the first init call; a null value means the view is not built yet, and
     * setAutoPlay checks for it.
     */
    private var view: View? = null

    private val seatImageSize = context.resources.getDimensionPixelSize(R.dimen.image_size_6dp)
    private val seatImageMargin = context.resources.getDimensionPixelSize(R.dimen.margin_width_4dp)

    /**
     * Real banner index (0 until size - 1) whose dot is currently highlighted, so the next page
     * change can reset it to gray.
     */
    private var previousPosition = 0
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs
     * this view; stopPlay sets it to null.
     */
    private var mHandler: Handler? = Handler()

    private var mComeFrom: String? = null
    private var mCorner: Float = 0f
    /**
     * Refreshed on each init; supplies the avatar for LIKE_ME cards and decides which screen a
     * LIKE_ME click opens.
     */
    var mCurrentMember: CurrentMember? = null

    var clickListener : UnaryCallback<Int>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Callers reach this only through setView, which has already rejected a null or empty list.
     */
    private fun init(banners: List<BannerVipBean>, selectPosition: Int = 0) {
        mCurrentMember = ExtCurrentMember.mine(context)
        // Inflation and sizing run only once; each setView call replaces bannerList and rebuilds
        // the pages and the indicator.
        if (view == null) {
            view = inflate(context, R.layout.bannerview_vip_pager, this)
            // Example: a 1080 px screen at density 3 gives width = 1080 - 96 = 984 and height =
            // (984 / 1.76).toInt() = 559, a fixed card aspect ratio.
            var screenWidth = resources.displayMetrics.widthPixels
            // A zero width can be reported before the display metrics are ready, so the saved
            // screen width is used instead.
            if (screenWidth == 0) {
                screenWidth = PrefUtils.getScreenWidth(context)
            }
            val horizontalMargin = resources.getDimensionPixelSize(R.dimen.margin_width_18dp)
            val width = screenWidth - DisplayUtils.dp2px(32f)
            val height = (width / 1.76).toInt()

            logWarning(TAG, "BannerPagerView -> setView :: widthPixels = $screenWidth, margin = $horizontalMargin, width = $width, height = $height")

            view!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).layoutParams.width = width
            view!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).layoutParams.height = height
        }

        bannerList.clear()
        bannerList.addAll(banners)
        // On a repeat call the existing adapter is assigned again, so the pager discards its old
        // pages and builds new ones from the replaced list.
        pagerAdapter?.let { view!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).adapter = it }

        // Runs before initSeatView, so the dots rebuilt there replace any that the page listener
        // highlighted during setCurrentItem.
        initPagerAdapter(selectPosition)
        initSeatView(selectPosition)
        setAutoPlay()
    }

    /**
     * Created once on the first initPagerAdapter call; its non-null state is also a precondition
     * for setAutoPlay.
     */
    private var pagerAdapter: BannerPagerAdapter? = null

    /**
     * Attaches the adapter and page listener only once, then on every call jumps to a middle page
     * that shows the banner at selectPosition.
     */
    private fun initPagerAdapter(selectPosition: Int = 0) {
        if (pagerAdapter == null) {
            pagerAdapter = BannerPagerAdapter()
            view!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).adapter = pagerAdapter
            view!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Maps the virtual page back to a banner index; example: with 4 banners, page
                    // 1073741821 gives index 1.
                    val tempPosition = position % bannerList.size
                    logWarning(TAG, "BannerPagerView -> initPagerAdapter :: onPageSelected :: actualPosition = $tempPosition, previousPosition = $previousPosition")
                    // The dot count can differ from the list size while the dots are being
                    // rebuilt, so each index is checked before getChildAt is cast.
                    if (tempPosition >= 0 && tempPosition < view!!.findViewById<LinearLayout>(DaltaviaR.id.seatLayout).childCount) {
                        (view!!.findViewById<LinearLayout>(DaltaviaR.id.seatLayout).getChildAt(tempPosition) as ImageView).setImageResource(R.drawable.daltavia_shape_vircle_vip)
                    }
                    // Skipped when the same index is selected again, so the dot just highlighted
                    // is not turned back to gray.
                    if (previousPosition != tempPosition && previousPosition >= 0 && previousPosition < view!!.findViewById<LinearLayout>(DaltaviaR.id.seatLayout).childCount) {
                        (view!!.findViewById<LinearLayout>(DaltaviaR.id.seatLayout).getChildAt(previousPosition) as ImageView).setImageResource(R.drawable.daltavia_shape_circle_light_gray)
                    }
                    previousPosition = tempPosition

                    sensorsReport(tempPosition)
                }
            })
        }
        // Start in the middle of the virtual page range so the banner can be swiped both ways
        val startPoint = Integer.MAX_VALUE / 2
        // Rounds down to a multiple of the list size so that initPosition % size == 0. Example:
        // with 4 banners, 1073741823 % 4 = 3, so initPosition = 1073741820, and adding
        // selectPosition lands on that banner.
        val initPosition = startPoint - (startPoint % bannerList.size)
        logWarning(TAG, "BannerPagerView -> initPagerAdapter :: currentPosition = $initPosition")
        view!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).setCurrentItem(initPosition + selectPosition)
    }

    /**
     * Builds one dot per banner, in list order, and highlights only the dot at selectPosition.
     */
    private fun initSeatView(selectPosition: Int = 0) {
        view!!.findViewById<LinearLayout>(DaltaviaR.id.seatLayout).removeAllViews()
        for (i in 0..(bannerList.size - 1)) {
            val imageView = ImageView(context)
            val params = LinearLayout.LayoutParams(seatImageSize, seatImageSize)
            params.setMargins(seatImageMargin, 0, seatImageMargin, 0)
            imageView.layoutParams = params
            imageView.setImageResource(if (i == selectPosition) R.drawable.daltavia_shape_vircle_vip else R.drawable.daltavia_shape_circle_light_gray)
            view!!.findViewById<LinearLayout>(DaltaviaR.id.seatLayout).addView(imageView)
        }
    }

    private fun sensorsReport(position: Int, exposureType: String = "曝光"){
        bannerList.size
    }

    /**
     * Builds each page fresh from bannerList; the returned page view is itself the key object the
     * pager hands back to isViewFromObject and destroyItem.
     */
    inner class BannerPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            // A near-endless count lets the pager scroll in either direction from the middle start
            // page without reaching an edge in practice.
            return Integer.MAX_VALUE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated with no parent and added to the container by hand at the end of this
            // method.
            val rootView: View? = LayoutInflater.from(context).inflate(R.layout.banner_view_vip_item, null)
            val tempPosition = position % bannerList.size
            val bannerItem = bannerList[tempPosition]
            // Uses mContext from setView, not the View's own context.
            ImageLoader.getInstance().loadRoundedUrl(mContext, rootView?.findViewById<ImageView>(DaltaviaR.id.iv_bg), bannerItem.image_url, DisplayUtils.dp2px(15f))

            rootView?.findViewById<TextView>(DaltaviaR.id.tv_title)?.text = bannerItem.title
            // When content is null, tv_content keeps whatever text the layout gives it.
            if (bannerItem.content != null) {
                rootView?.findViewById<TextView>(DaltaviaR.id.tv_content)?.text = Html.fromHtml(bannerItem.content)
            }

            // Recomputes the same card width and height as init, so the avatar sizes below scale
            // with the card.
            val screenWidth = resources.displayMetrics.widthPixels
            val width = (if (screenWidth == 0) PrefUtils.getScreenWidth(context) else screenWidth) - DisplayUtils.dp2px(32f)
            val height = (width / 1.76).toInt()

            // VISITORS_TYPE shows up to three visitor avatars from list, LIKE_ME_TYPE shows the
            // current member's avatar, and any other type shows only the image, title and content.
            when(bannerItem.type) {
                BannerType.VISITORS_TYPE -> {
                    // Example: a 984 px card gives a 164 px center avatar.
                    val itemWidth = width / 6
                    // The elvis operator binds tighter than >, so a null list counts as size 0 and
                    // shows no avatars.
                    if (bannerItem.list?.size ?: 0 > 0) {
                        rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar)?.apply {
                            visibility = VISIBLE
                            layoutParams?.height = itemWidth
                            layoutParams?.width = itemWidth
                            // If the layout params are not ConstraintLayout params, the safe cast
                            // yields null and the margin step is skipped.
                            val layoutParams = layoutParams as?ConstraintLayout.LayoutParams
                            layoutParams?.apply {
                                // Example: height 559 gives a top margin of (559 / 2.87).toInt() =
                                // 194 px.
                                topMargin = (height!! / 2.87 ).toInt()
                                // Assigning the params back makes the view request a new layout
                                // with the changed margin.
                                rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar)?.layoutParams = this
                            }
                        }

                        rootView?.findViewById<TextView>(DaltaviaR.id.tv_center_time)?.visibility = VISIBLE
                        GlideImageLoader.loadUrlIntoViewWithDefaults(rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar),
                                bannerItem.list?.get(0)?.member?.avatar_url, 0, true)
                        // A created_at that StringUtils treats as empty is shown as blank text.
                        rootView?.findViewById<TextView>(DaltaviaR.id.tv_center_time)?.text =
                                if (StringUtils.isEmptyString(bannerItem.list?.get(0)?.created_at)) "" else bannerItem.list?.get(0)?.created_at

                        rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar)?.setOnClickListener {
                            // The member id may be null here, and it is passed on as it is.
                            memberDetail(context, bannerItem.list?.get(0)?.member?.id)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }

                        // The second entry goes to the left slot; a list of exactly one entry
                        // leaves the side avatars in their layout state.
                        if (bannerItem.list?.size ?: 0 > 1) {
                            // Example: 984 / 7.5 gives 131 px side avatars, and 984 / 4.18 gives a
                            // 235 px side margin.
                            val leftItemWidth = (width / 7.5).toInt()
                            rootView?.findViewById<ImageView>(DaltaviaR.id.iv_left_avatar)?.apply {
                                visibility = VISIBLE
                                val layoutParams = layoutParams as?ConstraintLayout.LayoutParams
                                layoutParams?.apply {
                                    topMargin = (height / 2.87).toInt()
                                    leftMargin = (width / 4.18).toInt()
                                    rootView?.findViewById<ImageView>(DaltaviaR.id.iv_left_avatar)?.layoutParams = this
                                }
                            }
                            // Size is set after the margin params are assigned back, on the same
                            // params object.
                            rootView?.findViewById<ImageView>(DaltaviaR.id.iv_left_avatar)?.layoutParams?.height = leftItemWidth
                            rootView?.findViewById<ImageView>(DaltaviaR.id.iv_left_avatar)?.layoutParams?.width = leftItemWidth

                            rootView?.findViewById<TextView>(DaltaviaR.id.tv_left_time)?.visibility = VISIBLE
                            GlideImageLoader.loadUrlIntoViewWithDefaults(rootView?.findViewById<ImageView>(DaltaviaR.id.iv_left_avatar),
                                    bannerItem.list?.get(1)?.member?.avatar_url, 0, true)
                            rootView?.findViewById<TextView>(DaltaviaR.id.tv_left_time)?.text =
                                    if (StringUtils.isEmptyString(bannerItem.list?.get(1)?.created_at)) "" else bannerItem.list?.get(1)?.created_at

                            rootView?.findViewById<ImageView>(DaltaviaR.id.iv_left_avatar)?.setOnClickListener {
                                memberDetail(context, bannerItem.list?.get(1)?.member?.id)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            }

                        }
                        // The third entry goes to the right slot, mirroring the left one with
                        // rightMargin.
                        if (bannerItem.list?.size ?: 0 > 2) {
                            val rightItemWidth = (width / 7.5).toInt()
                            rootView?.findViewById<ImageView>(DaltaviaR.id.iv_right_avatar)?.layoutParams?.height = rightItemWidth
                            rootView?.findViewById<ImageView>(DaltaviaR.id.iv_right_avatar)?.layoutParams?.width = rightItemWidth
                            val layoutParams = rootView?.findViewById<ImageView>(DaltaviaR.id.iv_right_avatar)?.layoutParams as?ConstraintLayout.LayoutParams
                            layoutParams?.apply {
                                topMargin = (height / 2.87).toInt()
                                rightMargin = (width / 4.18).toInt()
                                rootView?.findViewById<ImageView>(DaltaviaR.id.iv_right_avatar)?.layoutParams = this
                            }
                            rootView?.findViewById<ImageView>(DaltaviaR.id.iv_right_avatar)?.visibility = VISIBLE

                            rootView?.findViewById<TextView>(DaltaviaR.id.tv_right_time)?.visibility = VISIBLE
                            GlideImageLoader.loadUrlIntoViewWithDefaults(rootView?.findViewById<ImageView>(DaltaviaR.id.iv_right_avatar),
                                    bannerItem.list?.get(2)?.member?.avatar_url, 0, true)
                            rootView?.findViewById<TextView>(DaltaviaR.id.tv_right_time)?.text =
                                    if (StringUtils.isEmptyString(bannerItem.list?.get(2)?.created_at)) "" else bannerItem.list?.get(2)?.created_at

                            rootView?.findViewById<ImageView>(DaltaviaR.id.iv_right_avatar)?.setOnClickListener {
                                memberDetail(context, bannerItem.list?.get(2)?.member?.id)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            }

                        }
                    }
                }
                // Unlike VISITORS_TYPE, this always shows the center avatar, using the current
                // member's avatar_url rather than list entries.
                BannerType.LIKE_ME_TYPE -> {
                    val itemWidth = width / 6
                    rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar)?.layoutParams?.height = itemWidth
                    rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar)?.layoutParams?.width = itemWidth
                    val layoutParams = rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar)?.layoutParams as?ConstraintLayout.LayoutParams
                    layoutParams?.apply {
                        topMargin = (height!! / 2.87 ).toInt()
                        rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar)?.layoutParams = this
                    }
                    rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar)?.visibility = VISIBLE
                    GlideImageLoader.loadUrlIntoViewWithDefaults(rootView?.findViewById<ImageView>(DaltaviaR.id.iv_center_avatar),
                            mCurrentMember?.avatar_url, 0, true)
                }
                else -> {

                }
            }

            // Every card reports the click to the analytics helper, but only LIKE_ME cards also
            // set page and room tracking and navigate.
            rootView?.setOnClickListener {
                if (bannerItem.type == BannerType.LIKE_ME_TYPE) {
                    RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.LIKE_ME
                    val pageTracker = PageTracker.instance
                    pageTracker.currentPage = PageTracker.PageType.LIKE_ME.value
                    pageTracker.setPage(PageTracker.PageType.OTHER.value)
                    // Male members open SayHiCardListActivity; anyone else, including an unknown
                    // member, gets SayHiListFragment through ContainerLauncher.
                    if (mCurrentMember?.isMale == true) {
                        val intent = Intent(context, SayHiCardListActivity::class.java)
                        intent.putExtra("conversation_id","")
                        context.startActivity(intent)
                    } else {
                        ContainerLauncher.startFragment(context, SayHiListFragment::class.java)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            container.addView(rootView)
            // The page is returned as the key object, matching the identity check in
            // isViewFromObject.
            return rootView!!
        }

    }

    /**
     * Puts id under "target_id", lets AppNavigator.setMemberDetailClass fill in the intent's
     * target, then starts it; with a null context the safe call starts nothing.
     */
    fun memberDetail(context: Context?, id: String?) {
        val intent = Intent()
        intent.putExtra("target_id", id)
        AppNavigator.setMemberDetailClass(context, intent)
        context?.startActivity(intent)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Does nothing until a banner list has been stored, so a view that was never set up does
        // not start a loop.
        if (bannerList.isNotEmpty()) {
            // Auto play runs only while both the window and this view are visible, and stops
            // otherwise.
            if (visibility == View.VISIBLE && this.visibility == View.VISIBLE) {
                setAutoPlay()
            } else {
                stopPlay()
            }
        }
        logWarning(TAG, visibility.toString())
    }

    /**
     * Returns early until init has built the view and adapter, or while this view is not VISIBLE.
     */
    fun setAutoPlay() {
        if (view == null || pagerAdapter == null || this.visibility != View.VISIBLE) {
            return
        }
        // stopPlay sets the handler to null, so a new one is created here to resume.
        if (mHandler == null) {
            mHandler = Handler()
        }
        // Clears any pending runnable first, so repeated calls from visibility changes and init
        // keep a single 8000 ms chain.
        mHandler?.removeCallbacksAndMessages(null)

        val runnable: Runnable = object : Runnable {
            override fun run() {
                // Ends the chain through stopPlay once mContext fails
                // ActivityUtils.isContextValid.
                if (ActivityUtils.isContextValid(mContext) && view != null) {
                    // Advances by one virtual page; with the near-endless count, the index keeps
                    // growing without wrapping.
                    view!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).setCurrentItem(view!!.findViewById<ViewPager>(DaltaviaR.id.viewPager).currentItem + 1)
                    // Reposts itself, so each tick schedules the next one.
                    mHandler?.postDelayed(this, 8000)
                    logWarning(TAG, "BannerPagerView -> setAutoPlay :: post delayed inner runnable!")
                } else {
                    logWarning(TAG, "BannerPagerView -> setAutoPlay :: stop play inner runnable!")
                    stopPlay()
                }
            }
        }
        mHandler?.postDelayed(runnable, 8000)

        logWarning(TAG, "BannerPagerView -> setAutoPlay ::")
    }

    /**
     * Context passed to setView; used for image loading and the validity check that ends auto
     * play.
     */
    private var mContext: Context? = null

    fun setComeFrom(comeFrom: String) {
        mComeFrom = comeFrom
    }

    /**
     * A null or empty list only hides the view; bannerList and the existing pages are left
     * unchanged.
     */
    fun setView(mContext: Context, banners: List<BannerVipBean>?, selectPosition: Int = 0) {
        logWarning(TAG, "BannerPagerView -> setView :: banner list size = ${banners?.size}")
        this.mContext = mContext
        if (!(banners != null && banners.isNotEmpty())) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        init(banners, selectPosition)
    }
    /**
     * Stores the corner value, then behaves exactly like the shorter overload.
     */
    fun setView(mContext: Context, banners: List<BannerVipBean>?, corner: Float, selectPosition: Int = 0) {
        mCorner = corner
        setView(mContext, banners, selectPosition)
    }

    /**
     * Removes every pending callback, then drops the handler; setAutoPlay creates a new one when
     * playback resumes.
     */
    fun stopPlay() {
        logWarning(TAG, "BannerPagerView -> stopPlay :: ")
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }
}
