/*
 * Provides a LifecycleOwner whose state is set entirely by callers through setState, which writes
 * straight into its LifecycleRegistry.
 */
package com.daltavia.ui.live.agora.view.camera.Lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class CustomLifecycle : LifecycleOwner {
    val registry = LifecycleRegistry(this)

    fun setState(state: Lifecycle.State) {
        registry.currentState = state
    }

    override fun getLifecycle(): Lifecycle {
        return registry
    }
}
