/*
 * Binds the avatar, the avatar pendant and the avatar click for message rows the current user
 * sent. Rows whose mIsMeSend is not true are left untouched. bindItem draws the whole row, while a
 * message click only redraws the pendant from the self wreath values in BubbleControlData. Views
 * are looked up by id, and a missing view makes its step do nothing.
 */
package com.daltavia.ui.message.adapter.message.common

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.message.bean.BubbleControlData
import com.daltavia.ui.message.bean.MessageUIBean
import app.AppDelegate
import app.adapter.delegate.ItemBinder
import app.adapter.delegate.MessageItemListener
import app.message.view.ViewBinder
import app.util5.AppNavigator

internal class MePresenter : ItemBinder<RecyclerView.ViewHolder, MessageUIBean>, MessageItemListener {
    override fun onBindMessage(holder: RecyclerView.ViewHolder, conversationUIBean: MessageUIBean) {
        // Forwards to MessageItemListener's default implementation and adds nothing of its own.
        super<MessageItemListener>.onBindMessage(holder, conversationUIBean)
    }

    override fun onMessageClick(holder: RecyclerView.ViewHolder, data: MessageUIBean) {
        // Comparing with true makes a null mIsMeSend count as not sent by the current user.
        if (data.mIsMeSend == true) bindSelfWreath(holder)
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, data: MessageUIBean) {
        if (data.mIsMeSend == true) bindCommonMe(viewHolder, data)
    }

    fun bindCommonMe(holder: RecyclerView.ViewHolder, bean: MessageUIBean) {
        val ivHead = holder.itemView.findViewById<ImageView>(R.id.iv_head)
        ivHead?.run {
            //头像加载
            ViewBinder.setAvatar(bean.mMeHeadUrl, this)
        }
        //头像挂件
        bindSelfWreath(holder)
        // The member is read when the row is bound, so a later tap uses the id captured at that
        // moment.
        val member = ExtCurrentMember.mine(AppDelegate.requireApplication())
        //点击
        ivHead?.setOnClickListener {
            AppNavigator.openMemberDetail(ivHead.context, member.id, "conversation")
        }
    }

    fun bindSelfWreath(holder: RecyclerView.ViewHolder) {
        val svgaHead = holder.itemView.findViewById<CustomSVGAImageView>(R.id.svg_head)
        val ivRole = holder.itemView.findViewById<ImageView>(R.id.iv_role)
        // If the row layout lacks either view, the pendant is skipped and no effect is loaded.
        if (svgaHead == null || ivRole == null) return
        ViewBinder.setRoleEffect(svgaHead, ivRole, BubbleControlData.selfWreathUrl, BubbleControlData.selfWreathSvgaName)
    }
}
