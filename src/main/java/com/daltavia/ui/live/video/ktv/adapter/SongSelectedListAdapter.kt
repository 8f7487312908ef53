/*
 * Shows a list of KTV songs in a RecyclerView, one row per song with its order, name and author.
 * The adapter reads the list it was given on every bind and count, so whoever changes that list
 * must notify the adapter. The row of a song whose status is SINGING gets a highlight color and a
 * visible status label, and taps on it are not passed on. Taps on other rows go to the optional
 * listener, at most once per second.
 */
package com.daltavia.ui.live.video.ktv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.model.KtvSong
import live.LiveKeys

class SongSelectedListAdapter(private val context: Context, private val songs: ArrayList<KtvSong>) : RecyclerView.Adapter<SongSelectedListAdapter.MyViewHolder>() {
    /**
     * Receives the bound position and song of a tapped row that is not currently singing.
     */
    interface OnSongClickListener {
        fun onSongClick(pos: Int, song: KtvSong)
    }

    fun reserved(roomId: String?, sourceType: String?) {

    }

    private val roleKey = LiveKeys.getRoleKey()
    private val mine = ExtCurrentMember.mine(context)
    //点击
    var listener: OnSongClickListener? = null

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val song=songs[position]
        // The 1000 ms debounce drops repeat taps, and a singing song is ignored so it can't be
        // picked.
        holder.rootView.findViewById<RelativeLayout>(me.daltavia.R.id.root).setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                if (song.status!=KtvSong.SongStatus.SINGING.value){
                    listener?.onSongClick(position,song)
                }
            }
        })
        holder.rootView.findViewById<TextView>(me.daltavia.R.id.text_song_name).text=song.name.toString()
        holder.rootView.findViewById<TextView>(me.daltavia.R.id.text_nickname).text=song.author.toString()
        // Order is shown 1-based, so position 0 shows "1".
        holder.rootView.findViewById<TextView>(me.daltavia.R.id.text_order).text=(position+1).toString()
        // Both branches set the color and the status visibility because a recycled holder keeps
        // whatever the previous song set.
        if (song.status==KtvSong.SongStatus.SINGING.value){
            holder.rootView.findViewById<TextView>(me.daltavia.R.id.text_song_name).setTextColor(ContextCompat.getColor(context,R.color.ktv_normal_color))
            holder.rootView.findViewById<TextView>(me.daltavia.R.id.text_status)?.visibility=View.VISIBLE
        }else {
            holder.rootView.findViewById<TextView>(me.daltavia.R.id.text_status)?.visibility=View.GONE
            holder.rootView.findViewById<TextView>(me.daltavia.R.id.text_song_name).setTextColor(ContextCompat.getColor(context,R.color.text_common_color))
        }
    }



    inner class MyViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.ktv_selected_song_item, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

}
