/*
 * Connects the tab pager to the activity. As each tier fragment is created, it is registered in
 * the activity's list and given its tier data and a payment listener. Each page change updates the
 * activity's selected tier, sends tracking and reloads tier info.
 */
package com.daltavia.ui.me

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.ProductsNobleVipBean
import com.daltavia.view.tablayout.TabLayoutManager
import me.daltavia.R

class TabPageListener(private val bean: ProductsNobleVipBean?, private val activity: NobleVipActivity) : TabLayoutManager.InitAndPageChangedListener {

    override fun initFragment(fragment: Fragment?, position: Int) {
        if (fragment is NobleVipFragment) {
            activity.nobleVipFragmentList.add(fragment)
            // Same fallback as the activity's refresh path: a position past the tier list gets a
            // null item and the gold key.
            val item = if ((bean?.noble?.size ?: 0) > position) bean?.noble?.get(position) else null
            val size = bean?.noble?.size ?: 0
            fragment.setData(
                bean,
                item,
                if (size > position) bean?.noble?.get(position)?.name_en else "gold",
                activity.nobleVipRoom
            )
            fragment.setPay(NobleVipPayListener(activity))
        }
    }


    override fun onPageSelected(position: Int) {
        // Guarded because the list holds only fragments that have already been created.
        if (position < activity.nobleVipFragmentList.size) {
            activity.nobleVipFragmentList[position].setPayType(activity.playType)
        }
        (activity.findViewById<View>(R.id.tv_play_content) as TextView?)?.text =
            bean?.noble?.getOrNull(position)?.desc
        val size = bean?.noble?.size ?: 0
        if (position < size) {
            // An empty or missing English name falls back to gold.
            activity.vipType =
                if (StringUtils.isEmptyString(bean?.noble?.get(position)?.name_en)) "gold" else bean?.noble?.get(
                    position
                )?.name_en
                    ?: "gold"
            activity.nobelVip = bean?.noble?.get(position)
            activity.currentMember = ExtCurrentMember.mine(activity)
        }
        activity.isPoint(position)
        activity.isSelectType(position)
    }
}
