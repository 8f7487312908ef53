/*
 * Lists group members and lets the user act on each one. Binding fills the role badge, avatar,
 * nickname and age and sex info through bindMember, then shows a single agree button when mType is
 * "mike_apply" and the agree/refuse pair otherwise. Each action button passes its own visible text
 * and the row position to UserSelectListener.onSelect, so the listener tells actions apart by that
 * text, while an avatar tap calls onItemClick. The listener must be set through
 * setUserSelectListener before any action button is tapped.
 */
package com.daltavia.ui.live.group.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.me.view.BaseInfoView
import me.daltavia.R.id

/**
 * The member list and the mode string are fixed at construction, and nothing in this class
 * replaces them.
 */
class LiveGroupApplyAdapter(private val mContext: Context, private val mSyriVelTypeListEntities: List<STLiveMember>, private val mType: String) : RecyclerView.Adapter<LiveGroupApplyAdapter.MyViewHolder>() {

    /**
     * Stays null until setUserSelectListener runs; invokeSelect dereferences it with !!, while the
     * avatar tap uses a safe call.
     */
    private var userSelectListener: UserSelectListener? = null

    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface UserSelectListener {
        // select user listener
        fun onSelect(result: String, position: Int)

        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int {
        return mSyriVelTypeListEntities.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val member = mSyriVelTypeListEntities[position]
        bindMember(member, holder, position)

        // Each branch only makes its own controls visible and hides nothing, so the other mode's
        // controls keep whatever visibility the layout gives them.
        if (mType == "mike_apply") {
            holder.view.findViewById<TextView>(id.tv_list_group_right_button).visibility = View.VISIBLE
            holder.view.findViewById<TextView>(id.tv_list_group_right_button).text = mContext.getString(R.string.live_group_agree_mike)
        } else {
            holder.view.findViewById<LinearLayout>(id.ll_live_group_right_select).visibility = View.VISIBLE
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.live_group_dialog_item, viewGroup, false)
        return MyViewHolder(view)
    }

    private fun bindMember(member: STLiveMember, viewHolder: MyViewHolder, position: Int) {

        // 类型
        if (member.role != null) {
            viewHolder.view.findViewById<StateTextView>(id.tv_live_group_class).visibility = View.VISIBLE
            // The badge text is the role's value; LEADER, MANAGER and COMMON each get their own
            // background color, and any other role hides the badge just as a null role does.
            viewHolder.view.findViewById<StateTextView>(id.tv_live_group_class).text = member.role!!.value
            when (member.role) {
                STLiveMember.Role.LEADER -> viewHolder.view.findViewById<StateTextView>(id.tv_live_group_class).setNormalBackgroundColor(ContextCompat.getColor(mContext, R.color.live_group_leader_bg))
                STLiveMember.Role.MANAGER -> viewHolder.view.findViewById<StateTextView>(id.tv_live_group_class).setNormalBackgroundColor(ContextCompat.getColor(mContext, R.color.live_group_sub_leader_bg))
                STLiveMember.Role.COMMON -> viewHolder.view.findViewById<StateTextView>(id.tv_live_group_class).setNormalBackgroundColor(ContextCompat.getColor(mContext, R.color.live_group_positive_bg))
                else -> viewHolder.view.findViewById<StateTextView>(id.tv_live_group_class).visibility = View.GONE
            }
        } else {
            viewHolder.view.findViewById<StateTextView>(id.tv_live_group_class).visibility = View.GONE
        }

        // 头像
        if (!StringUtils.isEmptyString(member.member?.avatar_url)) {
            ImageLoader.getInstance().loadCircleNoContext(viewHolder.view.findViewById(id.iv_live_group_head), member.member!!.avatar_url, R.drawable.daltavia_img_avatar_bg)
        } else {
            // The same drawable serves as loader fallback and as the direct image, so every row
            // without a URL looks the same.
            viewHolder.view.findViewById<ImageView>(id.iv_live_group_head).setImageResource(R.drawable.daltavia_img_avatar_bg)
        }

        // 昵称
        if (!StringUtils.isEmptyString(member.member?.nickname)) {
            viewHolder.view.findViewById<TextView>(id.tv_live_group_name).text = member.member!!.nickname
        } else {
            // Cleared explicitly so a recycled row does not keep the previous member's nickname.
            viewHolder.view.findViewById<TextView>(id.tv_live_group_name).text = ""
        }

        // 性别和年龄
        if ((member.member?.age ?: 0) > 0) {
            viewHolder.view.findViewById<BaseInfoView>(id.infoview_live_group_sex_age).setInfoText(member.member!!.age.toString())
        } else {
            // setInfoText ignores an empty text, so the inner label is cleared directly.
            viewHolder.view.findViewById<BaseInfoView>(id.infoview_live_group_sex_age).findViewById<TextView>(id.tv_info_text)?.text = ""
        }
        // Only sex 0 is drawn as male; any other value, including a null member, gets the female
        // icon and pink background.
        if (member.member?.sex == 0) {
            viewHolder.view.findViewById<BaseInfoView>(id.infoview_live_group_sex_age).setInfoIcon(R.drawable.daltavia_icon_sex_male)
            viewHolder.view.findViewById<BaseInfoView>(id.infoview_live_group_sex_age).setInfoBackground(R.drawable.daltavia_shape_blue_info_bg)
        } else {
            viewHolder.view.findViewById<BaseInfoView>(id.infoview_live_group_sex_age).setInfoIcon(R.drawable.daltavia_icon_sex_female)
            viewHolder.view.findViewById<BaseInfoView>(id.infoview_live_group_sex_age).setInfoBackground(R.drawable.daltavia_shape_pink_info_bg)
        }

        // 同意或拒绝
        viewHolder.view.findViewById<TextView>(id.tv_list_group_right_agree).setOnClickListener {
            invokeSelect(it, position)
        }
        viewHolder.view.findViewById<TextView>(id.tv_list_group_right_refuse).setOnClickListener {
            invokeSelect(it, position)
        }
        viewHolder.view.findViewById<TextView>(id.tv_list_group_right_button).setOnClickListener {
            invokeSelect(it, position)
        }
        // The avatar tap reports only the position, separate from the text-based action callbacks.
        viewHolder.view.findViewById<ImageView>(id.iv_live_group_head).setOnClickListener {
            userSelectListener?.onItemClick(position)
        }
    }

    private fun invokeSelect(v: View, position: Int) {
        // The result is the button's displayed text, for example the agree-mike string on the
        // single button, so changing those labels changes what onSelect receives.
        val result = (v as TextView).text.toString()
        userSelectListener!!.onSelect(result, position)
    }

    fun setUserSelectListener(userSelectListener: UserSelectListener) {
        this.userSelectListener = userSelectListener
    }

}
