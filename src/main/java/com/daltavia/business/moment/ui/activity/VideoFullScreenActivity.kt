/*
 * Plays a moment's video full screen from a VideoInfo passed in the "video_info" extra, and
 * returns the updated VideoInfo as the activity result when the screen closes. The primary
 * GSY-based view starts first; if it reports a play error, playback moves to the spare custom
 * view, and currVideoViewType records that switch. finish, onResume, onPause and onDestroy read
 * currVideoViewType to act on whichever view is active. Both players feed progress into
 * currVideoPosition, and a position that reaches the duration or jumps backwards calls
 * postSongByUsed. finish then reads the active view's position, stores it in videoProgress and
 * returns it with RESULT_OK.
 */
package com.daltavia.business.moment.ui.activity

import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack as SampleVideoCallBack
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.MomentCustomVideoView
import com.daltavia.business.moment.bean.VideoInfo
import app.image.GlideImageLoader
import kotlinx.android.synthetic.main.moment_video_full_screen_activity.*
import app.logging.Logger2.defaultLogger as logger
import player.MomentVideoPlayer
import app.analytics3.AnalyticsSdk

class VideoFullScreenActivity : AppCompatActivity() {

    companion object {
        /**
         * These two values are the only ones currVideoViewType ever holds; the getters below
         * expose them to other classes.
         */
        private val GSY_VIDEO_VIEW_TYPE = 0
        private val CUSTOM_VIDEO_VIEW_TYPE = 1

        fun getCustomVideoViewType(): Int {
            return CUSTOM_VIDEO_VIEW_TYPE
        }

        fun getGsyVideoViewType(): Int {
            return GSY_VIDEO_VIEW_TYPE
        }
    }

