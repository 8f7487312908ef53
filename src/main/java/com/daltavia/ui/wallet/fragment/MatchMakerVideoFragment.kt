/*
 * Plays a required video full-screen and, once it finishes and the server accepts the watch
 * through TacitGameManager.useItem, sets RESULT_CODE_VIDEO on the host activity and finishes it.
 * onCreateView reads the "url" and "target_id" arguments and posts setView, which starts the main
 * GSY-based player. If that player reports an error, setSpareVideoView switches to the spare
 * CustomVideoView, and isMainPlayerMode tells pausePlayer and resumePlayer which view to drive.
 * Both players report progress through setProgresser to the seek bar and label. The back icon and
 * the back key both go through goBack, which warns with a dialog until playDone is set.
 */
package com.daltavia.ui.wallet.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.VideoView

import androidx.databinding.DataBindingUtil

import cn.iyidui.R

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.view.common.CustomVideoView

import app.message.VideoPlayerManager
import app.analytics2.SensorsTracker
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import app.util5.ViewUtils

import me.daltavia.databinding.LayoutMatchmakerWatchVideoBinding

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack as SampleVideoCallback

import app.logging.Logger2

class MatchMakerVideoFragment : DaltaviaBaseFragment() {

    companion object {
        const val TAG = "MatchMakerVideoFragment"

        const val REQUEST_CODE_VIDEO = 32
        /**
         * Passed to activity.setResult only after the server answers "success" for the watched
         * video.
         */
        const val RESULT_CODE_VIDEO = 33
    }

    var binding: LayoutMatchmakerWatchVideoBinding? = null
    /**
     * Cached root view: onCreateView inflates only while this is null, so binding, initData and
     * initView are set up once per fragment instance.
     */
    var mView: View? = null

    private var mVideoUrl: String? = null
    /**
     * Holds the "target_id" argument sent with the watch result; it is 0 when arguments or the key
     * are missing.
     */
    private var mVideoId = 0
    /**
     * Kept so onResume can see a showing dialog and leave the video paused until the user picks an
     * option.
     */
    private var dialog: CustomTextHintDialog? = null

    // 全屏播放器模式
    private var isMainPlayerMode: Boolean = true

    // 状态
    private var isPlaying = false
    /**
     * True between onResume and onPause; finishPage only closes the activity while this is true.
     */
    private var isResume = false
    /**
     * Set only after a successful upload, after which goBack closes the page without the warning
     * dialog.
     */
    private var playDone = false

    private fun initData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Both players are freed here rather than in onDestroyView, because the cached mView and
     * binding outlive a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()


