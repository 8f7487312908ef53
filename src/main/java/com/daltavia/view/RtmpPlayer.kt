/*
 * Hosts a stream player inside a RelativeLayout and gives it a fresh SurfaceView per stream. play
 * skips a URL whose part before the first '?' matches the current one. Otherwise it swaps in a new
 * transparent surface, sets the listener and URL on the VideoPlayer2 provider and starts it.
 * hideLoading then makes the surface opaque. destroy stops the player, removes all children and
 * clears the URL so the next play starts over.
 */
package com.daltavia.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.RelativeLayout
import com.daltavia.apm.apmtools.monitor.jobs.function.RecordCost
import app.player.VideoInfoListener
import app.player.VideoPlayer2
import processor.ProcessorRegistry
import app.player.VideoPlayer2 as ActivityStackUtils
import app.util5.logAssert
import app.util5.logInfo
import app.util5.logVerbose

class RtmpPlayer : RelativeLayout {

    private val TAG = RtmpPlayer::class.java.simpleName

    var pullUrl: String? = null
    var surfaceView: SurfaceView? = null
    /**
     * Looked up from ProcessorRegistry once per view, when the view is constructed.
     */
    var playerService: VideoPlayer2 = ProcessorRegistry.findProvider(ActivityStackUtils::class.java)

    constructor(context: Context) : super(context)
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    // 添加播放的 SurfaceView
    private fun addSurfaceView() {
        surfaceView = SurfaceView(context)
        surfaceView!!.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        surfaceView?.setBackgroundColor(Color.TRANSPARENT)
        // Alpha 0 keeps the surface hidden until hideLoading sets it to 1.
        surfaceView?.alpha = 0f
        playerService.setSurfaceView(surfaceView!!)
        addView(surfaceView)
    }

    /**
     * Compares URLs without their query strings, so a.com/live?t=1 and a.com/live?t=2 match; two
     * nulls also match, but one null against a string does not.
     */
    fun sameCDN(url1: String?, url2: String?): Boolean {
        var result: Boolean
        if (url1 == url2) {
            result = true
        } else if (url1 != null && url2 != null) {
            val cdnUrl1 = url1.split("?").toTypedArray()[0]
            val cdnUrl2 = url2.split("?").toTypedArray()[0]
            result = cdnUrl1 == cdnUrl2
        } else {
            result = false
        }
        return result
    }

    // 开始播放
    fun play(pullUrl: String?, listener: VideoInfoListener, preload: Boolean = false) {
        // After destroy pullUrl is null, so any non-null URL passes, while a null URL returns
        // early here.
        if (sameCDN(this.pullUrl, pullUrl)) {
            logAssert(TAG, "play :: already playing")
            return
        }
        logVerbose(TAG, "pullUrl = $pullUrl")
        this.pullUrl = pullUrl
        visibility = View.VISIBLE
        // A new SurfaceView is added on every play call that gets past the check, in place of
        // any earlier surface.
        surfaceView?.let { removeView(it) }
        addSurfaceView()
        playerService.setListener(listener)
        // A URL of null still replaces the surface and calls play, leaving the player's previous
        // URL in place.
        if (pullUrl != null) {
            playerService.setUrl(pullUrl)
        }
        playerService.play(preload)
    }

    fun hideLoading() {
        logInfo(TAG, "hideLoading ::")
        surfaceView?.alpha = 1f
    }

    val isWorking: Boolean get() = playerService.isPlaying()

    @RecordCost
    fun destroy(reason: String? = "") {
        logVerbose(TAG, "destroy :: reason = $reason")
        visibility = View.INVISIBLE
        playerService.destroy()
        // Removing the views and nulling these fields lets the next play pass sameCDN and build a
        // new surface.
        removeAllViews()
        pullUrl = null
        surfaceView = null
    }
}
