/*
 * Drives one SVGA view from the refresh layout's state. Pulling up or loading starts the loading
 * effect, a finished load starts the finish effect, and going back to None stops it. Once
 * setNoMoreData(true) is called, any effect is stopped, state changes are ignored and the finish
 * delay drops to 0. A null or empty resource name turns that effect off.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.daltavia.core.uikit.R
import uikit.refresh.UiKitLogHolder

/**
 * Load-more footer that plays an SVGA effect while loading and on finish; with no more data it
 * plays nothing.
 */
class UiKitClassicsRefreshFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshFooter {
    private var svgaImageView: UiKitSVGAImageView? = null
    private var noMoreData = false

    private var loadingResource: String? = "refresh_header.svga"
    private var finishResource: String? = "refresh_finish.svga"

    init {
        gravity = Gravity.CENTER
        // The footer reuses the header's layout, and with it the header's SVGA view.
        val footerView = inflate(context, R.layout.uikit_refresh_header_view, null)
        svgaImageView = footerView.findViewById(R.id.svgaImageView)
        addView(footerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun startAnim(resource: String) {
        // Halts the current effect on the shared view before the next one starts.
        stopAnim()
        svgaImageView?.setmLoops(0)
        svgaImageView?.showEffect(resource, UiKitClassicsRefreshHeader.AnimCallback())
    }

    private fun stopAnim() {
        svgaImageView?.stopEffect()
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The value is the delay in milliseconds before the layout closes the footer. 1000 gives
        // the finish effect time to show, and 0 closes at once when there is no more data.
        return if (noMoreData) 0 else 1000
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        if (noMoreData) stopAnim()
        // Returning true tells the layout the footer handles the no-more-data state itself.
        return true
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // While no more data is set, nothing is started, stopped or logged.
        if (noMoreData) return
        when (newState) {
            RefreshState.None -> stopAnim()
            RefreshState.PullUpToLoad, RefreshState.Loading -> {
                // For example, None→PullUpToLoad starts the effect, and the following
                // PullUpToLoad→Loading skips a restart, so it keeps playing. None→Loading, as in
                // an automatic load, still starts it.
                if (!loadingResource.isNullOrEmpty() && oldState != RefreshState.PullUpToLoad) startAnim(loadingResource!!)
            }
            RefreshState.LoadFinish -> {
                if (!finishResource.isNullOrEmpty()) startAnim(finishResource!!)
            }
            else -> {
            }
        }
        UiKitLogHolder.getLogger().info(TAG, " onStateChanged  ::  newState =  $newState ")
    }

    fun setResources(loadingResource: String?, finishResource: String?) {
        // New names apply from the next state change; an effect already playing is not swapped.
        this.loadingResource = loadingResource
        this.finishResource = finishResource
    }

    companion object {
        private val TAG = UiKitClassicsRefreshFooter::class.java.simpleName
    }
}
