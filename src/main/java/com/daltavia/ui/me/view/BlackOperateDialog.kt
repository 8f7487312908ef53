/*
 * Shows an action dialog for one member. refereshData fills in the nickname and binds three
 * buttons that pass the member to the listener, with its index for detail and cancel, and then
 * close the dialog.
 */
package com.daltavia.ui.me.view

import android.content.Context
import cn.iyidui.R
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.me.adapter.BlackListAdapter
import com.daltavia.ui.me.bean.V2Member
import kotlinx.android.synthetic.main.daltavia_item_operate_black.*

class BlackOperateDialog(context: Context, var listener: BlackListAdapter.BlackListListener?) : BaseDialog(context) {

    // Each call replaces the click handlers, so the listener gets whichever member and index were
    // passed last.
    fun refereshData(member: V2Member, index: Int) {
        tv_nickname.text = member.nickname
        detail.setOnClickListener {
            listener?.clickDetail(member, index)
            dismiss()
        }
        cancelBlack.setOnClickListener {
            listener?.clickCancelBlack(member, index)
            dismiss()
        }
        report.setOnClickListener {
            listener?.clickReport(member)
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.daltavia_item_operate_black

    override fun initDataAndView() {
    }

    override fun setUiBeforShow() {
        setLocation(1)
        // The transparent window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
