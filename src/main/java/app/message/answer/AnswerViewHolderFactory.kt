/*
 * Builds answer-message view holders for view types 18 and 19. These are the codes
 * AnswerViewTypeHandler assigns to messages sent by me and messages from others.
 */
package app.message.answer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.answer.AnswerMeViewHolder
import com.daltavia.ui.message.adapter.message.answer.AnswerOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemAnswerMeBinding
import me.daltavia.databinding.UiLayoutItemAnswerOtherBinding

class AnswerViewHolderFactory: TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean {
        // Accepts exactly the types createViewHolder handles, so its null branch is reached only
        // when it is called without this check.
        return viewType == 18 || viewType == 19
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        when(viewType){
            // 我发出的
            18 -> {
                // attachToParent is false because RecyclerView attaches the item view itself.
                return AnswerMeViewHolder(UiLayoutItemAnswerMeBinding.inflate(inflater, parent, false))
            }
            // 我接收的
            19 -> {
                return AnswerOtherViewHolder(UiLayoutItemAnswerOtherBinding.inflate(inflater, parent, false))
            }
            else -> return null
        }
    }
}
