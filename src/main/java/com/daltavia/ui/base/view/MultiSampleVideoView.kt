/*
 * Video player base that routes playback through a manager looked up by key in VideoPlayerManager,
 * so players with different keys each use their own manager. The key is fixed the first time it is
 * set or read. After that, the same key is used for the manager lookup, for release and for
 * returning from full screen. Subclasses supply the fallback tag through getTAG.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import com.daltavia.common.utils.StringUtils
import app.util5.logWarning
import app.message.VideoPlayerManager

abstract class MultiSampleVideoView : StandardGSYVideoPlayer {
    private val logTag = MultiSampleVideoView::class.java.simpleName
    private var mKey = ""

    constructor(context: Context, isLooping: Boolean) : super(context, isLooping)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun backFromFull(context: Context): Boolean = VideoPlayerManager.backFromFull(context, getmKey())

    override fun getFullId(): Int = VideoPlayerManager.fullId

    /**
     * 自定义带key的
     */
    override
    /**
     * Rebinds the current context and this view to the keyed manager on every call, then returns
     * that manager.
     */
    fun getGSYVideoManager(): GSYVideoViewBridge {
        val key = getmKey()
        logWarning(logTag, "getGSYVideoManager :: mKey = $key")

        val manager = VideoPlayerManager.getManager(key)
        manager.setContext(context)
        manager.bindPlayer(this)

        return manager
    }

    override fun getSmallId(): Int = VideoPlayerManager.smallId

    /**
     * Lazily builds the key from the context's class name plus mPlayTag, or plus getTAG() when
     * mPlayTag is empty. Example: "MainActivity" + "Feed" gives "MainActivityFeed". Once the key
     * is non-empty it never changes, so setmKey must run before the first read.
     */
    fun getmKey(): String {
        logWarning(logTag, "getKey :: start mKey = $mKey")
        if (StringUtils.isEmptyString(mKey)) {
            mKey = context.javaClass.simpleName + if (StringUtils.isEmptyString(mPlayTag)) getTAG() else mPlayTag
        }
        logWarning(logTag, "getKey :: final mKey = $mKey")
        return mKey
    }

    /**
     * onAudioFocusChangeListener 设为空实现，覆盖父类的
     */
    override fun init(context: Context) {
        super.init(context)
        // Replaces the parent's listener with one that does nothing, so audio focus changes get no
        // handling from this player.
        onAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { }
    }

    abstract fun getTAG(): String

    override fun releaseVideos() {
        // Releases only the manager under this view's key.
        VideoPlayerManager.release(getmKey(), false)
    }

    /**
     * 设置key，未以页面类名开头时加上该前缀
     */
    fun setmKey(key: String, listener: OnKeyChangeListener?) {
        logWarning(logTag, "setKey :: mKey = $mKey, key = $key")
        // Only the first non-empty key is accepted, and the context class name is added in front
        // when it is missing. Example: "Feed" becomes "MainActivityFeed". When the new key is
        // ignored, the listener is still called with the current key, which may be empty.
        if (StringUtils.isEmptyString(mKey) && !StringUtils.isEmptyString(key)) {
            val mTag = context.javaClass.simpleName
            logWarning(logTag, "setKey :: mTag = $mTag")

            var finalKey = key
            if (!key.startsWith(mTag)) finalKey = "$mTag$key"
            logWarning(logTag, "setKey :: key = $finalKey")

            mKey = finalKey
            logWarning(logTag, "setKey :: mKey = $mKey")
        }

        listener?.onKeyChanged(mKey)
    }

    interface OnKeyChangeListener {
        fun onKeyChanged(key: String)
    }
}
