/*
 * Shows interest tags in a wrapping row layout and lets the user toggle each tag's selected flag,
 * but only when the fragment is hosted by EditInterestTagsActivity. newInstance packs the tag list
 * and a maximum count into the arguments. initArgumentData reads them back, and onViewCreated then
 * builds the RecyclerView with an InterestTagsAdapter over that list. A click flips the tag's
 * flag, redraws its row and reports the tag to the activity, whose getSelectedTagCount is checked
 * against the maximum before selecting. cancelSelected lets the host clear a tag's flag from
 * outside.
 */
package com.daltavia.ui.me.tags

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.adapter.InterestTagsAdapter
import com.daltavia.home_common.bean.InterestTag
import app.util5.logWarning
import app.common2.ToastUtil

/**
 * @Description: 可复用的兴趣标签 Fragment
 */
class InterestTagsCommonFragment : BaseFragment() {

    companion object {

        const val TAG = "InterestTagCommonFragment"

        const val ARGUMENTS_KEY_INTEREST_TAG = "arguments_interest_tag"
        const val ARGUMENTS_KEY_MAX_COUNT = "arguments_max_count"

        fun newInstance(interestTagList: ArrayList<InterestTag>?, maxCount: Int): InterestTagsCommonFragment {
            val bundle = Bundle()
            bundle.putSerializable(ARGUMENTS_KEY_INTEREST_TAG, interestTagList)
            // The count is stored through putSerializable but read back with getInt, which returns
            // it because the stored value is an Integer.
            bundle.putSerializable(ARGUMENTS_KEY_MAX_COUNT, maxCount)
            val fragment = InterestTagsCommonFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mInterestTags: ArrayList<InterestTag>? = null
    private var mTagAdapter: InterestTagsAdapter? = null

    // 最大标签数
    private var maxCount = 8

    override fun getLayoutId() = R.layout.fragment_interest_tag_common

    override fun initArgumentData(bundle: Bundle?) {
        // as? turns a missing or non-list value into null, and the adapter then receives null.
        mInterestTags = bundle?.getSerializable(ARGUMENTS_KEY_INTEREST_TAG) as? ArrayList<InterestTag>
        // A missing bundle and a missing key both fall back to 8, the same as the field's default.
        maxCount = bundle?.getInt(ARGUMENTS_KEY_MAX_COUNT, 8) ?: 8
    }

    override fun initDataAndView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
    }

    private fun initRecyclerView() {
        logWarning(TAG, "initRecyclerView :: data size ${mInterestTags?.size}")

        // Without a context nothing is set up, so the list gets no layout manager or adapter and
        // clicks do nothing.
        val context = mContext ?: return
        val layoutManager = FlexboxLayoutManager(mContext)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        view!!.findViewById<RecyclerView>(me.daltavia.R.id.interest_tag_list)!!.layoutManager = layoutManager

        // 设置 adapter
        mTagAdapter = InterestTagsAdapter(context, mInterestTags)
        view!!.findViewById<RecyclerView>(me.daltavia.R.id.interest_tag_list)!!.adapter = mTagAdapter
        mTagAdapter?.setOnTagClickListener(object : InterestTagsAdapter.OnTagClickListener {

            override fun onTagClick(position: Int, tag: InterestTag?) {
                // Only an EditInterestTagsActivity host reacts; with any other context a click
                // changes nothing.
                when (mContext) {
                    is EditInterestTagsActivity -> {
                        val editInterestTagsActivity = mContext as EditInterestTagsActivity
                        // A null tag counts as unselected and goes through the add branch. There
                        // the ?. calls skip it, but the activity still receives null.
                        if (tag?.selected == true) {
                            tag.selected = false
                            mTagAdapter?.notifyItemChanged(position)
                            editInterestTagsActivity.removeInterestTag(tag)
                        } else {
                            val selectedTagCount = editInterestTagsActivity.getSelectedTagCount()
                            // The limit is checked before selecting. With maxCount 8 and 8 tags
                            // already selected, a ninth click only shows the toast and leaves the
                            // tag unselected.
                            if (selectedTagCount >= maxCount) {
                                ToastUtil.showText("最多添加${maxCount}个标签哦")
                                return
                            }

                            tag?.selected = true
                            mTagAdapter?.notifyItemChanged(position)
                            editInterestTagsActivity.addInterestTag(tag)
                        }
                    }
                }

            }
        })
    }

    /**
     * Clears the tag's flag and redraws its row without telling the host activity. A position
     * outside 0 until the list size, or any position when the list is null, leaves everything
     * unchanged.
     */
    fun cancelSelected(position: Int, tag: InterestTag?) {
        // 刷新 adapter UI 状态
        if (position < 0 || position >= (mInterestTags?.size ?: 0)) return
        tag?.selected = false
        mTagAdapter?.notifyItemChanged(position)
    }

    /**
     * Exposes the list read from the arguments, whose tags have their selected flags changed in
     * place by clicks and cancelSelected.
     */
    val interestTags: ArrayList<InterestTag>?
        get() = mInterestTags
}
