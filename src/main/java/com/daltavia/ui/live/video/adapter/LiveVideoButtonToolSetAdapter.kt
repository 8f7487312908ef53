/*
 * Feeds a RecyclerView with the video room's tool buttons in two kinds of row. Items whose
 * livetype is 0 become single-cell top buttons drawn from their bean, and every other item becomes
 * a full-width bottom row of four fixed buttons. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the holder to the
 * bind method for its class. A span lookup set on attach makes bottom rows four spans wide in a
 * GridLayoutManager. All clicks go to the one ButtonClickListener, and the offset only changes the
 * position reported for top buttons.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.LiveVideoButtonBean
import com.daltavia.ui.live.video.bean.LiveVideoButtonBean.ButtonType
import me.daltavia.R.id

/**
 * 视频房按钮工具集的adapter
 */
class LiveVideoButtonToolSetAdapter : RecyclerView.Adapter<ViewHolder> {
    /**
     * View type codes: the span lookup, onCreateViewHolder and getItemViewType all compare against
     * these two values, 1 for bottom rows and 0 for top buttons.
     */
    val bottomViewType = 1
    /**
     * Read only by the top-button click handler to shift the position it reports.
     */
    private var offset = 0
    private var context: Context? = null
    private var items: ArrayList<LiveVideoButtonBean?>? = null
    private var listener: ButtonClickListener? = null
    private var topViewType = 0

    /**
     * With this constructor items stays null, so getItemCount returns 0 and nothing is ever bound.
     */
    constructor() {}
    constructor(
        context: Context?,
        items: ArrayList<LiveVideoButtonBean?>?,
        listener: ButtonClickListener?,
        offset: Int
    ) : this() {
        this.context = context
        this.items = items
        this.listener = listener
        this.offset = offset
    }

