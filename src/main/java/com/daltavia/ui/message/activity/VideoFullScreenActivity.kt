/*
 * Plays the VideoInfo passed in the intent full screen, first with the player vv_full_screen and,
 * if that one reports an error, with the spare CustomVideoView. Once prepared, both players seek
 * to videoInfo.videoProgress. Their progress callbacks compare each position with
 * currVideoPosition to spot a finished play, which reports musicId usage through postSongByUsed.
 * finish() reads the position from the player that currVideoViewType marks as active, writes it
 * back into the VideoInfo and returns it as the activity result. The lifecycle methods pause,
 * resume and release both players, and touch the spare one only after it has been set up.
 */
package com.daltavia.ui.message.activity

import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.VideoInfo
import com.daltavia.view.common.CustomVideoView
import kotlinx.android.synthetic.main.video_full_screen_activity.*
import app.message.VideoPlayerManager
import app.analytics3.AnalyticsSdk
import app.song.SongDetailLoader
import app.util5.ImageLoader
import app.util5.logForced
import app.util5.logWarning
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import kotlin.math.round

class VideoFullScreenActivity : AppCompatActivity() {

    companion object {
        /**
         * Marks which player is active; the value changes only in setSpareVideoView, after the
         * spare player has been set up.
         */
        private val GSY_VIDEO_VIEW_TYPE: Int = 0
        private val CUSTOM_VIDEO_VIEW_TYPE: Int = 1
    }

    private val TAG = VideoFullScreenActivity::class.java.simpleName
    private var videoInfo: VideoInfo? = null
    private var currVideoViewType: Int = GSY_VIDEO_VIEW_TYPE
    /**
     * Set only when a usage report is actually sent; finish() sends its own report only while this
     * is still false.
     */
    private var postedSong: Boolean = false


    /**
     * Last position in milliseconds seen by the active player; the next callback compares against
     * it to detect the end of a play or a jump back to the start.
     */
    private var currVideoPosition: Int = 0

    /**
     * Every tap target closes the activity through finish(), so each exit path stores the progress
     * and sets the result.
     */
    private fun initListener() {
        iv_full_screen_thumb.setOnClickListener {
            finish()
        }

        // The surface container is looked up inside the player's layout; if it is not found, no
        // listener is attached to it.
        vv_full_screen.findViewById<FrameLayout>(me.daltavia.R.id.surface_container)?.setOnClickListener {
            finish()
        }

        vv_full_screen_spare.setOnClickListener {
            finish()
        }
    }

