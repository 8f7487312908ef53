/*
 * Shows a looping image banner with a row of indicator dots beneath it and an optional timed
 * auto-advance. The pager's adapter reports a huge virtual item count and maps each position back
 * into the image list with modulo, so swiping never reaches an end. `setBannerData` must fill the
 * list before `startAutoScroll`, which jumps to a middle position, builds the dots and starts a
 * repeating handler task. `onPageSelected` keeps the highlighted dot in step with the page, and
 * `stopScroll` cancels the timer.
 */
package com.daltavia.business.moment.publish.ui.publish.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.daltavia.business.moment.publish.R
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.context.CoreLoggerProvider as LogFactory
import app.image.GlideImageLoader as ImageLoader
import com.daltavia.common.utils.DensityUtils as DensityUtil
import kotlinx.android.synthetic.main.moment_publish_banner_view.view.*

class PublishBannerView : LinearLayout {
    private val TAG: String = PublishBannerView::class.java.simpleName
    private val mBannerData: ArrayList<Int?> = ArrayList()
    // Virtual page count used by the adapter; real images repeat across it through position %
    // mBannerData.size.
    private val mItemSize: Int = Int.MAX_VALUE
    // The no-argument Handler binds to the Looper of the thread that first touches this property,
    // normally the UI thread.
    private val mHandler: Handler by lazy { Handler() }

    // Each constructor inflates the same layout and then wires the adapter and page callback, so
    // the views are ready before any public call.
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.moment_publish_banner_view, this)
        initBannerView()
        initListener()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.moment_publish_banner_view, this)
        initBannerView()
        initListener()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.moment_publish_banner_view, this)
        initBannerView()
        initListener()
    }

    /**
     * 初始化 banner
     */
    private fun initBannerView() {
        publishBannerPager.adapter = BannerViewPager()
    }

    /**
     * 初始化滚动监听
     */
    private fun initListener() {
        publishBannerPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Converts the virtual position to a data index, e.g. position 1073741824 with 3
                // images selects dot 1. This needs non-empty data, because size zero makes the
                // modulo throw.
                setPointView(position % mBannerData.size)
                LogFactory.getLogger().i(TAG, "initListener -> onPageSelected -> position -> ${position % mBannerData.size}")
            }

        })
    }

    fun clearData() {
        mBannerData.clear()
    }

    fun setBannerData(bannerData: Array<Int?>) {
        // Appends rather than replaces, so call clearData first when swapping images.
        mBannerData.addAll(bannerData)
        publishBannerPager.adapter?.notifyDataSetChanged()
    }

    /**
     * banner 自定义首次显示序号
     */
    private fun customCurrentItem() {
        val s = mBannerData.size
        // Picks a middle position that is a multiple of the size, so it maps to index 0. With 3
        // images: 2147483647 / 3 = 715827882, / 2 = 357913941, × 3 = 1073741823. A size of zero
        // throws on the division.
        val item = ((mItemSize / s) / 2) * s
        publishBannerPager.setCurrentItem(item, false)
        LogFactory.getLogger().i(TAG, "customCurrentItem -> middleItem -> $item")
    }

    /**
     * 开始自动滚动
     */
    fun startAutoScroll() {
        customCurrentItem()
        initPointView()
        autoScroll()
    }

    /**
     * 停止滚动
     */
    fun stopScroll() {
        // Removing every pending message ends the self-reposting chain in autoScroll, including
        // chains from repeated start calls.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 初始化小白点
     */
    private fun initPointView() {
        // The dots are rebuilt only when their count no longer matches the banner data size.
        if (pointRoot.childCount == mBannerData.size) {
            return
        }
        pointRoot.removeAllViews()
        val s = mBannerData.size
        for (i in 0 until s) {
            val stateTextView = StateTextView(context)
            // The first dot starts highlighted because customCurrentItem lands on data index 0.
            if (i == 0) {
                stateTextView.setNormalBackgroundColor(Color.parseColor("#989898"))
            } else {
                stateTextView.setNormalBackgroundColor(Color.parseColor("#E9E7E7"))
            }
            stateTextView.setRadius(DensityUtil.dp2px(2F).toFloat())
            val w = DensityUtil.dp2px(12F)
            val h = DensityUtil.dp2px(4F)
            val layoutParams = LayoutParams(w, h)
            // Only gaps between dots get a margin; the last dot has none.
            if (i != mBannerData.size - 1) {
                layoutParams.marginEnd = DensityUtil.dp2px(8F)
            }
            stateTextView.layoutParams = layoutParams
            pointRoot.addView(stateTextView)
        }
    }

    /**
     * 设置小白点
     */
    private fun setPointView(position: Int) {
        // Returns early when the dots have not been built yet, such as when a page is selected
        // before startAutoScroll.
        if (pointRoot.childCount == 0) {
            return
        }
        val s = pointRoot.childCount
        for (i in 0 until s) {
            val view = pointRoot.getChildAt(i)
            // The cast holds because initPointView adds only StateTextView children.
            val stateTextView = view as StateTextView
            if (position == i) {
                stateTextView.setNormalBackgroundColor(Color.parseColor("#989898"))
            } else {
                stateTextView.setNormalBackgroundColor(Color.parseColor("#E9E7E7"))
            }
        }
    }

    private fun autoScroll() {
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                // Advances one page from the current one, so a manual swipe shifts where the timer
                // continues.
                publishBannerPager.setCurrentItem(publishBannerPager.currentItem + 1)
                // Reposting itself repeats the advance every 3000 ms until stopScroll clears the
                // handler.
                mHandler.postDelayed(this, 3000)
            }
        }, 3000)
    }

    /**
     * ViewPager Adapter
     */
    inner class BannerViewPager : RecyclerView.Adapter<BannerViewHolder>() {

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            // Maps the virtual adapter position to a real image index, as in onPageSelected.
            val item = position % mBannerData.size
            val imageView = holder.holderView.findViewById<ImageView>(R.id.publishImageView)
            ImageLoader.load(imageView, mBannerData[item])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.moment_publish_item_banner, parent, false)
            return BannerViewHolder(view)
        }

        override fun getItemCount(): Int {
            // Returning the huge count is what makes the banner appear endless in both directions
            // from the middle start.
            return mItemSize
        }
    }

    /**
     * ViewHolder
     */
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val holderView = view
    }
}
