/*
 * Shows a list of songs in a RecyclerView and reports each row tap to an optional listener. When
 * animateSinging is on, it also plays a singing animation on the single selected row.
 * selectedPosition marks that row, and holders maps each bound position to its holder, so a tap
 * can stop the previous row's animation without a rebind. Binding restores or clears the animation
 * according to selectedPosition, and stopCurrentEffect lets callers stop it from outside.
 */
package com.daltavia.ui.live.base.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.business.moment.bean.Song
import me.daltavia.R as MomentR
import java.util.HashMap

class MusicAdapter(private var context: Context?, private var songs: ArrayList<Song>?, private var listener: MusicAdapter.OnMusicClickListener?, private val animateSinging: Boolean) : RecyclerView.Adapter<MusicAdapter.ViewHodler>() {


    /**
     * -1 means no row is selected; holders never gets a key below 0, so lookups with -1 find
     * nothing.
     */
    private var selectedPosition = -1;

    /**
     * Keyed by adapter position and overwritten each time that position is bound.
     */
    private val holders = HashMap<Int, ViewHodler>()

    class ViewHodler(item: View) : RecyclerView.ViewHolder(item)

    interface OnMusicClickListener {
        fun clickMusic(song: Song, position: Int)
    }

    override fun onBindViewHolder(holder: ViewHodler, i: Int) {
        holders[i] = holder
        holder.itemView.apply {
            this.findViewById<TextView>(MomentR.id.text_name).text = songs!![i].name
            // The handler captures i, the position at bind time, and uses it both for the song
            // lookup and as the new selection.
            this.findViewById<RelativeLayout>(MomentR.id.layout_music).setOnClickListener {
                listener?.run {
                    val song: Song = songs!![i]
                    this.clickMusic(song, i)
                }
                // Stops and hides the animation on the previously selected row before selecting
                // this one, so only one row animates at a time.
                if (animateSinging) {
                    holders[selectedPosition]?.itemView?.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView)?.stopEffect()
                    holders[selectedPosition]?.itemView?.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView)?.visibility = View.GONE
                    selectedPosition = i
                    this.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView).visibility = View.VISIBLE
                    this.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView).setmLoops(0)
                    this.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView).showEffect("singing.svga", null)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Because every bind reapplies this state, a row scrolled back into view animates only
            // if it is still the selected one.
            if (selectedPosition == i && animateSinging) {
                this.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView).visibility = View.VISIBLE
                this.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView).setmLoops(0)
                this.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView).showEffect("singing.svga", null)
            } else {
                this.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView).visibility = View.GONE
                this.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView).stopEffect()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHodler {
        // The layout is inflated without a parent; context must be non-null here, or the !!
        // throws.
        return ViewHodler(View.inflate(context!!, R.layout.daltavia_item_dialog_music, null))
    }

    /**
     * Only sets the field and triggers no rebind, so visible rows change only when they are
     * rebound or tapped.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun getItemCount(): Int {
        // songs must be non-null whenever the RecyclerView asks for the count.
        return songs!!.size
    }

    fun stopCurrentEffect() {
        // Stops the selected row's animation but neither hides it nor clears selectedPosition, so
        // a later rebind of that row starts it again.
        holders[selectedPosition]?.itemView?.findViewById<CustomSVGAImageView>(MomentR.id.svgaImageView)?.stopEffect()
    }
}
