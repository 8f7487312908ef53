/*
 * Holds one optional listener per player event and gives subclasses notify methods that deliver
 * each event. Each setter replaces the previous listener, so every event has at most one receiver.
 * Each notify does nothing while its listener is null, and clearListeners() drops all six at once.
 * Notifications run synchronously on whichever thread the subclass calls from, such as
 * ExoMediaPlayer's player or source callback thread.
 */
package app.player2

import app.player.api.PlayerEngine

abstract class MediaPlayerBase : PlayerEngine {

    private var onPreparedListener: OnPreparedListener? = null
    private var onCompletionListener: OnCompletionListener? = null
    private var onSeekCompleteListener: OnSeekCompleteListener? = null
    private var onVideoSizeChangedListener: OnVideoSizeChangedListener? = null
    private var onErrorListener: OnErrorListener? = null
    private var onInfoListener: OnInfoListener? = null

    fun notifyCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener!!.onCompletion()
        }
    }

    fun notifyError() {
        if (onErrorListener != null) {
            onErrorListener!!.onError()
        }
    }

    /**
     * Passes the subclass's code and extra value through unchanged, so what each code means is up
     * to the caller.
     */
    fun notifyInfo(arg1: Int, arg2: Int) {
        if (onInfoListener != null) {
            onInfoListener!!.onInfo(arg1, arg2)
        }
    }

    fun notifyPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener!!.onPrepared()
        }
    }

    fun notifySeekComplete() {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener!!.onSeekComplete()
        }
    }

    /**
     * arg1 arrives as width and arg2 as height, matching onVideoSizeChange's parameter names.
     */
    fun notifyVideoSizeChanged(arg1: Int, arg2: Int) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener!!.onVideoSizeChange(arg1, arg2)
        }
    }

    /**
     * Setters accept only non-null listeners, so this is the only way to detach them; call it
     * before letting go of the player.
     */
    fun clearListeners() {
        onPreparedListener = null
        onCompletionListener = null
        onSeekCompleteListener = null
        onVideoSizeChangedListener = null
        onErrorListener = null
        onInfoListener = null
    }

    fun setOnCompletionListener(onCompletionListener: OnCompletionListener) {
        this.onCompletionListener = onCompletionListener
    }

    fun setOnErrorListener(onErrorListener: OnErrorListener) {
        this.onErrorListener = onErrorListener
    }

    fun setOnInfoListener(onInfoListener: OnInfoListener) {
        this.onInfoListener = onInfoListener
    }

    fun setOnPreparedListener(onPreparedListener: OnPreparedListener) {
        this.onPreparedListener = onPreparedListener
    }

    fun setOnSeekCompleteListener(onSeekCompleteListener: OnSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener
    }

    fun setOnVideoSizeChangedListener(onVideoSizeChangedListener: OnVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener
    }

    interface OnPreparedListener {
        fun onPrepared()
    }

    interface OnCompletionListener {
        fun onCompletion()
    }

    interface OnSeekCompleteListener {
        fun onSeekComplete()
    }

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChange(width: Int, height: Int)
    }

    /**
     * Receives the code and value passed to notifyInfo, in the same order.
     */
    interface OnInfoListener {
        fun onInfo(what: Int, extra: Int)
    }

    interface OnErrorListener {
        fun onError()
    }
}
