/*
 * Shows a brand mark in a conversation row, based on the cached live status of the member on the
 * other side. A decorate URL is loaded as a circular image into ivBrand. An SVGA name resolves to
 * a local file under svga_res and plays in svgBrand, replacing the image when the file is found.
 * Either one hides ivAvatarGuard. bindBrand is called from onClickConversation, and hiding
 * layoutBrand first means a status with neither brand field leaves the container hidden.
 */
package app.message.conversation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import app.message.callback.ConversationListener
import app.misc.LiveStatusCache
import app.AppDelegate
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.message.adapter.conversation.NormalViewHolder
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding
import text.isNullOrBlankLiteral

/**
 * 会话列表品牌绑定器。
 *
 * 处理会话 item 中的品牌标识和 SVGA 品牌特效展示。
 */
object ConversationBrandBinder : ConversationListener {

    val TAG: String = ConversationBrandBinder::class.java.simpleName

    override fun onBindConversation(holder: RecyclerView.ViewHolder, bean: ConversationUIBean) {
        super.onBindConversation(holder, bean)
    }

    override fun onClickConversation(holder: RecyclerView.ViewHolder, conversationUIBean: ConversationUIBean) {
        super.onClickConversation(holder, conversationUIBean)
        // Only a NormalViewHolder exposes the row binding used here, so rows of any other holder
        // type are left untouched by this binder.
        if (holder is NormalViewHolder) {
            bindBrand(conversationUIBean, holder.binding)
        }
    }

    fun bindBrand(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        val memberId: String? = data.mConversation?.otherSideMember()?.id
        // 查询直播状态
        val status = LiveStatusCache.getLiveStatus(memberId)

        // 绑定品牌
        binding.layoutBrand.visibility = View.GONE
        // The SVGA block below runs after this one, so when both fields are present and the SVGA
        // file exists, the effect replaces the decorate image.
        status?.member?.brand?.decorate.takeIf { !isNullOrBlankLiteral(it) }?.let { decorate ->
            binding.layoutBrand.visibility = View.VISIBLE
            binding.ivBrand.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.ivBrand, decorate, isCircle = true)
            binding.ivAvatarGuard.visibility = View.GONE
        }

        // 绑定品牌特效
        status?.member?.brand?.svga_name.takeIf { !isNullOrBlankLiteral(it) }?.let { svgaName ->
            val filePath = FileUtils.getFilePath(AppDelegate.requireApplication(), "svga_res/$svgaName")
            // A null or empty path means the SVGA cannot play, so ivBrand stays visible. For
            // example, with decorate set and svga_name set but no local file, the decorate image
            // keeps showing.
            if (filePath != null && !StringUtils.isEmptyString(filePath)) {
                binding.layoutBrand.visibility = View.VISIBLE
                binding.ivBrand.visibility = View.GONE
                binding.svgBrand.visibility = View.VISIBLE
                binding.svgBrand.setmLoops(-1)
                binding.svgBrand.showEffectWithPath(filePath, null, null, null)
            } else {
                binding.ivBrand.visibility = View.VISIBLE
            }
            binding.ivAvatarGuard.visibility = View.GONE
        }
        LiveLoggerHolder.getLogger()
            .i(TAG, "bind :: decorate = ${status?.member?.brand?.decorate},svg=${status?.member?.brand?.svga_name}")
    }
}
