/*
 * Pager adapter over a fixed list of prebuilt views, one page per view. instantiateItem adds
 * views[position] to the container and returns that same view as the page key. isViewFromObject
 * compares the page key by equality, and destroyItem removes the view from the container.
 */
package com.daltavia.ui.emoji.emoji.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import java.util.ArrayList

class EmojiPagerAdapter(private var views:ArrayList<View>) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fixationRecyclerView = views[position]
        container.addView(fixationRecyclerView)
        return fixationRecyclerView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
