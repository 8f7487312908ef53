/*
 * Backs a grid of one moment's pictures. setList copies the images and redraws, and getView loads
 * each URL into a square cell.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import app.image.GlideImageLoader
import com.daltavia.ui.moment.bean.MomentImage
import com.daltavia.ui.moment.view.SquareImageView

/**
 * The pictures of one moment in its grid, each a square cell.
 */
class MyGridViewAdapter(private val context: Context) : BaseAdapter() {
    private val images = ArrayList<MomentImage>()

    /**
     * Copies into the adapter's own list. A null list empties the grid.
     */
    fun setList(list: List<MomentImage>?) {
        images.clear()
        list?.let { images.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = images.size

    override fun getItem(position: Int): MomentImage = images[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled SquareImageView is reused; otherwise a new cell is built, full-width and
        // center-cropped.
        val imageView = convertView as? SquareImageView ?: SquareImageView(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // The load runs on every call, reused cells included, so a recycled cell is given the new
        // position's URL.
        GlideImageLoader.load(imageView, images[position].url)
        return imageView
    }
}
