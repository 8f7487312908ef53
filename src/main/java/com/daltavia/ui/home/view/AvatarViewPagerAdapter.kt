/*
 * Fills a ViewPager with circular avatars to make an endless-looking carousel. The page count is a
 * fixed large number, and each position is mapped back onto the live-status list by modulo. A
 * tapped avatar opens EvvaNixMomentActivity and then runs the optional clickListener.
 * updateLiveStatus swaps the list and notifies the pager.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.daltavia.ui.home.EvvaNixMomentActivity
import com.daltavia.ui.me.bean.LiveStatus
import app.util5.ImageLoader

class AvatarViewPagerAdapter(
    private val context: Context,
    viewPager: ViewPager,
    var liveStatusList: List<LiveStatus>
) : PagerAdapter() {
    /**
     * Optional extra action, run after the activity is started on a tap.
     */
    var clickListener: (() -> Unit)? = null

    override fun getCount(): Int {
        // 用于无限轮播
        return 10000
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        if (liveStatusList.isEmpty()) {
            return imageView
        }
        // 用于无限轮播
        val realPosition = when {
            // With more than three entries, only the first three rotate. For example, position 7
            // gives 7 % 3 = 1 for five entries and 7 % 2 = 1 for two entries.
            liveStatusList.size > 3 -> { position % 3 }
            else -> { position % liveStatusList.size }
        }
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader.getInstance().loadCircle(context, imageView, liveStatusList[realPosition].member?.avatar_url,
            R.drawable.daltavia_img_avatar_bg)

        container.addView(imageView)
        imageView.setOnClickListener {
            context.startActivity(Intent(context, EvvaNixMomentActivity::class.java))
            clickListener?.invoke()
        }

        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the ImageView that instantiateItem added and returned as the page key.
        container.removeView(`object` as View)
    }

    fun updateLiveStatus(evvaNixMomentList: List<LiveStatus>) {
        liveStatusList = evvaNixMomentList
        // Pages created after this call read from the new list.
        notifyDataSetChanged()
    }
}
