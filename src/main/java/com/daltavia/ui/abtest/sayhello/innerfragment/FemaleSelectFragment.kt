package com.daltavia.ui.abtest.sayhello.innerfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.daltavia.ui.abtest.sayhello.view.FemaleSelectView
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

/**
 * One page of the say-hello pager: a selectable view for each member it is given.
 */
class FemaleSelectFragment(
    private val members: List<V2Member>,
    private val listener: FemaleSelectView.OnLikeListener?
) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_female_select, container, false)
        val layout = view.findViewById<LinearLayout>(R.id.ll_female_select)
        for (member in members) {
            val item = FemaleSelectView(inflater.context)
            item.setMember(member, listener)
            layout.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return view
    }
}
