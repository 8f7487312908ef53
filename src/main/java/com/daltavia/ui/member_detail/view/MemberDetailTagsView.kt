/*
 * Shows up to two character tags and two hobby tags of a member in four fixed text views, with the
 * block header hidden. notifyTags first hides the block and every child of the tags layout. It
 * then hands each matching tag to the next free view of its kind and makes the block visible once
 * any view is filled.
 */
package com.daltavia.ui.member_detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.ui.base.view.NewBlockListView
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id

/**
 * Description: 用户详情标签
 *
 */
class MemberDetailTagsView : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private lateinit var view: View

    private fun init() {
        view = inflate(context, R.layout.daltavia_view_member_tags, this)
        view.findViewById<NewBlockListView>(me.daltavia.R.id.tagsLayout).headerLayout.visibility = View.GONE
        visibility = View.GONE
    }

    fun notifyTags(member: V2Member) {
        visibility = View.GONE
        // Returning here leaves the block hidden and the tag views as the previous call left them.
        if (null == member.tag_list || member.tag_list!!.size <= 0) {
            return
        }
        // 清除标签
        val tagsCount = view.findViewById<LinearLayout>(me.daltavia.R.id.tags).childCount
        for (index in 0 until tagsCount) {
            view.findViewById<LinearLayout>(me.daltavia.R.id.tags).getChildAt(index).visibility = View.GONE
        }
        // 性格控件
        val characterViewList = arrayListOf<TextView>()
        characterViewList.add(view.findViewById(R.id.tag1))
        characterViewList.add(view.findViewById(R.id.tag2))
        // 爱好控件
        val hobbyViewList = arrayListOf<TextView>()
        hobbyViewList.add(view.findViewById(R.id.tag3))
        hobbyViewList.add(view.findViewById(R.id.tag4))

        member.tag_list?.forEach {
            when {
                "个人爱好" == it.type && hobbyViewList.size > 0 -> {
                    hobbyViewList.removeAt(0).run {
                        text = it.value
                        visibility = View.VISIBLE
                        this@MemberDetailTagsView.visibility = View.VISIBLE
                    }
                }
                "性格特点" == it.type && characterViewList.size > 0 -> {
                    characterViewList.removeAt(0).run {
                        text = it.value
                        visibility = View.VISIBLE
                        this@MemberDetailTagsView.visibility = View.VISIBLE
                    }
                }
                // Once both lists are empty, no later tag can be shown, so the method returns
                // instead of scanning the rest.
                hobbyViewList.size == 0 && characterViewList.size == 0 -> {
                    return
                }
            }
        }
    }
}
