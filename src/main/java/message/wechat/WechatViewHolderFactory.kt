/*
 * Creates view holders for the WeChat exchange types that WechatMessageHandler assigns. Type 59
 * inflates the sender's layout into a WechatMeViewHolder, and type 60 inflates the other side's
 * layout into a WechatOtherViewHolder.
 */
package message.wechat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.wechat.WechatMeViewHolder
import com.daltavia.ui.message.adapter.message.wechat.WechatOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemWechatMeBinding
import me.daltavia.databinding.UiLayoutItemWechatOtherBinding

/**
 * 微信消息ViewHolder工厂。
 *
 * 负责创建微信交换消息的ViewHolder。
 *
 * 支持的消息类型：
 * - 59: 我发起的微信交换
 * - 60: 对方发起的微信交换
 */
class WechatViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {

    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 59 ||
            viewType == 60
    }

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder? {
        // Any other type returns null; supportsViewType admits only 59 and 60.
        return when (viewType) {
            59 -> {
                // attachToRoot is false so that RecyclerView attaches the item view itself.
                val itemBinding = UiLayoutItemWechatMeBinding.inflate(inflater, parent, false)
                WechatMeViewHolder(itemBinding)
            }

            60 -> {
                val itemBinding = UiLayoutItemWechatOtherBinding.inflate(inflater, parent, false)
                WechatOtherViewHolder(itemBinding)
            }

            else -> null
        }
    }
}
