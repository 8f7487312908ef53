/*
 * A list adapter that turns microphone requests into rows. Each row shows the requester's avatar,
 * nickname, requested seat, and an age badge coloured by sex, plus an invite button that passes
 * that row's request to onClickItem. A null list is treated as empty.
 */
package com.daltavia.ui.live.audio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.live.audio.seven.bean.MicRequests
import com.daltavia.ui.me.view.BaseInfoView
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R.id

class HoneyLoveApplyListAdapter(var context: Context, var micRequests: List<MicRequests>?, private val onClickItem: (MicRequests?) -> Unit) : RecyclerView.Adapter<HoneyLoveApplyListAdapter.HoneyLoveHolder>() {

    class HoneyLoveHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: HoneyLoveHolder, i: Int) {
        /**
         * get(i) is only reached for positions below getItemCount, which is 0 when micRequests is
         * null, so the list is non-null here.
         */
        val apply = micRequests?.get(i)
        val member = apply?.member
        ImageLoader.getInstance().loadPlaceholder(holder.itemView.context, holder.itemView.findViewById<ImageView>(id.daltavia_dialog_item_avatar), member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        holder.itemView.findViewById<TextView>(id.daltavia_dialog_item_nickname).text = member?.nickname
        // seat numbers wrap every 3, with a remainder of 0 shown as seat 3
        holder.itemView.findViewById<TextView>(id.text_apply_desc).text = "申请" + (if ((apply?.seat?.rem(3) ?: 0) == 0) "3" else (apply?.seat?.rem(3)).toString()) + "号连麦"
        /**
         * The seat text is hidden unless seat is above zero. For example, seat 4 gives 4 rem 3 = 1
         * and the text 申请1号连麦, while seat 6 gives 0 and is shown as 3. A null seat also falls to
         * 3, but the text stays hidden.
         */
        holder.itemView.findViewById<TextView>(id.text_apply_desc).visibility = if ((apply?.seat ?: 0) > 0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<StateTextView>(id.text_invite).setOnClickListener {
            // The list is read again at click time with the bound position i. If micRequests is
            // replaced without a rebind, the callback gets whatever item now sits at i, or null
            // when the list is null.
            onClickItem(micRequests?.get(i))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder.itemView.findViewById<BaseInfoView>(id.info_age).setInfoText(member?.age.toString())
        /**
         * Only sex 0 gets the blue male badge. Any other value, including a null member, gets the
         * pink female badge.
         */
        if (member?.sex == 0) {
            holder.itemView.findViewById<BaseInfoView>(id.info_age).setInfoBackground(R.drawable.daltavia_shape_blue_info_bg)
            holder.itemView.findViewById<BaseInfoView>(id.info_age).setInfoIcon(R.drawable.daltavia_icon_sex_male)
        } else {
            holder.itemView.findViewById<BaseInfoView>(id.info_age).setInfoBackground(R.drawable.daltavia_shape_pink_info_bg)
            holder.itemView.findViewById<BaseInfoView>(id.info_age).setInfoIcon(R.drawable.daltavia_icon_sex_female)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup ,i: Int): HoneyLoveHolder {
        // Inflating with the parent but without attaching gives the row its layout params;
        // RecyclerView adds the view itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.daltavia_item_honey_love_dialog_view, viewGroup, false)
        return HoneyLoveHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return micRequests?.size ?: 0
    }

}
