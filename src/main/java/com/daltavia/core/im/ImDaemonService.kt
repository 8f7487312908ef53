/*
 * Keeps IM login-state observers attached for as long as a client is bound to this service.
 * Binding registers one observer with the ConnectStatusListener service and one with the
 * ContractService, each looked up from ImServiceManager. Destruction clears the cached entry for
 * the current IM account and then removes the same two observers. Both observers only log state
 * changes, branching on the LoginStatus they receive.
 */
package com.daltavia.core.im

import account.ImAccountUtils
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import cache.CacheStore
import app.im.EventListener
import app.im.ImServiceManager
import app.logging.Logger2.defaultLogger as logger
import im.member.LoginStatus
import im.member.Provider
import app.im.nim.ConnectStatusListener
import app.contract.ContractService

/**
 *
 * IM 守护服务
 *
 */
class ImDaemonService : Service() {

    private val tag = ImDaemonService::class.java.simpleName

    /**
     * A plain Binder with no interface of its own, so bound clients get a handle that only ties
     * them to this service's lifetime.
     */
    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder? {
        logger.d(tag, "ImDaemonService :: onBind")

        // 注册 IM 登录状态监听
        ImServiceManager.getService(ConnectStatusListener::class.java)?.addStatusCallback(nimImObserver)
        // Each lookup uses a safe call, so if ImServiceManager has no such service the observer is
        // skipped and onBind still returns the binder.
        ImServiceManager.getService(ContractService::class.java)?.addStatusCallback(rongImObserver)

        return binder
    }

    /**
     * The cache key is the config's key prefix plus the current account, and it is overwritten
     * with an empty string rather than removed. Removal passes the same observer fields that
     * onBind added, and super runs last.
     */
    override fun onDestroy() {
        logger.d(tag, "ImDaemonService :: onDestroy")

        // 清空当前 IM 账号的缓存
        CacheStore.cache.putString(ImServiceManager.config.keyPrefix() + ImAccountUtils.currentAccount(), "")

        // 注销 IM 登录状态监听
        ImServiceManager.getService(ConnectStatusListener::class.java)?.removeStatusCallback(nimImObserver)
        ImServiceManager.getService(ContractService::class.java)?.removeStatusCallback(rongImObserver)

        super.onDestroy()
    }

    /**
     *
     * 网易 IM 登录状态监听
     *
     */
    private val nimImObserver = object : EventListener<LoginStatus> {
        // A null status matches no branch, since it is neither in the arrays nor equal to either
        // kick state.
        override fun onEvent(t: LoginStatus?, p: Provider?) {
            when {
                t in arrayOf(LoginStatus.LOGINED, LoginStatus.LOGINING) -> {
                    logger.d(tag, "nimImObserver :: 网易IM已登录")
                }
                t == LoginStatus.KICKOUT || t == LoginStatus.KICK_BY_OTHER_CLIENT -> {
                    logger.d(tag, "nimImObserver :: 网易IM异地登录")
                }
                t in arrayOf(LoginStatus.UNLOGIN, LoginStatus.INVALID, LoginStatus.NET_BROKEN, LoginStatus.FORBIDDEN, LoginStatus.TIMEOUT) -> {

                }
            }
        }
    }

    /**
     *
     * 融云 IM 登录状态监听
     *
     */
    private val rongImObserver = object : EventListener<LoginStatus> {
        override fun onEvent(t: LoginStatus?, p: Provider?) {
            when {
                t in arrayOf(LoginStatus.LOGINED, LoginStatus.LOGINING) -> {
                    logger.d(tag, "rongImObserver :: 融云IM已登录")
                }
                t == LoginStatus.KICKOUT || t == LoginStatus.KICK_BY_OTHER_CLIENT -> {
                    logger.d(tag, "rongImObserver :: 融云IM异地登录")
                }
                // Only this observer handles SIGN_OUT; in the NetEase observer it falls through
                // with nothing done.
                t == LoginStatus.SIGN_OUT -> {
                    logger.d(tag, "rongImObserver :: 融云IM退出登录")
                }
                t in arrayOf(LoginStatus.UNLOGIN, LoginStatus.INVALID, LoginStatus.NET_BROKEN, LoginStatus.FORBIDDEN, LoginStatus.TIMEOUT) -> {
                    logger.d(tag, "rongImObserver :: 融云IM重新登录")
                }
            }
        }
    }
}
