package events

import app.eventbus.BaseComponent

/**
 * 登录成功事件
 *
 * @property userId 登录成员的ID
 * @property token 登录返回的 token
 */
class LoginSuccessEvent(val userId: String, val token: String) : BaseComponent()
