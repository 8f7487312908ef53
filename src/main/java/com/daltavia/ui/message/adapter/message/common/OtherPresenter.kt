/*
 * Binds the avatar, the cert mark, the avatar pendant and the avatar click for message rows that
 * the current user did not send. A null mIsMeSend counts as not sent by the current user, so those
 * rows are bound here. A message click only redraws the pendant from the other wreath values in
 * BubbleControlData. The configuration is fetched once per presenter, on first read, and then
 * reused. An avatar tap opens a member page or shows a toast, and then sends a tracking event.
 */
package com.daltavia.ui.message.adapter.message.common

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.BubbleControlData
import com.daltavia.ui.message.bean.MessageUIBean
import app.analytics2.SensorsTracker
import app.util.ToastUtils as ToastUtil
import app.adapter.delegate.ItemBinder
import app.adapter.delegate.MessageItemListener
import app.message.view.ViewBinder
import chat.conversation.Conversation
import com.daltavia.ui.message.bussiness.ChatMessage as Message
import app.message.ConversationHelper
import app.util5.GlobalConfigHolder
import app.util5.AppNavigator

internal class OtherPresenter : ItemBinder<RecyclerView.ViewHolder, MessageUIBean>, MessageItemListener {
    /**
     * Kotlin's lazy runs ConfigSupplier on the first read of configuration and caches the result,
     * including a null result, so GlobalConfigHolder is not asked again by this presenter.
     */
    private val configLazy: Lazy<V3Configuration?> = lazy(ConfigSupplier)

    override fun onBindMessage(holder: RecyclerView.ViewHolder, conversationUIBean: MessageUIBean) {
        super<MessageItemListener>.onBindMessage(holder, conversationUIBean)
    }

    override fun onMessageClick(holder: RecyclerView.ViewHolder, data: MessageUIBean) {
        if (data.mIsMeSend != true) bindOtherWreath(holder)
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, data: MessageUIBean) {
        if (data.mIsMeSend != true) bindCommonOther(viewHolder, data)
    }

    fun bindCommonOther(holder: RecyclerView.ViewHolder, bean: MessageUIBean) {
        val ivHead = holder.itemView.findViewById<ImageView>(R.id.iv_head)
        ivHead?.run {
            //头像加载
            ViewBinder.setAvatar(bean.mOtherHeadUrl, this)
        }
        //cert加载
        val ivCert = holder.itemView.findViewById<ImageView>(R.id.iv_cert)
        // Reading configuration here triggers the one-time config fetch on the first bind. The
        // mark's visibility depends on that config and on the other side's member_id.
        ConversationHelper.updatePoliceMarkVisibility(configuration, ivCert, bean.mConversation?.otherSideMember()?.member_id)
        //头像挂件
        bindOtherWreath(holder)

        //点击
        ivHead?.setOnClickListener {
            // A tap on a system-message conversation opens nothing and sends no tracking event.
            if (bean.mConversation?.isSystemMsgType() == true) return@setOnClickListener
            val mMessage: Message? = bean.mMessage
            val context: Context = holder.itemView.context
            //会话
            val mConversation: Conversation? = bean.mConversation
            // The checks run in order. A logged-out sender only gets a toast, then an unreal other
            // side opens the unreal detail page, and every other case opens the normal detail page
            // with relation data.
            if (mMessage?.selfMember?.logout == true) ToastUtil.show(R.string.its_account_logout)
            else if (V2Member.isUnReal(mConversation?.otherSideMember()?.id))
                AppNavigator.openUnrealMemberDetail(context, mMessage?.selfMember?.member_id, "conversation")
            else
                AppNavigator.openMemberDetailWithRelation(
                        context, mMessage?.selfMember?.member_id, "conversation", null, mMessage?.selfMember?.convertToV2Member())
            // The event is built and sent after whichever branch ran, including the logout toast.
            // Fields are null when the message or its selfMember is null.
            val build = SensorsModel.build()
                    .mutual_object_ID(mMessage?.selfMember?.member_id)
                    .mutual_object_status(mMessage?.selfMember?.onlineState)
                    .mutual_click_type("点击")
                    .mutual_click_refer_page(SensorsTracker.referPage)
                    .mutual_object_type("member")
                    .element_content("头像")
            SensorsTracker.trackEvent("mutual_click_template", build)
        }
    }

    fun bindOtherWreath(holder: RecyclerView.ViewHolder) {
        val svgaHead = holder.itemView.findViewById<CustomSVGAImageView>(R.id.svg_head)
        val ivRole = holder.itemView.findViewById<ImageView>(R.id.iv_role)
        if (svgaHead == null || ivRole == null) return
        ViewBinder.setRoleEffect(svgaHead, ivRole, BubbleControlData.otherWreathUrl, BubbleControlData.otherWreathSvgaName)
    }

    /**
     * Every read goes through configLazy, so the first read performs the fetch.
     */
    val configuration: V3Configuration?
        get() = configLazy.value

    /**
     * The initializer is a named function object handed to lazy, which invokes it at most once per
     * presenter.
     */
    private object ConfigSupplier : () -> V3Configuration? {
        override fun invoke(): V3Configuration? = GlobalConfigHolder.getV3Config()
    }
}
