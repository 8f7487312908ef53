/*
 * Plays a stream URL inside this layout with ExoPlayer, building a new player, video surface,
 * status text and loading spinner each time it really starts. play() skips the rebuild when the
 * player is buffering or ready on the same URL, ignoring its query; otherwise it first calls
 * destroy(), which releases the player, removes every child view and cancels both posted
 * runnables. The video listener shows the surface and hides the spinner at the first rendered
 * frame. The event listener turns error traces into a status message and a tap-to-replay handler.
 * When playback ends, a runnable polls every second on this view's message queue and replays once
 * the network is back.
 */
package com.daltavia.view.common

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoListener
import com.daltavia.base.common.utils.ConnectivityUtils
import com.google.android.exoplayer2.util.EventLogger as PlayerEventLogger
import rtmp.RtmpDataSourceFactory
import sprite.LoadingSprite
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.logAssert
import app.util5.logDebug
import app.util5.logForced
import app.util5.logInfo
import app.util5.logVerbose
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.TimeUnit

class YDRtmpView : RelativeLayout {

    private val TAG = "YDRtmpView"
    /**
     * 3000 ms. It is scheduled only when play() gets openTimeOut == true, and it only calls
     * listener.onError; the player and views stay as they are.
     */
    val timeOut = TimeUnit.SECONDS.toMillis(3)

