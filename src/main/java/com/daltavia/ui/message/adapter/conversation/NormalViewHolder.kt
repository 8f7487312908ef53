/*
 * Binds a normal conversation row by passing the bean and the row binding through a fixed sequence
 * of binder objects. These binders cover background, text and badges, status, relations, brand,
 * click handling, room entry, delete actions and prefetching. The holder keeps no per-row state of
 * its own beyond the constructor's isPrivate and source, and those two values go only to
 * ConversationClickBinder. The holder also implements ConversationListener. Its
 * onClickConversation runs the interface's default behaviour first and then lets
 * ConversationBrandBinder handle the same click.
 */
package com.daltavia.ui.message.adapter.conversation

import androidx.recyclerview.widget.RecyclerView
import app.message.callback.ConversationListener
import com.daltavia.ui.message.bean.ConversationUIBean
import app.message.conversation.ConversationBackgroundBinder
import app.message.conversation.ConversationBrandBinder
import app.message.conversation.ConversationClickBinder
import app.message.conversation.ConversationDeleteBinder
import app.message.conversation.ConversationDeletePopup
import app.message.conversation.ConversationHeaderBinder
import app.message.conversation.ConversationIntimacyBinder
import app.message.conversation.ConversationLiveStatusBinder
import app.message.conversation.ConversationNameplateBinder
import app.message.conversation.ConversationNobleBinder
import app.message.conversation.ConversationOnlineStatusBinder
import app.message.conversation.ConversationPrefetcher
import app.message.conversation.ConversationRelationBinder
import app.message.conversation.ConversationRoomBinder
import app.message.conversation.ConversationSpecialMsgBinder
import app.message.conversation.ConversationStyleBinder
import app.message.conversation.ConversationTextColorBinder
import app.message.conversation.ConversationVipBinder
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 普通会话 ViewHolder。
 *
 * 内部完成会话 Item 的 UI 绑定逻辑，外部只需传入会话数据与上下文信息。
 *
 * @param binding 会话 Item ViewBinding
 * @param isPrivate 传给点击绑定的私密标记
 * @param source 会话来源
 */
class NormalViewHolder(
    var binding: UiLayoutItemConversationNormalBinding,
    private var isPrivate: Boolean = false,
    private var source: String? = null,
) : RecyclerView.ViewHolder(binding.root), ConversationListener {
    private val tag: String = NormalViewHolder::class.java.simpleName

    /**
     * Every binder writes into the same binding, so the order of these calls decides which write
     * lands last on any view that more than one binder touches. Prefetching runs after all visual
     * and click binding.
     */
    fun bindData(data: ConversationUIBean) {
        // The whole bean is logged through its toString on each bind.
        LiveLoggerHolder.logger.i(tag, "bind :: data = $data")

        // 会话背景
        ConversationBackgroundBinder.bindBackground(data, binding)

        // 会话文案颜色
        ConversationTextColorBinder.bindTextColor(data, binding)

        // 会话文案特殊提示
        ConversationSpecialMsgBinder.bindSpecialMsg(data, binding)

        // 会话特殊头标
        ConversationHeaderBinder.bindSpecialHeader(data, binding)

        // 会话样式
        ConversationStyleBinder.bindStyleVisibility(data, binding)

        // VIP
        ConversationVipBinder.bindVip(data, binding)

        // 在线状态
        ConversationOnlineStatusBinder.bindOnlineStatus(data, binding)

        // 直播状态
        ConversationLiveStatusBinder.bindLiveStatus(data, binding)

        // 名牌
        ConversationNameplateBinder.bindNameplate(data, binding)

        // 贵族图标
        ConversationNobleBinder.bindNobleIcon(data, binding)

        // 好友关系
        ConversationRelationBinder.bindRelation(data, binding)

        // 亲密度
        ConversationIntimacyBinder.bindIntimacy(data, binding)

        // 品牌
        ConversationBrandBinder.bindBrand(data, binding)

        // 点击
        ConversationClickBinder.bindClick(data, binding, isPrivate, source)

        // 直播状态点击进房
        ConversationRoomBinder.bindClick(data, binding)

        // 删除
        ConversationDeletePopup.bind(data, binding)
        // The delete popup is bound before the delete binder runs on the same binding.
        ConversationDeleteBinder.bindDelete(data, binding)

        // 预加载
        ConversationPrefetcher.prefetch(data, binding)
    }

    /**
     * super runs ConversationListener's own implementation before the brand binder receives the
     * holder and bean.
     */
    override fun onClickConversation(holder: RecyclerView.ViewHolder, conversationUIBean: ConversationUIBean) {
        super.onClickConversation(holder, conversationUIBean)

        ConversationBrandBinder.onClickConversation(holder, conversationUIBean)
    }
}
