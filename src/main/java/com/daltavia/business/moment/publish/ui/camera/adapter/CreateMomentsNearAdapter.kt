/*
 * Adapter that lists location POIs in one of two row layouts picked by the constructor's mode.
 * Mode 1 rows show the title and the address, and are highlighted with a check icon when the POI's
 * selected flag is "1". Rows for any other mode show only the title, and switch between two child
 * layouts by the POI's type. Every row passes clicks to the registered listener along with the
 * adapter's mode. The list is kept as a reference, so callers that change it must notify the
 * adapter themselves.
 */
package com.daltavia.business.moment.publish.ui.camera.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.base.location.model.LocationPoi
import com.daltavia.business.moment.publish.R

class CreateMomentsNearAdapter(
    private val context: Context,
    private val locations: MutableList<LocationPoi>,
    private val mode: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setItemListener is called, and the safe call on click means taps before
     * that do nothing.
     */
    private var listener: OnItemClickListener? = null

    companion object

    interface OnItemClickListener {
        /**
         * Receives the adapter's mode so that one listener can tell which list the tap came from.
         */
        fun onItemSelected(mode: Int, poi: LocationPoi)
    }

    fun setItemListener(lister: OnItemClickListener) {
        this.listener = lister
    }

    override fun getItemCount(): Int = when {
        // Mode 2 caps the row count at six, so 10 POIs show 6 rows and 4 POIs show 4. Other modes
        // show every entry.
        mode == 2 && locations.size > 6 -> 6
        else -> locations.size
    }

    /**
     * Holder for mode 1 rows.
     */
    class MomentsNearViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val locationIcon: ImageView = item.findViewById(R.id.location_icon)
        val titleView: TextView = item.findViewById(R.id.location_title_tv)
        val contentView: TextView = item.findViewById(R.id.location_content_tv)

        init {
            // The selection indicator is looked up but not kept
            item.findViewById<ImageView>(R.id.location_select_iv)
        }

        val checkIcon: ImageView = item.findViewById(R.id.location_check)
    }

    /**
     * Holder for rows of every mode except 1.
     */
    class MomentsReleaseViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val locationText: TextView = item.findViewById(R.id.location_tv)
        val locationRl: RelativeLayout = item.findViewById(R.id.location_rl)
        val locationLayout: LinearLayout = item.findViewById(R.id.location_layout)
        val locationLl: LinearLayout = item.findViewById(R.id.location_Ll)
    }

    /**
     * Picks the binding by holder type, and i indexes straight into locations.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is MomentsNearViewHolder) {
            val vh = holder
            vh.titleView.text = locations[i].getTitle()
            vh.contentView.text = locations[i].getAddress()
            // Both branches set the icon, the check visibility and both text colours, because a
            // recycled view would otherwise keep the previous row's look.
            if (locations[i].getSelected().equals("1")) {
                vh.checkIcon.visibility = View.VISIBLE
                vh.locationIcon.setImageResource(R.drawable.moment_location_icon)
                vh.titleView.setTextColor(Color.parseColor("#F7B500"))
                vh.contentView.setTextColor(Color.parseColor("#F7B500"))
            } else {
                vh.checkIcon.visibility = View.GONE
                vh.locationIcon.setImageResource(R.drawable.no_location)
                vh.titleView.setTextColor(Color.parseColor("#303030"))
                vh.contentView.setTextColor(Color.parseColor("#989898"))
            }
        }
        if (holder is MomentsReleaseViewHolder) {
            val vh = holder
            vh.locationRl.setBackgroundResource(R.drawable.create_moment_near_replease_bg)
            vh.locationText.text = locations[i].getTitle()
            // Type "1" shows locationLayout and hides locationLl, and any other type does the
            // reverse.
            if (locations[i].getType().equals("1")) {
                vh.locationLayout.visibility = View.VISIBLE
                vh.locationLl.visibility = View.GONE
            } else {
                vh.locationLayout.visibility = View.GONE
                vh.locationLl.visibility = View.VISIBLE
            }
        }
        // The lambda captures i at bind time and reads locations[i] at click time, so the list
        // must not shrink under a bound row.
        holder.itemView.setOnClickListener {
            listener?.onItemSelected(mode, locations[i])
        }
    }

    /**
     * The view type i is ignored, so the layout depends only on mode and every row in one adapter
     * uses the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (mode == 1) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.create_monents_near_list, parent, false)
            MomentsNearViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.create_monents_release_list, parent, false)
            MomentsReleaseViewHolder(view)
        }
    }
}