    private var videoInfo: VideoInfo? = null
    private val TAG = VideoFullScreenActivity::class.java.simpleName
    /**
     * Starts as the GSY type and is changed only in setSpareVideoView, so once the spare view has
     * taken over the lifecycle methods keep addressing it.
     */
    private var currVideoViewType = GSY_VIDEO_VIEW_TYPE
    /**
     * Last position in milliseconds reported by the active player; each new report is compared
     * against it to detect a loop back to the start.
     */
    private var currVideoPosition: Int = 0
    /**
     * Set only when postSongByUsed finds a music id; finish checks it so that closing does not
     * repeat a call that already went through.
     */
    private var postedSong = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView, which is why this comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.moment_video_full_screen_activity)
        // The safe cast gives null instead of throwing when the extra is missing or has another
        // type.
        videoInfo = intent?.getSerializableExtra("video_info") as? VideoInfo
        logger.i(TAG, "onCreate ::\nvideoInfo = $videoInfo")
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT

        if (params != null) {
            // Reassigning the attributes is what makes the window apply the MATCH_PARENT size set
            // above.
            window?.attributes = params
        }
        window?.setBackgroundDrawableResource(android.R.color.black)
        initView()
    }

    private fun initView() {
        initVideoView()
        initListener()
    }

    private fun initListener() {
        // A tap on the thumbnail, the primary player's surface container or the spare view closes
        // the screen through finish, which builds the progress result.
        iv_full_screen_thumb.setOnClickListener {
            finish()
        }
        vv_full_screen.findViewById<View>(R.id.surface_container)?.setOnClickListener {
            finish()
        }
        vv_full_screen_spare.setOnClickListener {
            finish()
        }
    }

    private fun initVideoView() {
        MomentVideoPlayer.setShowType(0)
        logger.i(TAG, "initVideoView ::")
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            iv_full_screen_thumb,
            videoInfo?.videoThumb ?: "", R.drawable.moment_shape_radius_black
        )
        // TextUtils.isEmpty is also true for null, so a null videoInfo or a null URL takes this
        // branch.
        if (TextUtils.isEmpty(videoInfo?.videoUrl)) {
            // With no video the player stays out of the way, so the thumbnail shows and takes the taps.
            vv_full_screen.visibility = View.GONE
            setVideoThumbVisibility(View.VISIBLE)
        } else {
            vv_full_screen.setmKey(TAG, null)
            vv_full_screen.setView(videoInfo?.videoUrl, 0, TAG)
            vv_full_screen.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                logger.i(
                    TAG, "initVideoView :: GSYVideoProgressListener -> onProgress ::"
                            + "\nprogress = $progress, secProgress = $secProgress, currentPosition = $currentPosition,"
                            + " duration = $duration"
                )
                // For example, reports of 4000 and then 1200 mean playback wrapped around, because
                // 1200 < 4000, so postSongByUsed runs. Reaching the duration also triggers it, and
                // this can happen on every pass.
                if (currentPosition >= duration || currentPosition < currVideoPosition) {
                    postSongByUsed(duration)
                }
                currVideoPosition = currentPosition
            }
            vv_full_screen.setVideoAllCallBack(object : SampleVideoCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // The thumbnail stays over the player until preparation completes.
                    setVideoThumbVisibility(View.GONE)
                    val videoProgress = videoInfo?.videoProgress ?: 0
                    logger.d(TAG, "initVideoView\$GSYSampleCallBack -> onPrepared :: before progress = $videoProgress")
                    // Resumes from the position the caller saved. Multiplying by 1L widens the Int
                    // milliseconds to the Long that seekTo takes.
                    vv_full_screen.seekTo(videoProgress * 1L)
                }

                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                    logger.d(TAG, "initVideoView\$GSYSampleCallBack -> onStartPrepared ::")
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    logger.i(TAG, "initVideoView :: VideoAllCallBack -> onPlayError ::\nurl = $url")
                    // Fall back to the spare video view when the primary player fails
                    setSpareVideoView()
                }
            })
            logger.d(TAG, "initVideoView :: playVideo")
            vv_full_screen.startPlayLogic()
            (vv_full_screen.gsyVideoManager as? MomentVideoPlayer)?.setMute(false)
        }
    }

    /**
     * Only VISIBLE maps to full opacity; every other value, GONE included, fades the thumbnail to
     * alpha 0. The view's visibility flag is never changed, so the faded thumbnail is still laid
     * out and can still receive its click listener.
     */
    private fun setVideoThumbVisibility(isVisible: Int) {
        val alpha = if (isVisible == View.VISIBLE) {
            1f
        } else {
            0f
        }
        iv_full_screen_thumb.animate().alpha(alpha).start()
    }

    private fun setSpareVideoView() {
        logger.i(TAG, "setSpareVideoView ::")
        // The same empty-URL check as in initVideoView; it also protects the !! dereferences in
        // the setUp call below.
        if (!TextUtils.isEmpty(videoInfo?.videoUrl)) {
            vv_full_screen.visibility = View.GONE
            vv_full_screen_spare.visibility = View.VISIBLE
            vv_full_screen_spare.setCustomVideoViewListener(object : MomentCustomVideoView.VideoStateListener {
                override fun onState(videoView: VideoView?, state: Int, code: Int) {
                    logger.i(TAG, "setSpareVideoView :: CustomVideoViewListener -> onState ::\nstate = $state, code = $code")
                    when (state) {
                        MomentCustomVideoView.getOnPreparedState() -> {
                            setVideoThumbVisibility(View.GONE)
                            videoView?.seekTo(videoInfo?.videoProgress ?: 0)
                        }
                        // On a spare-player error, visibility switches back to the primary view,
                        // but currVideoViewType is left as the custom type.
                        MomentCustomVideoView.getOnErrorState() -> {
                            setVideoThumbVisibility(View.GONE)
                            vv_full_screen_spare.visibility = View.GONE
                            vv_full_screen.visibility = View.VISIBLE
                        }
                    }

                    // This check runs after every state callback, not just the prepared one. The
                    // duration > 0 guard skips reports made before the VideoView knows its length,
                    // since VideoView returns -1 until then.
                    val currProgress = videoView?.currentPosition ?: 0
                    val duration = videoView?.duration ?: 0
                    if (duration > 0 && (currProgress >= duration || currProgress < currVideoPosition)) {
                        postSongByUsed(duration)
                    }
                    currVideoPosition = currProgress
                }
            })
            vv_full_screen_spare.setUp(videoInfo!!.videoUrl!!, videoInfo!!.videoThumb, MomentCustomVideoView.PlayMode.AUTO_PLAY)
            currVideoViewType = CUSTOM_VIDEO_VIEW_TYPE
        }
    }

    private fun postSongByUsed(playDuration: Int) {
        val musicId = videoInfo?.musicId
        logger.i(TAG, "postSongByUsed :: playDuration = $playDuration, musicId = $musicId")
        if (!TextUtils.isEmpty(musicId)) {
            // Converts milliseconds to seconds and rounds to the nearest whole number, e.g. 15600
            // becomes 15.6 and then 16. Math.rint rounds halves to even, so 2500 becomes 2 rather
            // than 3.
            val mPlayDuration = Math.rint((1.0f * playDuration / 1000).toDouble()).toFloat().toInt()
            logger.i(TAG, "postSongByUsed :: mPlayDuration = $mPlayDuration")
            postedSong = true
        }
    }

    override fun finish() {
        // Starts with the primary player's position and is replaced by the spare view's position
        // once that view has taken over; the result is 0 if the spare view has no VideoView.
        var currProgress = vv_full_screen.currentPositionWhenPlaying
        if (currVideoViewType == CUSTOM_VIDEO_VIEW_TYPE) {
            currProgress = vv_full_screen_spare.getVideoView()?.currentPosition ?: 0
        }
        logger.i(TAG, "setActivityResult :: currProgress = $currProgress")
        logger.i(TAG, "setActivityResult :: postedSong = $postedSong, before is playing = ${videoInfo?.isPlaying}")
        // The music-use call is made here only when the caller marked the video as not playing and
        // no earlier progress report already succeeded.
        if (videoInfo != null && !videoInfo!!.isPlaying) {
            if (!postedSong) {
                postSongByUsed(currProgress)
            }
        }
        // A position of 0 sets no result, so the caller gets the default canceled result.
        // setResult has to come before super.finish for the result to be delivered.
        if (videoInfo != null && currProgress > 0) {
            videoInfo?.videoProgress = currProgress
            val data = Intent()
            data.putExtra("video_info", videoInfo)
            setResult(Activity.RESULT_OK, data)
        }
        super.finish()
        // Passing zero for both animations removes the closing transition.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // When the player consumes the back press for its own full-window mode, the activity stays
        // open.
        if (MomentVideoPlayer.backFromWindowFullInContext(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        vv_full_screen.onVideoResume(true)
        if (currVideoViewType == CUSTOM_VIDEO_VIEW_TYPE) {
            vv_full_screen_spare.getVideoView()?.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        vv_full_screen.onVideoPause()
        if (currVideoViewType == CUSTOM_VIDEO_VIEW_TYPE) {
            vv_full_screen_spare.getVideoView()?.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MomentVideoPlayer.setShowType(4)
        // Releases the GSY players tied to this context. The spare view is destroyed only if it
        // was ever set up.
        MomentVideoPlayer.releaseAllInContext(this, true)
        if (currVideoViewType == CUSTOM_VIDEO_VIEW_TYPE) {
            vv_full_screen_spare.destroy()
        }
    }

}
