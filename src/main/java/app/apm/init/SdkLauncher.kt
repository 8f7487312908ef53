/*
 * Runs the startup steps for a user in a fixed order: guard component registration, push setup and
 * login with the uid, a second push handler setup, and then an AB experiment. The experiment's
 * callback passes group membership into the push guard options. The guard and experiment steps
 * return early when ActivityUtils reports the context as not valid, while the push steps run
 * regardless.
 */
package app.apm.init

import android.content.Context
import apk.storage.PushHandler
import app.live2.LiveLoggerHolder
import app.util5.logWarning
import com.daltavia.common.utils.ActivityUtils
import abtest.ABTestHelper
import push.PushHelper

/**
 * 全局初始化器
 */
object SdkLauncher {

    private val TAG = javaClass.simpleName

    /**
     * 初始化
     */
    fun initialize(context: Context, uid: String, authId: String) {
        logWarning(TAG, "initialize :: uid = $uid")
        // 初始化进程保活
        initCrashReporting(context)
        // 初始化推送
        PushHelper.initialize(context)
        // 登录推送
        PushHelper.login(uid)
        // 初始化推送
        PushHandler.initialize2()
        // 初始化实验
        initExpGuard(context)
    }

    /**
     * 初始化进程保活处理方案
     */
    private fun initCrashReporting(context: Context) {
        // With an invalid context this returns silently, so no guard components are registered and
        // no error reaches the caller.
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        PushHelper.registerGuardComponents(context)
    }

    /**
     * 初始化AB实验
     */
    private fun initExpGuard(context: Context) {
        // With an invalid context the experiment is never set up, so setGuardOptions is not called
        // from here.
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        // 设置实验分组的回调
        ABTestHelper.setupExperiment(
            "115d39feb0",
            "B"
        ) { inExpGroup ->
            LiveLoggerHolder.getLogger().info(TAG, "initGuard :: inExpGroup = $inExpGroup")
            // inExpGroup is passed straight through, so group membership alone decides the guard
            // options.
            PushHelper.setGuardOptions(inExpGroup)
        }
    }
}
