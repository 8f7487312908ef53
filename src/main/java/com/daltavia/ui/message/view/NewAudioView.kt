/*
 * Shows a voice-message bubble that plays its clip through a VideoPlayerManager and animates the
 * wave icons while the clip plays. setMediaPlayer and setUrl must be called before a click can do
 * anything. A click passes the live-room checks and then calls playAudio. playAudio either
 * prepares the player for mUrl or releases it, depending on mIsPlaying. Player events arrive
 * through AnalyticsListener and keep mIsPlaying current; a READY state or a timeline change runs
 * onPrepared, which sets the duration and starts a two-icon alpha loop. The loop runs again and
 * again until the end flag is raised by playback ending, an error or stop(), and then it restores
 * the icons.
 */
package com.daltavia.ui.message.view

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import app.common2.ToastUtil
import app.live.floating.LiveVideoFloatManager
import app.live.member.DorraVexManager
import app.liveroom.LiveBlockType
import app.liveroom.LiveRestrictedType
import me.daltavia.R
import app.misc.VideoPlayerManager
import live.group.tag.SyriVelFloatManager
import app.logging.Logger
import app.util5.PrefUtils
import kotlin.math.ceil

class NewAudioView : LinearLayout, AnalyticsListener, VideoPlayerManager.StopListener {
    private val TAG = NewAudioView::class.java.simpleName

    private var mView: View? = null
    private var mTotalDuration: Int = 0
    private var mUrl: String? = null
    /**
     * Whether this view thinks its clip is playing; playAudio reads it to choose between starting
     * and stopping, and player callbacks overwrite it.
     */
    private var mIsPlaying: Boolean = false

    private var mMusicPlayer: VideoPlayerManager? = null
    /**
     * The two icons that the alpha loop switches between, at indexes 0 and 1; onPrepared fills the
     * array again each time it runs.
     */
    private var imageViews: Array<ImageView?>? = null

