/*
 * Shows a row of bitmaps through a BaseAdapter, where a null last entry is drawn as an add-photo
 * tile rather than a picture. Clicks on the add tile, a picture or a delete icon are passed to the
 * ClickListener given through setListener, along with the position when the click concerns an
 * item. The changeSize and isVideo flags apply to every cell and are read each time getView runs,
 * so they must be set before the view asks for cells. Clicking delete with a listener set also
 * clears isVideo, so play icons are hidden once cells are drawn again.
 */
package com.daltavia.view.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.interfaces.NoDoubleClickListener
import me.daltavia.R.id
import java.util.ArrayList

class MomentPhotoAdapter(private val context: Context, private val list: ArrayList<Bitmap?>) : BaseAdapter() {
    /**
     * When true, each cell gets fixed sizes: 88dp for the outer layout, 80dp for the card and 24dp
     * for the delete icon.
     */
    private var changeSize = false
    /**
     * One flag covers the whole adapter, not single items, so the play icon shows on every cell,
     * the add tile included.
     */
    private var isVideo = false
    private var listener: ClickListener? = null
    fun changeSize(changeSize: Boolean) {
        this.changeSize = changeSize
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    fun setVideo(isVideo: Boolean) {
        this.isVideo = isVideo
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Bitmap? {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        // Only a new view gets inflated and gets a holder stored in its tag; a recycled view
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.daltavia_item_creat_moment_add_img, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // A trailing null entry acts as the "add photo" button
        if (position == list.size - 1 && list[position] == null) {
            holder.v.findViewById<ImageView>(id.img_delete).visibility = View.GONE
            holder.v.findViewById<ImageView>(id.img_photo).setImageResource(R.drawable.daltavia_icon_moment_add_image)
            holder.v.findViewById<ImageView>(id.img_photo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (listener != null) {
                        listener!!.clickAddPhoto()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        } else {
            holder.v.findViewById<ImageView>(id.img_delete).visibility = View.VISIBLE
            holder.v.findViewById<ImageView>(id.img_photo).setOnClickListener(null)
            holder.v.findViewById<ImageView>(id.img_photo).setImageBitmap(list[position])
            holder.v.findViewById<ImageView>(id.img_photo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (listener != null) {
                        // The position is the one captured when the cell was bound, not looked up
                        // again at click time.
                        listener!!.clickImageOrVideo(position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
        // This is set on every cell, including the add tile, where the icon is hidden; the adapter
        // never removes the entry from the list itself.
        holder.v.findViewById<ImageView>(id.img_delete).setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View) {
                if (listener != null) {
                    listener!!.clickDelete(position)
                    isVideo = false
                }
            }
        })
        holder.v.findViewById<ImageView>(id.play).visibility = if (isVideo) View.VISIBLE else View.GONE
        if (changeSize) {
            holder.v.findViewById<RelativeLayout>(id.layout_photos).layoutParams.height = DisplayUtils.dp2px(88f)
            holder.v.findViewById<RelativeLayout>(id.layout_photos).layoutParams.width = DisplayUtils.dp2px(88f)
            holder.v.findViewById<CardView>(id.cardView).layoutParams.height = DisplayUtils.dp2px(80f)
            holder.v.findViewById<CardView>(id.cardView).layoutParams.width = DisplayUtils.dp2px(80f)
            holder.v.findViewById<ImageView>(id.img_delete).layoutParams.height = DisplayUtils.dp2px(24f)
            holder.v.findViewById<ImageView>(id.img_delete).layoutParams.width = DisplayUtils.dp2px(24f)
        }
        return convertView
    }

    interface ClickListener {
        fun clickAddPhoto()
        fun clickImageOrVideo(position: Int)
        fun clickDelete(position: Int)
    }

    /**
     * Holds only the root view, so each bind looks up its children with findViewById again.
     */
    inner class ViewHolder(var v: View)
}
