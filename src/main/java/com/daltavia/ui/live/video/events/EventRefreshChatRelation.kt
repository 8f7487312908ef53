package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

//刷新当前的聊天关系
class EventRefreshChatRelation : EventBaseModel()
