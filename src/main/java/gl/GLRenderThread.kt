/*
 * Call setSurface before start, because run builds the EGL context from that surface and ends at
 * once if none is set or EGL setup fails. enqueue hands blocks to the thread, which runs them one
 * at a time in order, so every block sees the same current context. release stops the loop; the
 * thread then drops queued work and destroys the EGL objects itself, since they are current on it.
 */
package gl

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import app.logging.Logger2
import java.util.concurrent.LinkedBlockingQueue

/**
 * Thread that owns an EGL context bound to a [SurfaceTexture] and runs queued GL work in order.
 * A Render action is followed by a buffer swap; a Render queued while another is still waiting
 * replaces it, so a slow surface shows the newest frame.
 */
class GLRenderThread : Thread("GLRenderThread") {

    enum class Action { Init, Config, Render }

    private class Task(val action: Action, val block: () -> Unit)

    private val TAG = GLRenderThread::class.java.simpleName
    private val queue = LinkedBlockingQueue<Task>()
    private val lock = Object()
    /**
     * The newest Render task not yet run, guarded by lock; non-null means one Render entry already
     * waits in the queue.
     */
    private var pendingRender: Task? = null

    @Volatile
    private var running = true
    /**
     * Read once by initEgl when the thread starts; a later call does not change the running
     * context.
     */
    private var surfaceTexture: SurfaceTexture? = null

    private var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    fun setSurface(surface: SurfaceTexture) {
        surfaceTexture = surface
    }

    fun enqueue(action: Action, block: () -> Unit) {
        // After release, new work is dropped.
        if (!running) return
        val task = Task(action, block)
        if (action == Action.Render) {
            synchronized(lock) {
                val queued = pendingRender != null
                pendingRender = task
                // A Render arriving while one is pending only swaps the block: after R1, R2 and R3
                // before the thread wakes, the queue holds one entry, and taking it runs R3.
                if (queued) return
            }
        }
        queue.offer(task)
    }

    fun release() {
        running = false
        // The empty task wakes a thread blocked in take, so the loop can see that running is
        // false.
        queue.offer(Task(Action.Config) {})
    }

    override fun run() {
        if (!initEgl()) {
            releaseEgl()
            return
        }
        try {
            while (running) {
                var task = queue.take()
                // Checked again after waking, so nothing queued runs once release was called.
                if (!running) break
                if (task.action == Action.Render) {
                    synchronized(lock) {
                        task = pendingRender ?: task
                        // Clearing lets the next Render passed to enqueue add a fresh queue entry.
                        pendingRender = null
                    }
                }
                task.block()
                if (task.action == Action.Render) {
                    EGL14.eglSwapBuffers(eglDisplay, eglSurface)
                }
            }
        } catch (e: InterruptedException) {
            Logger2.warn(TAG, "run :: interrupted")
        } finally {
            // Done on this thread because the context is current here; blocks that never ran are
            // discarded.
            queue.clear()
            releaseEgl()
        }
    }

    private fun initEgl(): Boolean {
        val surface = surfaceTexture ?: return false
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            Logger2.error(TAG, "initEgl :: no EGL display")
            return false
        }
        val attribs = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // A zero count means no config offers 8-bit RGBA with ES 2 rendering.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            Logger2.error(TAG, "initEgl :: no EGL config")
            return false
        }
        eglContext = EGL14.eglCreateContext(
            eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
        )
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, intArrayOf(EGL14.EGL_NONE), 0)
        if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE ||
            !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
        ) {
            Logger2.error(TAG, "initEgl :: error = ${EGL14.eglGetError()}")
            // run then calls releaseEgl, which tears down whatever was created before the failure.
            return false
        }
        return true
    }

    private fun releaseEgl() {
        // Each handle is checked first, so this also runs after a partial init.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            if (eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(eglDisplay, eglSurface)
            if (eglContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglTerminate(eglDisplay)
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
    }
}