        binding?.vvFullScreen?.apply {
            release()
        }
        binding?.vvFullScreenSpare?.apply {
            destroy()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Runs on every onCreateView, before inflation: on Lollipop and later it clears the
        // translucent status flag, sets a stable layout and gives the window a black status bar.
        activity?.let {
            it.window?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
            Logger2.debug(TAG, "onActivityCreated setSystem Title Black")
            StatusBarUtils.setStatusBarColorAndTextDark(it, Color.BLACK, false)
        }
        if (mView == null) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.layout_matchmaker_watch_video,
                container,
                false
            )
            mView = binding?.root
            initData()
            initView()
        }

        // Arguments are read again on each call even when the cached view is reused, so setView
        // always gets the current url.
        mVideoUrl = arguments?.getString("url")
        mVideoId = arguments?.getInt("target_id") ?: 0
        Logger2.debug(TAG, "video_url=${mVideoUrl}")
        // setView is queued on the main player view rather than called directly, so player setup
        // runs after this method has returned the view.
        binding?.vvFullScreen?.post {
            setView()
        }
        return mView
    }

    /**
     * If the video is done, leave at once; otherwise, with a valid activity, show a dialog and
     * pause playback. "Continue watching" and cancelling the dialog both resume; "exit" dismisses
     * it and calls finishPage.
     */
    private fun goBack() {
        if (playDone) {
            finishPage()
            return
        }
        if (ActivityUtils.isActivityValid(activity)) {
            activity?.let {
                dialog = CustomTextHintDialog(it).setTitleText("温馨提示")
                    .setContentText("看完视频才能继续提现哦！！")
                    .setNegativeText("狠心退出").setPositiveText("继续观看")
                    .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                        override fun onPositiveClick(dialog: CustomTextHintDialog) {
                            dialog.dismiss()
                            resumePlayer()
                        }

                        override fun onNegativeClick(dialog: CustomTextHintDialog) {
                            dialog.dismiss()
                            finishPage()
                        }
                    })
                dialog?.setOnCancelListener {
                    resumePlayer()
                }
                dialog?.show()
                // Pausing after show has no effect unless a player has reported it is prepared,
                // because pausePlayer checks isPlaying.
                pausePlayer()
            }
        }
    }

    /**
     * Does nothing while the fragment is paused, so a back action that arrives then leaves the
     * activity open; the tracking event fires only when the finish is requested.
     */
    private fun finishPage() {
        if (isResume) {
            activity?.finish()
            SensorsTracker.instance.trackDefaultEvent()
        }
    }

    private fun initView() {
        Logger2.debug(TAG, "initView")
        binding?.ivBack?.setOnClickListener {
            goBack()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The key listener only receives keys while the root view has focus, so it is made
        // focusable in touch mode and asks for focus first.
        view?.apply {
            isFocusableInTouchMode = true
            requestFocus()
            // Only ACTION_UP of the back key is handled, so one press calls goBack once; returning
            // true consumes it, and every other key is passed on.
            setOnKeyListener { _, keyCode, event ->
                if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
    }

    // 主播放器出错时改用备用播放器播放
    private fun setSpareVideoView() {
        Logger2.error(TAG, "setSpareVideoView ::")
        // With an empty url nothing switches and the main player stays in place.
        if (!StringUtils.isEmptyString(mVideoUrl)) {
            binding?.vvFullScreen?.visibility = View.GONE
            binding?.vvFullScreenSpare?.visibility = View.VISIBLE
            binding?.vvFullScreenSpare?.videoView?.apply {
            }
            binding?.vvFullScreenSpare?.setCanShowPlayBtn(false)
            binding?.vvFullScreenSpare?.setCustomVideoViewListener(object : CustomVideoView.CustomVideoViewListener {
                override fun onState(view: VideoView?, state: Int, code: Int) {
                    Logger2.error(
                        TAG, "setSpareVideoView :: CustomVideoViewListener -> onState ::${'\n'}"
                                + "state = $state, code = $code"
                    )
                    // ON_PREPARED_STATE marks playback active so pause and resume reach the spare
                    // view.
                    if (state == CustomVideoView.ON_PREPARED_STATE) {
                        isPlaying = true
                    } else if (state == CustomVideoView.ON_ERROR_STATE) {
                        // On an error of the spare view the main view is shown again, but
                        // isMainPlayerMode stays false and neither player is restarted here.
                        binding?.vvFullScreenSpare?.visibility = View.GONE
                        binding?.vvFullScreen?.visibility = View.VISIBLE
                        isPlaying = false;
                    } else if (state == CustomVideoView.ON_COMPLETION_STATE) {
                        Logger2.error(TAG, "CustomVideoView::ON_COMPLETION_STATE -> ... ")
                        // Completion of the spare video sends the same watch result as completion
                        // of the main player.
                        uploadWatchResult()
                        // 播放结束状态
                        isPlaying = false;
                    } else if (state == CustomVideoView.ON_INFO_STATE) {
                        Logger2.error(TAG, "CustomVideoView::ON_INFO_STATE -> ... ")
                        // 播放信息状态
                    }
                }
            })
            binding?.vvFullScreenSpare?.setCustomVideoViewProgresser(object : CustomVideoView.CustomVideoViewProgresser {
                override fun onProgress(view: VideoView?, current: Int, max: Int) {
                    Logger2.debug(
                        TAG,
                        "onProgress:: current = $current, max = $max"
                    )
                    // The argument order is swapped on purpose: setProgresser takes the duration
                    // first, then the current position.
                    setProgresser(max, current)
                }
            })
            // Mode switches to the spare player only when a url exists, which also makes
            // pausePlayer and resumePlayer target the spare view.
            mVideoUrl?.let {
                binding?.vvFullScreenSpare?.setUp(it, null, CustomVideoView.Mode.NORMAL)
                binding?.vvFullScreenSpare?.start()

                // 全屏播放器模式 false
                isMainPlayerMode = false
            }
        }
    }

    /**
     * Updates run through a post on the seek bar so player callbacks can call this from any
     * thread. cacheProgress, when given, is used as the percent; otherwise the percent is computed
     * from the two times. Example: current 15000, duration 60000 gives 25.
     */
    private fun setProgresser(duration: Int, currentPosition: Int, cacheProgress: Int? = null) {
        binding?.seekbarVideo?.post {
            binding?.seekbarVideo?.visibility = View.VISIBLE
            val durationStr = ViewUtils.formatDuration(duration * 1L)
            val progressStr = ViewUtils.formatDuration(currentPosition * 1L)
            // With duration 0, the float division gives NaN at position 0, which toInt turns into
            // 0, or Infinity past 0, which becomes Int.MAX_VALUE and is clamped to 100 below.
            val progress = cacheProgress ?: (currentPosition * 1.0f / duration * 100).toInt()
            val step = when {
                progress < 0 -> 0
                progress > 100 -> 100
                else -> progress
            }
            // From API level N the animated setProgress overload is used; older levels set the
            // value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding?.seekbarVideo?.setProgress(step, true)
            } else {
                binding?.seekbarVideo?.progress = step
            }
            binding?.tvProgressValue?.text = "$progressStr" + "/" + "$durationStr"
        }
    }

    private fun setView() {
        Logger2.debug(TAG, "setView video_url = $mVideoUrl")
        // Sets up the main player with key TAG, start position 0 and no looping. Completion
        // uploads the result, an error hands over to the spare player and prepare marks playback
        // active. The small window is turned off when the player's manager is a
        // VideoPlayerManager, and then playback starts.
        binding?.vvFullScreen?.apply {
            setmKey(TAG, null)
            setView(mVideoUrl, 0, TAG);
            setLooping(false);
            setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                Logger2.error(
                    TAG, "setView :: GSYVideoProgressListener -> onProgress ::${'\n'}"
                            + "progress = $progress, secProgress = $secProgress, " +
                            "currentPosition = $currentPosition, duration = $duration"
                )
                // The player's own progress percent is passed as cacheProgress, so the seek bar
                // uses it instead of a computed value.
                setProgresser(duration, currentPosition, progress)
            }
            setVideoAllCallBack(object : SampleVideoCallback() {
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    Logger2.error(TAG, "setView::onAutoComplete -> ... url = $url")
                    isPlaying = false
                    uploadWatchResult()
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    Logger2.error(TAG, "setView :: VideoAllCallBack -> onPlayError ::${'\n'}url = $url")
                    isPlaying = false
                    setSpareVideoView()
                }

                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    isPlaying = true
                }

                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                    Logger2.error(TAG, "setView\$GSYSampleCallBack -> onStartPrepared ::")
                }
            })
                (this.gsyVideoManager as? VideoPlayerManager)?.apply {
                    // 关闭小窗口
                    setSmallWindowEnabled(false)
                }
            startPlayLogic();
        }
        // Mode is set back to the main player and the spare view hidden each time setView runs; a
        // later play error flips the mode again through setSpareVideoView.
        isMainPlayerMode = true
        binding?.vvFullScreenSpare?.visibility = View.GONE
    }

    private fun uploadWatchResult() {
        // Called on completion by either player. Only a result of exactly "success" sets playDone
        // and finishes with RESULT_CODE_VIDEO; a null or any other result returns and leaves the
        // page open, with no retry.
        TacitGameManager.useItem(
            context,
            mVideoId,
            mVideoUrl,
            object : EmptyNetCallback<ApiResult>() {
                override fun onResponse(result: ApiResult?) {
                    super.onResponse(result)
                    if (result?.result != "success") {
                        return
                    }
                    playDone = true
                    activity?.setResult(RESULT_CODE_VIDEO)
                    activity?.finish()
                }
            })
    }

    override fun getDataWithRefresh() {
        Logger2.error(TAG, "getDataWithRefresh")
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // A showing exit dialog keeps the video paused; its buttons or cancel decide whether
        // playback resumes.
        if (dialog?.isShowing == true) {
            return
        }
        resumePlayer()
    }

    private fun pausePlayer() {
        // No-op until a player has reported prepared; isMainPlayerMode selects the main or spare
        // view.
        if (isPlaying) {
            if (isMainPlayerMode) {
                binding?.vvFullScreen?.onVideoPause()
            } else {
                binding?.vvFullScreenSpare?.pause()
            }
        }
    }

    private fun resumePlayer() {
        if (isPlaying) {
            if (isMainPlayerMode) {
                binding?.vvFullScreen?.onVideoResume()
            } else {
                binding?.vvFullScreenSpare?.resume()
            }
        }
    }
}
