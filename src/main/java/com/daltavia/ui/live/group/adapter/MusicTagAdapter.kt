/*
 * Binds a list of music tags into a RecyclerView, one music_tag_item_view row per tag, with the
 * item count taken straight from the stored musicTags list. The first row always gets a fixed
 * local background and a visible note icon. Every other row loads the tag's image over a
 * placeholder and hides the note. A tap on a row goes to the listener registered through
 * setOnTagClickListener, together with the row position and the tag bound to that row.
 */
package com.daltavia.ui.live.group.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelMusicTag
import app.util5.ImageLoader

/**
 * @desc: 音乐分类标签
 */
class MusicTagAdapter(
    private val context: Context,
    private val musicTags: ArrayList<SyriVelMusicTag>,
    team: SyriVel?
) : RecyclerView.Adapter<MusicTagAdapter.MyViewHolder>() {
    /**
     * Stays null until setOnTagClickListener is called, and taps are silently ignored while it is
     * null.
     */
    private var listener: OnTagClickListener? = null

    inner class MyViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    init {
        ExtCurrentMember.mine(context)
    }

    fun interface OnTagClickListener {
        fun onTagClick(position: Int, tag: SyriVelMusicTag)
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val musicTag = musicTags[position]
        holder.rootView.findViewById<TextView>(R.id.text_tag_name).text = musicTag.name

        // Row 0 is styled differently from the rest, so both branches must set the background and
        // the note visibility, because a recycled view may still carry the other branch's state.
        if (position == 0) {
            holder.rootView.findViewById<ImageView>(R.id.image_music_bg).setBackgroundResource(R.drawable.live_group_local_music_tag_bg)
            holder.rootView.findViewById<ImageView>(R.id.image_music_note).visibility = View.VISIBLE

        } else {
            holder.rootView.findViewById<ImageView>(R.id.image_music_bg).let { imageMusicBg ->
                imageMusicBg.setBackgroundResource(0)
                holder.rootView.findViewById<ImageView>(R.id.image_music_note).visibility = View.GONE
                ImageLoader.getInstance().loadPlaceholder(
                    context,
                    imageMusicBg,
                    musicTag.image.toString(),
                    R.drawable.music_tag_default_bg
                )
            }
        }

        // The click lambda captures the position and tag of this particular bind, and is replaced
        // each time the row is rebound.
        holder.rootView.findViewById<RelativeLayout>(R.id.rl_music_tag).setOnClickListener {
            listener?.onTagClick(position, musicTag)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemContainer =
            LayoutInflater.from(context).inflate(R.layout.music_tag_item_view, parent, false)
        return MyViewHolder(itemContainer)

    }


    override fun getItemCount(): Int {
        return musicTags.size
    }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        this@MusicTagAdapter.listener = listener
    }
}
