/*
 * Supplies ImageView pages for an endlessly looping banner ViewPager: getCount reports
 * Integer.MAX_VALUE and each position is folded onto the banner list with a modulo, so the pager
 * can keep advancing. Each page loads the bean's image, optionally with rounded corners, tracks an
 * exposure when the bean's name equals a fixed name, and routes clicks to onBannerClick, which
 * notifies the listener and records a click. POSITION_NONE from getItemPosition makes
 * notifyDataSetChanged rebuild every page.
 */
package com.daltavia.business.gift.view.panel.banner

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.image.GlideImageLoader
import app.track.sensors.GiftSensorsTracker
import com.daltavia.business.gift.common.bean.GiftBannerBean
import gift.panel.GiftBannerView
import com.daltavia.common.utils.DensityUtils
import app.logging.Logger2

class GiftBannerAdapter(private var cornerRadius: Float, var bannerList: ArrayList<GiftBannerBean>?, private var listener: GiftBannerView.BannerListener?) : PagerAdapter() {

    private val TAG = "GiftBannerAdapter"

    var sensorsPrefix = "三方轮播banner"
    fun setListener(listener: GiftBannerView.BannerListener?) {
        this.listener = listener
    }

    // 填充图片
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        // Example: with 3 banners, position 7 maps to index 1, so the pages repeat the list in
        // order.
        val actualPosition = position % (bannerList?.size ?: 0)
        Logger2.error(TAG, "BannerPagerView -> BannerPagerAdapter -> instantiateItem :: position = $position, actualPosition = $actualPosition")
        val bean = bannerList?.get(actualPosition)

        if (!TextUtils.isEmpty(bean?.img_url)) {
            // A radius of zero or below loads the image without rounding; otherwise the dp value
            // is converted to pixels first.
            if (cornerRadius <= 0) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, bean?.img_url)
            } else {
                GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, bean?.img_url, cornerRadius = DensityUtils.dp2px(cornerRadius))
            }
        }
        var isFirst = false
        bean?.let {
            it.name?.let {
                isFirst = it == "面板首充"
            }
        }
        if (isFirst) {
            GiftSensorsTracker.trackSpecialExpose()
        }

        imageView.scaleType = ImageView.ScaleType.FIT_XY
        container.addView(imageView)
        imageView.setOnClickListener {
            onBannerClick(bean, it)
        }
        return imageView
    }

    // 移除图片
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {

        return PagerAdapter.POSITION_NONE
    }

    fun onBannerClick(bean: GiftBannerBean?, view: View) {
        listener?.onBannerSelected(bean)
        // The event label is the prefix followed by the bean's order, so order 2 yields the prefix
        // plus "2".
        GiftSensorsTracker.trackGiftBannerClick(bean, "$sensorsPrefix${bean?.order}")
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {

        return view === obj
    }

    override fun getCount(): Int {
        return Integer.MAX_VALUE;
    }
}
