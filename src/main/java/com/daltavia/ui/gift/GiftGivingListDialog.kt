/*
 * Shows a bottom-anchored dialog with a horizontal list of members, for choosing who receives a
 * gift. Selection is kept on each Member's isGiftList flag inside the list passed in, so toggling
 * here changes the caller's objects. isAllCheck records whether every member is flagged and
 * chooses the select-all icon; item clicks and the select-all control both update it, then refresh
 * the adapter. On submit, the flagged members are gathered in list order, their ids are sent to
 * analytics, the list is handed to the listener and the dialog closes.
 */
package com.daltavia.ui.gift

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.gift.adapter.GifGivingListAdapter
import com.daltavia.ui.me.bean.Member
import me.daltavia.databinding.DialogItemGiftGivingItemBinding
import app.analytics2.SensorsTracker
import app.common2.ToastUtil

class GiftGivingListDialog(
    var memberArrayList: ArrayList<Member>? = null,
    var onClickListenerList: OnMembersSelectedListener? = null,
    var videoMatchingRoom: Boolean = false
) : DialogFragment() {
    private var mBinding: DialogItemGiftGivingItemBinding? = null
    private var mAdapter: GifGivingListAdapter? = null
    private var isAllCheck = false

    interface OnMembersSelectedListener {
        fun onMembersSelected(members: ArrayList<Member>?)
    }

    /**
     * Adapter callback that flips isGiftList on every member whose member_id equals the clicked
     * one, then recomputes the select-all state from the whole list.
     */
    private val clicklister: GifGivingListAdapter.OnItemClickListener =
        object : GifGivingListAdapter.OnItemClickListener {
            override fun onMemberSelected(member: Member?) {
                memberArrayList?.forEach { memberArray: Member ->
                    if (memberArray?.member_id == member?.member_id)
                        memberArray.apply {
                            this.isGiftList = !this.isGiftList
                        }
                }
                // find returns null when no member is unflagged, which includes an empty or null
                // list, so those cases also show the all-checked icon.
                if (memberArrayList?.find { it.isGiftList == false } == null) {
                    mBinding?.ivSelectAll?.setImageResource(R.drawable.gif_check_all)
                    isAllCheck = true
                } else {
                    mBinding?.ivSelectAll?.setImageResource(R.drawable.gif_no_check_all)
                    isAllCheck = false
                }
                mAdapter?.notifyDataSetChanged()
            }
        }

    private fun initLister() {
        mBinding?.viewSelectAll?.setOnClickListener {
            // Toggles from the stored isAllCheck and does not rescan the list; e.g. with 3 members
            // and 2 flagged, isAllCheck is false, so all three become flagged.
            if (!isAllCheck) {
                memberArrayList?.forEach {
                    it.isGiftList = true
                }
                mBinding?.ivSelectAll?.setImageResource(R.drawable.gif_check_all)
                isAllCheck = true
            } else {
                memberArrayList?.forEach {
                    it.isGiftList = false
                }
                mBinding?.ivSelectAll?.setImageResource(R.drawable.gif_no_check_all)
                isAllCheck = false
            }
            mAdapter?.notifyDataSetChanged()

            /* 神策埋点 全选 */
            SensorsTracker.instance.trackSensorsEvent(
                "AppClickEvent",
                SensorsModel.build().element_content("全选")
            )
        }
        mBinding?.tvSubmit?.setOnClickListener {
            // With no flagged member, or a null list, a toast is shown and the dialog stays open
            // without calling the listener.
            if (memberArrayList?.find { it.isGiftList == true } == null) {
                ToastUtil.showText("送礼人不能为空")
                return@setOnClickListener
            }
            var idList = ""
            val memberList = ArrayList<Member>()
            memberArrayList?.forEach {
                if (it.isGiftList == true) memberList.add(it)
            }
            // Joins the ids with hyphens in list order; e.g. flagged ids 12 and 34 give "12-34".
            memberList.forEachIndexed { index, member ->
                idList += if (index == 0) member.member_id else ("-" + member.member_id)
            }

            /* 神策埋点 确定 */SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
                SensorsModel.build().element_content("确定").mutual_object_ID(idList)
            )
            // The listener gets a new list, but its elements are the same Member instances whose
            // flags were changed here.
            onClickListenerList?.onMembersSelected(memberList)
            // Unlike dismiss(), this still closes the dialog after the host's state has already
            // been saved.
            dismissAllowingStateLoss()
        }
    }

    private fun initView() {
        // The adapter is given the same list reference, so flag changes made in this class appear
        // after notifyDataSetChanged.
        mAdapter = GifGivingListAdapter(requireContext(), memberArrayList, clicklister, videoMatchingRoom)
        mBinding?.apply {
            gifRecyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            gifRecyclerView.adapter = mAdapter
        }
        // Sets the initial icon and isAllCheck from flags the members may already carry.
        if (memberArrayList?.find { it.isGiftList == false } == null) {
            mBinding?.ivSelectAll?.setImageResource(R.drawable.gif_check_all)
            isAllCheck = true
        } else {
            mBinding?.ivSelectAll?.setImageResource(R.drawable.gif_no_check_all)
            isAllCheck = false
        }

        /* 神策 弹窗曝光 */

        SensorsTracker.instance.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build().common_popup_type("选择送礼对象").popup_position("bottom")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The binding must exist before initView and initLister run, since their mBinding?. calls
        // skip silently while it is null.
        mBinding = DialogItemGiftGivingItemBinding.inflate(inflater, container, false)
        initView()
        initLister()
        return mBinding?.root
    }

    /**
     * Window settings go here because the dialog window exists by onStart: full width, bottom
     * gravity, no dimming, zero decor padding and a transparent background.
     */
    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setWindowAnimations(R.style.bottom_dialog_anim)
        dialog?.window?.setDimAmount(0f)
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
