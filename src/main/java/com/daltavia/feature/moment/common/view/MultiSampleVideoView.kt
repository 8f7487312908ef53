/*
 * Abstract base that gives each player view its own player manager, looked up by a string key from
 * MomentVideoPlayer, so that several views can hold separate players. The key is built lazily on
 * the first getmKey call from the context's class name plus the play tag, or the subclass TAG when
 * there is no tag. setmKey can fill the key only while it is still empty. Manager lookup, release
 * and leaving full screen all go through this key. Audio focus changes are ignored.
 */
package com.daltavia.feature.moment.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import app.moment2.momentLogger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import player.MomentVideoPlayer

@SuppressLint("ViewConstructor")
abstract class MultiSampleVideoView : StandardGSYVideoPlayer {
    private var TAG = MultiSampleVideoView::class.java.simpleName
    /**
     * Empty means unset; once it is non-empty, no shown code changes it again.
     */
    private var mKey = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    abstract fun getTAG(): String

    override fun backFromFull(context: Context): Boolean {
        // Passing the key limits leaving full screen to the player manager that belongs to this
        // view.
        return MomentVideoPlayer.backFromWindowFull(context, getmKey())
    }

    override fun getFullId(): Int {
        return MomentVideoPlayer.getFullId()
    }

    /**
     * 根据mKey获取对应的播放管理器
     */
    override fun getGSYVideoManager(): GSYVideoViewBridge {
        val tag = getmKey()
        momentLogger.info(TAG, "getGSYVideoManager :: mKey = $tag")
        // Each call looks the manager up by key and rebinds it to this view's current context.
        val videoManager = MomentVideoPlayer.getOrCreatePlayer(tag)
        videoManager.bindContext(context)
        return videoManager
    }

    override fun getSmallId(): Int {
        return MomentVideoPlayer.getSmallId()
    }

    /**
     * Example: in a context class named MainActivity with play tag feed3, the key becomes
     * MainActivityfeed3; without a tag it becomes MainActivity followed by getTAG(). After that it
     * is fixed.
     */
    fun getmKey(): String {
        momentLogger.info(TAG, "getKey :: start mKey = $mKey")
        if (TextUtils.isEmpty(mKey)) {
            mKey = context.javaClass.simpleName
            mKey += if (!TextUtils.isEmpty(mPlayTag)) {
                mPlayTag
            } else {
                getTAG()
            }
        }
        momentLogger.info(TAG, "getKey :: final mKey = $mKey")
        return mKey
    }

    //设置空的焦点监听，忽略音频焦点变化
    override fun init(context: Context) {
        super.init(context)
        // Set after super.init so it replaces the listener installed there, and focus changes
        // trigger nothing in this view.
        onAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { }
    }

    override fun releaseVideos() {
        MomentVideoPlayer.release(getmKey(), false)
    }

    /**
     * Example: key Feed in MainActivity becomes MainActivityFeed, while MainActivityFeed is kept
     * as given because it already contains the class name. An empty key, or a key that is already
     * set, changes nothing, yet the listener is still called with the current key.
     */
    fun setmKey(key: String, keySetListener: KeySetListener?) {
        momentLogger.info(TAG, "setKey :: mKey = $mKey, key = $key")
        var key = key
        if (TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(key)) {
            val mTag = context.javaClass.simpleName
            momentLogger.info(TAG, "setKey :: mTag = $mTag")
            if (!key.contains(mTag)) {
                key = mTag + key
            }
            momentLogger.info(TAG, "setKey :: key = $key")
            mKey = key
            momentLogger.info(TAG, "setKey :: mKey = $mKey")
        }
        if (keySetListener != null) {
            keySetListener.onKeySet(mKey)
        }
    }

    interface KeySetListener {
        fun onKeySet(key: String)
    }
}
