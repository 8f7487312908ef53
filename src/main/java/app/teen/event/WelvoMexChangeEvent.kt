package app.teen.event

/**
 * 通知当前页面 "青少年模式" 开关状态发生变更
 */
data class WelvoMexChangeEvent(val enabled: Boolean)
