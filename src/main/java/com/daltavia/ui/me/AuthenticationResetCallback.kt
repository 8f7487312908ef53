/*
 * Usable as any () -> Unit callback; the flag is cleared before initData reloads the page.
 */
package com.daltavia.ui.me

/**
 * 认证结束后重置认证状态并重新加载数据
 *
 * @param activity 基础信息页面
 */
class AuthenticationResetCallback(private val activity: BasicInfoActivity) : () -> Unit {

    override fun invoke() {
        activity.also {
            it.mIsAuthenticating = false
            it.initData()
        }
    }
}