    //positon 是否已经到达最后
    private var end: Boolean = true
    /**
     * When true, onPrepared reads the duration from the player and the end of the loop blanks the
     * duration labels; when false, a duration passed to setAudioDuration stays.
     */
    var isOld = true

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // Inflates the layout into this view itself; every later lookup goes through mView.
        mView = View.inflate(context, cn.iyidui.R.layout.daltavia_item_audio_view, this)
        setOnClickListener {
            // While the group float window shows, a click is refused with a toast; if either mic
            // check intercepts, the click is dropped without a message.
            if(SyriVelFloatManager.isFloatVisible) {
                ToastUtil.showText(context.getString(cn.iyidui.R.string.live_group_living_cannot_use_audio))
                return@setOnClickListener
            }
            if(DorraVexManager.interceptMic(LiveBlockType.USE_MIC) || DorraVexManager.interceptUnmic(LiveRestrictedType.USE_MIC)) {
                return@setOnClickListener
            }
            // Mutes the floating live video's remote audio so it does not play over the clip; the
            // float is shown again when playback ends or this view stops it.
            if(LiveVideoFloatManager.isVisible()){
                LiveVideoFloatManager.setRemoteAudioMuted(true)
            }
            playAudio()
        }
        Logger.logDebug(TAG, "init :: ")
    }

    private fun playAudio() {
        Logger.logDebug(TAG, "playAudio :: has playing = " + PrefUtils.getBooleanWithDefault(getContext(),
            "audio_playing", false))
        // With no URL set, nothing happens, not even a release.
        val url = mUrl ?: return
        // The player is released before it is set up again, so any clip it was playing stops; its
        // listeners and URI then point at this view.
        mMusicPlayer?.release()
        mMusicPlayer?.stopListener = this
        mMusicPlayer?.setUri(Uri.parse(url))
        mMusicPlayer?.setPlayerListener(this)
        Logger.logDebug(TAG, "playAudio :: mIsPlaying -> $mIsPlaying")
        // Works as a toggle: the first click prepares the clip and marks it playing, and the next
        // click releases the player and marks it stopped.
        if (!mIsPlaying) {
            mMusicPlayer?.prepare()
            mIsPlaying = true
        } else {
            mMusicPlayer?.release()
            if(LiveVideoFloatManager.isVisible()) {
                LiveVideoFloatManager.show()
            }
            mIsPlaying = false
        }
    }

    fun setMediaPlayer(player: VideoPlayerManager?) {
        this.mMusicPlayer = player
        Logger.logDebug(TAG, "setMediaPlayer: " + this.mMusicPlayer)
    }

    val isPlaying: Boolean
        get() = mIsPlaying

    fun setUrl(url: String?) {
        mUrl = url
    }

    fun setType(side: MsgItem.Side) {
        if (side == MsgItem.Side.Left) {
            (mView?.findViewById(R.id.audio_item_icon) as ImageView?)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_audio_left)
            (mView?.findViewById(R.id.audio_item_first_icon) as ImageView?)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_audio_left_1st)
            (mView?.findViewById(R.id.audio_item_second_icon) as ImageView?)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_audio_left_2st)
            (mView?.findViewById(R.id.audio_root) as LinearLayout?)?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            mView?.findViewById<TextView>(R.id.tv_audio_item_left_duration)?.text = ""
            mView?.findViewById<TextView>(R.id.tv_audio_item_left_duration)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_audio_item_right_duration)?.text = ""
            mView?.findViewById<TextView>(R.id.tv_audio_item_right_duration)?.visibility = View.VISIBLE
        } else {
            (mView?.findViewById(R.id.audio_item_icon) as ImageView?)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_audio_right)
            (mView?.findViewById(R.id.audio_item_first_icon) as ImageView?)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_audio_right_1st)
            (mView?.findViewById(R.id.audio_item_second_icon) as ImageView?)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_audio_right_2st)
            (mView?.findViewById(R.id.audio_root) as LinearLayout?)?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            mView?.findViewById<TextView>(R.id.tv_audio_item_right_duration)?.text = ""
            mView?.findViewById<TextView>(R.id.tv_audio_item_right_duration)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_audio_item_left_duration)?.text = ""
            mView?.findViewById<TextView>(R.id.tv_audio_item_left_duration)?.visibility = View.VISIBLE
        }
    }

    /**
     * 开始播放时候回调的方法
     */
    private fun onPrepared() {
        Logger.logDebug(TAG, "onPrepared :: ")
        if (isOld) {
            // Gives whole seconds, rounded up: 3200 ms becomes 3.2 and then 4. With no player the
            // value is 0, which leaves the labels blank.
            mTotalDuration = ceil(mMusicPlayer?.getDuration()?.div(1000.0) ?: 0.0).toInt()
            setAudioDuration(mTotalDuration)
        }
        mView?.findViewById<ImageView?>(R.id.audio_item_second_icon)?.visibility = View.INVISIBLE
        mView?.findViewById<ImageView?>(R.id.audio_item_icon)?.visibility = View.INVISIBLE
        // Index 0 is the second icon and index 1 is the main icon; the first icon is not animated
        // and stays visible.
        imageViews = arrayOf(
            mView!!.findViewById(R.id.audio_item_second_icon) as ImageView,
            mView!!.findViewById(R.id.audio_item_icon) as ImageView
        )
        // Clears the stop flag so the loop goes on until a player event sets it again.
        end = false
        startAnimation(0)

    }

    private fun startAnimation(index: Int) {

        var i = index
        // Wraps index 2 back to 0, so the loop runs 0, 1, 0, 1 and so on.
        if (index > 1) {
            i = 0
        }

        val alphaAnimation = AnimationUtils.loadAnimation(
            getContext(),
            cn.iyidui.R.anim.daltavia_audio_alpha_anim
        )

        val finalI = i
        // Loads a new animation each cycle; the icon becomes visible when its fade starts.
        imageViews?.get(finalI)?.startAnimation(alphaAnimation)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                imageViews?.get(finalI)?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                imageViews?.get(finalI)?.clearAnimation()
                // Once end is set, the loop stops at the next animation end: all three icons show
                // again, the labels are blanked if isOld, and mIsPlaying is cleared.
                if(end) {
                    mView?.findViewById<ImageView?>(R.id.audio_item_icon)?.visibility = View.VISIBLE
                    mView?.findViewById<ImageView?>(R.id.audio_item_first_icon)?.visibility =
                        View.VISIBLE
                    mView?.findViewById<ImageView?>(R.id.audio_item_second_icon)?.visibility =
                        View.VISIBLE
                    if (isOld) {
                        mView?.findViewById<TextView>(R.id.tv_audio_item_left_duration)?.text = ""
                        mView?.findViewById<TextView>(R.id.tv_audio_item_right_duration)?.text = ""
                    }
                    mIsPlaying = false
                    return
                }
                // After the main icon (index 1) finishes, both animated icons are hidden again so
                // the next cycle builds up from the first icon.
                if (finalI == 1) {
                    mView?.findViewById<ImageView?>(R.id.audio_item_second_icon)?.visibility = View.INVISIBLE
                    mView?.findViewById<ImageView?>(R.id.audio_item_icon)?.visibility = View.INVISIBLE
                }
                startAnimation(finalI + 1)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

    }

    fun setAudioDuration(mTotalDuration: Int){

        // A value of 4 shows as 4 followed by a space and a double quote; zero or a negative value
        // leaves both labels empty.
        val text = (if (mTotalDuration > 0) mTotalDuration.toString() + " \"" else "")

        mView?.findViewById<TextView>(R.id.tv_audio_item_left_duration)?.text = text
        mView?.findViewById<TextView>(R.id.tv_audio_item_right_duration)?.text = text
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        // A timeline change runs the same setup as reaching READY, so onPrepared can run more than
        // once for one clip.
        onPrepared()
    }

    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
        // When the clip finishes, the floating live video is shown again.
        if (playbackState == Player.STATE_ENDED && LiveVideoFloatManager.isVisible()) {
            LiveVideoFloatManager.show()
        }
        // Counts as playing only when the state is ready or buffering and playWhenReady is set;
        // idle and ended states count as stopped.
        mIsPlaying = (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) && playWhenReady
        when (playbackState) {
            Player.STATE_READY -> onPrepared()
            // ENDED only raises the flag; the running animation sees it at its next end and resets
            // the view.
            Player.STATE_ENDED -> end = true
        }
        Logger.logDebug(
            TAG,
            "onPlayerStateChanged :: playWhenReady -> $playWhenReady  playbackState -> $playbackState $TAG -> ${hashCode()} isPlaying -> $mIsPlaying"
        )
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: ExoPlaybackException) {
        // An error stops the loop in the same way as ENDED and also shows a toast.
        mIsPlaying = false
        ToastUtil.showText("播放失败")
        end = true
        Logger.logDebug(TAG, "onPlayerError :: error -> $error")
    }

    override fun stop() {
        // Only raises the flag; the animation loop restores the icons and state when its current
        // cycle ends.
        end = true
        Logger.logDebug(TAG, "stop :: ")
    }
}
