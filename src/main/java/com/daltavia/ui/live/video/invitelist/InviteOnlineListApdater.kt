/*
 * Binds each V2Member to an online-list row that shows the nickname and one line of age and
 * province. The separator appears only when both parts are present.
 */
package com.daltavia.ui.live.video.invitelist

import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LifecycleObserver
import cn.iyidui.R
import com.daltavia.ui.live.base.BaseBindingAdapter
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.databinding.LiveOnlineListItemBinding

class InviteOnlineListApdater(context: Context, items: ObservableArrayList<V2Member>?, source: String) : BaseBindingAdapter<V2Member, LiveOnlineListItemBinding>(context, items, source), LifecycleObserver {

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.live_online_list_item
    }

    override fun bindItem(binding: LiveOnlineListItemBinding, item: V2Member, position: Int) {
        binding.tvNickName.text = item.nickname ?: ""
        val ageBuilder = StringBuilder()
        // An age of 0 or below leaves this empty, so only the province is shown.
        val age = (if (item.age > 0) item.age.toString() + "岁" else "")
        if (!TextUtils.isEmpty(age)) {
            ageBuilder.append(age)
        }
        var location = ""
        if (!TextUtils.isEmpty(item.current_location?.province)) {
            location = item.current_location?.province ?: ""
        }
        // For age 25 with a province, the line becomes "25岁|" plus the province. With no province
        // it is just "25岁". With no age it is the province alone.
        if (ageBuilder.isNotEmpty() && !TextUtils.isEmpty(location)) {
            ageBuilder.append("|")
            ageBuilder.append(location)
        } else {
            ageBuilder.append(location)
        }
        binding.tvAgeLocation.text = ageBuilder.toString()
    }
}
