/*
 * Shows report photos from the caller's list of nullable bitmaps. A null in the last slot draws an
 * add tile, and every other slot draws its bitmap with a delete icon. Taps go to
 * OnPhotoActionListener, and the adapter never edits the list itself, so the caller must change
 * the list and notify. Until setOnPhotoActionListener is called, taps do nothing.
 */
package com.daltavia.ui.report_center.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.daltavia_item_creat_moment_add_img.view.*

class ReportPhotoAdapter(private val context: Context, private val list: ArrayList<Bitmap?>) :
    RecyclerView.Adapter<ReportPhotoAdapter.ReportViewHolder>() {

    private var listener: OnPhotoActionListener? = null

    private var deleting = false

    class ReportViewHolder(val v: View) : RecyclerView.ViewHolder(v)

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        /**
         * Only a null in the last slot becomes the add tile. For [bmp, bmp, null], position 2 is
         * the add tile. A null at position 0 falls to the else branch and gets
         * setImageBitmap(null).
         */
        if (position == (list.size - 1) && list[position] == null) {
            holder.v.img_delete.visibility = View.GONE
            holder.v.img_photo.setImageResource(R.drawable.daltavia_icon_moment_add_image)
            holder.v.img_photo.setOnClickListener {
                listener?.clickAddPhoto()
            }
        } else {
            holder.v.img_delete.visibility = View.VISIBLE
            // Holders are recycled, so the listener is cleared and rebound for this position.
            holder.v.img_photo.setOnClickListener(null)
            holder.v.img_photo.setImageBitmap(list[position])
            holder.v.img_photo.setOnClickListener {
                //点击图片或视频
                listener?.clickImageOrVideo(position)
            }
        }

        /**
         * The listener is attached in both branches, including when img_delete is GONE. The 1000
         * is passed straight to NoDoubleClickListener.
         */
        holder.v.img_delete.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View) {
                listener?.also {
                    it.clickDelete(position)
                    deleting = false
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        return ReportViewHolder(
            LayoutInflater.from(context).inflate(R.layout.daltavia_item_creat_moment_add_img, parent, false)
        )
    }

    fun setOnPhotoActionListener(listener: OnPhotoActionListener) {
        this.listener = listener
    }

    interface OnPhotoActionListener {
        fun clickAddPhoto()
        fun clickImageOrVideo(position: Int)
        fun clickDelete(position: Int)
    }
}
