/*
 * Attaches back-press handling to one fragment and ties it to that fragment's lifecycle. bind
 * keeps a weak reference to the host and registers the delegate as its lifecycle observer.
 * setOnBackListener must come after bind, because it needs the host to add the shared callback to
 * the activity's back dispatcher. While a listener is set, ON_PAUSE disables the callback and
 * ON_RESUME enables it. ON_DESTROY drops the listener and detaches the callback.
 */
package com.daltavia.core.uikit.containers.delegate

import android.annotation.SuppressLint
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import uikit.refresh.logger
import ui.FeatureSwitches

/**
 * 公共 Fragment 行为代理
 */
@SuppressLint("ResourceType")
class BaseDelegate : FeatureSwitches, LifecycleObserver {

    /**
     * Weak, so the delegate does not keep the fragment alive; it is null before bind, and
     * getFragmentName falls back to "unknown" when it is null or cleared.
     */
    private var hostRef: WeakReference<Fragment>? = null
    private val tag = BaseDelegate::class.java.simpleName
    private var onBackListener: (() -> Unit)? = null

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logger.info(tag, "${getFragmentName()}.onBackPressed")
            onBackListener?.invoke()
        }
    }

    /**
     * 绑定宿主 Fragment，自动托管生命周期
     */
    fun bind(host: Fragment) {
        hostRef = WeakReference(host)
        logger.verbose(tag, "${getFragmentName()}.bind ::")
        host.lifecycle.addObserver(this)
    }

    /**
     * 获取当前 Fragment 名
     */
    fun getFragmentName() = hostRef?.get()?.javaClass?.simpleName ?: "unknown"

    /**
     * 注册回退事件监听器
     */
    fun setOnBackListener(callback: () -> Unit) {
        onBackListener = callback
        // With no live host the listener is still stored, but no callback is registered, so back
        // presses never reach it.
        hostRef?.get()?.let { host ->
            logger.verbose(tag, "${getFragmentName()}.setOnBackListener ::")
            host.requireActivity().onBackPressedDispatcher.addCallback(host, backPressedCallback)
        } ?: logger.error(
            tag,
            "${getFragmentName()}.setOnBackListener :: embed fragment not support this action"
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        onBackListener = null
        backPressedCallback.remove()
        logger.verbose(tag, "${getFragmentName()}.onDestroy :: remove onBackPressedCallback")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Hosts that never set a listener skip the enable and disable toggling.
        if (onBackListener != null) {
            backPressedCallback.isEnabled = false
            logger.verbose(tag, "${getFragmentName()}.onPause :: disable onBackPressedCallback")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (onBackListener != null) {
            backPressedCallback.isEnabled = true
            logger.verbose(tag, "${getFragmentName()}.onResume :: enable onBackPressedCallback")
        }
    }
}
