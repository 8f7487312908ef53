/*
 * Binds member album photos into a RecyclerView of at most six cells. setPhotos copies the input
 * into albumPhotos, optionally inserts an empty Photo at index 0 as an add-button slot, keeps the
 * first six as photos and hides or shows the surrounding album layout. Binding switches each cell
 * between the cover image and the add layout, overlays a more layout on the sixth cell when the
 * full list exceeds six, and reports clicks by position to the SelectionListener.
 */
package com.daltavia.ui.member_detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.me.bean.Photo
import com.daltavia.utils.ObservableAdapter
import app.util5.ImageLoader
import selection.SelectionListener

class MemberAlbumAdapter(var context: Context?, var showAddButton: Boolean) :
    ObservableAdapter<RecyclerView.ViewHolder>() {

    private var onItemClickListener: SelectionListener? = null

    var photos: List<Photo>? = null
    /**
     * Full list including any add-button placeholder; photos holds at most its first six entries.
     */
    var albumPhotos: ArrayList<Photo> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemberAlbumHolder(
            LayoutInflater.from(context).inflate(R.layout.item_member_detail_album, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemCount is 0 while photos is null, so binding only runs after setPhotos.
        val photo = photos!![position]

        if (holder is MemberAlbumHolder) bindAlbumItem(holder, photo, position)
    }

    private fun bindAlbumItem(holder: MemberAlbumHolder, photo: Photo, position: Int) {
        if (showAddButton && position == 0) {
            holder.v.findViewById<ImageView>(me.daltavia.R.id.iv_cover).visibility = View.GONE
            holder.v.findViewById<LinearLayout>(me.daltavia.R.id.layout_add).visibility = View.VISIBLE
        } else {
            holder.v.findViewById<ImageView>(me.daltavia.R.id.iv_cover).visibility = View.VISIBLE
            holder.v.findViewById<LinearLayout>(me.daltavia.R.id.layout_add).visibility = View.GONE
            ImageLoader.getInstance().loadUrl(context, holder.v.findViewById<ImageView>(me.daltavia.R.id.iv_cover), photo.url)
        }

        // Hidden first because a recycled holder may still show the overlay from an earlier bind.
        holder.v.findViewById<LinearLayout>(me.daltavia.R.id.layout_more)?.visibility = View.GONE

        // Example: 9 photos plus the add slot make albumPhotos 10, so cell 5 shows the more
        // layout.
        if (position == 5 && (albumPhotos?.size ?: 0) > 6) holder.v.findViewById<LinearLayout>(me.daltavia.R.id.layout_more)?.visibility =
            View.VISIBLE

        holder.v.setOnClickListener { onItemClickListener?.select(position) }
    }

    override fun onItemVisible(position: Int?) {
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return photos?.size ?: 0
    }

    class MemberAlbumHolder(var v: View) : RecyclerView.ViewHolder(v)

    fun setPhotos(photos: ArrayList<Photo>, layout_album: FrameLayout?) {
        albumPhotos.clear()
        albumPhotos.addAll(photos)
        /**
         * Example: 8 photos with showAddButton give 9 entries, and photos keeps the placeholder
         * plus the first five.
         */
        if (showAddButton) albumPhotos?.add(0, Photo())
        this.photos = albumPhotos?.let { it.take(6) }

        if (this.photos.isNullOrEmpty()) {
            layout_album?.visibility = View.GONE
        } else {
            layout_album?.visibility = View.VISIBLE
        }
    }

    fun setOnItemClickListener(listener: SelectionListener) {
        onItemClickListener = listener
    }
}
