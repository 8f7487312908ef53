/*
 * Provides a play/pause overlay for a player attached through the base class, with no URL or key
 * of its own. A tap on the start button toggles the inherited mVideoPlayer between pause and
 * start. Each state passed to onPlayStateChange redraws the spinner, play button and thumbnail.
 */
package com.daltavia.sdk.videoplayer.controller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.daltavia.sdk.videoplayer.R
import com.daltavia.sdk.videoplayer.view.ENDownloadView
import com.daltavia.sdk.videoplayer.view.ENPlayView

class StandardVideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseVideoController(context, attrs, defStyleAttr), View.OnClickListener {
    // Set by initView, which the base constructor calls before this class's initializers run.
    private lateinit var mLoadingView: ENDownloadView
    private lateinit var mStartBtn: ENPlayView
    private lateinit var mThumbImageView: ImageView

    override val layoutId: Int
        get() {
            return R.layout.standard_controller_layout
        }

    /**
     * Gives callers the thumbnail view so they can set a cover image. onPlayStateChange decides
     * whether it is shown.
     */
    fun getThumbImageView(): ImageView? {
        return mThumbImageView
    }

    override fun initView() {
        super.initView()
        mLoadingView = findViewById(R.id.progress_loading)
        mStartBtn = findViewById(R.id.start)
        mThumbImageView = findViewById(R.id.thumb_imageview)
        // Taps on the start button are handled in onClick. The other views get no listener.
        mStartBtn?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.start -> {
                    // If mVideoPlayer is null, the comparison is false and start is skipped, so
                    // the tap does nothing. A player that is not playing gets start.
                    if (mVideoPlayer?.isPlaying == true) {
                        mVideoPlayer?.pause()
                    } else {
                        mVideoPlayer?.start()
                    }
                }
            }
        }
    }

    /**
     * Applies the same state-to-view mapping as the list controller after the base class has
     * handled the state. For example, state 1 shows the running spinner over the thumbnail and
     * hides the button. States outside the listed values change nothing.
     */
    override fun onPlayStateChange(playState: Int) {
        super.onPlayStateChange(playState)
        when (playState) {
            -1, 0, 5 -> {
                mLoadingView?.reset()
                mLoadingView?.visibility = View.GONE

                mStartBtn?.visibility = View.VISIBLE
                mStartBtn?.pause()
                mThumbImageView?.visibility = View.VISIBLE
            }
            1 -> {
                mLoadingView?.visibility = View.VISIBLE
                mLoadingView?.start()

                mStartBtn?.visibility = View.GONE
                mThumbImageView?.visibility = View.VISIBLE
            }
            2 -> {
                mLoadingView?.reset()
                mLoadingView?.visibility = View.GONE

                mStartBtn?.visibility = View.GONE
                mStartBtn?.play()
                mThumbImageView?.visibility = View.VISIBLE
            }
            3, 7 -> {
                mLoadingView?.reset()
                mLoadingView?.visibility = View.GONE

                mStartBtn?.visibility = View.GONE
                mStartBtn?.play()
                mThumbImageView?.visibility = View.GONE
            }
            4 -> {
                mLoadingView?.reset()
                mLoadingView?.visibility = View.GONE

                mStartBtn?.visibility = View.VISIBLE
                mStartBtn?.pause()
                mThumbImageView?.visibility = View.GONE
            }
            6 -> {
                mLoadingView?.visibility = View.VISIBLE
                mLoadingView?.start()

                mStartBtn?.visibility = View.GONE
                mThumbImageView?.visibility = View.GONE
            }
        }
    }
}