    /**
     * Loads the thumbnail before deciding on playback, so it shows in both cases: when there is no
     * URL and while the player prepares.
     */
    private fun initVideoView() {
        VideoPlayerManager.setShowType(0)
        logWarning(TAG, "initVideoView ::")

        val thumb = videoInfo?.videoThumb ?: ""
        ImageLoader.getInstance().loadPlaceholder(
                this,
                iv_full_screen_thumb,
                thumb,
                R.drawable.daltavia_shape_radius_black
        )

        // With no video URL nothing is started and only the thumbnail stays shown.
        if (StringUtils.isEmptyString(videoInfo?.videoUrl)) {
            setVideoThumbVisibility(View.VISIBLE)
        } else {
            vv_full_screen.apply {
                setmKey(TAG, null)
                setView(videoInfo?.videoUrl, 0, TAG)
                setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                    logWarning(
                            TAG,
                            "initVideoView :: GSYVideoProgressListener -> onProgress ::\n" +
                                    "progress = $progress, secProgress = $secProgress, currentPosition = $currentPosition, duration = $duration"
                    )
                    // Reaching the end or jumping back means one full play has finished
                    if (duration > 0 && currVideoPosition < duration && (currentPosition >= duration || currentPosition < currVideoPosition)) {
                        // Example with duration 30000: a previous 29500 and a current 30000
                        // reports; a previous 29800 and a current 200 (looped) also reports; a
                        // previous 30000 and a current 30000 does not, because the first guard
                        // blocks it.
                        postSongByUsed(duration)
                    }

                    // Updated after the check so that the next tick compares against this
                    // position.
                    currVideoPosition = currentPosition
                }
                setVideoAllCallBack(object : GSYSampleCallBack() {

                    override fun onStartPrepared(url: String?, vararg objects: Any?) {
                        super.onStartPrepared(url, *objects)
                        logForced(
                                TAG,
                                "initVideoView\$GSYSampleCallBack -> onStartPrepared ::"
                        )
                    }

                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        // The thumbnail fades out only once frames can be drawn, then playback
                        // resumes from the saved progress, or from 0.
                        setVideoThumbVisibility(View.GONE)
                        val progress = videoInfo?.videoProgress ?: 0
                        logForced(
                                TAG,
                                "initVideoView\$GSYSampleCallBack -> onPrepared :: before progress = $progress"
                        )
                        vv_full_screen.seekTo(progress.toLong())
                    }

                    override fun onPlayError(url: String?, vararg objects: Any?) {
                        super.onPlayError(url, *objects)

                        logWarning(TAG, "initVideoView :: VideoAllCallBack -> onPlayError ::\n" +
                                "url = $url")

                        // Any playback error on the main player hands the same URL to the spare
                        // player.
                        setSpareVideoView()
                    }
                })
                logForced(TAG, "initVideoView :: playVideo")
                startPlayLogic()
                val videoManager = gsyVideoManager
                if (videoManager is VideoPlayerManager) {
                    videoManager.setShouldRelease(false)
                }
            }
        }
    }

    private fun initView() {
        initVideoView()
        initListener()
    }

    /**
     * Converts the play duration from milliseconds to rounded seconds, e.g. 29600 becomes 29.6 and
     * then 30. Nothing is sent and postedSong stays unchanged when musicId is empty.
     */
    private fun postSongByUsed(playDuration: Int) {
        val musicId = videoInfo?.musicId
        logWarning(TAG, "postSongByUsed :: playDuration = $playDuration, musicId = $musicId")
        if (!StringUtils.isEmptyString(musicId)) {
            val mPlayDuration = round(playDuration * 1.0f / 1000L).toInt()

            logWarning(TAG, "postSongByUsed :: mPlayDuration = $mPlayDuration")
            SongDetailLoader.load(this, musicId, mPlayDuration, 2, null)

            postedSong = true
        }
    }

    // Falls back to the spare video view after the main player failed
    private fun setSpareVideoView() {
        logWarning(TAG, "setSpareVideoView ::")

        // With an empty URL nothing changes: the main player stays visible and currVideoViewType
        // stays at the GSY value.
        if (!StringUtils.isEmptyString(videoInfo?.videoUrl)) {
            vv_full_screen.visibility = View.GONE
            vv_full_screen_spare.visibility = View.VISIBLE
            vv_full_screen_spare.setCustomVideoViewListener(object : CustomVideoView.CustomVideoViewListener {
                override fun onState(mp: VideoView?, state: Int, what: Int) {

                    logWarning(
                            TAG,
                            "setSpareVideoView :: CustomVideoViewListener -> onState ::\n" +
                                    "state = $state, code = $what"
                    )

                    // On prepare, the thumbnail hides and playback seeks to the saved progress. On
                    // error, the main player view is shown again.
                    when (state) {
                        CustomVideoView.ON_PREPARED_STATE -> {
                            setVideoThumbVisibility(View.GONE)
                            val progress = videoInfo?.videoProgress ?: 0
                            mp?.seekTo(progress)
                        }

                        CustomVideoView.ON_ERROR_STATE -> {
                            setVideoThumbVisibility(View.GONE)
                            vv_full_screen_spare.visibility = View.GONE
                            vv_full_screen.visibility = View.VISIBLE
                        }
                    }

                    // Runs on every state callback, not only on prepare or error. It reports when
                    // the position reaches the duration or falls below the last one seen.
                    val currPosition = mp?.currentPosition ?: 0
                    val duration = mp?.duration ?: 0
                    if (duration > 0 && (currPosition >= duration || currPosition < currVideoPosition)) {
                        postSongByUsed(duration)
                    }

                    currVideoPosition = currPosition
                }
            })
            // The non-null assertions rest on the URL check above. The type is switched only after
            // setUp, so the lifecycle methods start driving the spare player from here on.
            vv_full_screen_spare.setUp(videoInfo!!.videoUrl!!, videoInfo!!.videoThumb, CustomVideoView.Mode.AUTO_PLAY)
            currVideoViewType = CUSTOM_VIDEO_VIEW_TYPE
        }
    }

    /**
     * Fades the thumbnail's alpha instead of changing its visibility, so both GONE and INVISIBLE
     * fade it to 0 while it keeps its layout space.
     */
    private fun setVideoThumbVisibility(visibility: Int) {
        val alpha = if (visibility == View.VISIBLE) 1f else 0f
        iv_full_screen_thumb.animate().alpha(alpha).start()
    }

    override fun finish() {
        // Defaults to the main player's position and is replaced by the spare player's position
        // when that player is active; both are in milliseconds.
        var currProgress = vv_full_screen.currentPositionWhenPlaying
        if (currVideoViewType == CUSTOM_VIDEO_VIEW_TYPE) {
            currProgress = vv_full_screen_spare.videoView?.currentPosition ?: 0
        }
        logWarning(TAG, "setActivityResult :: currProgress = $currProgress")

        logWarning(TAG, "setActivityResult :: postedSong = $postedSong, before is playing = ${videoInfo?.isPlaying}")

        // Reports only when isPlaying is explicitly false and no report was sent yet; a null
        // VideoInfo or a null flag skips it. The current position stands in as the played
        // duration.
        if (videoInfo?.isPlaying == false && !postedSong) {
            postSongByUsed(currProgress)
        }

        videoInfo?.let {
            // A position of 0 stores nothing and sets no result, so the caller receives the
            // default canceled result.
            if (currProgress > 0) {
                it.videoProgress = currProgress
                val intent = Intent()
                intent.putExtra("video_info", videoInfo)
                setResult(RESULT_OK, intent)
            }
        }

        // The result has to be set before finishing to reach the caller
        super.finish()
        // Passing 0 for both animations closes the activity without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // If the player manager handles the back press, for example by leaving its own full
        // screen, the activity stays open.
        if (VideoPlayerManager.backFromFullscreenInContext(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.video_full_screen_activity)

        // The safe cast yields null when the extra is missing or of another type; initVideoView
        // then leaves only the placeholder thumbnail.
        videoInfo = intent?.getSerializableExtra("video_info") as? VideoInfo
        logWarning(TAG, "onCreate ::\nvideoInfo = $videoInfo")

        // Stretches the window to the full screen in both dimensions; the attributes are written
        // back only when they could be read.
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        if (params != null) {
            window?.attributes = params
        }

        window?.setBackgroundDrawableResource(android.R.color.black);
        // Must run after videoInfo is read, since the thumbnail, the URL and the progress all come
        // from it.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        VideoPlayerManager.setShowType(4)
        // Releases the players tied to this context; the spare player is destroyed only if the
        // fallback ever set it up.
        VideoPlayerManager.releaseAllVideosInContext(this, true)
        if (currVideoViewType == CUSTOM_VIDEO_VIEW_TYPE) {
            vv_full_screen_spare.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // Analytics pause and resume are paired between onPause and onResume, and the active
        // players are paused and resumed alongside them.
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        vv_full_screen.onVideoPause()
        if (currVideoViewType == CUSTOM_VIDEO_VIEW_TYPE) {
            vv_full_screen_spare.videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        vv_full_screen.onVideoResume(true)
        if (currVideoViewType == CUSTOM_VIDEO_VIEW_TYPE) {
            vv_full_screen_spare.videoView?.resume()
        }
    }
}