    private var mPlayerLayout: ViewGroup? = null
    var infoText: TextView? = null
    var pullUrl: String? = null
    var loading: SpinKitView? = null
    var rtmpPlayer: SimpleExoPlayer? = null
    var listener: YDRtmpPullListener? = null
    /**
     * Reset at the end of each rebuilding play() and read only for the first-frame latency log.
     */
    private var playStartAt = SystemClock.elapsedRealtime()
    private val timeoutRunnable = Runnable {
        logDebug(TAG, "play time out after $timeOut ms")
        listener?.onError("time out 3s")
    }
    // while playback has ended, retries playing once the network is connected again
    private val networkCheckRunnable = Runnable {
        if (rtmpPlayer?.playbackState == Player.STATE_ENDED) {
            if (ConnectivityUtils.isNetworkConnected(context)) {
                logDebug(TAG, "checkNetworkStatus :: network is connected, retry play")
                destroy()
                play(pullUrl, listener)
            }
            // This reposts even after a replay; the next run does nothing once the player is no
            // longer ENDED, so polling stops. With no network it keeps polling every second.
            regularCheckNetwork()
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * onError gets either the timeout text or a full stack trace, onLoading comes from
     * showLoading(), and onFirstFrameLoaded comes from the first rendered frame.
     */
    interface YDRtmpPullListener {
        fun onError(message: String)
        fun onLoading()
        fun onFirstFrameLoaded()
    }

    private val mVideoListener = object : VideoListener {

        override fun onRenderedFirstFrame() {
            logVerbose(TAG, "VideoListener :: onRenderedFirstFrame :: firstFrame at = ${SystemClock.elapsedRealtime() - playStartAt}")
            // A first frame cancels the pending timeout, so the timeout only fires when no frame
            // arrives within timeOut.
            removeCallbacks(timeoutRunnable)
            infoText?.text = ""
            hideLoading()
            // play() adds the player layout as INVISIBLE; it becomes visible here only once a
            // frame exists.
            mPlayerLayout?.visibility = VISIBLE
            listener?.onFirstFrameLoaded()
        }
    }

    private val mExoEventListener = object : Player.EventListener {
        override fun onPositionDiscontinuity(reason: Int) {
            mPlayerLayout?.visibility = INVISIBLE
            hideLoading()
            ToastUtil.showText("onPositionDiscontinuity:$reason")
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            logDebug(TAG, "EventListener :: onPlayerError :: error = ${error.cause}")
            error.printStackTrace()
            mPlayerLayout?.visibility = INVISIBLE
            // Errors without a cause change only the visibility. Otherwise the full trace text is
            // matched in order and the first match wins. For example, a trace containing both
            // IllegalStateException and RtmpIOException gets the IllegalStateException message.
            error.cause?.let { cause ->
                hideLoading()
                val writer = StringWriter()
                error.printStackTrace(PrintWriter(writer))
                val detail = writer.toString()
                logDebug(TAG, "onPlayerError :: detail = $detail")
                listener?.onError(detail)
                // After a fatal error ExoPlayer is idle, so isWorking() is false and a tap makes
                // play() rebuild everything with the current URL and listener.
                setOnClickListener { play(pullUrl, listener) }
                if (detail.contains("IOException: Connection to server is lost")) {
                    infoText?.text = "已断开连接，相亲结束"
                } else if (detail.contains("java.lang.IllegalStateException")) {
                    infoText?.text = "播放错误，点击刷新"
                } else if (detail.contains("net.butterflytv.rtmp_client.RtmpClient\$RtmpIOException")) {
                    infoText?.text = "异常中断，点击刷新"
                } else if (detail.contains("ExoPlayerImplInternal.java:359")) {
                    infoText?.text = "相亲中断，点击刷新"
                    // This is the only branch that re-prepares the existing player automatically
                    // instead of waiting for a tap.
                    rtmpPlayer?.retry()
                } else if (detail.contains("None of the available extractors")) {
                    infoText?.text = "相亲结束"
                } else if (detail.contains("OMX.qcom.video.decoder.avc")) {
                    infoText?.text = "相亲结束"
                } else {
                    infoText?.text = "播放错误，点击刷新"
                }
            }
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            logInfo(TAG, "EventListener :: onLoadingChanged :: isLoading = $isLoading")
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            logInfo(TAG, "onIsPlayingChanged :: isPlaying = $isPlaying")
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            logInfo(TAG, "EventListener :: onPlayerStateChanged :: playWhenReady = $playWhenReady, playbackState = $playbackState, shouldPlay = ${playbackState == Player.STATE_READY}")
            if (playbackState == Player.STATE_ENDED) {
                // childCount > 0 means the views from play() are still attached and destroy() has
                // not run. Removing before posting keeps at most one queued copy.
                if (childCount > 0) {
                    removeCallbacks(networkCheckRunnable)
                    post(networkCheckRunnable)
                }
            }
        }
    }

    fun isWorking(): Boolean {
        // 2 and 3 are ExoPlayer's STATE_BUFFERING and STATE_READY; idle, ended or no player count
        // as not working.
        if (rtmpPlayer != null && rtmpPlayer?.playbackState == 2) return true
        if (rtmpPlayer != null && rtmpPlayer?.playbackState == 3) return true
        return false
    }

    fun play(pullUrl: String?, listener: YDRtmpPullListener?, openTimeOut: Boolean? = false) {
        if (pullUrl != null && !pullUrl.isBlank()) {
            val nochange = sameCDN(this.pullUrl, pullUrl)
            logForced(TAG, "play:$pullUrl,nochange:$nochange,child:$childCount,working:${isWorking()}")

            this.pullUrl = pullUrl

            if (childCount > 0 && isWorking() && nochange) {
                logAssert(TAG, "play :: already playing")
                this.listener = listener
            } else {
                logVerbose(TAG, "play :: pullUrl = $pullUrl, openTimeOut = $openTimeOut")
                // destroy() also hides this view and cancels old runnables, so the visibility must
                // be set back to VISIBLE after it.
                destroy()
                this.listener = listener
                visibility = VISIBLE
                val trackSelector = DefaultTrackSelector(context)
                // A "rtmp" prefix picks the RTMP data source; any other scheme goes through the
                // default HTTP/file factory.
                val dataSourceFactory: DataSource.Factory = if (pullUrl.startsWith("rtmp")) {
                    RtmpDataSourceFactory()
                } else {
                    DefaultDataSourceFactory(context, "Android")
                }
                val factory = ProgressiveMediaSource.Factory(dataSourceFactory)
                val mediaSource = factory.createMediaSource(Uri.parse(pullUrl))
                val renderersFactory = DefaultRenderersFactory(context)
                rtmpPlayer = SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build()
                val mVideoSurface = SurfaceView(context)
                val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                mVideoSurface.layoutParams = lp
                mVideoSurface.setBackgroundColor(Color.TRANSPARENT)
                rtmpPlayer?.setVideoSurfaceView(mVideoSurface)
                mPlayerLayout = RelativeLayout(context)
                mPlayerLayout?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                mPlayerLayout?.addView(mVideoSurface)
                mPlayerLayout?.visibility = INVISIBLE
                rtmpPlayer?.addVideoListener(mVideoListener)
                rtmpPlayer?.addListener(mExoEventListener)
                rtmpPlayer?.addAnalyticsListener(PlayerEventLogger(trackSelector))
                // Children are added as player layout, then infoText, then the spinner, so later
                // children draw on top of the video.
                addView(mPlayerLayout)
                if (openTimeOut == true) {
                    postDelayed(timeoutRunnable, timeOut)
                }
                infoText = TextView(context)
                val lp2 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                lp2.addRule(RelativeLayout.CENTER_HORIZONTAL)
                // Text and spinner sit 3/5 of the screen width from the top, e.g. 1080 px wide
                // gives a 648 px margin.
                lp2.topMargin = PrefUtils.getScreenWidth(context) * 3 / 5
                infoText?.layoutParams = lp2
                infoText?.setTextColor(Color.WHITE)
                addView(infoText)
                addLoading()
                // The children are present by now, so the spinner becomes visible and
                // listener.onLoading is called.
                showLoading()
                rtmpPlayer?.prepare(mediaSource)
                rtmpPlayer?.setPlayWhenReady(true)
                // The start time is taken after prepare, so the first-frame log measures from
                // here.
                playStartAt = SystemClock.elapsedRealtime()
            }
        } else {
            logDebug(TAG, "play :: pullUrl is null")
        }
    }

    // two urls count as the same CDN when they are equal without their query part
    fun sameCDN(oldUrl: String?, newUrl: String?): Boolean {
        // When both are null they are equal and this returns true.
        if (oldUrl == newUrl) {
            return true
        } else {
            if (oldUrl == null) return false
            if (newUrl == null) return false
            // This keeps the text before the first "?"; a URL without "?" is compared whole.
            val oldCDN: String = oldUrl.split("?").get(0)
            val newCDN: String = newUrl.split("?").get(0)
            return oldCDN == newCDN
        }
    }

    /**
     * This is called by play() before every rebuild and by the network retry; it is safe to call
     * twice, since every player call is null-safe.
     */
    fun destroy(reason: String = "") {
        logVerbose(TAG, "destroy :: reason = $reason")
        visibility = INVISIBLE
        try {
            rtmpPlayer?.setPlayWhenReady(false)
            rtmpPlayer?.removeVideoListener(mVideoListener)
            rtmpPlayer?.removeListener(mExoEventListener)
            rtmpPlayer?.clearVideoSurface()
            rtmpPlayer?.stop()
            rtmpPlayer?.release()
            removeAllViews()
        } catch (e: Exception) {
            logDebug(TAG, "destroy :: player stopped exception:" + e.cause)
            e.printStackTrace()
        }
        // These run outside the try, so the timeout and network checks are cancelled even if a
        // player call throws.
        removeCallbacks(timeoutRunnable)
        removeCallbacks(networkCheckRunnable)
        // Nulling the player makes isWorking() false, so the next play() always rebuilds.
        mPlayerLayout = null
        rtmpPlayer = null
        loading = null
    }

    private fun addLoading() {
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.addRule(CENTER_HORIZONTAL)
        lp.topMargin = PrefUtils.getScreenWidth(context) * 3 / 5
        loading = SpinKitView(context)
        loading?.layoutParams = lp
        loading?.indeterminateDrawable = LoadingSprite()
        addView(loading)
    }

    private fun showLoading() {
        logInfo(TAG, "showLoading ::")
        // This guard skips the spinner when destroy() has cleared the children; the listener is
        // still notified below.
        if (childCount > 0) {
            loading?.visibility = VISIBLE
        }
        listener?.onLoading()
    }

    private fun hideLoading() {
        logInfo(TAG, "hideLoading ::")
        if (childCount > 0) {
            loading?.visibility = GONE
        }
    }

    private fun regularCheckNetwork() {
        // reschedule networkCheckRunnable
        removeCallbacks(networkCheckRunnable)
        // Polls once per second while the player stays ENDED; removing first keeps a single
        // pending check.
        postDelayed(networkCheckRunnable, 1000)
    }
}
