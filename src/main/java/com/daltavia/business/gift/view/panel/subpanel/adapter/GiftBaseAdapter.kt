/*
 * Provides a base RecyclerView adapter for gift cells that stores the items, listener,
 * orientation, panel type and context passed in by setData2 and setListener2. The item count can
 * be raised above the list size with setCount. onBindViewHolder applies the stored width to
 * horizontal cells, then sends each position either to onBindBlankItem or to onBindGiftItem, both
 * of which subclasses implement.
 */
package com.daltavia.business.gift.view.panel.subpanel.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import feature.gift.AppLogHolder
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel

import app.panel.PageName


abstract class GiftBaseAdapter<T : RecyclerView.ViewHolder> : IGiftSubPanel.IAdapter<T>() {
    var mListener: IGiftSubPanel.Listener? = null
    val TAG: String = GiftBaseAdapter::class.java.simpleName
    var mOrientation: IGiftSubPanel.Orientation = IGiftSubPanel.Orientation.HORIZONTAL
    val mItems: MutableList<GiftBean> = ArrayList()
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so horizontal cells stretch to match their
     * parent until setItemWidth is called.
     */
    var mItemWidth: Int = -1
    var mContext: Context? = null
    var mPanelType: PageName? = null
    /**
     * When positive, this replaces the list size as the item count.
     */
    var mCount: Int = 0

    abstract fun onBindBlankItem(t: T)

    fun setCount(count: Int) {
        this.mCount = count
    }

    fun setItemWidth(itemWidth: Int) {
        this.mItemWidth = itemWidth
    }

    abstract fun onBindGiftItem(t: T, i: Int)

    /**
     * Replaces the previous items entirely; a null list leaves the adapter empty.
     */
    override fun setData2(context: Context?, list: List<GiftBean>?, pageName: PageName?, orientation: IGiftSubPanel.Orientation) {
        val str = this.TAG
        AppLogHolder.logger.info(str, "setData::orientation=" + orientation.name + " size=" + list?.size + ' ')
        this.mContext = context
        this.mPanelType = pageName
        this.mItems.clear()
        this.mOrientation = orientation
        if (list != null) {
            this.mItems.addAll(list)
        }
    }

    override fun setListener2(listener: IGiftSubPanel.Listener?) {
        this.mListener = listener
    }

    /**
     * For example, with 13 items and mCount 16 there are 16 positions, and positions 13 to 15 bind
     * as blank cells.
     */
    override fun getItemCount(): Int {
        if (this.mCount <= 0) {
            return mItems.size
        }
        return this.mCount
    }

    fun applyItemWidth(view: View) {
        // The cell's view must already have layout params; a null value fails on assignment to
        // this non-null type.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.width = this.mItemWidth
        view.setLayoutParams(layoutParams)
        AppLogHolder.logger.debug(this.TAG, "onBindViewHolder :: itemWidth = " + this.mItemWidth)
    }

    override fun onBindViewHolder(holder: T, i: Int) {
        if (this.mOrientation == IGiftSubPanel.Orientation.HORIZONTAL) {
            val view = holder.itemView
            applyItemWidth(view)
        }
        // A position binds as blank when it is past the end of the list or its item is null, has a
        // gift_id of 0 or less, or has a null or blank name.
        if (i >= this.mItems.size || this.mItems[i] == null || this.mItems[i].gift_id <= 0 || this.mItems[i].name.isNullOrBlank()) {
            AppLogHolder.logger.debug(this.TAG, "onBindViewHolder:: position=" + i + " showBlankItem")
            onBindBlankItem(holder)
            return
        }
        AppLogHolder.logger.debug(this.TAG, "onBindViewHolder::" + (" position=" + i + " showItem"))
        onBindGiftItem(holder, i)
    }
}
