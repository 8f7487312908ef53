/*
 * Plays a gift's MP4 from mData.mp4FilePath and ends the effect through stopRunnable on mHandler.
 * The stop is posted by postStopRunnable, which leaves only the latest request pending. Playback
 * ends when the video finishes or after a 10-second fallback, whichever comes first. A blank path
 * stops at once.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import app.util.CommonModule
import com.daltavia.business.gift.effect.databinding.GiftSuperEffectMp4Binding
import java.util.concurrent.TimeUnit
import text.isNullOrBlankLiteral
import app.logging.Logger2

class GiftEffectMp4View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffectCommon(context, attrs, defStyleAttr) {

    private val TAG = GiftEffectMp4View::class.java.simpleName

    private var _binding: GiftSuperEffectMp4Binding? = null
    private val binding get() = _binding!!

    init {
        _binding = GiftSuperEffectMp4Binding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun showEffect() {
        val data = mData ?: return

        super.showEffect()
        Logger2.error(TAG, "showEffect:: ${data.mp4FilePath} ")
        if (!isNullOrBlankLiteral(data.mp4FilePath)) {
            binding.videoView.apply {
                setVideoFromUri(CommonModule.getContext(), Uri.parse(data.mp4FilePath))
                // When the video ends, the pending 10-second fallback is replaced with an
                // immediate stop.
                setOnVideoEndedListener {
                    Logger2.error(TAG, "OnVideoEnd ::")
                    // mp4 播放完成后，停止播放
                    postStopRunnable(0L)
                }
            }
            // 保底：最长10秒后停止
            postStopRunnable(TimeUnit.SECONDS.toMillis(10))
        } else {
            // 文件路径为空，直接停止
            postStopRunnable(0L)
        }
    }

    override fun stopEffect() {
        super.stopEffect()
        binding.videoView.stop()
    }

    /**
     * Removing the pending stop first means a 0 ms stop cancels the fallback, so stopRunnable does
     * not run twice.
     */
    private fun postStopRunnable(delay: Long) {
        mHandler.removeCallbacks(stopRunnable)
        mHandler.postDelayed(stopRunnable, delay)
    }
}
