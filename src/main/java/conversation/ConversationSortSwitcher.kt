/*
 * Keeps one shared sort strategy for the conversation list; sort reorders a list in place, and
 * apply posts the selected sort so observers act on it.
 */
package conversation

import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.view.FriendSortPopMenu

/**
 * 会话列表的排序方式，sortType 与 [FriendSortPopMenu] 的选项 id 一致：
 * 0 最后聊天时间，1 亲密度关系，2 当前在线，3 未读消息
 */
object ConversationSortSwitcher {

    private val strategy = SortStrategy()

    fun getStrategy(): SortStrategy = strategy

    class SortStrategy {

        /**
         * 在线与未读只把对应的普通会话提前，其余保持原有顺序；亲密度的顺序由接口返回，不在本地重排
         */
        fun sort(sortType: Long, data: MutableList<ConversationUIBean>?) {
            if (data == null) return
            // Types other than 0, 2 and 3, including 1, leave the list untouched.
            when (sortType) {
                0L -> data.sort()
                // sortBy is stable, so keys of 0 (non-normal items and online normal ones) move
                // ahead in their existing order.
                2L -> data.sortBy { if (it.mUIType == ConversationUIBean.UI_TYPE_NORMAL && it.mConversation?.otherSideMember()?.online != 1) 1 else 0 }
                3L -> data.sortBy { if (it.mUIType == ConversationUIBean.UI_TYPE_NORMAL && it.mUnreadCount <= 0) 1 else 0 }
            }
        }

        /** 按当前选中的排序重新拉取或重排会话列表 */
        fun apply() {
            LifecycleEventBus.liveDataFor<Long>("LifecycleEventConstant_CONVERSATION_SORT_CHANGE").postValue(FriendSortPopMenu.selectedSort)
        }
    }
}
