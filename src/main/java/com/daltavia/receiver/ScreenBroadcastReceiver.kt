/*
 * Tracks in a shared state flag whether the system dialogs were just closed (such as by Home) or
 * the screen went off, and dismisses invite dialogs when the screen turns off. The companion holds
 * one receiver instance, registered on the application context behind a registered flag, so
 * repeated register or unregister calls do nothing extra. isScreenReceiverActive reads the state
 * that onReceive writes.
 */
package com.daltavia.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.InviteDialogGuard
import app.live2.LiveLoggerHolder

class ScreenBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val stateDefault = 0 // 默认
        /**
         * Shared by all callers and set only by onReceive here; nothing in this class resets it to
         * stateDefault.
         */
        var state = stateDefault
        private const val stateDialogClosed = 1
        private const val stateScreenOff = 2

        /**
         * state 是否为关闭系统对话框或锁屏
         */
        fun isScreenReceiverActive(): Boolean {
            return state == stateDialogClosed || state == stateScreenOff
        }

        fun registerScreenReceiver(ctx: Context) {
            if (!registered) {
                ctx.applicationContext.apply {
                    val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    intentFilter.addAction(Intent.ACTION_SCREEN_ON)
                    intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                    intentFilter.addAction(Intent.ACTION_USER_PRESENT)
                    // Registers on the application context, so the registration is tied to the app
                    // rather than to any single Activity.
                    registerReceiver(instance, intentFilter)
                    registered = true
                }
            }
        }

        @JvmStatic
        fun unregisterScreenReceiver(ctx: Context) {
            try {
                ctx.applicationContext.apply {
                    if (registered) {
                        // The flag is cleared before unregistering, so if unregisterReceiver
                        // throws, the flag stays false and later calls skip the unregister.
                        registered = false
                        unregisterReceiver(instance)
                    }
                }
            } catch (e: Exception) {
                LiveLoggerHolder.logger.e(tag, "unregisterScreenReceiver ::  exception  = ${e.printStackTrace()} ")
            }
        }

        private val tag = ScreenBroadcastReceiver::class.java.simpleName
        private var registered = false
        private val instance = ScreenBroadcastReceiver()
    }

    override fun onReceive(context: Context, intent: Intent) {
        LiveLoggerHolder.logger.i(
            tag,
            "onReceive :: action = ${intent.action}  string   ${intent.extras?.toString()}"
        )
        LiveLoggerHolder.logger.i(
            tag,
            "onReceive :: packageName = ${context.packageName} topActivity = ${InviteDialogGuard.isAppVisibleNow()} "
        )
        // SCREEN_ON and USER_PRESENT are also delivered here but match no branch, leaving state as
        // it was.
        when (intent.action) {
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                // 点击 Home 键继而关闭系统对话框
                state = stateDialogClosed
            }
            Intent.ACTION_SCREEN_OFF -> {
                // 锁屏，亮屏前清除对话框
                state = stateScreenOff
                InviteDialogGuard.dismissInviteDialogs(context)
            }
        }
    }
}
