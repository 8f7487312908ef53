/*
 * Gates the nearby conversation entry on an A/B group and clears its unread count once opened.
 */
package helper

import abtest.ABTestHelper
import com.daltavia.ab.constant.AbSceneConstants
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager

/**
 * 附近的人会话入口
 */
object NearbyHelper {

    /** 附近新男用户实验的 B 组进入附近卡片页，其余进入附近列表页 */
    @JvmStatic
    fun isNearbyEnabled(): Boolean = ABTestHelper.isInGroup(AbSceneConstants.SCENE_NEARBY_NEW_MALE, "B")

    /** 点开入口后清空附近会话的未读数 */
    @JvmStatic
    fun markRead() {
        // Keyed by the nearby conversation type's value.
        MessageManager.resetUnreadCount(ConversationType.NEARBY.value)
    }
}
