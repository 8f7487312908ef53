package app.event2

import analytics.event.BaseEvent

/**
 * 首次安装激活事件
 */
class InstallEvent : BaseEvent("AppInstall")
