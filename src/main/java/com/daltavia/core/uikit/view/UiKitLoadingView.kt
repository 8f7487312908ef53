/*
 * Shows a loading indicator with optional text, using one of two animations. The animation is an
 * SVGA effect when the refresh config supplies a non-blank loading resource; otherwise it is a
 * rotating image. show() and hide() set this view's visibility and route through setLoadingAnim,
 * which picks the animation path on every call. Each path hides the other's views first, so only
 * one indicator is visible at a time. Detaching from the window releases the rotation animator and
 * stops the SVGA effect.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.daltavia.core.uikit.databinding.UikitViewLoadingBinding
import com.daltavia.common.utils.StringUtils
import uikit.refresh.UiKitLogHolder
import uikit.refresh.UiKitRefresh

class UiKitLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // 日志标签
    private val TAG = UiKitLoadingView::class.java.simpleName

    // View Binding 成员
    private var _binding: UikitViewLoadingBinding? =
        UikitViewLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Non-null accessor over _binding; the RELEASE branches use _binding with safe calls instead.
     */
    private val binding: UikitViewLoadingBinding
        get() = _binding!!

    private var mView: View? = null

    // 动画控制器
    private var loadRotateAnimController: RotationAnimator? = null

    // 动画播放状态
    enum class LoadingAnimState {
        /**
         * PLAY and STOP are driven by show and hide, while RELEASE is used only on detach.
         */
        PLAY, STOP, RELEASE
    }

    /**
     * 设置默认的动画（代码绘制）
     */
    private fun setDefaultAnimation(state: LoadingAnimState) {
        // Hides the SVGA view first so it cannot stay on screen under the rotating image.
        UiKitLogHolder.getLogger().verbose(TAG, "setDefaultAnimation :: state = $state")
        binding.uikitLoadingSvgaView.setVisibility(View.GONE)
        when (state) {
            LoadingAnimState.PLAY -> {
                // The animator is created lazily on the first PLAY with a duration of 600 and then
                // reused until RELEASE clears it.
                if (loadRotateAnimController == null) {
                    loadRotateAnimController = RotationAnimator(binding.uikitLoadingImage)
                    loadRotateAnimController!!.setDuration(600)
                }
                binding.uikitLoadingGroup.setVisibility(View.VISIBLE)
                loadRotateAnimController!!.start()
            }

            LoadingAnimState.STOP -> {
                loadRotateAnimController?.stop(false)
                binding.uikitLoadingGroup.setVisibility(View.GONE)
            }

            // Stops and releases the animator, then nulls it so a later PLAY builds a new one.
            LoadingAnimState.RELEASE -> {
                loadRotateAnimController?.stop(false)
                loadRotateAnimController?.releaseAnimator()
                loadRotateAnimController = null
                _binding?.uikitLoadingGroup?.setVisibility(View.GONE)
            }

            else -> {}
        }
    }

    /**
     * 设置loading动画(show 播放动画 , hide 停止动画)
     */
    private fun setLoadingAnim(show: Boolean) {
        UiKitLogHolder.getLogger().verbose(TAG, "setLoadingState :: show = $show")
        // The config is re-read on each call, so a null, empty or whitespace-only resource such as
        // "  " falls back to the drawn rotation animation.
        val config = UiKitRefresh.config
        val svgaResource = config.loadingSvgResource ?: ""
        val svgaValid = !svgaResource.isBlank()

        if (show) {
            // ------ 显示 ------
            if (svgaValid) {
                setSvgaLoadingAnimation(LoadingAnimState.PLAY, svgaResource)
            } else {
                setDefaultAnimation(LoadingAnimState.PLAY)
            }
        } else {
            // ------ 隐藏 ------
            if (svgaValid) {
                setSvgaLoadingAnimation(LoadingAnimState.STOP, svgaResource)
            } else {
                setDefaultAnimation(LoadingAnimState.STOP)
            }
        }
    }

    /**
     * 使用Svga资源文件展示动画
     */
    private fun setSvgaLoadingAnimation(state: LoadingAnimState, svgaResource: String) {
        UiKitLogHolder.getLogger()
            .v(TAG, "setSvgaLoadingAnimation :: state = $state, svgaResource = $svgaResource")
        // Hides the rotation group first, so the two indicators stay mutually exclusive.
        binding.uikitLoadingGroup?.setVisibility(View.GONE)
        when (state) {
            LoadingAnimState.PLAY -> {
                binding.uikitLoadingSvgaView.setVisibility(View.VISIBLE)
                binding.uikitLoadingSvgaView.setmLoops(-1)
                binding.uikitLoadingSvgaView.showEffect(svgaResource)
            }

            LoadingAnimState.STOP -> {
                binding.uikitLoadingSvgaView.stopEffect()
                binding.uikitLoadingSvgaView.setVisibility(View.GONE)
            }

            // The empty resource passed on detach is unused here, since this branch only stops and
            // hides the SVGA view.
            LoadingAnimState.RELEASE -> {
                _binding?.uikitLoadingSvgaView?.stopEffect()
                _binding?.uikitLoadingSvgaView?.setVisibility(View.GONE)
            }

            else -> {}
        }
    }

    /**
     * 隐藏LoadingView
     */
    fun hide() {
        // Sets visibility before stopping the animation, through the same path show() used to
        // start it.
        visibility = View.GONE
        setLoadingAnim(false)
    }

    /**
     * 是否显示
     */
    fun isShowing(): Boolean {
        // Reflects only this view's visibility, not whether an animation is actually running.
        return visibility == View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        // Both animation paths are released regardless of which one was active, before the base
        // class detaches.
        setDefaultAnimation(LoadingAnimState.RELEASE)
        setSvgaLoadingAnimation(LoadingAnimState.RELEASE, "")
        super.onDetachedFromWindow()
    }

    // ----------------------------------------------------------------
    // Public API

    /**
     * 设置Loading文本
     */
    fun setLoadingText(text: String?) {
        UiKitLogHolder.getLogger().verbose(TAG, "setLoadingText :: text = $text")
        binding.uikitLoadingText.setText(text)
        // A null or empty text hides the label, so show() with no argument leaves only the
        // animation visible.
        if (!StringUtils.isEmpty(text)) {
            binding.uikitLoadingText.setVisibility(View.VISIBLE)
        } else {
            binding.uikitLoadingText.setVisibility(View.GONE)
        }
    }

    /**
     * 展示LoadingView
     */
    @JvmOverloads
    fun show(text: String? = null) {
        // Order is visibility, then animation, then text, so calling show(null) again clears any
        // earlier label.
        visibility = View.VISIBLE
        setLoadingAnim(true)
        setLoadingText(text)
    }
}
