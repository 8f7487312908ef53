/*
 * Shows a grid or strip of album photos, loading each Photo's url into a rounded image view
 * through GlideImageLoader. Both context and photos are public vars set from outside. context must
 * be set before any view is created, because inflation uses it. A null photos list gives 0 items.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.me.bean.Photo
import app.image.GlideImageLoader
import com.daltavia.common.utils.DensityUtils

class StrictlySelectGuestsAlbumAdapter : RecyclerView.Adapter<StrictlySelectGuestsAlbumAdapter.StrictlySelectGuestsAlbumViewHolder>() {

    /**
     * Must be non-null by the time onCreateViewHolder runs, since LayoutInflater.from needs a
     * Context.
     */
    var context: Context? = null

    var photos: List<Photo>? = null

    override fun onBindViewHolder(holder: StrictlySelectGuestsAlbumViewHolder, position: Int) {
        // A null entry or url reaches the loader as null.
        val photoUrl = photos?.get(position)?.url
        // The corner radius is 8 dp, converted to pixels by DensityUtils.dp.
        GlideImageLoader.loadUrlIntoViewWithDefaults(holder.itemView.findViewById<ImageView>(me.daltavia.R.id.iv_album), photoUrl, cornerRadius = DensityUtils.dp(8))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StrictlySelectGuestsAlbumViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_strictly_select_guests_album_item, parent, false)
        return StrictlySelectGuestsAlbumViewHolder(view)
    }

    override fun getItemCount(): Int {
        return photos?.size ?: 0
    }

    /**
     * Holds no view references, so onBindViewHolder looks up iv_album on itemView each time.
     */
    inner class StrictlySelectGuestsAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
