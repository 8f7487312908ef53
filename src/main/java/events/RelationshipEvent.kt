package events

import app.eventbus.BaseComponent
import com.daltavia.ui.me.bean.RelationshipStatus

/**
 * 关系状态变更事件
 *
 * @property memberId 目标成员的ID
 * @property status 与目标成员的关系状态
 */
class RelationshipEvent(val memberId: String?, val status: RelationshipStatus?) :
    BaseComponent()
