/*
 * Lists the queued KTV songs in order, with index 0 being the song now playing. On each row, the
 * viewer's role from syriVel and the current member's id decide whether the pin-to-top and delete
 * icons appear. Taps on them go to SongActionListener along with the bound position and song. Row
 * 0, when its song is singing, swaps the order number for an animation.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.LiveVideoSvgView
import app.util5.ImageLoader
import me.daltavia.R as ViewR
import java.util.ArrayList

class LiveGroupSelectedSongAdapter(val context: Context, private val list: ArrayList<KtvSong>, private val syriVel: SyriVel?) : RecyclerView.Adapter<LiveGroupSelectedSongAdapter.MyViewHolder>() {

    /**
     * Public and nullable; while it is null, pin and delete taps are ignored.
     */
    var listener: SongActionListener? = null

    /**
     * Read once when the adapter is built, so later changes to the signed-in member are not seen
     * unless this field is reassigned.
     */
    var currentMember: CurrentMember? = ExtCurrentMember.mine(context)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val selectedSong = list[position]

        // Position greater than 1 means the third row onward: for a leader, position 2 shows the
        // pin icon while positions 0 and 1 never do. With no syriVel the icon is always hidden.
        if (position > 1 && syriVel != null && syriVel.checkRole(SyriVel.LEADER)) {
            // 队长 前 2 首之后可置顶
            holder.view.findViewById<ImageView>(ViewR.id.image_top).visibility = View.VISIBLE
        } else if (position > 1 && syriVel != null && syriVel.checkRole(SyriVel.SUB_LEADER)) {
            // 副队长 前 2 首之后可置顶
            holder.view.findViewById<ImageView>(ViewR.id.image_top).visibility = View.VISIBLE
        } else {
            // 小队成员 不可置顶
            holder.view.findViewById<ImageView>(ViewR.id.image_top).visibility = View.GONE
        }

        holder.view.findViewById<ImageView>(ViewR.id.image_top).setOnClickListener {
            // The captured position is the one from this bind.
            listener?.onSongTop(position, selectedSong)
        }

        // Leaders and sub-leaders may delete songs from index 1 onward, and the singer may delete
        // their own songs past index 0. A song whose ids are null does not count as the
        // viewer's own.
        if (position > 0 && currentMember?.id != selectedSong.singer?.id && syriVel != null && syriVel.checkRole(SyriVel.LEADER)) {
            // 队长可删除第一首之后的歌曲
            holder.view.findViewById<ImageView>(ViewR.id.image_delete).visibility = View.VISIBLE
        } else if (position > 0 && currentMember?.id != selectedSong.singer?.id && syriVel != null && syriVel.checkRole(SyriVel.SUB_LEADER)) {
            // 副队长可删除第一首之后的歌曲
            holder.view.findViewById<ImageView>(ViewR.id.image_delete).visibility = View.VISIBLE
        } else if (position > 0 && currentMember?.id != null && currentMember?.id == selectedSong.singer?.id) {
            // 点歌人可删除自己队列的第一首外的歌曲
            holder.view.findViewById<ImageView>(ViewR.id.image_delete).visibility = View.VISIBLE
        } else {
            holder.view.findViewById<ImageView>(ViewR.id.image_delete).visibility = View.GONE
        }

        holder.view.findViewById<ImageView>(ViewR.id.image_delete).setOnClickListener {
            listener?.onSongDelete(position, selectedSong)
        }


        holder.view.findViewById<TextView>(ViewR.id.text_song_name).text = selectedSong.name.toString()

        // A null singer or nickname shows empty text.
        holder.view.findViewById<TextView>(ViewR.id.text_nickname).text = selectedSong.singer?.nickname?.toString() ?: ""

        // 当前用户点歌展示文字显示不同颜色
        if (currentMember?.id == selectedSong.singer?.id) {
            // Unlike the delete check above, this comparison counts two null ids as a match.
            holder.view.findViewById<TextView>(ViewR.id.text_nickname).setTextColor(ContextCompat.getColor(context, R.color.live_group_ktv_sing))
        } else {
            holder.view.findViewById<TextView>(ViewR.id.text_nickname).setTextColor(ContextCompat.getColor(context, R.color.live_group_ktv_song_singer))
        }

        // The order label is 1-based, so position 0 shows "1".
        holder.view.findViewById<TextView>(ViewR.id.text_order).text = (position + 1).toString()

        // 播放中显示正在播放 动画
        if (position == 0 && selectedSong.status == KtvSong.SongStatus.SINGING.value) {
            // The number is blanked so that only the animation marks the current song.
            holder.view.findViewById<TextView>(ViewR.id.text_order).text = ""
            // 增加动画
            val mAnimator = holder.view.findViewById<LiveVideoSvgView>(ViewR.id.svgaImageView)
            // A recycled row hidden by the else branch is shown again here.
            mAnimator.visibility = View.VISIBLE
            mAnimator.setSvg("singing.svga")
        } else {
            // Hiding the animation here stops a recycled playing row from keeping it on other
            // rows.
            holder.view.findViewById<LiveVideoSvgView>(ViewR.id.svgaImageView).visibility = View.GONE
        }

        ImageLoader.getInstance().loadCircle(
            context,
            holder.view.findViewById<ImageView>(ViewR.id.image_avatar),
            selectedSong.singer?.avatar_url.toString(),
            R.drawable.daltavia_img_avatar_bg
        )
    }

    /**
     * The view type is ignored because every row inflates the same layout.
     */
    override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.live_group_have_song_item, p0, false)
        )
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view = view
    }

    interface SongActionListener {
        fun onSongTop(position: Int, song: KtvSong)
        fun onSongDelete(position: Int, song: KtvSong)
    }

}
