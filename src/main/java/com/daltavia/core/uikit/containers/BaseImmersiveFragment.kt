/*
 * Full-screen base fragment. After BaseFragment.onCreate has bound the delegate and attached the
 * theme wrapper, it turns immersive mode on and logs that.
 */
package com.daltavia.core.uikit.containers

import android.os.Bundle
import androidx.annotation.CallSuper
import uikit.refresh.UiKitRefresh

/**
 * 全屏 Fragment
 *
 */
abstract class BaseImmersiveFragment : BaseFragment() {
    private val TAG = "BaseImmersiveFragment[${this.javaClass.simpleName}]"

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersive(true)
        UiKitRefresh.logger.v(TAG, "onCreate :: save theme")
    }
}
