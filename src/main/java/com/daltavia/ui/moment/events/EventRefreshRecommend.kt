package com.daltavia.ui.moment.events

import com.daltavia.event.EventBaseModel

/**
 * 刷新推荐页面
 */
class EventRefreshRecommend : EventBaseModel()
