/*
 * Builds label-and-value rows describing a member, covering height, detail fields, hometown and
 * tag groups, and hides itself when no row qualifies. On each call, notifySituation refills an
 * ordered map from the member and lets setTagText overwrite tag entries. It then inflates one row
 * for each entry whose value is non-empty and not "保密".
 */
package com.daltavia.ui.member_detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.Tag
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id

/**
 * Description:用户详情情况
 *
 */
class MemberDetailSituationView : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Insertion-ordered, so rows appear in the order keys are first put: height, salary,
     * profession, marriage, education, hometown. It is cleared at the start of each
     * notifySituation call.
     */
    private val detailMap = linkedMapOf<String, String>()

    private lateinit var view: View


    private fun init() {
        view = inflate(context, R.layout.daltavia_view_member_situation, this)
        visibility = View.GONE
    }

    /**
     * Joins tag values by type, each followed by ". ", so two hobby tags A and B give "A. B. ". It
     * only overwrites keys already in detailMap and never adds one. A null or empty list leaves
     * the map unchanged.
     */
    private fun setTagText(list: List<Tag>?) {
        if (!list.isNullOrEmpty()) {
            var hobby = ""
            var character = ""
            var charm = ""
            list.forEach {
                val value = it.value
                when (it.type) {
                    "个人爱好" -> {
                        hobby += value + ". "
                    }
                    "性格特点" -> {
                        character += value + ". "
                    }
                    "魅力部位" -> {
                        charm += value + ". "
                    }
                }
            }

            val hobbyKey = context.getString(R.string.mi_member_info_hobby)
            val characterKey = context.getString(R.string.mi_member_info_character)
            val charmKey = context.getString(R.string.mi_member_info_charm)
            if (detailMap.containsKey(hobbyKey))
                detailMap[hobbyKey] = hobby
            if (detailMap.containsKey(characterKey))
                detailMap[characterKey] = character
            if (detailMap.containsKey(charmKey))
                detailMap[charmKey] = charm
        }
    }

    fun notifySituation(member: V2Member) {
        detailMap.clear()
        view.findViewById<LinearLayout>(me.daltavia.R.id.situationLayout).removeAllViews()
        // A height of zero or less is treated as unset and gets no row.
        if (member.height > 0) {
            val mapKey = context.getString(R.string.mi_member_info_height)
            detailMap[mapKey] = member.height.toString()
        }

        // When detail exists, all four keys are added even if empty; empty ones are dropped later
        // by the row filter.
        member.detail?.let {
            val salaryKey = context.getString(R.string.mi_member_info_salary)
            detailMap[salaryKey] = it.salary ?: ""
            val professionKey = context.getString(R.string.mi_member_info_profession)
            detailMap[professionKey] = it.profession ?: ""
            val marriageKey = context.getString(R.string.mi_member_info_marriage)
            detailMap[marriageKey] = it.marriage ?: ""
            val educationKey = context.getString(R.string.mi_member_info_education)
            detailMap[educationKey] = it.education ?: ""
        }

        if (!StringUtils.isEmptyString(member.hometown)) {
            val mapKey = context.getString(R.string.mi_member_info_hometown)
            detailMap[mapKey] = member.hometown ?: ""
        }

        setTagText(member.tag_list)

        // Values that are empty or equal to "保密" get no row, so a key can exist in the map without
        // being shown.
        for (s in detailMap.keys) {
            val value = detailMap[s]
            if (!StringUtils.isEmptyString(value) && "保密" != value) {
                val itemView =
                    inflate(context, R.layout.daltavia_item_member_detail_situation, null)

                itemView.findViewById<TextView>(me.daltavia.R.id.situationTitle).text = s
                itemView.findViewById<TextView>(me.daltavia.R.id.situationDesc).text = context.getString(R.string.colon, value)

                view.findViewById<LinearLayout>(me.daltavia.R.id.situationLayout).addView(itemView)
            }
        }
        // Visibility follows the rows actually added, not the map size.
        visibility =
            if (view.findViewById<LinearLayout>(me.daltavia.R.id.situationLayout).childCount <= 0) View.GONE else View.VISIBLE
    }
}
