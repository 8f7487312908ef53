package com.daltavia.sdk.videoplayer.controller

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import app.player.api.PlaybackControls
import app.player.api.PlayerControlView
import app.player.api.PlayerEventListener
import app.player.api.PlayerLifecycleListener
import app.player.api.PlayerRenderView
import app.statusbar.PlayerLog
import com.daltavia.sdk.videoplayer.render.SurfaceRender
import com.daltavia.sdk.videoplayer.render.TextureRender

/**
 * Frame layout holding one render view at index 0 and a keyed set of control components above it.
 * It relays player and screen state to the listeners and to every component.
 */
abstract class BaseVideoController : FrameLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Runs before any subclass property is initialized, so layoutId must not read subclass fields.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private val TAG = BaseVideoController::class.java.simpleName

    var mVideoPlayer: PlaybackControls? = null
    private var mScaleType: Int? = null
    private var mRender: PlayerRenderView? = null
    private var mVideoScreenListener: PlayerLifecycleListener? = null
    private var mVideoStateListener: PlayerEventListener? = null
    private var mPlayState: Int? = null
    private var mScreenState: Int? = null

    /**
     * Keyed by component key in insertion order, so show, hide and state updates reach components
     * in the order they were added.
     */
    private val componentItems = linkedMapOf<String, PlayerControlView>()

    private val mHideRunnable = object : Runnable {
        override fun run() {
            hideFadeOut()
        }
    }

    @get:LayoutRes
    abstract val layoutId: Int

    private fun releaseRender() {
        PlayerLog.log(TAG, ":: releaseRender()")
        // Both calls do nothing when no render exists.
        removeView(mRender?.getRenderView())
        mRender?.release()
        mRender = null
    }

    fun addControlComponent(controlComponent: PlayerControlView) {
        // A component whose key is already present is ignored, not swapped in.
        if (!componentItems.containsKey(controlComponent.getKey())) {
            componentItems[controlComponent.getKey()] = controlComponent
            controlComponent.attachController(mVideoPlayer)
            addView(controlComponent.view)
        }
    }

    fun clearControlComponents() {
        componentItems.forEach {
            it.value.destroy()
            removeView(it.value.view)
        }
        componentItems.clear()
    }

    /**
     * After this, no listener receives state changes until new ones are set.
     */
    open fun destroy() {
        PlayerLog.log(TAG, ":: destroy()")
        mVideoPlayer = null
        mVideoStateListener = null
        mVideoScreenListener = null
        releaseRender()
        clearControlComponents()
    }

    /**
     * Always replaces any existing render. Type 2 gives TextureRender, and 1 or any other value
     * gives SurfaceRender.
     */
    open fun getRender(type: Int, defaultScale: Int): PlayerRenderView? {
        releaseRender()
        mRender = when (type) {
            1 -> SurfaceRender(context)
            2 -> TextureRender(context)
            else -> SurfaceRender(context)
        }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        // Index 0 keeps the render beneath the inflated layout and the control components.
        addView(mRender?.getRenderView(), 0, params)
        // A scale set through setScaleType overrides defaultScale and carries over to later
        // renders.
        mRender?.setScaleType(mScaleType ?: defaultScale)
        PlayerLog.log(TAG, ":: getRender()")
        return mRender
    }

    open fun hideFadeOut() {
        componentItems.values.forEach {
            it.hide()
        }
    }

    open fun initView() {
        setBackgroundColor(Color.BLACK)
        val layoutId = layoutId
        // A value of zero or less skips inflation, leaving a bare black view.
        if (layoutId > 0) {
            View.inflate(context, layoutId, this)
        }
    }

    /**
     * Codes outside -1 to 7 reach no listener, but setPlayState still records them and passes them
     * to the components.
     */
    open fun onPlayStateChange(state: Int) {
        when (state) {
            -1 -> {
                mVideoStateListener?.onPlayError(mVideoPlayer)
            }
            0 -> {
                mVideoStateListener?.onPlayIdle()
            }
            1 -> {
                mVideoStateListener?.onPlayPreparing(mVideoPlayer)
            }
            2 -> {
                mVideoStateListener?.onPlayPrepared(mVideoPlayer)
            }
            3 -> {
                mVideoStateListener?.onPlayStarted(mVideoPlayer)
            }
            4 -> {
                mVideoStateListener?.onPlayPaused(mVideoPlayer)
            }
            5 -> {
                mVideoStateListener?.onPlayCompleted(mVideoPlayer)
            }
            6 -> {
                mVideoStateListener?.onBuffering(mVideoPlayer)
            }
            7 -> {
                mVideoStateListener?.onBuffered(mVideoPlayer)
            }
            else -> {
            }
        }
    }

    open fun onScreenStateChange(state: Int) {
        when (state) {
            1 -> {
                mVideoScreenListener?.onAttached()
            }
            2 -> {
                mVideoScreenListener?.onDetached()
            }
            3 -> {
                mVideoScreenListener?.onReleased()
            }
            else -> {
            }
        }
    }

    /**
     * Unlike destroy, this keeps the listeners and components. Components only lose their
     * controller.
     */
    open fun releasePlay() {
        PlayerLog.log(TAG, ":: releasePlay()")
        mVideoPlayer = null
        releaseRender()
        componentItems.values.forEach {
            it.attachController(null)
        }
    }

    /**
     * Removal is by key, so a different instance stored under the same key is dropped too.
     */
    fun removeControlComponent(controlComponent: PlayerControlView) {
        controlComponent.attachController(null)
        removeView(controlComponent.view)
        componentItems.remove(controlComponent.getKey())
    }

    open fun setPlayState(state: Int) {
        mPlayState = state
        onPlayStateChange(state)
        componentItems.values.forEach {
            // The play state is passed to setOrientation unchanged.
            it.setOrientation(state)
        }
    }

    open fun setScaleType(scaleType: Int) {
        mScaleType = scaleType
    }

    open fun setScreenState(state: Int) {
        mScreenState = state
        onScreenStateChange(state)
        componentItems.values.forEach {
            it.setDisplayMode(state)
        }
    }

    open fun setVideoPlayer(videoPlayer: PlaybackControls?) {
        mVideoPlayer = videoPlayer
        componentItems.values.forEach {
            it.attachController(videoPlayer)
        }
    }

    open fun setVideoScreenListener(screenListener: PlayerLifecycleListener?) {
        mVideoScreenListener = screenListener
    }

    open fun setVideoStateListener(stateListener: PlayerEventListener?) {
        mVideoStateListener = stateListener
    }

    open fun showFadeIn() {
        componentItems.values.forEach {
            it.show()
        }
        // Earlier posts are not removed, so after repeated calls components can hide less than
        // 3000 ms after the latest show.
        postDelayed(mHideRunnable, 3000)
    }
}
