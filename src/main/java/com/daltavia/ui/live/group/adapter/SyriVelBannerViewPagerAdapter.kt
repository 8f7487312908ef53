/*
 * Builds one banner page per BannerBean, filling in the title and content texts. Each page view is
 * inflated when the pager asks for it and added to the container. That same view is returned as
 * the page key, which is why isViewFromObject compares view and key directly, and destroyItem
 * casts the key back to a View to remove it.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import cn.iyidui.R
import com.daltavia.ui.live.group.model.BannerBean

/**
 * 小队列表页Banner适配器
 */
class SyriVelBannerViewPagerAdapter(private val context: Context, val banners: List<BannerBean>) : PagerAdapter() {

    override fun getCount(): Int {
        return banners.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without a parent, so container.addView below supplies its layout
        // params.
        val view = View.inflate(context, R.layout.small_team_banner_item, null)
        view.findViewById<TextView>(R.id.tv_banner_title).text = banners[position].title
        view.findViewById<TextView>(R.id.tv_banner_content).text = banners[position].content
        container.addView(view)
        return view
    }
}
