/*
 * Shows a swipeable pager of moment images, loaded from MomentImage URLs or from drawable resource
 * ids, with a current/total counter. setUrlData and setResData hand a list to the inner
 * MomentImageAdapter, reattach it, jump to the given page and replace the single page-change
 * listener that keeps the counter in step. The adapter builds each page from a layout holding a
 * zoomable PhotoView and a LongScaleImageView, using the long view for very tall images, which
 * Glide downloads to a file. Clicks and touches on pages go to ImageClickListener with the page
 * index and its URL or resource id.
 */
package com.daltavia.business.moment.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.daltavia.business.moment.view.LongScaleImageView as SubsamplingScaleImageView
import com.daltavia.business.moment.R
import com.bm.library.PhotoView
import com.daltavia.feature.moment.common.bean.MomentImage
import app.image.GlideImageLoader
import kotlinx.android.synthetic.main.moment_layout_image_indicatro.view.*
import kotlinx.android.synthetic.main.moment_view_img_indicator.view.*
import java.io.File
import java.util.ArrayList

class ImageIndicatorView : ConstraintLayout {

    /**
     * Reaches the adapter only when setUrlData, setResData or setImageClickListener copies it
     * there.
     */
    var imgClickListener: ImageClickListener? = null

    /**
     * Only used by initView for the first page; the data setters take their own position.
     */
    private var position: Int = 0
    /**
     * Read as each page is built, so a change affects only pages instantiated afterwards.
     */
    private var isEnableScale = true
    private var adapter = MomentImageAdapter()
    /**
     * Kept so each data setter can remove the previous listener before adding its own, leaving
     * exactly one attached.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.moment_view_img_indicator, this)
        vp_image_slider.adapter = adapter
        vp_image_slider.currentItem = position
    }

    fun setUrlData(list: ArrayList<MomentImage>, position: Int) {
        // The other list is emptied because getCount and instantiateItem prefer urlList whenever
        // it is non-empty.
        adapter.urlList = list
        adapter.resList = ArrayList()
        adapter.clickListener = imgClickListener
        vp_image_slider.adapter = adapter
        vp_image_slider.currentItem = position
        // The counter is 1-based: position 0 of a 5-item list shows 1/5.
        showIndicator(position + 1, list.size)
        pageChangeListener?.let { vp_image_slider.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Uses the list captured by this call, so the total matches the data set here.
                showIndicator(position + 1, list.size)
            }
        }
        pageChangeListener = listener
        vp_image_slider.addOnPageChangeListener(listener)
        adapter.notifyDataSetChanged()
    }

    fun setResData(list: ArrayList<Int>, position: Int) {
        // Mirrors setUrlData for resource ids; urlList must be cleared for resList to be used.
        adapter.resList = list
        adapter.urlList = ArrayList()
        adapter.clickListener = imgClickListener
        vp_image_slider.adapter = adapter
        vp_image_slider.currentItem = position
        showIndicator(position + 1, list.size)
        pageChangeListener?.let { vp_image_slider.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                showIndicator(position + 1, list.size)
            }
        }
        pageChangeListener = listener
        vp_image_slider.addOnPageChangeListener(listener)
    }

    private fun showIndicator(position: Int, size: Int) {
        tv_indicator.text = "$position/$size"
        // The listener receives the same 1-based position and total as the counter.
        imgClickListener?.onPageChanged(position, size)
    }

    fun setEnableScale(enableScale: Boolean) {
        isEnableScale = enableScale
    }

    fun setDefaultBackgroundColor(color: Int) {
        layout_root.setBackgroundColor(color)
        // Hides the top shadow whenever a custom background is applied.
        tv_top_shadow.visibility = View.GONE
    }

    fun setIndicatorVisible(visible: Boolean) {
        tv_indicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setImageClickListener(clickListener: ImageClickListener?) {
        this.imgClickListener = clickListener
        // Existing pages read adapter.clickListener at click time, so the new listener reaches
        // them too.
        adapter.clickListener = clickListener
    }

    interface ImageClickListener {
        fun onImageClick(position: Int, url: String, resourceId: Int)
        fun onImageTouch(x: Float, y: Float, rawX: Float, rawY: Float)
        fun onPageChanged(position: Int, totalCount: Int)
    }

    inner class MomentImageAdapter : PagerAdapter() {
        var urlList: ArrayList<MomentImage> = ArrayList()
        var resList: ArrayList<Int> = ArrayList()
        var clickListener: ImageClickListener? = null

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Each page's key is its root view, so removing it detaches the page.
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            // resList is counted only when urlList is empty.
            if (urlList.isNotEmpty()) {
                return urlList.size
            } else {
                return resList.size
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(container.context, R.layout.moment_layout_image_indicatro, null)
            container.addView(view)
            val photoView = view.photo_view
            // 当前展示的图片控件，长图时为 longView
            var contentView: View? = photoView
            val longView: SubsamplingScaleImageView? = view.long_imgview
            longView?.visibility = View.GONE
            contentView?.visibility = View.VISIBLE
            if (urlList.size > 0) {
                val image = urlList[position]
                // Strictly taller than three widths counts as long: 1000x3500 gives 3500 > 3000
                // and uses the long view, while 1000x3000 stays in the PhotoView.
                if (image.height > (image.width * 3)) {
                    longView?.visibility = View.VISIBLE
                    contentView?.visibility = View.GONE
                    loadLongImage(image.url, longView)
                    // From here contentView points at the long view, so the setup below configures
                    // it instead of the PhotoView.
                    contentView = longView
                } else {
                    GlideImageLoader.loadUrlIntoViewWithDefaults(photoView,
                        image.url,
                        R.drawable.moment_shape_radius_black)
                }
            } else if (resList.size > 0) {
                photoView.setImageResource(resList[position])
            } else photoView.setImageResource(R.drawable.moment_shape_radius_gray)
            if (contentView != null) {
                if (contentView is PhotoView) {
                    contentView.run {
                        // Scaling follows isEnableScale as it was when this page was built;
                        // rotation and the PhotoView's own double click are switched off.
                        if (isEnableScale) enable() else disenable()
                        setIsEnableDoubleClick(false)
                        setIsEnableRotate(false)
                        setOnClickListener {
                            clickListener?.run {
                                // Reads the adapter's current lists and listener when clicked,
                                // sending an empty URL or resource id 0 for the kind of data not
                                // in use.
                                val dataKey = if (urlList.size > 0) urlList[position].url else ""
                                val dataRes = if (resList.size > 0) resList[position] else 0
                                onImageClick(position, dataKey, dataRes)
                            }
                        }
                        setOnTouchListener { v, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                clickListener?.run {
                                    onImageTouch(event.x, event.y, event.rawX, event.rawY)
                                }
                            }
                            // Returning false leaves the event to the PhotoView, so zooming and
                            // the click listener still run; only UP is reported.
                            false
                        }
                    }
                } else if (contentView is SubsamplingScaleImageView) {
                    contentView.run {
                        canIntercept = false
                        // Both callbacks just return true, so taps on a long image reach no
                        // ImageClickListener.
                        setTwoClickListener(object : SubsamplingScaleImageView.ClickListener {
                            override fun onSingleClick(e: MotionEvent): Boolean {
                                return true
                            }

                            override fun onDoubleClick(e: MotionEvent): Boolean {
                                return true
                            }
                        })
                    }
                }
            }
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Matches because instantiateItem returns the page view itself as its key.
            return view == `object`
        }

        @SuppressLint("CheckResult")
        fun loadLongImage(url: String?, longView: SubsamplingScaleImageView?) {
            // Nothing is loaded for an empty URL or a missing view.
            if (TextUtils.isEmpty(url) || longView == null) {
                return
            }
            // The image is downloaded to a File because the long view is given a file URI.
            Glide.with(longView.context)
                .download(url)
                .into(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        // Configured inside post, so it runs on the view's UI thread after the
                        // download, with zoom up to 10x and panning on but quick scale off.
                        longView?.post {
                            longView?.run {
                                setQuickScaleEnabled(false)
                                setZoomEnabled(true)
                                setPanEnabled(true)
                                minScale = 1f
                                maxScale = 10f
                                setMinimumScaleType(2)
                                setImage(ImageSource.uri(Uri.fromFile(resource)),
                                    ImageViewState(0.1f, PointF(0f, 0f), 0))
                            }
                        }
                    }
                })
        }
    }

}
