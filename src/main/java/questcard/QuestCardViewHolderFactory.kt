/*
 * Builds the RecyclerView holders for the view types 40, 41 and 42 that QuestCardProcessor
 * returns, inflating a distinct binding for the own-avatar, other-avatar and normal layouts.
 */
package questcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.adapter.message.questcard.avatar.QuestCardMeViewHolder
import com.daltavia.ui.message.adapter.message.questcard.avatar.QuestCardOtherViewHolder
import com.daltavia.ui.message.adapter.message.questcard.normal.QuestCardViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.TypedViewHolderFactory
import me.daltavia.databinding.UiLayoutItemQuestCardBinding
import me.daltavia.databinding.UiLayoutItemQuestCardMeBinding
import me.daltavia.databinding.UiLayoutItemQuestCardOtherBinding

/**
 * Create view holders for quest card messages.
 */
class QuestCardViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {

    /**
     * Must list the same numbers as createViewHolder and getViewType, or those rows get no holder
     * from this factory.
     */
    override fun supportsViewType(viewType: Int): Boolean =
        viewType == 40 ||
            viewType == 41 ||
            viewType == 42

    /**
     * Bindings inflate with attachToRoot false so RecyclerView attaches the view itself, and an
     * unlisted type returns null.
     */
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? = when (viewType) {
        40 -> QuestCardMeViewHolder(
            UiLayoutItemQuestCardMeBinding.inflate(inflater, parent, false)
        )
        41 -> QuestCardOtherViewHolder(
            UiLayoutItemQuestCardOtherBinding.inflate(inflater, parent, false)
        )
        42 -> QuestCardViewHolder(
            UiLayoutItemQuestCardBinding.inflate(inflater, parent, false)
        )
        else -> null
    }
}
