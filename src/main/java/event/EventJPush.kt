/*
 * Event bus component carrying a security number plus login and auto-login flags.
 */
package event

import app.eventbus.BaseComponent

data class EventJPush(var securityNum: String?, var isLogin: Boolean, var isAutoLogin: Boolean) : BaseComponent()
