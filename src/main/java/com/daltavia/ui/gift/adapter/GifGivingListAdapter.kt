/*
 * Binds each Member to a card that shows the avatar, the nickname, a check mark when isGiftList is
 * true, and a role label picked from the matchmaker value. compactMode chooses one of two card
 * sizes. It is read at bind time, so changing it only affects rows bound afterwards. Taps on the
 * card pass the member at that position to OnItemClickListener. The adapter never changes
 * isGiftList itself, so the caller updates the flag and rebinds to move the check mark.
 */
package com.daltavia.ui.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.me.bean.Member
import app.image.loadUrlIntoViewWithDefaults
import kotlinx.android.synthetic.main.layout_gif_giving_list_item.view.*

/**
 * 送礼成员列表适配器
 *
 * @property mContext 上下文对象
 * @property members 成员列表
 * @property listener 成员点击监听
 * @property compactMode 是否使用紧凑尺寸
 */
class GifGivingListAdapter(
    private var mContext: Context,
    var members: ArrayList<Member>?,
    var listener: OnItemClickListener?,
    var compactMode: Boolean
) :
    RecyclerView.Adapter<GifGivingListAdapter.ItemCallGiftHolder>() {

    companion object

    class ItemCallGiftHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemCallGiftHolder {
        val inflaterView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_gif_giving_list_item, parent, false)
        return ItemCallGiftHolder(inflaterView)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so binding never runs against it.
        return members?.size ?: 0
    }

    override fun onBindViewHolder(holder: ItemCallGiftHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: ItemCallGiftHolder, position: Int) {
        holder.itemView.apply {
            // dp values are converted to pixels on every bind: 84×98 dp in compact mode and
            // 104×122 dp otherwise. Both branches set width and height, so a recycled card never
            // keeps the other mode's size.
            if (compactMode) {
                const_bg.layoutParams.width = DensityUtils.dp2px(84f)
                const_bg.layoutParams.height = DensityUtils.dp2px(98f)
            } else {
                const_bg.layoutParams.width = DensityUtils.dp2px(104f)
                const_bg.layoutParams.height = DensityUtils.dp2px(122f)
            }
            iv_avatar.loadUrlIntoViewWithDefaults(url = members?.get(position)?.avatar_url, isCircle = true)
            tv_name?.text = members?.get(position)?.nickname
            // Only an explicit true counts as selected, while false or a null member gets the grey
            // background. INVISIBLE rather than GONE keeps the check mark's space, so the layout
            // does not shift.
            if (members?.get(position)?.isGiftList == true) {
                const_bg?.setBackgroundResource(R.drawable.gif_giving_list_check_bg)
                iv_check?.visibility = View.VISIBLE
            } else {
                const_bg?.setBackgroundResource(R.drawable.daltavia_shape_radius_gray4)

                iv_check?.visibility = View.INVISIBLE
            }
            val matchMaker = members?.get(position)?.matchmaker
            tv_type?.apply {
                // Values map to a background and label: 3 gives 女嘉宾, 2 gives 男嘉宾, 4 gives 语音麦, 5
                // gives 主持人, and 1 gives 红娘 when sex is 1, otherwise 月老. Any other value,
                // including null, hides the label. Every labelled branch sets it visible again,
                // which a recycled row needs.
                when (matchMaker) {
                    3 -> {
                        setTypeLabel(R.drawable.bg_live_moment_apply_video,"女嘉宾")
                    }
                    2 -> {
                        setTypeLabel(R.drawable.gif_giving_list_type_male_bg,"男嘉宾")
                    }
                    1 -> {
                        setTypeLabel(R.drawable.gif_giving_list_type_bg, if (members?.get(position)?.sex == 1){
                            "红娘"
                        }else{
                            "月老"
                        })
                    }

                    5 -> {
                        setTypeLabel(R.drawable.gif_giving_list_type_bg,"主持人")
                    }
                    4 -> {
                        setTypeLabel(R.drawable.gif_giving_list_type_audio_bg,"语音麦")
                    }
                    else -> {
                        visibility = View.GONE
                    }
                }
            }
            // The handler is on the background card rather than itemView, so only the card area
            // reacts.
            const_bg?.setOnClickListener {
                listener?.onMemberSelected(members?.get(position))
            }
        }
    }

    // The nullable receiver lets the synthetic view be passed straight in. When it is null, all
    // three writes are skipped.
    private fun TextView?.setTypeLabel(drawable: Int, content: String) {
        this?.text = content
        this?.visibility = View.VISIBLE
        this?.setBackgroundResource(drawable)
    }

    /**
     * 成员点击监听接口
     *
     */
    interface OnItemClickListener {
        fun onMemberSelected(member: Member?)
    }
}
