/*
 * Inflates a data-binding ViewStub on demand and returns its binding cast to the type the caller
 * asks for.
 */
package app.message.conversation

import androidx.databinding.ViewStubProxy
import app.live2.LiveLoggerHolder

/**
 * @Description 延迟加载ViewStub
 */
object ViewStubInflater {

    fun inflateStub(viewStubProxy: ViewStubProxy?) {
        LiveLoggerHolder.logger.i(
            TAG,
            "check :: viewStub=${viewStubProxy?.getViewStub()?.inflatedId},isInflated = ${viewStubProxy?.isInflated}"
        )

        // ViewStub是否已经加载
        if (viewStubProxy?.isInflated == true) return
        // Reached only when not yet inflated, so repeated calls inflate once; a null proxy does
        // nothing.
        viewStubProxy?.getViewStub()?.inflate()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> ensureBinding(viewStubProxy: ViewStubProxy?): T {
        inflateStub(viewStubProxy)
        return viewStubProxy?.binding as T
    }

    private val TAG = ViewStubInflater::class.java.simpleName

}
