/*
 * Adapter that binds each V2Member in the invite list to a row showing nickname, avatar, a joined
 * gender/age/location line and an action button. The button text comes from the source string
 * given at construction. Taps are passed on to the base adapter's listener, so the owning screen
 * decides what a tap does.
 */
package com.daltavia.ui.live.video.invitelist

import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LifecycleObserver
import cn.iyidui.R
import com.daltavia.ui.live.base.BaseBindingAdapter
import com.daltavia.ui.me.bean.V2Member
import app.image.GlideImageLoader as ImageLoader
import me.daltavia.databinding.LiveApplyListItemBinding

class InviteApplyListAdapter(
    context: Context,
    list: ObservableArrayList<V2Member>?,
    source: String
) :
    BaseBindingAdapter<V2Member, LiveApplyListItemBinding>(context, list, source), LifecycleObserver {

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.live_apply_list_item
    }

    override fun bindItem(
        binding: LiveApplyListItemBinding,
        item: V2Member,
        position: Int
    ) {
        // A null nickname shows as an empty label rather than failing.
        binding.tvNickName.text = item.nickname ?: ""
        //性别
        var sexString = StringBuilder()
        // Only sex values 0 and 1 produce a label; any other value leaves the gender part empty.
        if (item.sex == 0) {
            sexString.append("男生")
        } else if (item.sex == 1) {
            sexString.append("女生")
        }
//        年龄
        val ageString = if (item.age > 0) "${item.age}岁" else ""
        // The separator is added only when text already exists on both sides. For example, sex 1
        // and age 25 give "女生 丨 25岁", while sex 2 and age 25 give just "25岁".
        if (sexString.isNotEmpty() && !TextUtils.isEmpty(ageString)) {
            //性别和年龄都有
            sexString.append(" 丨 ")
            sexString.append(ageString)
        } else {
            //单独添加年龄
            sexString.append(ageString)
        }
//        地点
        val locationString = if (!TextUtils.isEmpty(item.current_location?.province)) {
            item.current_location?.province
        } else {
            ""
        }
        // The same rule applies to the province. Sex 0, age 0 and province "X" give "男生 丨 X", and
        // with no gender or age the line is only "X".
        if (sexString.isNotEmpty() && !TextUtils.isEmpty(locationString)) {
            // 性别和年龄以及位置都有
            sexString.append(" 丨 ")
            sexString.append(locationString)
        } else {
            //只有位置
            sexString.append(locationString)
        }
        // Only the exact source "online" gets the invite wording; every other source, including
        // "apply", gets the agree wording.
        if (getSource().equals("online")) { //在线列表
            binding.tvBtnBg.text = "邀请上麦"
        } else {
            binding.tvBtnBg.text = "同意上麦"
        }

        //头像
        ImageLoader.load(
            binding.ivHeader,
            item.avatar_url,
            R.drawable.mi_user_default_avatar,
            true
        )

        binding.tvGenderAgeLocation.text = sexString.toString()
        binding.tvBtnBg.setOnClickListener {
            // The position is captured at bind time. Listeners must check it against their current
            // list size, because the list may have changed since binding.
            getListener()?.onItemClick(null, position, 0)
        }

    }


}
