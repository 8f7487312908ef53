package events

import app.eventbus.BaseComponent
import com.daltavia.ui.live.video.events.WebPeachCount

/**
 * 桃花数量增加事件
 *
 * @property count 桃花数量数据对象
 */
class PeachCountAddedEvent(val count: WebPeachCount) : BaseComponent()
