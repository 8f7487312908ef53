/*
 * Shows a relation icon on a conversation row when RelationConfigHelper returns a level config for
 * the conversation's category and friend level.
 */
package app.message.conversation

import android.view.View
import app.relation.config.RelationConfigHelper
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * @Description 会话列表 - 关系展示
 */
object ConversationRelationBinder {

    fun bindRelation(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        val categoryBean = data.mConversation?.category
        // Both arguments may be null when the conversation or its category is missing.
        val relationLevelConfig = RelationConfigHelper
            .getRelationLevelConfig(
                categoryBean?.category,
                categoryBean?.friend_level
            )

        // A null config hides the icon; the image is only set when a config exists.
        if (relationLevelConfig != null) {
            binding.imageRelation.visibility = View.VISIBLE
            binding.imageRelation.setImageResource(relationLevelConfig.relationMsgIcon)
        } else {
            binding.imageRelation.visibility = View.GONE
        }
    }

}
