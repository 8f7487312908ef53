package com.daltavia.ui.message.service.echo

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Keeps the large page background of the echo-match screens on the window only while the page
 * lives, and lets it go when the page is destroyed.
 */
class ResManager(private val activity: Activity, @DrawableRes private val backgroundRes: Int) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> activity.window?.setBackgroundDrawableResource(backgroundRes)
            Lifecycle.Event.ON_DESTROY -> {
                activity.window?.setBackgroundDrawable(null)
                source.lifecycle.removeObserver(this)
            }
            else -> Unit
        }
    }
}
