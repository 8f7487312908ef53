package events

import app.eventbus.BaseComponent
import com.daltavia.ui.live.video.events.WebPeachCount

/**
 * 桃花数量更新事件
 *
 * @property count 当前桃花数量的对象
 */
class PeachCountUpdatedEvent(val count: WebPeachCount) : BaseComponent()
