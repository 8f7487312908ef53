/*
 * Fills a garden message item from a Hyperlink and the signed-in member. The hyperlink's title and
 * desc become the button and subtitle text, and either is empty when the hyperlink or the field is
 * null. The image loads with rounded corners only when its URL is non-empty, the heading follows
 * the member's gender flags, and tapping the root only shows a toast. The current member is read
 * again on every bind call.
 */
package message.garden

import android.view.View
import app.AppDelegate
import app.util.ToastUtils
import app.image.GlideImageLoader
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.Hyperlink
import me.daltavia.databinding.MessageItemGardenBinding

/**
 * 花园消息绑定工具
 */
object GardenMessageBinder {

    /**
     * 绑定花园消息到布局
     *
     * 解析花园消息数据并填充 UI，包括：
     * - 背景图
     * - 按钮文案
     * - 标题（根据性别不同）
     * - 点击事件（当前为下线提示）
     *
     * @param binding 视图绑定对象
     * @param hyperlink 花园消息超链接数据，包含标题、图片、描述等
     */
    fun bind(binding: MessageItemGardenBinding, hyperlink: Hyperlink?) {
        val me = ExtCurrentMember.mine(AppDelegate.requireApplication())

        // 显示根布局
        binding.rootLayout.visibility = View.VISIBLE

        // 设置按钮文案
        binding.buttonText.text = hyperlink?.title ?: ""

        // 设置小标题文案
        binding.littleTitleText.text = hyperlink?.desc ?: ""

        // 加载背景图
        val imgUrl = hyperlink?.img ?: ""
        // A null hyperlink or a null img gives "", which skips loading and leaves the image view
        // untouched by this call.
        if (!StringUtils.isEmptyString(imgUrl)) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                imageView = binding.contentImage,
                url = imgUrl,
                cornerRadius = DisplayUtils.dp2px(DEFAULT_CORNER_RADIUS_DP.toFloat())
            )
        }

        // 根据性别设置标题
        when {
            // isFemale is checked first; when neither flag is set, titleText is left as it was.
            me.isFemale -> binding.titleText.text = TEXT_MY_GARDEN
            me.isMale -> binding.titleText.text = TEXT_SEND_WATER
        }

        // 点击事件（功能已下线）
        binding.rootLayout.setOnClickListener { onOfflineClick(it) }
    }

    /**
     * 下线功能点击处理
     */
    private fun onOfflineClick(view: View) {
        ToastUtils.showText(TEXT_OFFLINE_HINT)
    }

    // 常量
    private const val DEFAULT_CORNER_RADIUS_DP = 4
    private const val TEXT_MY_GARDEN = "我的花园"
    private const val TEXT_SEND_WATER = "点击，送她水滴 >"
    private const val TEXT_OFFLINE_HINT = "该功能已下线，谢谢使用~"
}
