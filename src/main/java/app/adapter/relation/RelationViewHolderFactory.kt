/*
 * Builds the view holders for relation messages. View type 66 maps to RelationMeViewHolder and 67
 * to RelationOtherViewHolder, the two codes MessageRelationDelegate returns for messages sent by
 * me and by the other side. supportsViewType and createViewHolder must list the same codes, or a
 * caller that checks support first would get null back.
 */
package app.adapter.relation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.relationship.RelationMeViewHolder
import com.daltavia.ui.message.adapter.message.relationship.RelationOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutRelationMeBinding
import me.daltavia.databinding.UiLayoutRelationOtherBinding

/**
 * MessageRelationDelegate 的 UI 实现：
 * - 只负责创建“我方/对方”两个 holder，具体渲染由 viewHolder 处理。
 */
class RelationViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 66 || viewType == 67
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        // Any other code falls to else and returns null, which is the ViewHolderCreator signal for
        // an unsupported view type.
        return when (viewType) {
            66 -> {
                val binding = UiLayoutRelationMeBinding.inflateRelationMe(
                    inflater, parent, false
                )
                RelationMeViewHolder(binding)
            }

            67 -> {
                val binding = UiLayoutRelationOtherBinding.inflateRelationOther(
                    inflater, parent, false
                )
                RelationOtherViewHolder(binding)
            }

            else -> null
        }
    }
}