    interface ButtonClickListener {
        fun onButtonClick(liveButton: LiveVideoButtonBean?, position: Int)
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    /**
     * A bean with livetype 0 gives type 0 (top). Livetype 1, a null livetype or a null bean all
     * fail the check and give type 1 (bottom).
     */
    override fun getItemViewType(position: Int): Int {
        var livetype = false
        if (items != null) {
            val bean = items!![position]
            if (bean?.livetype == 0) {
                livetype = true
            }
        }
        return if (livetype) topViewType else bottomViewType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Top items take 1 span and bottom items take 4, so in a four-column grid top buttons
            // sit four to a row and each bottom row fills a whole row.
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return if (type != topViewType) {
                        if (type == bottomViewType) {
                            4
                        } else 1
                    } else 1
                }
            })
        }
    }

    /**
     * Every view type other than the top one gets the bottom layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == topViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.recycler_item_live_video_button_top, parent, false)
            TopViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.recycler_item_live_video_button_bottom, parent, false)
            BottomViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is TopViewHolder) {
            bindTopViewHolder(holder, position)
        } else if (holder is BottomViewHolder) {
            bindBottomViewHolder(holder, position)
        }
    }

    /**
     * The four built-in button types get a local drawable and a fixed title. Any other type,
     * including a null bean, loads its icon as a circle from the bean's icon with the avatar
     * background as placeholder and takes its title from the bean.
     */
    fun bindTopViewHolder(holder: ViewHolder, position: Int) {
        val liveButton = if (items != null) items!![position] else null
        if (liveButton?.buttontype === ButtonType.GAME) {
            (holder.itemView.findViewById<View>(id.icon_image) as ImageView).setImageResource(R.drawable.game_icon)
            (holder.itemView.findViewById<View>(id.title_tv) as TextView).setText("默契游戏")
        } else if (liveButton?.buttontype === ButtonType.TOPIC) {
            (holder.itemView.findViewById<View>(id.icon_image) as ImageView).setImageResource(R.drawable.topic_icon)
            (holder.itemView.findViewById<View>(id.title_tv) as TextView).setText("聊天话题")
        } else if (liveButton?.buttontype === ButtonType.OPEN_MIC) {
            (holder.itemView.findViewById<View>(id.icon_image) as ImageView).setImageResource(R.drawable.icon_open_all_mic)
            (holder.itemView.findViewById<View>(id.title_tv) as TextView).setText("全房解麦")
        } else if (liveButton?.buttontype === ButtonType.CLOSE_MIC) {
            (holder.itemView.findViewById<View>(id.icon_image) as ImageView).setImageResource(R.drawable.icon_close_all_mic)
            (holder.itemView.findViewById<View>(id.title_tv) as TextView).setText("全房闭麦")
        } else {
            ImageLoader.getInstance().loadCircle(context, holder.itemView.findViewById<View>(id.icon_image) as ImageView, liveButton?.icon, R.drawable.daltavia_img_avatar_bg)
            (holder.itemView.findViewById<View>(id.title_tv) as TextView).setText(liveButton?.title)
        }
        // The position is captured at bind time. For example, a top item bound at position 3 with
        // offset 1 is reported as 3 - 1 + 2 = 4.
        holder.itemView.setOnClickListener { view ->
            // top items are reported with the position shifted by the offset
            listener?.onButtonClick(liveButton, position - offset + 2)
        }
    }

    /**
     * The bottom row ignores the item's data and fills four fixed sub-buttons (recording, upload,
     * politics, online) with their own icon and string resource.
     */
    fun bindBottomViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView.findViewById<View>(id.recording).findViewById<View>(id.icon_image) as ImageView).setImageResource(R.drawable.recording_icon)
        // The nullable cast means a sub-button without a title_tv only skips its text.
        val recording_tv = holder.itemView.findViewById<View>(id.recording).findViewById<View>(id.title_tv) as TextView?
        if (recording_tv != null) {
            // If context is null, the title is set to null.
            recording_tv.text = context?.resources?.getString(R.string.live_video_recording)
        }
        (holder.itemView.findViewById<View>(id.upload).findViewById<View>(id.icon_image) as ImageView).setImageResource(R.drawable.upload_icon)
        val upload_tv = holder.itemView.findViewById<View>(id.upload).findViewById<View>(id.title_tv) as TextView?
        if (upload_tv != null) {
            upload_tv.text = context?.resources?.getString(R.string.live_video_upload)
        }
        (holder.itemView.findViewById<View>(id.politics).findViewById<View>(id.icon_image) as ImageView).setImageResource(R.drawable.politics_icon)
        val politics_tv = holder.itemView.findViewById<View>(id.politics).findViewById<View>(id.title_tv) as TextView?
        if (politics_tv != null) {
            politics_tv.text = context?.resources?.getString(R.string.live_video_politics)
        }
        (holder.itemView.findViewById<View>(id.online).findViewById<View>(id.icon_image) as ImageView).setImageResource(R.drawable.online_icon)
        val online_tv = holder.itemView.findViewById<View>(id.online).findViewById<View>(id.title_tv) as TextView?
        if (online_tv != null) {
            online_tv.text = context?.resources?.getString(R.string.live_video_online)
        }
        // Each click builds a fresh bean with only buttontype set. The position is passed
        // unshifted, unlike top buttons.
        holder.itemView.findViewById<View>(id.recording).setOnClickListener { v ->
            val bean = LiveVideoButtonBean()
            bean.buttontype = ButtonType.RECORDING
            listener?.onButtonClick(bean, position)
        }
        holder.itemView.findViewById<View>(id.upload).setOnClickListener { v ->
            val bean = LiveVideoButtonBean()
            bean.buttontype = ButtonType.UPLOAD
            listener?.onButtonClick(bean, position)
        }
        holder.itemView.findViewById<View>(id.politics).setOnClickListener { v ->
            val bean = LiveVideoButtonBean()
            bean.buttontype = ButtonType.POLITICE
            listener?.onButtonClick(bean, position)
        }
        holder.itemView.findViewById<View>(id.online).setOnClickListener { v ->
            val bean = LiveVideoButtonBean()
            bean.buttontype = ButtonType.ONLINE
            listener?.onButtonClick(bean, position)
        }
    }

    /**
     * The holders keep only the root view, and the bind methods look up child views with
     * findViewById on every bind.
     */
    inner class TopViewHolder(var rootView: View) : ViewHolder(rootView)
    inner class BottomViewHolder(var rootView: View) : ViewHolder(rootView)
}
