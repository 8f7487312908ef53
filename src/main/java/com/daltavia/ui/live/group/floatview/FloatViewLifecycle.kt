/*
 * Reports whether the app is in the foreground, and what kind of activity is on top, to a
 * StateListener. Activity callbacks keep counts of started and resumed activities. The listener
 * gets onHide when the started count reaches zero, when nothing is resumed 300 ms after a pause,
 * or when a close-system-dialogs broadcast gives the home key as its reason. Each resume picks one
 * listener call from the three class lists.
 */
package com.daltavia.ui.live.group.floatview

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import app.callback4.ClickListener
import app.callback4.StateListener

class FloatViewLifecycle(
    private val blockedClasses: Array<Class<*>>?,
    private val fullscreenClasses: Array<Class<*>>?,
    private val hiddenClasses: Array<Class<*>>?,
) : BroadcastReceiver(),
    Application.ActivityLifecycleCallbacks {

    private var startedCount = 0
    /**
     * Counts resumed activities; the delayed check posted from onActivityPaused reads it.
     */
    private var resumedCount = 0
    private var listener: StateListener? = null
    /**
     * Set by the delayed check when nothing is resumed, and cleared on the next resume.
     */
    private var homePending = false

    private var pendingCallback: ClickListener? = null

    companion object {
        private var instanceCount = 0
    }

    init {
        instanceCount++
    }

    /**
     * Handler() binds to the Looper of the thread that builds this object, so the delayed pause
     * checks run on that thread.
     */
    private val handler = Handler()

    /**
     * A null or empty array never matches, and isInstance also matches subclasses of a listed
     * class; the two helpers below work the same way.
     */
    private fun isFullscreenActivity(activity: Activity): Boolean {
        if (fullscreenClasses.isNullOrEmpty()) return false
        fullscreenClasses.forEach {
            if (it.isInstance(activity)) return true
        }
        return false
    }

    private fun isHiddenActivity(activity: Activity): Boolean {
        if (hiddenClasses.isNullOrEmpty()) return false
        hiddenClasses.forEach {
            if (it.isInstance(activity)) return true
        }
        return false
    }

    private fun isBlockedActivity(activity: Activity): Boolean {
        if (blockedClasses.isNullOrEmpty()) return false
        blockedClasses.forEach {
            if (it.isInstance(activity)) return true
        }
        return false
    }

    /**
     * A null context leaves everything unregistered. A non-null context must be an Application, or
     * the cast throws. The listener is replaced on each call.
     */
    fun register(context: Context?, listener: StateListener?) {
        if (context == null) return
        this.listener = listener
        (context as Application).registerActivityLifecycleCallbacks(this)
        context.registerReceiver(this, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // do nothing
    }

    override fun onActivityDestroyed(activity: Activity) {
        // do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // do nothing
    }

    override fun onActivityStopped(activity: Activity) {
        // Decrements only while some activity is started, so the count never drops below zero from
        // stops without a matching start.
        if (startedCount > 0) startedCount--
        if (startedCount == 0) listener?.onHide()
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        pendingCallback?.let {
            if (instanceCount > 0) {
                instanceCount--
            }
            if (instanceCount == 0) {
                it.onClick()
                pendingCallback = null
            }
        }
        resumedCount++
        when {
            isHiddenActivity(activity) -> listener?.onVisibilityChanged(true)
            isFullscreenActivity(activity) -> listener?.onVisibilityChanged(false)
            isBlockedActivity(activity) -> listener?.onShow()
            else -> listener?.onDismiss()
        }
        if (homePending) {
            homePending = false
        }
    }

    // 判断是否是后台跳转home
    private fun onPauseDelayed(that: FloatViewLifecycle) {
        if (that.resumedCount == 0) {
            that.homePending = true
            that.listener?.onHide()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedCount > 0) {
            resumedCount--
        }
        val that = this
        // The 300 ms wait lets the next activity resume first: moving from A to B drops
        // resumedCount from 1 to 0, B's resume brings it back to 1, and the check then sees 1 and
        // does nothing.
        handler.postDelayed({ onPauseDelayed(that) }, 300)
    }

    /**
     * Click Home button
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (action != null && action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            // Other reasons for closing system dialogs are ignored.
            if ("homekey" == intent?.getStringExtra("reason")) {
                listener?.onHide()
            }
        }
    }
}
