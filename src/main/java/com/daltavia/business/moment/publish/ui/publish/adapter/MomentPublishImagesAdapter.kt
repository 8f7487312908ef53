/*
 * Shows the picked images, or a video, in a RecyclerView on the publish screen, with an extra add
 * tile after the last item while more can be picked. Both the item count and the binding compare
 * positions against the size of imageUris: positions below it are media tiles, and a position
 * equal to it is the add tile. Taps on the add tile, a photo or a delete badge go to
 * OnImageActionListener along with the bound position. The adapter itself never edits imageUris.
 * The video and addHidden flags are set from outside and steer both the count and the binding.
 */
package com.daltavia.business.moment.publish.ui.publish.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.publish.R
import com.daltavia.interfaces.NoDoubleClickListener
import java.io.File
import com.daltavia.common.utils.ActivityUtils
import media.thumb.ThumbnailLoader
import moment3.getMomentLogger

class MomentPublishImagesAdapter(
    private val context: Context,
    val imageUris: ArrayList<Uri>?,
    private val maxCount: Int,
    private val listener: OnImageActionListener?) : RecyclerView.Adapter<MomentPublishImagesAdapter.ItemViewHolder>() {

    private val tag = MomentPublishImagesAdapter::class.java.simpleName
    /**
     * When true, tiles load a video thumbnail and show the play icon, and no add tile is counted.
     */
    var video = false

    var addHidden = false

    interface OnImageActionListener {
        fun onAddClick()
        fun onDelete(position: Int)
        fun onPhotoClick(position: Int)
    }

    /**
     * With maxCount 9: zero URIs gives 0 items, because the range starts at 1. Three URIs give 4,
     * and nine give 9, because until excludes maxCount. With video set, three URIs give 3.
     */
    override fun getItemCount() = imageUris?.size.let {
        if (it == null) {
            0
        } else if (it in 1 until maxCount && !addHidden && video.not()) {
            // 还有照片可以选，显示加号
            it + 1
        } else {
            it
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.moment_publish_item_creat_moment_add_img, parent, false)

        return ItemViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A position can only equal the size when getItemCount added the add tile.
        if (position >= (imageUris?.size ?: 0)) {
            // position >= size， 加号
            holder.view.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
            holder.view.findViewById<ImageView>(R.id.img_photo).setImageResource(R.drawable.moment_publish_icon_moment_add_image)
            holder.view.findViewById<ImageView>(R.id.img_photo).setOnClickListener {
                listener?.onAddClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            // position < size， 照片
            val imageUri = imageUris?.get(position) ?: return
            getMomentLogger().i(tag, "onBindViewHolder :: imageUri = " + imageUri)

            holder.view.findViewById<ImageView>(R.id.img_delete).visibility = View.VISIBLE
            if (video) {
                ThumbnailLoader.loadVideoThumbnail(imageUri.path) { bitmap ->
                    holder.view.findViewById<ImageView>(R.id.img_photo).setImageBitmap(bitmap)
                }
            } else if (ActivityUtils.isActivityValid(context)) {
                imageUri.path?.let {
                    val file = File(it)
                    // 只加载存在的非0大小的图片
                    if (file.exists() && file.length() > 0) {
                        Glide.with(context).load(file).into(holder.view.findViewById<ImageView>(R.id.img_photo))
                    }
                }
            }
            // click photo
            holder.view.findViewById<ImageView>(R.id.img_photo).setOnClickListener {
                // The position is captured at bind time, so the listener gets the index the tile
                // had when it was last bound.
                listener?.onPhotoClick(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // click delete
        holder.view.findViewById<ImageView>(R.id.img_delete).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Any delete clears the video flag before notifying, so the next refresh binds as
                // images and can count the add tile again. This handler is also attached on the
                // add tile, where the badge is hidden.
                video = false
                listener?.onDelete(position)
            }
        })

        // video play bt show/hidden
        holder.view.findViewById<ImageView>(R.id.play).visibility = if (video) View.VISIBLE else View.GONE

        // The leading spacer shows only on the first tile, and the trailing one only on the add
        // tile.
        holder.view.findViewById<View>(R.id.v_publish_item_first_block).visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.view.findViewById<View>(R.id.v_publish_item_last_block).visibility = if (position < (imageUris?.size ?: 0)) View.GONE else View.VISIBLE
    }

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
