/*
 * Base for components that attach to a host, either an activity or a fragment, and observe its
 * lifecycle. The back-press and new-intent hooks do nothing by default, and the context is
 * resolved from the runtime type of the host. The lifecycle overrides only call the interface
 * versions and carry annotations so observer dispatch reaches them.
 */
package com.daltavia.ui.message.detail

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.daltavia.core.common.utils.lifecycle.IBaseLifeCyclePresenter

/**
 * The out variance lets a shadow of a subclass host be stored in a
 * List<BaseShadow<BaseMessageUI>>.
 */
abstract class BaseShadow<out Host>(val host: Host) :
    IBaseLifeCyclePresenter {

    /**
     * Returning true stops the host from running its default back handling.
     */
    open fun consumeBackPress(): Boolean {
        return false
    }

    open fun handleNewIntent(intent: Intent?) {

    }

    /**
     * An activity is its own Context. A fragment's context is null while it is detached, and any
     * other host type yields null.
     */
    open fun getHostContext(): Context? {
        return when {
            AppCompatActivity::class.java.isInstance(host) -> host as Context
            Fragment::class.java.isInstance(host) -> {
                (host as Fragment).context
            }
            else -> null
        }
    }

    val context: Context?
        get() = getHostContext()

    /**
     * Subclasses override these hooks to react to host lifecycle events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }


}
