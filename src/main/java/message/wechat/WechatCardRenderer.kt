/*
 * Configures a MsgButtonCardView for a WeChat exchange message from who started the exchange and
 * its status. Text-style defaults are chosen first. Only an unresolved request from the other side
 * switches the bottom and the divider to button styles, and it leaves the status text empty.
 * Clicks on either card button only show a toast.
 */
package message.wechat

import android.view.View
import app.util.ToastUtils
import com.daltavia.ui.message.bean.ExchangeWechat
import com.daltavia.ui.message.view.MsgButtonCardView

/**
 * 微信交换卡片渲染器
 *
 * 负责微信交换卡片的配置和点击处理。
 */
object WechatCardRenderer {

    /**
     * 绑定微信交换卡片到视图
     *
     * @param cardView 消息按钮卡片视图
     * @param wechat 微信交换数据
     * @param isMe 是否是自己发起的交换
     */
    fun bindCard(cardView: MsgButtonCardView, wechat: ExchangeWechat?, isMe: Boolean) {
        // 使用 MsgButtonCardView 的样式常量
        var bottomStyle = MsgButtonCardView.getBottomTextStyle()
        var contentStyle = MsgButtonCardView.getTextContentStyle()
        var lineStyle = MsgButtonCardView.getMarginLineStyle()

        // 根据发起方决定卡片内容文案
        val content = if (isMe) {
            "申请和对方交换微信"
        } else {
            "对方想和你交换微信"
        }

        // 根据交换状态设置状态文案和底部样式
        var status = ""
        // The status checks come before isMe, so accepted or refused wins whoever started the
        // exchange. A null wechat matches neither status; for example, with isMe false and a null
        // status, the card gets the button styles.
        when {
            ExchangeWechat.Status.ACCEPT.value == wechat?.status -> {
                status = "已同意"
            }
            ExchangeWechat.Status.REFUSE.value == wechat?.status -> {
                status = "已拒绝"
            }
            isMe -> {
                status = "待同意"
            }
            else -> {
                // 对方发起且尚未处理，展示按钮样式
                bottomStyle = MsgButtonCardView.getBottomButtonStyle()
                lineStyle = MsgButtonCardView.getMatchLineStyle()
            }
        }

        // 配置微信交换卡片
        val builder = cardView
            .setMsgCardContentStyle(contentStyle)
            .setMsgCardBottomStyle(bottomStyle)
            .setMsgCardLineStyle(lineStyle)
            .setMsgCardTextContent(content)
            .setMsgCardLeftButton("同意")
            .setMsgCardState(status)
            .setOnClickViewListener(WechatCardListener())
        builder.setVisibility(View.VISIBLE)
    }

    /**
     * 微信交换卡片按钮点击监听器
     */
    class WechatCardListener : MsgButtonCardView.CardClickListenerAdapter() {

        /**
         * The left and right buttons show the same toast.
         */
        override fun onLeftButtonClick() {
            // 微信交换功能已下线，显示提示
            ToastUtils.showText("该功能已下线，谢谢使用~")
        }

        override fun onRightButtonClick() {
            // 微信交换功能已下线，显示提示
            ToastUtils.showText("该功能已下线，谢谢使用~")
        }
    }
}
