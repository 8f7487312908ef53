package event

import app.eventbus.BaseComponent

/**
 * 好友足迹页销毁时发出的事件
 */
class FriendFootprintDestroyEvent : BaseComponent()
